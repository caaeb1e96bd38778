/*
 * Base class for the pairing strategies: start and stop toggle the connecting-device flag in
 * DeviceInitializer, and subclasses override them together with configure. Its own search path,
 * startSearch, runs a DeviceSearchBroadcast and forwards found devices to the LinkListener while
 * the connecting flag is set. The search stops when the listener returns true, or when a 45-second
 * timeout thread reports onTimeout.
 */
package com.bradavan.dtcloud.device.link;

import android.content.Context;

import com.bradavan.dtcloud.config.AppConfig;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.device.search.DeviceSearchListener;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;

/**
 * 管理底层的设备连接类
 */
public abstract class DeviceLink implements DeviceFoundCallback {
    public LinkListener listener;
    private boolean connecting = false;
    private DeviceSearchBroadcast searcher;
    private SearchTimeoutThread timeoutThread;

    public void start() {
        DeviceInitializer.setConnectingDevice(true);
    }

    public abstract void configure(Context ctx, String ssid, String password, String user, String modelKey);

    public void setListener(LinkListener l) {
        listener = l;
    }

    public void stop() {
        DeviceInitializer.setConnectingDevice(false);
    }

    public void startSearch() {
        searcher = new DeviceSearchBroadcast(AppConfig.defaultCmdUser);
        searcher.setListener(new DeviceSearchListener() {
            @Override
            public void onDeviceFound(DeviceInfo deviceBasicInfo) {
                if(connecting){
                    boolean connectFlag = false;
                    if (listener != null) connectFlag = listener.onDeviceFound(deviceBasicInfo);
                    if (connectFlag) {
                        stopSearch();
                    }
                }
            }
        });

        // Created only when none exists, so repeated startSearch calls share one timer counted
        // from the first call; stopSearch clears it so the next search gets a new one.
        if (timeoutThread == null) {
            timeoutThread = new SearchTimeoutThread();
            timeoutThread.start();
        }
        // Set before the searcher starts so that results arriving at once are forwarded rather
        // than dropped.
        connecting = true;
        searcher.start();
    }

    public void stopSearch() {
        connecting = false;
        if (searcher != null) {
            searcher.stop();
            searcher = null;
        }
        if (timeoutThread != null) {
            timeoutThread.cancelled = true;
            timeoutThread = null;
        }
    }

    class SearchTimeoutThread extends Thread {
        public boolean cancelled = false;
        public int timeoutMs = 45 * 1000;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            long timeout = 0;
            try {
                // Elapsed time is checked only after each 2-second sleep, so the timeout fires
                // between 45 and about 47 seconds; an interrupt leaves the loop early and, unless
                // cancelled, still reports a timeout.
                while (timeout < timeoutMs) {
                    if (cancelled) break;
                    Thread.sleep(2000);
                    timeout = System.currentTimeMillis() - start;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!cancelled) {
                Logger.log("LinkManipulator", "search time out");
                // Skips the report when the search already ended because the listener returned
                // true.
                if (connecting) {
                    if (listener != null) listener.onTimeout();
                    stopSearch();
                }
            }
        }
    }
}
