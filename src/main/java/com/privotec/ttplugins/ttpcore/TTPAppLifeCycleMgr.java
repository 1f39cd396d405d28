/*
 * Forwards Android's application-wide Activity callbacks to the SDK's lifecycle listeners, but
 * only for the one Activity passed in. The constructor registers with the Application, so building
 * this object is enough to start. A resume first asks the session manager whether a new session
 * began and hands that state to each listener.
 */
package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Follows the game's Activity and tells every registered listener of its lifecycle.
 */
public class TTPAppLifeCycleMgr implements Application.ActivityLifecycleCallbacks
{
    private final Activity mActivity;
    private final TTPSessionMgr mSessionMgr;
    /**
     * Kept in registration order, which is the order both notifyListeners and onBackPressed walk.
     * Duplicates are not filtered, so a listener registered twice is called twice.
     */
    private final List<AppLifeCycleOptionalListener> mListeners = new ArrayList<>();

    public TTPAppLifeCycleMgr(Activity activity, TTPSessionMgr sessionMgr)
    {
        mActivity = activity;
        mSessionMgr = sessionMgr;
        // Callbacks delivered before this registration are not replayed, so this must be built
        // before the Activity's onStart to see start and resume.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void register(AppLifeCycleOptionalListener listener)
    {
        mListeners.add(listener);
    }

    /**
     * For the Activity's own onBackPressed: true when a listener handled it.
     */
    public boolean onBackPressed()
    {
        for (AppLifeCycleOptionalListener listener : mListeners)
        {
            // Stops at the first true, so later listeners never see a back press that an earlier
            // one handled.
            if (listener.onBackPressed())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        notifyListeners(activity, AppLifeCycleOptionalListener::onStart);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Checked here as well, ahead of onResume, so a resume of any other Activity does not
        // count a session.
        if (activity != mActivity) return;
        TTPSessionMgr.SessionState state = mSessionMgr.onResume();
        notifyListeners(activity, listener -> listener.onResume(state));
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        notifyListeners(activity, AppLifeCycleOptionalListener::onPaused);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        notifyListeners(activity, AppLifeCycleOptionalListener::onStop);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        notifyListeners(activity, AppLifeCycleOptionalListener::onDestroy);
    }

    private void notifyListeners(Activity activity, Consumer<AppLifeCycleOptionalListener> event)
    {
        // only the game's own Activity is followed
        if (activity != mActivity) return;
        for (AppLifeCycleOptionalListener listener : mListeners)
        {
            event.accept(listener);
        }
    }
}
