/*
 * Wraps the Chartboost SDK to keep one cross-promotion interstitial cached and to show it on
 * request, with lifecycle, connectivity, consent, billing and remote-config callbacks deciding
 * when the SDK may start and when a load may be requested. The constructor reads the local keys,
 * registers every listener and builds the delegate list, then calls initChartboost. initChartboost
 * starts the SDK only once keys are present, consent is known and any remote config has arrived. A
 * successful start creates the interstitial and calls handleCaching, which requests a load only
 * when every gate passes and mStatus is NotCached. mStatus moves NotCached, Caching, Cached,
 * Showing and back, and isReady requires Cached; delegates hear about load, show, close, click and
 * failure.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.events.StartError;
import com.privotec.ttplugins.tt_plugins_crosspromotion.android.TTPNativeCrossPromotionDelegate;
import com.privotec.ttplugins.tt_plugins_crosspromotion.unity.TTPUnityCrossPromotionDelegate;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives consent changes through onConsentUpdate, no-ads purchases through noAdsPurchased and
 * remote values through onRemoteConfigReady, and serves show and isReady to callers of the
 * CrossPromotion interface.
 */
public class TTPCrossPromotionImpl implements CrossPromotion, PrivacySettings.Listener, TTPService, TTPNoAdsItemPurchased, RemoteConfig.Listener
{
    private static final String TAG = TTPCrossPromotionImpl.class.getSimpleName();
    /**
     * Delay in milliseconds (30 s) before a failed load is retried through the timer set up in
     * onAdLoaded.
     */
    private static final long CROSS_PROMOTION_CACHING_DELAY = 30000;
    /**
     * Chartboost location given to the single Interstitial; the caller's location passed to show
     * is kept apart in mLocation and used only in analytics.
     */
    private static final String CROSS_PROMOTION_CHARTBOOST_LOCATION = "sessionStart";
    private static final String CROSS_PROMOTION_CONFIG_NAME = "crossPromotion";
    static final String CROSS_PROMOTION_CHARTBOOST_APP_ID = "chartboostId";
    static final String CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE = "chartboostSignature";

    /**
     * Keys this service subscribes to in remote config; "disableAds" is read only in
     * onRemoteConfigReady and never taken from local config.
     */
    private static final String[] mRemoteParameters = new String[]{CROSS_PROMOTION_CHARTBOOST_APP_ID, CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, "disableAds"};
    private static final Set<String> mRemoteParametersSet = new HashSet<>(Arrays.asList(mRemoteParameters));

    private Activity mActivity;

    private PrivacySettings mPrivacySettings;
    private List<TTPCrossPromotionDelegate> mListeners;

    /**
     * Set to true only by a successful start callback; while false, handleCaching does nothing,
     * and once true, initChartboost returns at once.
     */
    private boolean isChartboostInitialized = false;
    private Interstitial mChartboostInterstitial;
    private TTPSessionMgr mSessionMgr;
    private Analytics mAnalytics;
    private boolean mNoAdsPurchased;
    /**
     * Load state of the interstitial: cacheAd sets Caching, the load callback sets Cached or
     * NotCached, show sets Showing or NotCached, and dismiss sets NotCached again.
     */
    private CrossPromotionStatus mStatus;
    /**
     * At most one pending retry is kept: a new failure cancels the old timer before scheduling,
     * and pausing cancels it outright.
     */
    private Timer mTimer;
    /**
     * Set by onPaused and cleared by onResume; while true, neither caching nor the retry timer is
     * started.
     */
    private boolean mApplicationInBG;
    /**
     * Armed again on every onAdShown and cleared by the first processClick, so repeated click
     * callbacks for one impression count once.
     */
    private boolean mProcessClick;
    /**
     * Last location passed to show; events write "NA" while it is still null.
     */
    private String mLocation;
    private PopupMgr mPopupMgr;
    /**
     * Kept current by the connectivity listener; a load is requested only while this is true.
     */
    private boolean mConnected;
    private TTPAppInfo mAppInfo;

    // configuration, possibly overridden by remote config
    String mChartboostAppId;
    /**
     * Both keys start from the local "crossPromotion" config and may be replaced wholesale by
     * onRemoteConfigReady.
     */
    String mChartboostAppSignature;
    /**
     * Gates caching and the remote-triggered init; it stays true unless remote config turns it
     * off.
     */
    boolean mEnabled;
    /**
     * True only when an enabled remote config service exists; it blocks init and caching until
     * onRemoteConfigReady clears it.
     */
    boolean mWaitForRemote;
    private PopupNotifier mPopupNotifier;

    /**
     * Leaves every field at its Java default, so mListeners and mStatus stay null and no listener
     * is registered.
     */
    public TTPCrossPromotionImpl()
    {
    }

    /**
     * Registration order matters: mStatus, flags, listeners and delegates are all set before
     * initChartboost runs last, because a start callback can reach handleCaching and the delegate
     * loops.
     */
    public TTPCrossPromotionImpl(TTPServiceManager.ServiceMap serviceMap, JSONObject config)
    {
        Log.d(TAG, "CrossPromotion start.");
        // cover use case when there is no use of remote config; defaults to true then.
        // if the remote config present then this serive will be enabled by the remote config.
        mEnabled = true;
        mPopupNotifier = serviceMap.getService(PopupNotifier.class);
        mSessionMgr = serviceMap.getService(TTPSessionMgr.class);

        mAppInfo = serviceMap.getService(TTPAppInfo.class);
        mActivity = mAppInfo.getActivity();

        JSONObject crossPromotionConfig = serviceMap.getService(TTPConfiguration.class).getConfiguration(CROSS_PROMOTION_CONFIG_NAME);

        // optString with a null fallback leaves a key null when it is absent, and initChartboost
        // then treats it as empty and skips starting.
        mChartboostAppId = crossPromotionConfig.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
        mChartboostAppSignature = crossPromotionConfig.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);

        mStatus = CrossPromotionStatus.NotCached;
        TTPAppLifeCycleMgr appLifeCycleMgr = serviceMap.getService(TTPAppLifeCycleMgr.class);
        appLifeCycleMgr.register(new AppLifeCycleOptionalListener()
        {
            @Override
            public void onResume(TTPSessionMgr.SessionState action)
            {
                // Calling super first keeps the base listener's handling; then the background flag
                // is cleared so the handleCaching gate can pass.
                super.onResume(action);
                Log.d(TAG, "onResume: isChartboostInitialized=" + isChartboostInitialized);
                mApplicationInBG = false;
                // Before the SDK has started there is no interstitial to load, so resuming does
                // nothing more.
                if(!isChartboostInitialized) return;
                handleCaching();
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart");
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onPaused() {
                super.onPaused();
                // Pausing only cancels the pending retry; onResume later calls handleCaching,
                // which requests a load only when mStatus is still NotCached.
                mApplicationInBG = true;
                if (mTimer != null)
                {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            @Override
            public boolean onBackPressed()
            {
                // Once the SDK has started, this returns false rather than deferring to the base
                // implementation.
                if(isChartboostInitialized)
                {
                    return false;
                }
                else
                {
                    return super.onBackPressed();
                }
            }
        });

        mAnalytics = serviceMap.getService(Analytics.class);

        RemoteConfig remoteConfig = serviceMap.getService(RemoteConfig.class);
        // Without an enabled remote config, mWaitForRemote stays false and initChartboost may
        // start the SDK straight from the constructor.
        if(remoteConfig != null && remoteConfig.isEnabled())
        {
            mWaitForRemote = true;
            remoteConfig.addListener(this, mRemoteParametersSet);
        }

        mPrivacySettings = serviceMap.getService(PrivacySettings.class);
        if(mPrivacySettings != null) {
            // Consent changes arrive in onConsentUpdate, which either forwards consent or retries
            // initChartboost.
            mPrivacySettings.addListener(this);
        }

        Billing billingService = serviceMap.getService(Billing.class);
        if(billingService != null)
        {
            billingService.registerNoAdsItemPurchasedListener(this);
            // The initial no-ads state is read once here; later purchases arrive through
            // noAdsPurchased.
            mNoAdsPurchased = billingService.isNoAdsItemPurchased();
        }
        else
            mNoAdsPurchased = false;

        mPopupMgr = serviceMap.getService(PopupMgr.class);

        mListeners = new ArrayList<TTPCrossPromotionDelegate>();
        TTPUnityMessenger unityMessenger = serviceMap.getService(TTPUnityMessenger.class);
        // Exactly one platform delegate is added first, the Unity one when a messenger exists and
        // the native one otherwise, so every event reaches it before the internal delegate.
        if ( unityMessenger != null)
            mListeners.add( new TTPUnityCrossPromotionDelegate(unityMessenger));
        else
            mListeners.add ( new TTPNativeCrossPromotionDelegate(mActivity));

        // Internal delegate that reports to PopupMgr and pauses other popups through PopupNotifier
        // while the ad is on screen, resuming them on close.
        mListeners.add(new TTPCrossPromotionDelegate() {
            @Override
            public void onShown() {
                if(mPopupMgr != null) mPopupMgr.onShow(TTPsourceType.TTP_INTERSTITIAL, mLocation, "admob-unknown");
                if(mPopupNotifier != null) mPopupNotifier.requestPopupAction(PopupNotifier.Action.PAUSE, TTPCrossPromotionImpl.this.getClass().getSimpleName());
            }

            @Override
            public void onClosed() {
                if(mPopupMgr != null) mPopupMgr.onClose(TTPsourceType.TTP_INTERSTITIAL);
                if(mPopupNotifier != null) mPopupNotifier.requestPopupAction(PopupNotifier.Action.RESUME, TTPCrossPromotionImpl.this.getClass().getSimpleName());
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onFailedLoading(String reason) {

            }

            @Override
            public void onShowFailed(String reason) {
                if(mPopupMgr != null) mPopupMgr.onShowFailed(TTPsourceType.TTP_INTERSTITIAL);
            }

            @Override
            public void onLoaded() {

            }
        });

        mApplicationInBG = false;
        mProcessClick = true;

        TTPConnectivityManager connectivityManager = serviceMap.getService(TTPConnectivityManager.class);
        // Initial connectivity is sampled once; each later change updates mConnected and re-runs
        // handleCaching so a load starts as soon as the device reconnects.
        mConnected = connectivityManager.isConnectedToTheInternet();
        connectivityManager.addListener(new TTPConnectivityManager.Listener() {
            @Override
            public void onConnectivityChanged(final boolean connected) {
                mConnected = connected;
                Log.d(TAG, "onConnectivityChanged:: connected - " + connected);
                handleCaching();
            }
        });

        // Runs last so the start callback finds listeners, delegates and flags ready; if a gate
        // fails here, onConsentUpdate or onRemoteConfigReady retries it later.
        initChartboost();
    }

    /**
     * The checks run in a fixed order (already started, keys empty, consent unknown, waiting for
     * remote), and the first failing one returns without starting.
     */
    protected void initChartboost()
    {
        Log.d(TAG, "initChartboost: appId=" + mChartboostAppId + " appSignature=" + mChartboostAppSignature );
        if(isChartboostInitialized)
        {
            Log.d(TAG, "initChartboost: not initialized: already initialized.");
            return;
        }

        if (TextUtils.isEmpty(mChartboostAppId) || TextUtils.isEmpty(mChartboostAppSignature))
        {
            Log.d(TAG, "initChartboost: not initialized: key is empty.");
            return;
        }

        // setConsent forwards consent as a side effect, so consent reaches the consent forwarder
        // even when the remote-config check below then postpones init; without a PrivacySettings
        // service it returns false and the SDK never starts.
        if(!setConsent())
        {
            Log.d(TAG, "initChartboost: not initialized: consent unknown. will postpone init until consent received.");
            return;
        }

        if(mWaitForRemote)
        {
            Log.d(TAG, "initChartboost: not initialized: is waiting for remote. will postpone init.");
            return;
        }
        Chartboost.setLoggingLevel(LoggingLevel.ALL);
        // Starting is asynchronous; the result arrives in chartboostStartCompletionCallback.
        Chartboost.startWithAppId(mActivity, mChartboostAppId, mChartboostAppSignature, chartboostStartCompletionCallback);
    }

    /**
     * Maps the consent type to three flags: UA gives AS true, optional DSP true, PA false; PA
     * gives false, true, true; NE gives false, false, true.
     */
    private boolean setConsent()
    {
        Log.d(TAG, "setConsent: ");
        if(mPrivacySettings == null)
        {
            Log.d(TAG, "setConsent - there is no privacy settings");
            return false;
        }
        if(mPrivacySettings.getConsent() == ConsentType.UNKNOWN)
        {
            Log.d(TAG, "setConsent - no consent yet.");
            return false;
        }
        boolean hasConsentToAS = mPrivacySettings.getConsent() == ConsentType.UA;
        boolean hasConsentToOptionalDSP = mPrivacySettings.getConsent() != ConsentType.NE;
        boolean isTtpConsentPA = mPrivacySettings.getConsent() == ConsentType.NE ||
                mPrivacySettings.getConsent() == ConsentType.PA;
        TTPForwardConsentCrossPromotion.sharedInstance().
                setConsent(mAppInfo.getActivity(),
                        isTtpConsentPA,
                        hasConsentToAS,
                        hasConsentToOptionalDSP,
                        mPrivacySettings.isCcpaJurisdiction(),
                        mAnalytics);
        return true;
    }

    /**
     * An error is reported to analytics and leaves the SDK uninitialized; a success creates the
     * interstitial and starts caching, and the guard ignores any further success callback.
     */
    private StartCallback chartboostStartCompletionCallback = new StartCallback()
    {
        @Override
        public void onStartCompleted(StartError startError)
        {
            if(startError != null)
            {
                Log.v(TAG, "onStartCompleted:: error - " + startError);
                sendChartboostStartErrorEvent(startError);
                isChartboostInitialized = false;
            }
            else
            {
                Log.v(TAG, "onStartCompleted:: success");
                if(!isChartboostInitialized) {
                    isChartboostInitialized = true;
                    createInterstitial();
                    handleCaching();
                }
            }
        }
    };

    private boolean isCached()
    {
        Log.d(TAG, "isCached:: mChartboostInterstitial " + (mChartboostInterstitial != null ? "not" : "") + " null");
        // False until createInterstitial has run, so cacheAd and show treat a missing interstitial
        // as not cached.
        return mChartboostInterstitial != null && mChartboostInterstitial.isCached();
    }

    private void createInterstitial()
    {
        // One Interstitial object is reused for every cache and show cycle; its callbacks drive
        // mStatus and the delegates.
        mChartboostInterstitial = new Interstitial(CROSS_PROMOTION_CHARTBOOST_LOCATION, new InterstitialCallback()
        {
            @Override
            public void onAdClicked(ClickEvent clickEvent, ClickError clickError)
            {
                Log.d(TAG, "onAdClicked: ");
                processClick();
            }

            @Override
            public void onAdDismiss(DismissEvent dismissEvent)
            {
                Log.d(TAG, "onAdDismiss: ");
                // Status returns to NotCached before the delegates hear onClosed, so a delegate
                // that checks isReady sees false.
                synchronized (TTPCrossPromotionImpl.this)
                {
                    mStatus = CrossPromotionStatus.NotCached;
                }
                sendUiInteractionEvent("Location Manager Pop Ups - Close");
                for (TTPCrossPromotionDelegate delegate : mListeners)
                {
                    delegate.onClosed();
                }
                // The no-argument Handler posts to the calling thread's looper; after 1000 ms
                // handleCaching finds NotCached and requests the next ad.
                Handler mainHandler = new Handler();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCaching();
                    }
                }, 1000);
            }

            @Override
            public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError)
            {
                // Success is judged by the ad's own isCached, not by whether cacheError is null.
                if(cacheEvent.getAd().isCached())
                {
                    Log.d(TAG, "onAdLoaded: " + cacheEvent.getAdID());
                    synchronized (TTPCrossPromotionImpl.this)
                    {
                        mStatus = CrossPromotionStatus.Cached;
                    }
                    // With no-ads purchased the status still becomes Cached, but no ready event or
                    // onLoaded is sent, and isReady stays false.
                    if(!mNoAdsPurchased)
                    {
                        logAnalytics("Cross Promotion Ad Is Ready");
                        for (TTPCrossPromotionDelegate delegate : mListeners)
                        {
                            delegate.onLoaded();
                        }
                    }
                }
                else
                {
                    Log.d(TAG, "onAdLoaded: failed: " + cacheError);

                    synchronized (TTPCrossPromotionImpl.this)
                    {
                        mStatus = CrossPromotionStatus.NotCached;
                    }
                    for (TTPCrossPromotionDelegate delegate : mListeners)
                    {
                        delegate.onFailedLoading(cacheError == null ? "null" : cacheError.toString());
                    }

                    // if loaded was not successful, then schedule to load it later (in 30 secs)
                    if (!mApplicationInBG)
                    {
                        if (mTimer != null)
                        {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                handleCaching();
                            }
                        }, CROSS_PROMOTION_CACHING_DELAY);
                    }
                }
            }

            @Override
            public void onAdRequestedToShow(ShowEvent showEvent)
            {
                Log.v(TAG, "onAdRequestedToShow:: " + showEvent);
            }

            @Override
            public void onAdShown(ShowEvent showEvent, ShowError showError)
            {
                Log.d(TAG, "onAdShown: ");
                // Re-arms click handling so the first click on this impression is processed.
                mProcessClick = true;
                sendUiInteractionEvent("Location Manager Pop Ups - Impression");
                sendAdShowEvent();

                for(TTPCrossPromotionDelegate delegate : mListeners)
                {
                    delegate.onShown();
                }
            }

            @Override
            public void onImpressionRecorded(ImpressionEvent impressionEvent) {

            }
        }, null);
    }

    /**
     * Setting Caching keeps handleCaching from requesting again until a load callback resets the
     * status; if the SDK already holds an ad, the status jumps to Cached without a callback.
     */
    private void cacheAd()
    {
        Log.d(TAG, "cacheAd: ");
        if(!isCached())
        {
            Log.d(TAG, "cacheAd: caching...");
            mChartboostInterstitial.cache();
            mStatus = CrossPromotionStatus.Caching;

            logAnalytics("Cross Promotion Ad Request");
        }
        else
        {
            Log.d(TAG, "cacheAd: chartboost already has cached");
            mStatus = CrossPromotionStatus.Cached;
        }
    }

    /**
     * Returns true whenever isReady passed, even when the SDK then had no ad and onShowFailed was
     * sent instead of showing.
     */
    @Override
    public boolean show(String location)
    {
        Log.d(TAG, "show: " + location);
        TTPBreadCrumbs.writeBreadCrumb("TTPCrossPromotionImpl::show location:" + location);
        mLocation = location;
        if (isReady())
        {
            if(mPopupMgr != null)
            {
                mPopupMgr.onRequestShow(TTPsourceType.TTP_INTERSTITIAL);
            }
            // Re-checks the SDK because mStatus can say Cached while the SDK itself no longer
            // holds the ad.
            boolean cached = isCached();
            if(cached)
            {
                logAnalytics("Cross Promotion Ad Impression");
                mChartboostInterstitial.show();
            }
            else
            {
                // fire the events as chartboost wont do that
                Log.e(TAG, "show:: chartboost is not loaded yet");

                for (TTPCrossPromotionDelegate delegate : mListeners)
                {
                    delegate.onShowFailed("isLoaded returned false");
                }
            }

            // A shown ad stays Showing until onAdDismiss resets the status. A missed one gets no
            // dismiss, so it goes back to NotCached and caching restarts below.
            synchronized (this)
            {
                mStatus = cached ? CrossPromotionStatus.Showing : CrossPromotionStatus.NotCached;
            }
            // After every attempt, delegates get onFailedLoading("ad spent") to signal that no ad
            // is ready any more.
            for (TTPCrossPromotionDelegate delegate : mListeners)
            {
                delegate.onFailedLoading("ad spent");
            }
            // A shown ad resumes caching from onAdDismiss instead, so only a missed show restarts
            // loading here.
            if(!cached) handleCaching();

            return true;
        }
        Log.d(TAG, "show: chartboost is not ready");
        return false;
    }

    /**
     * Example: with no PopupMgr, no-ads not purchased and mStatus Cached, this is true; the same
     * state with mStatus Caching or Showing gives false.
     */
    @Override
    public boolean isReady()
    {
        return ( mPopupMgr == null || mPopupMgr.shouldShow( TTPsourceType.TTP_INTERSTITIAL ) ) &&
                 !mNoAdsPurchased &&
                 mStatus == CrossPromotionStatus.Cached;
    }

    /**
     * Only NotCached leads to a request; Caching, Cached and Showing make this a no-op, so
     * repeated triggers from resume, connectivity, timer and dismiss cannot stack loads.
     */
    private void handleCaching()
    {
        Log.d(TAG, "handleCaching: isChartboostInitialized="+isChartboostInitialized);
        if(!isChartboostInitialized)
        {
            Log.d(TAG, "handleCaching: chartboost not initialized");
            return;
        }
        CrossPromotionStatus status;
        synchronized (this)
        {
            status = mStatus;
        }
        Log.d(TAG, "handleCaching: status="+status);
        // The consent check applies only when a PrivacySettings service exists; the SDK cannot
        // have started without one, so the earlier return covers that case.
        if(mPrivacySettings != null)
        {
            if(mPrivacySettings.getConsent() == ConsentType.UNKNOWN)
            {
                Log.d(TAG, "handleCaching - no consent yet, delaying caching.");
                return;
            }
        }
        // cache only if not disabled
        if( !mNoAdsPurchased &&
             !mApplicationInBG &&
             mConnected &&
             status == CrossPromotionStatus.NotCached &&
             !mWaitForRemote &&
             mEnabled)
            cacheAd();
    }

    /**
     * A JSONException is only printed, and the event is still logged with whatever fields were put
     * before it.
     */
    private void sendUiInteractionEvent(String UIAction)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put("UIAction", UIAction);
            data.put("UILocation", (mLocation == null ? "NA" : mLocation));
            data.put("UIName", "chartboost");
            data.put("UIType", "Popup");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        if(mAnalytics != null)
        {
            mAnalytics.logEvent(2l, "uiInteraction", data, false, true);
        }
    }

    private void sendAdShowEvent()
    {
        // Builds the adShow payload, including the session number from the session manager, and
        // logs it only when analytics exists.
        JSONObject data = new JSONObject();
        try
        {
            data.put("adProvider", "Chartboost");
            data.put("adType", "INTERSTITIAL");
            data.put("adStatus", "SHOWN");
            data.put("location", (mLocation == null ? "NA" : mLocation));
            data.put("inHouse", 0);
            data.put("incentivizedAd",false);
            data.put("sessionIndex", mSessionMgr.getSessionNumber());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        if(mAnalytics != null)
        {
            mAnalytics.logEvent(6l, "adShow", data, false, true);
        }
    }
    @Override
    public void onConsentUpdate()
    {
        // Once the SDK has started, initChartboost returns at once, so a change is forwarded here.
        if(isChartboostInitialized)
            setConsent();
        else
            initChartboost();
    }

    private void processClick()
    {
        // make sure a click is only processed once per shown ad
        if(!mProcessClick)
            return;
        // Cleared before logging and notifying, so a click callback arriving while delegates run
        // is dropped.
        mProcessClick = false;
        logAnalytics("Cross Promotion Ad Click");
        sendUiInteractionEvent("Location Manager Pop Ups - Click");
        for(TTPCrossPromotionDelegate delegate : mListeners)
        {
            delegate.onClicked();
        }
    }

    @Override
    public String getServiceVersion()
    {
        return TTPUtils.parseServiceVersion("4.6.0.370.1");
    }

    /**
     * Clearing the purchase resumes caching; setting it tells delegates loading failed, and
     * mStatus is left alone while isReady turns false through mNoAdsPurchased.
     */
    @Override
    public void noAdsPurchased(boolean purchased)
    {
        mNoAdsPurchased = purchased;
        if(!mNoAdsPurchased)
        {
            handleCaching();
        }
        else
        {
            Log.v(TAG, "disabling due to noAds purchase");
            for (TTPCrossPromotionDelegate delegate : mListeners)
            {
                delegate.onFailedLoading("No Ads purchased - disabling CrossPromotion service");
            }
        }
    }

    private void sendChartboostStartErrorEvent(StartError error)
    {
        if(mAnalytics == null)
            return;

        try
        {
            JSONObject data = new JSONObject();
            data.put("error", error.toString());
            mAnalytics.logEvent(1l,"Chartboost start error", data, false, true);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only four names produce an event: the request is logged without data, "Ad Is Ready" with
     * adProvider, and impression and click also add location; any other name is dropped silently.
     */
    private void logAnalytics(String what)
    {
        if (mAnalytics == null || what == null)
            return;
        try
        {
            if (what.equals("Cross Promotion Ad Request"))
            {
                mAnalytics.logEvent(1l, what, null, false, true);
            }

            JSONObject adProvider = new JSONObject();
            adProvider.put("adProvider", "Chartboost");
            if (what.equals("Cross Promotion Ad Is Ready"))
            {
                mAnalytics.logEvent(1l, what, adProvider, false, true);
            }

            if (what.equals("Cross Promotion Ad Impression") || what.equals("Cross Promotion Ad Click"))
            {
                adProvider.put("location", (mLocation == null ? "NA" : mLocation));
                mAnalytics.logEvent(1l, what, adProvider, false, true);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteConfigReady(final JSONObject parameters)
    {
        Log.d(TAG, "onRemoteConfigReady: " + parameters);
        if(parameters != null)
        {
            // The fallback !mEnabled keeps mEnabled unchanged when "disableAds" is absent: with
            // mEnabled true the fallback is false, giving true again, while "disableAds" true
            // gives false.
            mEnabled = ! parameters.optBoolean("disableAds", !mEnabled);
            String appId = parameters.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
            String appSignature = parameters.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);
            // If either key is present, both are replaced, so a missing one becomes null and
            // disables the service; for example, an appId with no signature sets mEnabled false.
            if(appId != null || appSignature != null)
            {
                mChartboostAppId = appId;
                mChartboostAppSignature = appSignature;
                if(TextUtils.isEmpty(mChartboostAppId) ||
                        TextUtils.isEmpty(mChartboostAppSignature) ||
                        mChartboostAppId.equals("disable"))
                {
                    mEnabled = false;
                }
            }
            if(!mEnabled)
            {
                Log.v(TAG, "disabling due to remote configuration");
            }
        }

        // The wait ends even when parameters is null, and the SDK starts only while enabled; a
        // disabled service never starts, so handleCaching returns at its first check.
        Log.v(TAG, "updateConfiguration:: appId="+mChartboostAppId+" appSignature="+mChartboostAppSignature);
        // mark remote config done for the time being.
        mWaitForRemote = false;
        // initialize the SDK
        if(mEnabled)
            initChartboost();
    }
}
