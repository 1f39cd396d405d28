/*
 * Base for the cross promotion tests. Each test builds GameActivity with a configuration and
 * modules, then drives the main looper, the network state and the ad dialog through static
 * helpers. Results are read from Robolectric's captured log: ad requests, analytics events and
 * Unity messages are counted by tag and exact text.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.privotec.ttplugins.stubs.StubAnalytics;
import com.privotec.ttplugins.stubs.StubPrivacySettings;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts a native game with the SDK, as a game does, and reads what reached the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
    /**
     * The exact analytics log line that counts as one ad request.
     */
    static final String AD_REQUEST = "Cross Promotion Ad Request null";

    final StubPrivacySettings mConsent = new StubPrivacySettings();
    final StubAnalytics mAnalytics = new StubAnalytics();
    ActivityController<GameActivity> mController;
    GameActivity mGame;
    CrossPromotion mCrossPromotion;

    static JSONObject configuration(String chartboostId, String chartboostSignature) throws JSONException
    {
        // putOpt skips null values, so passing null leaves the id or signature key out of the
        // section.
        JSONObject crossPromotion = new JSONObject().putOpt("chartboostId", chartboostId).putOpt("chartboostSignature", chartboostSignature);
        return new JSONObject().put("crossPromotion", crossPromotion);
    }

    /** The game's Activity is created, creates the SDK with these modules, and resumes. */
    void startGame(JSONObject configuration, Object... modules)
    {
        mController = Robolectric.buildActivity(GameActivity.class);
        mGame = mController.get();
        // Both fields must be set before setup(), because setup runs onCreate, which reads them.
        mGame.mConfiguration = configuration;
        mGame.mModules = modules;
        mController.setup();
        mCrossPromotion = mGame.mServiceManager.getService(CrossPromotion.class);
        // Idling lets work posted during start-up finish before the test goes on.
        idle();
    }

    /** A game with ids, whose player has consented, starts with analytics and these modules. */
    void startWithConsent(Object... otherModules) throws JSONException
    {
        // Consent is set before the game starts, so it is already in place when the modules are
        // registered.
        mConsent.setConsent(ConsentType.PA, false);
        startGame(configuration("id", "signature"), Stream.concat(Stream.of(mConsent, mAnalytics), Stream.of(otherModules)).toArray());
    }

    static void idle()
    {
        // Runs every task already due on the paused main looper, without moving the clock on to
        // delayed ones.
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis)
    {
        // Advances the looper clock and runs delayed tasks that fall due, such as the re-cache one
        // second after a close.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> log(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static long count(String tag, String message)
    {
        // Matches the whole message exactly; a line with extra text is not counted.
        return log(tag).stream().filter(message::equals).count();
    }

    static long requests()
    {
        return count("StubAnalytics", AD_REQUEST);
    }

    /** Sets the device on- or offline; the system tells its network callbacks only when asked. */
    static void network(boolean online, boolean tellCallbacks)
    {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Offline means no active network, which isConnectedToTheInternet reports as disconnected.
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Without this step, TTPConnectivityManager keeps its last state until a later callback
        // arrives.
        if (!tellCallbacks) return;
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks())
        {
            // Callbacks are invoked directly on the test thread, so listeners run synchronously
            // here.
            if (online) callback.onAvailable(ShadowNetwork.newInstance(1));
            else callback.onLost(ShadowNetwork.newInstance(1));
        }
    }

    /** The player taps the ad that is showing. */
    static void tapAd()
    {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /** The player closes the ad; the plug-in caches again a second later. */
    static void closeAd()
    {
        // Dismissing the latest dialog closes the ad, and idle() then runs the work the dismissal
        // posted.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }
}
