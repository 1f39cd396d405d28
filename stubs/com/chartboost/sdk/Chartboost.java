// Stand-in for the Chartboost SDK (an ad service that no registry here serves): it starts at
// once, loads its ads without a network call and shows each as a plain Dialog.
package com.chartboost.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

public class Chartboost
{
    private static final String TAG = "Chartboost";
    private static Context sContext;

    public static void setLoggingLevel(LoggingLevel level)
    {
        Log.d(TAG, "setLoggingLevel: " + level);
    }

    public static void startWithAppId(Context context, String appId, String appSignature, final StartCallback callback)
    {
        Log.d(TAG, "startWithAppId: appId=" + appId + " appSignature=" + appSignature);
        sContext = context;
        final StartError error = isOnline() ? null : new StartError("no internet connection");
        post(() -> callback.onStartCompleted(error));
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent)
    {
        Log.d(TAG, "addDataUseConsent: " + consent);
    }

    /** The stand-in's own: the context the SDK was started with. */
    public static Context getContext()
    {
        return sContext;
    }

    /** The stand-in's own: whether the started context has a connected network. */
    public static boolean isOnline()
    {
        NetworkInfo networkInfo = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The stand-in's own: the SDK reports on the main thread, after the call returns. */
    public static void post(Runnable report)
    {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
