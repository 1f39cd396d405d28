/*
 * The consent values PrivacySettings.getConsent can return to services.
 */
package com.privotec.ttplugins.ttpcore.enums;

public enum ConsentType
{
    UNKNOWN,
    UA,
    NE,
    PA
}
