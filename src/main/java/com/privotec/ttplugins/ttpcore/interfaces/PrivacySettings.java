/*
 * Gives the player's consent and CCPA status, and tells listeners when the consent is updated.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;

public interface PrivacySettings
{
    interface Listener
    {
        void onConsentUpdate();
    }

    ConsentType getConsent();

    boolean isCcpaJurisdiction();

    void addListener(Listener listener);
}
