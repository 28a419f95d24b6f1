/*
 * Stand-in for the connectivity checker's listener (com.treebo.internetavailabilitychecker, not
 * served by any registry).
 */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
