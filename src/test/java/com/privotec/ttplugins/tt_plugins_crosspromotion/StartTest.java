/*
 * Covers the service start. With ids and consent it starts Chartboost, requests and caches one ad,
 * logs the request then the ready event, and tells the game onLoaded. With no app id, Chartboost
 * is never called. With consent still unknown it waits, then starts once consent is given. It also
 * checks the reported service version.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The start, and the service version. */
public class StartTest extends GameTest
{
    @Test
    public void withIdsAndConsentAnAdIsCached() throws Exception
    {
        startWithConsent();

        assertTrue(log("Chartboost").contains("startWithAppId: appId=id appSignature=signature"));
        List<String> events = log("StubAnalytics");
        // Only the last two events are compared, since other events may be logged earlier during
        // start.
        assertEquals(Arrays.asList(AD_REQUEST, "Cross Promotion Ad Is Ready {\"adProvider\":\"Chartboost\"}"),
                events.subList(events.size() - 2, events.size()));
        assertEquals(Arrays.asList("onLoaded"), mGame.mEvents);
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void withoutIdsNothingStarts() throws Exception
    {
        mConsent.setConsent(ConsentType.PA, false);
        // A null app id with a valid signature is enough to keep Chartboost from being called at
        // all.
        startGame(configuration(null, "signature"), mConsent, mAnalytics);

        assertTrue(log("Chartboost").isEmpty());
        assertFalse(mCrossPromotion.show("mainMenu"));
    }

    @Test
    public void consentGivenLaterStartsIt() throws Exception
    {
        startGame(configuration("id", "signature"), mConsent, mAnalytics);
        assertTrue(log("Chartboost").isEmpty());
        assertEquals(0, requests());

        mConsent.setConsent(ConsentType.PA, false);
        idle();

        assertEquals(1, requests());
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void serviceVersion() throws Exception
    {
        startGame(configuration("id", "signature"));

        assertEquals("4.6.0", ((TTPService) mCrossPromotion).getServiceVersion());
    }
}
