/*
 * Keeps a session counter in private SharedPreferences. The counter grows by one on the first
 * onResume of each instance; later calls only report the same session.
 */
package com.privotec.ttplugins.ttpcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the game's sessions: the first resume after the start opens a new one.
 */
public class TTPSessionMgr
{
    private static final String PREFERENCES_NAME = "TTPSessionMgr";
    private static final String SESSION_NUMBER_KEY = "sessionNumber";

    public enum SessionState
    {
        NEW_SESSION,
        SAME_SESSION
    }

    private final SharedPreferences mPreferences;
    /**
     * In memory only: a new instance starts unstarted, so its first onResume counts another
     * session.
     */
    private boolean mSessionStarted;

    public TTPSessionMgr(Context context)
    {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getSessionNumber()
    {
        return mPreferences.getInt(SESSION_NUMBER_KEY, 0);
    }

    SessionState onResume()
    {
        if (mSessionStarted)
        {
            return SessionState.SAME_SESSION;
        }
        mSessionStarted = true;
        // On a fresh install getSessionNumber() is 0, so the first resume stores 1.
        mPreferences.edit().putInt(SESSION_NUMBER_KEY, getSessionNumber() + 1).apply();
        return SessionState.NEW_SESSION;
    }
}
