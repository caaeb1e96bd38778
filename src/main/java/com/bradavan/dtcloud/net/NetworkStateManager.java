/*
 * Registers one receiver for connectivity, Wi-Fi network state and supplicant connection
 * broadcasts, and passes each received intent to every added observer.
 */
package com.bradavan.dtcloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络与WiFi的广播，转发给各观察者
 */
public class NetworkStateManager {
    /**
     * Created on the first getInstance call; contexts passed on later calls are ignored.
     */
    private static NetworkStateManager instance;
    /**
     * Copy-on-write, so observers can be added or removed while a broadcast is being dispatched
     * without disturbing the loop.
     */
    private final CopyOnWriteArrayList<NetworkStateObserver> observers = new CopyOnWriteArrayList<>();

    private NetworkStateManager(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        // Registered on the application context, so the receiver is tied to the app rather than to
        // the component that passed the context.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (NetworkStateObserver observer : observers) {
                    observer.onNetworkStateReceive(context, intent);
                }
            }
        }, filter);
    }

    public static synchronized NetworkStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateManager(context);
        }
        return instance;
    }

    public void addObserver(NetworkStateObserver observer) {
        // contains uses equals, so adding the same observer twice still gives it one call per
        // broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }
}
