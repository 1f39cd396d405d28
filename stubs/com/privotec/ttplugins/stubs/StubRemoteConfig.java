// Stand-in for the SDK's remote config module: enabled; the fetched parameters are handed in.
package com.privotec.ttplugins.stubs;

import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StubRemoteConfig implements RemoteConfig
{
    private final Map<Listener, Set<String>> mListeners = new LinkedHashMap<>();

    /** The fetch's result: each listener gets only the keys it asked for. */
    public void setFetchedParameters(JSONObject fetched) throws JSONException
    {
        for (Map.Entry<Listener, Set<String>> listener : mListeners.entrySet())
        {
            JSONObject parameters = new JSONObject();
            for (String key : listener.getValue())
            {
                parameters.putOpt(key, fetched.opt(key));
            }
            listener.getKey().onRemoteConfigReady(parameters);
        }
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void addListener(Listener listener, Set<String> keys)
    {
        mListeners.put(listener, keys);
    }
}
