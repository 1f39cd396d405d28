// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk.events;

public class CacheError extends AdError
{
    public CacheError(String cause)
    {
        super(cause);
    }
}
