/*
 * Answers Wi-Fi queries. The MAC address and the network name both come from the WifiManager's
 * current connection info, while the connected check asks the ConnectivityManager about the active
 * network.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bradavan.dtjingshuiqi.Application;

public class WifiUtils {

    private static WifiInfo wifiInfo(Context context) {
        // The application Context is used for the Wi-Fi service, so the lookup is not tied to an
        // Activity Context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * 手机WiFi的mac，取不到时为 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        WifiInfo info = wifiInfo(Application.getInstance());
        String mac = info == null ? null : info.getMacAddress();
        // A missing manager, connection info or address all fall back to the fixed string.
        return mac == null ? "02:00:00:00:00:00" : mac;
    }

    /**
     * 当前连接的WiFi名称，去掉引号
     */
    public static String getWifiSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // "<unknown ssid>" is what WifiInfo reports when no name is known, so it is treated like
        // null.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        // getSSID() wraps UTF-8 names in double quotes, so "Home" in quotes becomes Home; every
        // quote character is removed.
        return ssid.replace("\"", "");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only true for a connected active network of Wi-Fi type, so mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
