/*
 * Requests a pause or resume action, naming the source that asked.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

public interface PopupNotifier
{
    enum Action
    {
        PAUSE,
        RESUME
    }

    void requestPopupAction(Action action, String source);
}
