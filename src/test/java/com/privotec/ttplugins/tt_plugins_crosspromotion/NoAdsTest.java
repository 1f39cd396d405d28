/*
 * Checks that a no-ads purchase keeps cross promotion from requesting ads, that clearing it lets
 * one ad be requested and cached, and that buying it again drops the cached ad and tells the game
 * why.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.stubs.StubBilling;

import org.junit.Test;

/** The no-ads purchase. */
public class NoAdsTest extends GameTest
{
    @Test
    public void boughtStopsAdsAndClearedCachesAgain() throws Exception
    {
        StubBilling billing = new StubBilling();
        // Set before start, when StubBilling has no listeners yet, so only isNoAdsItemPurchased
        // reports the purchase.
        billing.setNoAdsItemPurchasedForTest(true);
        startWithConsent(billing);
        assertEquals(0, requests());

        billing.setNoAdsItemPurchasedForTest(false);
        idle();
        assertEquals(1, requests());
        assertTrue(mCrossPromotion.isReady());

        billing.setNoAdsItemPurchasedForTest(true);
        // No idle is needed here: the purchase listener drops the cached ad synchronously.
        assertFalse(mCrossPromotion.isReady());
        assertTrue(mGame.mEvents.contains("onFailedLoading: No Ads purchased - disabling CrossPromotion service"));
    }
}
