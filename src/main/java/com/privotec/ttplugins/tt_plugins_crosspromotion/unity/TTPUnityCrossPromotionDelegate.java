/*
 * Bridges the same six events to a Unity game. Each callback maps to a fixed method name starting
 * with OnCrossPromotion, with the failure reason as the message and an empty string for events
 * that carry none.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.unity;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

/**
 * Sends each event to the Unity game as one message through the messenger.
 */
public class TTPUnityCrossPromotionDelegate implements TTPCrossPromotionDelegate
{
    /**
     * Messages are sent on the calling thread; unlike the native delegate, no switch to the UI
     * thread is made here.
     */
    private final TTPUnityMessenger mMessenger;

    public TTPUnityCrossPromotionDelegate(TTPUnityMessenger messenger)
    {
        mMessenger = messenger;
    }

    @Override
    public void onShown()
    {
        mMessenger.unitySendMessage("OnCrossPromotionShown", "");
    }

    @Override
    public void onClosed()
    {
        mMessenger.unitySendMessage("OnCrossPromotionClosed", "");
    }

    @Override
    public void onClicked()
    {
        mMessenger.unitySendMessage("OnCrossPromotionClicked", "");
    }

    @Override
    public void onFailedLoading(String reason)
    {
        // The two failure events are the only ones whose message is not empty.
        mMessenger.unitySendMessage("OnCrossPromotionFailedLoading", reason);
    }

    @Override
    public void onShowFailed(String reason)
    {
        mMessenger.unitySendMessage("OnCrossPromotionShowFailed", reason);
    }

    @Override
    public void onLoaded()
    {
        mMessenger.unitySendMessage("OnCrossPromotionLoaded", "");
    }
}
