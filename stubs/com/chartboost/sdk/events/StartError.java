// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.events;

public class StartError extends AdError
{
    public StartError(String cause)
    {
        super(cause);
    }
}
