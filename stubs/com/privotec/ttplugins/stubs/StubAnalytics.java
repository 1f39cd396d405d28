// Stand-in for the SDK's analytics module: writes each event to the log.
package com.privotec.ttplugins.stubs;

import android.util.Log;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONObject;

public class StubAnalytics implements Analytics
{
    private static final String TAG = StubAnalytics.class.getSimpleName();

    @Override
    public void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean ttpInternal)
    {
        Log.d(TAG, eventName + " " + eventParams);
    }
}
