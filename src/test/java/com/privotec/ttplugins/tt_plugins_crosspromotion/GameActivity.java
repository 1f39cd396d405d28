/*
 * Test Activity acting as a native game. The test fills mConfiguration and mModules before setup,
 * onCreate builds the SDK from them, and each cross promotion callback is appended to mEvents as a
 * string.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Activity;
import android.os.Bundle;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A native game: its Activity starts the SDK and takes the cross promotion's events. */
public class GameActivity extends Activity implements TTPCrossPromotionDelegate
{
    JSONObject mConfiguration;
    Object[] mModules;
    TTPServiceManager mServiceManager;
    /**
     * Each entry is the callback name, followed by ": " and the reason for failures, which is the
     * form the tests compare against.
     */
    final List<String> mEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built here, before onStart, because the lifecycle manager only hears callbacks that
        // arrive after it registers.
        mServiceManager = new TTPServiceManager(this, mConfiguration, mModules);
    }

    @Override
    public void onBackPressed()
    {
        if (!mServiceManager.getService(TTPAppLifeCycleMgr.class).onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onShown()
    {
        mEvents.add("onShown");
    }

    @Override
    public void onClosed()
    {
        mEvents.add("onClosed");
    }

    @Override
    public void onClicked()
    {
        mEvents.add("onClicked");
    }

    @Override
    public void onFailedLoading(String reason)
    {
        mEvents.add("onFailedLoading: " + reason);
    }

    @Override
    public void onShowFailed(String reason)
    {
        mEvents.add("onShowFailed: " + reason);
    }

    @Override
    public void onLoaded()
    {
        mEvents.add("onLoaded");
    }
}
