/*
 * Adapts the SDK's cross promotion events for a native Android game. Each callback wraps its call
 * as a small Consumer and hands it to one helper, which checks the Activity's type and then hands
 * the call to the main thread.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.android;

import android.app.Activity;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;

import java.util.function.Consumer;

/**
 * Passes each event on to the game's Activity, on its UI thread, when that Activity implements
 * TTPCrossPromotionDelegate; an Activity that does not gets nothing.
 */
public class TTPNativeCrossPromotionDelegate implements TTPCrossPromotionDelegate
{
    /**
     * Used both for the type check and as the target of runOnUiThread.
     */
    private final Activity mActivity;

    public TTPNativeCrossPromotionDelegate(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onShown()
    {
        runOnUiThread(TTPCrossPromotionDelegate::onShown);
    }

    @Override
    public void onClosed()
    {
        runOnUiThread(TTPCrossPromotionDelegate::onClosed);
    }

    @Override
    public void onClicked()
    {
        runOnUiThread(TTPCrossPromotionDelegate::onClicked);
    }

    @Override
    public void onFailedLoading(final String reason)
    {
        // The lambda captures reason, so the Activity's own onFailedLoading gets the same string
        // unchanged.
        runOnUiThread(delegate -> delegate.onFailedLoading(reason));
    }

    @Override
    public void onShowFailed(final String reason)
    {
        runOnUiThread(delegate -> delegate.onShowFailed(reason));
    }

    @Override
    public void onLoaded()
    {
        runOnUiThread(TTPCrossPromotionDelegate::onLoaded);
    }

    private void runOnUiThread(final Consumer<TTPCrossPromotionDelegate> event)
    {
        // The cast below is only reached after this check, so it cannot throw ClassCastException.
        if (mActivity instanceof TTPCrossPromotionDelegate)
        {
            // Activity.runOnUiThread runs the event at once when already on the UI thread, and
            // otherwise posts it to the main looper.
            mActivity.runOnUiThread(() -> event.accept((TTPCrossPromotionDelegate) mActivity));
        }
    }
}
