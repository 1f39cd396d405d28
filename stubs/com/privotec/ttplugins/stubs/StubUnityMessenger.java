// Stand-in for the SDK's Unity side: writes each message to the log as Unity receives it.
package com.privotec.ttplugins.stubs;

import android.util.Log;

import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

public class StubUnityMessenger implements TTPUnityMessenger
{
    private static final String TAG = StubUnityMessenger.class.getSimpleName();

    @Override
    public void unitySendMessage(String method, String message)
    {
        Log.d(TAG, method + "(" + message + ")");
    }
}
