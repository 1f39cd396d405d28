/*
 * Forwards a user's privacy consent to the Chartboost SDK and reports it to analytics, using one
 * process-wide instance from sharedInstance. setConsent drops repeated calls using the cached
 * mode. setConsentChartboost then registers a CCPA or GDPR consent, adds COPPA for under-age
 * users, and has forwardConsentMode log the same flags.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPForwardConsentCrossPromotion {

    private static final String TAG = "TTPForwardConsentCrossPromotion";
    /**
     * Last consent forwarded: -1 before any call, 1 for consent given, 0 for refused.
     */
    private int mConsentMode = -1;

    private TTPForwardConsentCrossPromotion() {}
    private static final class InstanceHolder {
        static final TTPForwardConsentCrossPromotion instance = new TTPForwardConsentCrossPromotion();
    }
    public static TTPForwardConsentCrossPromotion sharedInstance() {
        return InstanceHolder.instance;
    }

    protected void setConsent(Context context, boolean gotConsent, boolean isUA, boolean isInEU, boolean isCCPA, Analytics analytics) {
        // A first call always proceeds. Later, for example, mode 1 with gotConsent true returns
        // early, while gotConsent false sets mode 0 and sends again. Only gotConsent is compared,
        // so a change to isUA, isInEU or isCCPA alone is not forwarded.
        if (mConsentMode != -1 && (mConsentMode == 1) == gotConsent) {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }
        else {
            mConsentMode = gotConsent ? 1 : 0;
        }
        setConsentChartboost(context, gotConsent, isUA, isInEU, isCCPA, analytics);
    }


    private void setConsentChartboost(Context context, boolean gotConsent, boolean isUA, boolean isInEU, boolean isCCPA, Analytics analytics) {
        Log.d(TAG, "setConsetChartboost gotConsent " + (gotConsent? "YES":"NO")+ " isUA " + (!isUA? "NO":"YES"));
        // isCCPA picks one regime: CCPA opt-in or opt-out of sale, otherwise GDPR behavioral or
        // non-behavioral.
        Chartboost.addDataUseConsent(context,
                isCCPA?  new CCPA( gotConsent ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE)
                        : new GDPR( gotConsent ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL) );

        if (isUA) {
            Chartboost.addDataUseConsent(context, new COPPA(isUA));
        }

        forwardConsentMode(analytics, isUA, gotConsent, isInEU);


    }


    /**
     * Callers pass isUA as isUserUnderAge and isInEU as isConsentRequired. A null analytics skips
     * the event.
     */
    private void forwardConsentMode(Analytics analytics, boolean isUserUnderAge, boolean consent, boolean isConsentRequired) {

        if (analytics!=null) {
            try {
                JSONObject params = new JSONObject();
                params.put("adNetwork", "chartboost");
                params.put("isConsentRequired", isConsentRequired);
                params.put("isUnderAge", isUserUnderAge);
                params.put("requestPersonalizedAds", consent);

                analytics.logEvent(1L, "forwardConsentMode", params, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
