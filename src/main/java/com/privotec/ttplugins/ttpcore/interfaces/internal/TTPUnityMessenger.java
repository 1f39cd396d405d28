/*
 * Sends a named method call with a string message to the Unity game.
 */
package com.privotec.ttplugins.ttpcore.interfaces.internal;

public interface TTPUnityMessenger
{
    void unitySendMessage(String method, String message);
}
