/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: the phone's location device.
 * start()/restart() deliver, on the main thread, the location the run has set with setDeviceLocation; stop() drops
 * a delivery not yet made.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static BDLocation deviceLocation;
    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    /**
     * 设备当前所在的位置（由运行环境设置）
     */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = deviceLocation;
        // No set location means no callback; Baidu's client still delivers one carrying an error
        // type.
        if (location == null) {
            return;
        }
        handler.post(() -> {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void restart() {
        start();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
