// Stand-in for the SDK's consent module: UNKNOWN until the player's answer is given.
package com.privotec.ttplugins.stubs;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;

import java.util.ArrayList;
import java.util.List;

public class StubPrivacySettings implements PrivacySettings
{
    private final List<Listener> mListeners = new ArrayList<>();
    private ConsentType mConsent = ConsentType.UNKNOWN;
    private boolean mCcpaJurisdiction;

    /** The player's answer: stores it and tells every listener. */
    public void setConsent(ConsentType consent, boolean ccpaJurisdiction)
    {
        mConsent = consent;
        mCcpaJurisdiction = ccpaJurisdiction;
        for (Listener listener : mListeners)
        {
            listener.onConsentUpdate();
        }
    }

    @Override
    public ConsentType getConsent()
    {
        return mConsent;
    }

    @Override
    public boolean isCcpaJurisdiction()
    {
        return mCcpaJurisdiction;
    }

    @Override
    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }
}
