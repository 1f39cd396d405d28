/*
 * Drives the plug-in through network loss, retries, pause and resume, and back presses, counting
 * ad requests in the analytics log. Most tests show one ad, change connectivity before closing it,
 * then advance the looper past the one-second re-cache delay.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;

import org.junit.Test;

/** Connectivity and the game's lifecycle. */
public class ConnectivityLifecycleTest extends GameTest
{
    /** After the first ad, the device goes offline before the system tells: the next ad fails. */
    private void failToCacheOffline() throws Exception
    {
        startWithConsent();
        mCrossPromotion.show("mainMenu");
        // The active network is cleared but no callback fires, so connectivity listeners are not
        // told; the failure below still reports no connection.
        network(false, false);
        closeAd();
        idleFor(1000);
        assertEquals(2, requests());
        assertTrue(mGame.mEvents.contains("onFailedLoading: CacheError: no internet connection"));
        // Back online, again without telling the callbacks, so only the timed retry can cache the
        // next ad.
        network(true, false);
    }

    @Test
    public void anOfflineStartReportsTheStartError() throws Exception
    {
        network(false, false);
        startWithConsent();

        assertEquals(1, count("StubAnalytics", "Chartboost start error {\"error\":\"StartError: no internet connection\"}"));
        assertEquals(0, requests());
    }

    @Test
    public void aFailedCacheIsTriedAgainAfterThirtySeconds() throws Exception
    {
        failToCacheOffline();
        long failed = System.currentTimeMillis();
        // Waits on real time, for up to 35 s, for the third request. The next assertion requires
        // that it took at least 29 s, close to the thirty-second retry.
        while (requests() < 3 && System.currentTimeMillis() - failed < 35000)
        {
            Thread.sleep(100);
        }
        assertTrue(System.currentTimeMillis() - failed >= 29000);
        idle();
        assertEquals(3, requests());
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void pausingCancelsTheRetryAndResumingCaches() throws Exception
    {
        failToCacheOffline();
        mController.pause();
        // Thread.sleep uses real time: 31 s passes, beyond the retry delay, and still no request
        // is made while paused.
        Thread.sleep(31000);
        assertEquals(2, requests());

        mController.resume();
        idle();
        assertEquals(3, requests());
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void reconnectingCaches() throws Exception
    {
        startWithConsent();
        mCrossPromotion.show("mainMenu");
        network(false, true);
        closeAd();
        idleFor(1000);
        assertEquals(1, requests());

        network(true, true);
        idle();
        assertEquals(2, requests());
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void backPressIsHandedOnToTheGame() throws Exception
    {
        startGame(configuration("id", "signature"), mConsent);
        assertFalse(mGame.mServiceManager.getService(TTPAppLifeCycleMgr.class).onBackPressed());

        mConsent.setConsent(ConsentType.PA, false);
        idle();
        // GameActivity falls back to Activity.onBackPressed only when no SDK listener consumed the
        // press, and that finishes the Activity.
        mGame.onBackPressed();
        assertTrue(mGame.isFinishing());
    }
}
