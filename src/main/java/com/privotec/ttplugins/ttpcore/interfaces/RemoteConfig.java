/*
 * Lets services register for remote parameters under a set of keys, delivered when they are ready.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

import java.util.Set;

public interface RemoteConfig
{
    interface Listener
    {
        void onRemoteConfigReady(JSONObject parameters);
    }

    boolean isEnabled();

    void addListener(Listener listener, Set<String> keys);
}
