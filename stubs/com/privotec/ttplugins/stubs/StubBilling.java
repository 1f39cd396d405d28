// Stand-in for the SDK's billing module: answers unpaid; only a test's own call sets the no-ads
// item bought.
package com.privotec.ttplugins.stubs;

import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;

import java.util.ArrayList;
import java.util.List;

public class StubBilling implements Billing
{
    private final List<TTPNoAdsItemPurchased> mListeners = new ArrayList<>();
    private boolean mNoAdsItemPurchased;

    /** For tests only: sets or clears the no-ads purchase and tells the listeners. */
    public void setNoAdsItemPurchasedForTest(boolean purchased)
    {
        mNoAdsItemPurchased = purchased;
        for (TTPNoAdsItemPurchased listener : mListeners)
        {
            listener.noAdsPurchased(purchased);
        }
    }

    @Override
    public void registerNoAdsItemPurchasedListener(TTPNoAdsItemPurchased listener)
    {
        mListeners.add(listener);
    }

    @Override
    public boolean isNoAdsItemPurchased()
    {
        return mNoAdsItemPurchased;
    }
}
