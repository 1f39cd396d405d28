/*
 * Checks that with a remote config present, Chartboost starts only after the fetched parameters
 * arrive, not on consent alone, and how those parameters decide the start. disableAds true stops
 * it. A chartboostId with a chartboostSignature replaces the configured ids. An id without a
 * signature, or the id "disable", leaves Chartboost unstarted.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.stubs.StubPrivacySettings;
import com.privotec.ttplugins.stubs.StubRemoteConfig;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The remote configuration. */
public class RemoteConfigTest extends GameTest
{
    /** A game with consent whose remote config fetches these parameters: how Chartboost started, or null. */
    private String chartboostStartAfterFetching(String fetched) throws Exception
    {
        // The helper runs several times in one test, so the log is cleared first; otherwise an
        // earlier run's startWithAppId line would be found.
        ShadowLog.clear();
        StubPrivacySettings consent = new StubPrivacySettings();
        consent.setConsent(ConsentType.PA, false);
        StubRemoteConfig remoteConfig = new StubRemoteConfig();
        startGame(configuration("id", "signature"), consent, remoteConfig);
        // Consent alone must not start Chartboost while the remote config is still pending.
        assertFalse(log("Chartboost").stream().anyMatch(line -> line.startsWith("startWithAppId")));

        remoteConfig.setFetchedParameters(new JSONObject(fetched));
        idle();
        // The first startWithAppId line after the fetch, or null when Chartboost was never
        // started.
        return log("Chartboost").stream().filter(line -> line.startsWith("startWithAppId")).findFirst().orElse(null);
    }

    @Test
    public void theStartWaitsForTheRemoteConfig() throws Exception
    {
        assertEquals("startWithAppId: appId=id appSignature=signature", chartboostStartAfterFetching("{\"disableAds\": false, \"other\": 1}"));
        // "other" is dropped because the stub passes on only the keys the listener asked for. The
        // absent chartboostId and chartboostSignature are left out too, because putOpt skips null
        // values, leaving just disableAds.
        assertTrue(log("TTPCrossPromotionImpl").contains("onRemoteConfigReady: {\"disableAds\":false}"));
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void remoteParametersTurnAdsOffOrReplaceTheIds() throws Exception
    {
        assertNull(chartboostStartAfterFetching("{\"disableAds\": true}"));
        assertEquals("startWithAppId: appId=remote-id appSignature=remote-signature",
                chartboostStartAfterFetching("{\"chartboostId\": \"remote-id\", \"chartboostSignature\": \"remote-signature\"}"));
        // An id without its signature is not enough to start with remote ids, and no start happens
        // at all.
        assertNull(chartboostStartAfterFetching("{\"chartboostId\": \"remote-id\"}"));
        assertNull(chartboostStartAfterFetching("{\"chartboostId\": \"disable\", \"chartboostSignature\": \"remote-signature\"}"));
    }
}
