package com.privotec.ttplugins.ttpcore.interfaces.delegates;

import com.privotec.ttplugins.ttpcore.TTPSessionMgr;

/**
 * A listener of the app's lifecycle that overrides only what it needs; each method does nothing.
 */
public abstract class AppLifeCycleOptionalListener
{
    public void onStart()
    {
    }

    public void onResume(TTPSessionMgr.SessionState action)
    {
    }

    public void onPaused()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    /**
     * @return true when the listener handled the back press.
     */
    public boolean onBackPressed()
    {
        return false;
    }
}
