/*
 * Identifies the kind of popup that a PopupMgr call is about.
 */
package com.privotec.ttplugins.ttpcore.enums;

public enum TTPsourceType
{
    TTP_INTERSTITIAL
}
