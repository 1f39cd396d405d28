// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.events;

public class ClickError extends AdError
{
    public ClickError(String cause)
    {
        super(cause);
    }
}
