/*
 * Reports whether any network, or Wi-Fi in particular, is the active connected network, using
 * ConnectivityManager's active network info.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // Only the active network is checked; Wi-Fi that is not the active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
