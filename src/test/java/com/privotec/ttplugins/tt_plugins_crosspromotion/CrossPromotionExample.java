/*
 * Walks a game through the SDK by hand with Robolectric, printing the log to standard output so
 * each step's effect can be read. The service manager is built between create and start, the same
 * point GameActivity uses, so the lifecycle manager sees the start and resume that follow.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Activity;

import com.privotec.ttplugins.stubs.StubAnalytics;
import com.privotec.ttplugins.stubs.StubPopupMgr;
import com.privotec.ttplugins.stubs.StubPrivacySettings;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, run by README's start command: it starts the SDK with its configuration, gives
 * the player's consent, shows the cross promotion at the main menu, taps the ad and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionExample
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        Activity activity = game.get();
        // Only the crossPromotion section is given; without it, getService(CrossPromotion.class)
        // would return null.
        JSONObject configuration = new JSONObject("{\"crossPromotion\": {\"chartboostId\": \"example-id\", \"chartboostSignature\": \"example-signature\"}}");
        StubPrivacySettings privacySettings = new StubPrivacySettings();
        TTPServiceManager serviceManager = new TTPServiceManager(activity, configuration, privacySettings, new StubAnalytics(), new StubPopupMgr());
        CrossPromotion crossPromotion = serviceManager.getService(CrossPromotion.class);
        game.start().resume().visible();

        privacySettings.setConsent(ConsentType.PA, false);
        // Idling runs the main-thread work queued by the consent change before the ad is shown.
        GameTest.idle();

        System.out.println("show(\"mainMenu\") returned " + crossPromotion.show("mainMenu"));
        GameTest.tapAd();
        GameTest.closeAd();
        // One second of looper time passes, so re-caching after the close can run before isReady
        // is read.
        GameTest.idleFor(1000);
        System.out.println("isReady() after closing: " + crossPromotion.isReady());
    }
}
