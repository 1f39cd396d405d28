// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent
{
    public COPPA(boolean isChildDirected)
    {
        super("coppa", isChildDirected);
    }
}
