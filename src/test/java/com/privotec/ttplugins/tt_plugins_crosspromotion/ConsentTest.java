/*
 * Checks what is forwarded for each consent answer. Each step clears the log, sets consent on the
 * stub privacy module, and collects the forwarded addDataUseConsent lines followed by the
 * analytics log. Every expected list pairs those lines with one forwardConsentMode event whose
 * JSON flags event() builds.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The player's consent reaches Chartboost as TTPForwardConsentCrossPromotion maps it. */
public class ConsentTest extends GameTest
{
    /** The player answers: what reached Chartboost, then the event. */
    private List<String> answer(ConsentType consent, boolean ccpaJurisdiction)
    {
        // Clearing first makes each returned list hold only what this one answer caused.
        ShadowLog.clear();
        mConsent.setConsent(consent, ccpaJurisdiction);
        List<String> forwarded = log("Chartboost").stream().filter(line -> line.startsWith("addDataUseConsent")).collect(Collectors.toList());
        forwarded.addAll(log("StubAnalytics"));
        return forwarded;
    }

    private static String event(boolean consentRequired, boolean underAge, boolean personalizedAds)
    {
        return "forwardConsentMode {\"adNetwork\":\"chartboost\",\"isConsentRequired\":" + consentRequired
                + ",\"isUnderAge\":" + underAge + ",\"requestPersonalizedAds\":" + personalizedAds + "}";
    }

    @Test
    public void consentIsForwardedWhenItChanges() throws Exception
    {
        startGame(configuration("id", "signature"), mConsent, mAnalytics);
        // the forwarder keeps the last consent for the whole process, so it starts from a refusal
        answer(ConsentType.UA, false);

        assertEquals(Arrays.asList("addDataUseConsent: gdpr=BEHAVIORAL", event(true, false, true)), answer(ConsentType.PA, false));
        // The same answer twice yields an empty list: an unchanged consent produces no forwarded
        // lines and no event.
        assertEquals(Collections.emptyList(), answer(ConsentType.PA, false));
        assertEquals(Arrays.asList("addDataUseConsent: gdpr=NON_BEHAVIORAL", "addDataUseConsent: coppa=true", event(true, true, false)),
                answer(ConsentType.UA, false));
        // NE without CCPA gives isConsentRequired false while still requesting personalized ads.
        assertEquals(Arrays.asList("addDataUseConsent: gdpr=BEHAVIORAL", event(false, false, true)), answer(ConsentType.NE, false));
        // In a CCPA jurisdiction a ccpa sale line replaces the gdpr line, and an under-age answer
        // still adds coppa=true.
        assertEquals(Arrays.asList("addDataUseConsent: ccpa=OPT_OUT_SALE", "addDataUseConsent: coppa=true", event(true, true, false)),
                answer(ConsentType.UA, true));
        assertEquals(Arrays.asList("addDataUseConsent: ccpa=OPT_IN_SALE", event(true, false, true)), answer(ConsentType.PA, true));

        idle(); // Chartboost has started
        // The same UA answer as before the start gives the same lines, so starting leaves the
        // mapping unchanged.
        assertEquals(Arrays.asList("addDataUseConsent: gdpr=NON_BEHAVIORAL", "addDataUseConsent: coppa=true", event(true, true, false)),
                answer(ConsentType.UA, false));
    }
}
