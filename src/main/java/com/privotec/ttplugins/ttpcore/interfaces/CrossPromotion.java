/*
 * Calls a game makes: show the ad at a location, or check that it is ready.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

public interface CrossPromotion
{
    boolean show(String location);

    boolean isReady();
}
