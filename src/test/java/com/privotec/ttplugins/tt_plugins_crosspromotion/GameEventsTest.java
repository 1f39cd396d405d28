package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.stubs.StubUnityMessenger;
import com.privotec.ttplugins.tt_plugins_crosspromotion.android.TTPNativeCrossPromotionDelegate;

import java.util.Arrays;

import org.junit.Test;

/** The events reach the game. */
public class GameEventsTest extends GameTest
{
    /** The game is started with consent, shows the ad, taps it and closes it. */
    private void showTapAndClose(Object... modules) throws Exception
    {
        startWithConsent(modules);
        mCrossPromotion.show("mainMenu");
        tapAd();
        closeAd();
    }

    @Test
    public void aNativeGameGetsEachEventOnItsActivity() throws Exception
    {
        showTapAndClose();
        // only a show that finds the SDK's ad gone fails; the stand-in's ads never go
        new TTPNativeCrossPromotionDelegate(mGame).onShowFailed("isLoaded returned false");

        assertEquals(Arrays.asList("onLoaded", "onShown", "onFailedLoading: ad spent", "onClicked", "onClosed",
                "onShowFailed: isLoaded returned false"), mGame.mEvents);
    }

    @Test
    public void aUnityGameGetsMessagesInstead() throws Exception
    {
        showTapAndClose(new StubUnityMessenger());

        assertEquals(Arrays.asList("OnCrossPromotionLoaded()", "OnCrossPromotionShown()", "OnCrossPromotionFailedLoading(ad spent)",
                "OnCrossPromotionClicked()", "OnCrossPromotionClosed()"), log("StubUnityMessenger"));
        assertTrue(mGame.mEvents.isEmpty());
    }
}
