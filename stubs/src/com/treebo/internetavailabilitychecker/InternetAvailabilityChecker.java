/*
 * Stand-in for com.treebo.internetavailabilitychecker (not served by any registry): a small
 * working checker. It follows the device's connectivity broadcasts and, when being connected
 * changes, tells every listener on the main thread. init is called once, by the Application.
 */
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private final ConnectivityManager connectivityManager;
    private boolean isConnected;

    private InternetAvailabilityChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        isConnected = readConnected();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = readConnected();
                if (connected == isConnected) return;
                isConnected = connected;
                for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
                    listener.onInternetConnectivityChanged(connected);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void init(Context context) {
        instance = new InternetAvailabilityChecker(context.getApplicationContext());
    }

    public static InternetAvailabilityChecker getInstance() {
        if (instance == null) throw new IllegalStateException("InternetAvailabilityChecker.init was not called");
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.add(listener);
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
    }

    private boolean readConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
