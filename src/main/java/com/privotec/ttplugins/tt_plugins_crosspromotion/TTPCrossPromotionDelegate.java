/*
 * Callbacks a game receives as the cross promotion ad loads, shows, is tapped or closes.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

public interface TTPCrossPromotionDelegate
{
    void onShown();

    void onClosed();

    void onClicked();

    void onFailedLoading(String reason);

    void onShowFailed(String reason);

    void onLoaded();
}
