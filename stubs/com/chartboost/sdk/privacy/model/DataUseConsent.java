// Part of the Chartboost SDK stand-in (see Chartboost.java): a privacy standard and its value.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent
{
    private final String mPrivacyStandard;
    private final Object mConsent;

    DataUseConsent(String privacyStandard, Object consent)
    {
        mPrivacyStandard = privacyStandard;
        mConsent = consent;
    }

    @Override
    public String toString()
    {
        return mPrivacyStandard + "=" + mConsent;
    }
}
