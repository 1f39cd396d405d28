/*
 * Shows the cached ad at a location and follows the analytics it produces: one impression and one
 * adShow with sessionIndex 1, one click however often the ad is tapped, and after closing a popup
 * close action plus a new ad request once a second has passed. Showing before anything is cached
 * returns false and logs no impression.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.stubs.StubPopupMgr;

import org.junit.Test;

/** Showing the ad at the game's location. */
public class ShowTest extends GameTest
{
    @Test
    public void showAtLocationCountsOneClickAndCachesAgainAfterClosing() throws Exception
    {
        startWithConsent(new StubPopupMgr());

        assertTrue(mCrossPromotion.show("mainMenu"));
        assertFalse(mCrossPromotion.isReady());
        assertEquals(1, count("StubAnalytics", "Cross Promotion Ad Impression {\"adProvider\":\"Chartboost\",\"location\":\"mainMenu\"}"));
        assertEquals(1, count("StubAnalytics", "adShow {\"adProvider\":\"Chartboost\",\"adType\":\"INTERSTITIAL\",\"adStatus\":\"SHOWN\","
                + "\"location\":\"mainMenu\",\"inHouse\":0,\"incentivizedAd\":false,\"sessionIndex\":1}"));

        tapAd();
        // A second tap on the same shown ad must not add a second click event.
        tapAd();
        assertEquals(1, count("StubAnalytics", "Cross Promotion Ad Click {\"adProvider\":\"Chartboost\",\"location\":\"mainMenu\"}"));

        closeAd();
        assertTrue(log("StubAnalytics").stream().anyMatch(event -> event.contains("\"UIAction\":\"Location Manager Pop Ups - Close\"")));
        // Right after closing, no new request has been made yet; the next cache only happens after
        // the delay below.
        assertEquals(1, requests());
        idleFor(1000);
        assertEquals(2, requests());
        assertTrue(mCrossPromotion.isReady());
    }

    @Test
    public void showWhenNotReadyReturnsFalse() throws Exception
    {
        // mConsent has no answer yet here, so nothing is started or cached and show has nothing to
        // display.
        startGame(configuration("id", "signature"), mConsent, mAnalytics);

        assertFalse(mCrossPromotion.show("mainMenu"));
        assertEquals(0, count("StubAnalytics", "Cross Promotion Ad Impression {\"adProvider\":\"Chartboost\",\"location\":\"mainMenu\"}"));
    }
}
