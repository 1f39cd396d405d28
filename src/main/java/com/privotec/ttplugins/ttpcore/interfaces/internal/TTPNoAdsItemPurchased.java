/*
 * Callback telling whether the no-ads item is now purchased.
 */
package com.privotec.ttplugins.ttpcore.interfaces.internal;

public interface TTPNoAdsItemPurchased
{
    void noAdsPurchased(boolean purchased);
}
