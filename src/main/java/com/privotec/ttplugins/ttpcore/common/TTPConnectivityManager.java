/*
 * Tracks whether the device has a connected active network and tells listeners only on a real
 * change. The constructor records the starting state and registers a default-network callback.
 * Both availability and loss trigger a fresh check against the system, which is compared with the
 * last recorded state.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the system's connectivity and tells the listeners when it changes.
 */
public class TTPConnectivityManager
{
    private static final String TAG = TTPConnectivityManager.class.getSimpleName();

    public interface Listener
    {
        void onConnectivityChanged(boolean connected);
    }

    private final ConnectivityManager mConnectivityManager;
    /**
     * Copy-on-write, so a listener can be added while a notification is being delivered.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mConnected;

    public TTPConnectivityManager(Context context)
    {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnected = isConnectedToTheInternet();
        mConnectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                onNetworkChanged();
            }

            @Override
            public void onLost(Network network)
            {
                onNetworkChanged();
            }
        });
    }

    public boolean isConnectedToTheInternet()
    {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }

    /**
     * Synchronized so that the compare-and-update of mConnected is done by one callback at a time.
     */
    private synchronized void onNetworkChanged()
    {
        boolean connected = isConnectedToTheInternet();
        // Callbacks with no real change, for example onAvailable while already connected, stop
        // here and notify nobody.
        if (connected == mConnected) return;
        mConnected = connected;
        Log.d(TAG, "onNetworkChanged: connected=" + connected);
        for (Listener listener : mListeners)
        {
            listener.onConnectivityChanged(connected);
        }
    }
}
