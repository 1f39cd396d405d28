/*
 * Names four cache and display states for the cross promotion ad.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

public enum CrossPromotionStatus
{
    NotCached,
    Caching,
    Cached,
    Showing
}
