// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Interstitial;

public class ShowEvent extends AdEvent
{
    public ShowEvent(String adID, Interstitial ad)
    {
        super(adID, ad);
    }
}
