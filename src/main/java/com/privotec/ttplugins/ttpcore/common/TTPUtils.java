/*
 * Small string helpers for SDK services.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.text.TextUtils;

import java.util.Arrays;

public class TTPUtils
{
    /**
     * @return the first three dot-separated parts: "4.6.0.370.1" gives "4.6.0".
     */
    public static String parseServiceVersion(String version)
    {
        String[] parts = version.split("\\.");
        // A version with fewer than three parts comes back unchanged: "4.6" splits into two parts
        // and joins back to "4.6".
        return TextUtils.join(".", Arrays.copyOf(parts, Math.min(3, parts.length)));
    }
}
