// Stand-in for the SDK's popup module: one popup at a time.
package com.privotec.ttplugins.stubs;

import android.util.Log;

import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;

public class StubPopupMgr implements PopupMgr, PopupNotifier
{
    private static final String TAG = StubPopupMgr.class.getSimpleName();
    private boolean mPopupShowing;

    @Override
    public boolean shouldShow(TTPsourceType sourceType)
    {
        return !mPopupShowing;
    }

    @Override
    public void onRequestShow(TTPsourceType sourceType)
    {
        Log.d(TAG, "onRequestShow: " + sourceType);
    }

    @Override
    public void onShow(TTPsourceType sourceType, String location, String provider)
    {
        Log.d(TAG, "onShow: " + sourceType + " at " + location + " by " + provider);
        mPopupShowing = true;
    }

    @Override
    public void onClose(TTPsourceType sourceType)
    {
        mPopupShowing = false;
    }

    @Override
    public void onShowFailed(TTPsourceType sourceType)
    {
        mPopupShowing = false;
    }

    @Override
    public void requestPopupAction(Action action, String source)
    {
        Log.d(TAG, "requestPopupAction: " + action + " from " + source);
        mPopupShowing = action == Action.PAUSE;
    }
}
