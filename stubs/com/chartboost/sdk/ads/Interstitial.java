// Part of the Chartboost SDK stand-in (see Chartboost.java): an interstitial whose ad is a Dialog
// naming its location; a tap on it is a click, closing it a dismiss.
package com.chartboost.sdk.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;

public class Interstitial
{
    private static int sNextAdId = 1;

    private final String mLocation;
    private final InterstitialCallback mCallback;
    private String mAdId;
    private boolean mCached;

    /**
     * The mediation argument is ignored here, whereas the real SDK's Interstitial keeps it for its
     * requests.
     */
    public Interstitial(String location, InterstitialCallback callback, Object mediation)
    {
        mLocation = location;
        mCallback = callback;
    }

    public void cache()
    {
        final CacheEvent event = new CacheEvent("ad-" + sNextAdId++, this);
        final CacheError error = Chartboost.isOnline() ? null : new CacheError("no internet connection");
        Chartboost.post(() ->
        {
            if (error == null)
            {
                mAdId = event.getAdID();
                mCached = true;
            }
            mCallback.onAdLoaded(event, error);
        });
    }

    public boolean isCached()
    {
        return mCached;
    }

    public void show()
    {
        // Without a cached ad this returns with no callback; the real SDK instead calls onAdShown
        // with a ShowError.
        if (!mCached) return;
        mCached = false;
        final String adId = mAdId;
        ShowEvent showEvent = new ShowEvent(adId, this);
        mCallback.onAdRequestedToShow(showEvent);
        mCallback.onAdShown(showEvent, null);
        mCallback.onImpressionRecorded(new ImpressionEvent(adId, this));

        Context context = Chartboost.getContext();
        TextView ad = new TextView(context);
        ad.setText("Cross promotion ad " + adId + " at " + mLocation);
        ad.setOnClickListener(view -> mCallback.onAdClicked(new ClickEvent(adId, this), null));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(closed -> mCallback.onAdDismiss(new DismissEvent(adId, this)));
        dialog.show();
    }
}
