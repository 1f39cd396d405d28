/*
 * Records breadcrumb messages by writing each one to the debug log under this class's name.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.util.Log;

public class TTPBreadCrumbs
{
    private static final String TAG = TTPBreadCrumbs.class.getSimpleName();

    public static void writeBreadCrumb(String breadCrumb)
    {
        Log.d(TAG, breadCrumb);
    }
}
