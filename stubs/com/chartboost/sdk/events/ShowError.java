// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.events;

public class ShowError extends AdError
{
    public ShowError(String cause)
    {
        super(cause);
    }
}
