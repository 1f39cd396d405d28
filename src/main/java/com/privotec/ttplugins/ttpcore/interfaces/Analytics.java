/*
 * Logs a named event with JSON parameters; services look it up by this interface.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

public interface Analytics
{
    void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean ttpInternal);
}
