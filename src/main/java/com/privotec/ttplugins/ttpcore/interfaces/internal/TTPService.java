/*
 * Reports the version string of an SDK service.
 */
package com.privotec.ttplugins.ttpcore.interfaces.internal;

public interface TTPService
{
    String getServiceVersion();
}
