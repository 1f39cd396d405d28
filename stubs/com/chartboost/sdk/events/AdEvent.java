// Part of the Chartboost SDK stand-in (see Chartboost.java): what each event of an ad carries.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Interstitial;

public abstract class AdEvent
{
    private final String mAdID;
    private final Interstitial mAd;

    AdEvent(String adID, Interstitial ad)
    {
        mAdID = adID;
        mAd = ad;
    }

    public String getAdID()
    {
        return mAdID;
    }

    public Interstitial getAd()
    {
        return mAd;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + mAdID + ")";
    }
}
