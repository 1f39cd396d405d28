// Part of the Chartboost SDK stand-in (see Chartboost.java): an error says its cause.
package com.chartboost.sdk.events;

public abstract class AdError
{
    private final String mCause;

    AdError(String cause)
    {
        mCause = cause;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + ": " + mCause;
    }
}
