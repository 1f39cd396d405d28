/*
 * Wraps the game's JSON configuration and hands out one named section at a time.
 */
package com.privotec.ttplugins.ttpcore.common;

import org.json.JSONObject;

/**
 * The game's configuration, one section a service.
 */
public class TTPConfiguration
{
    private final JSONObject mConfiguration;

    public TTPConfiguration(JSONObject configuration)
    {
        mConfiguration = configuration;
    }

    public JSONObject getConfiguration(String name)
    {
        // Null when the name is absent or its value is not a JSON object.
        return mConfiguration.optJSONObject(name);
    }
}
