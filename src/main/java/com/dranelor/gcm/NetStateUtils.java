/*
 * Static helpers that ask the system connectivity service about every known network. Each method
 * returns true as soon as any one network matches its test. It returns false when none match,
 * including when the list is empty.
 */
package com.dranelor.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetStateUtils {

    private NetStateUtils() {
    }
    /*
     * Checks if the local device has some type of internet connection. 
     */
    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // A match on any single network, whether Wi-Fi or mobile, is enough; later entries are
        // never checked.
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /*
     * Check if the local device is currently connected to internet
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnected()) {
                return true;
            }
        }
        return false;
    }

}
