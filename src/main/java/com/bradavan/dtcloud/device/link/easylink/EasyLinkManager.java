/*
 * Pairs a device over Wi-Fi through the EasyLink P2P library, using a single shared instance:
 * configure stores the user and builds the EasyLink parameters and client, and start sends the
 * credentials and launches a 45-second timeout thread. When the library reports success with code
 * 0, a DeviceBroadcastLink is started for the user and feeds found devices back into
 * onDeviceFound. That method hands them to the LinkListener and stops everything once the listener
 * returns true. stop halts EasyLink, the broadcast link and the timer, and drops the EasyLink
 * client, so configure must run again before the next start.
 */
package com.bradavan.dtcloud.device.link.easylink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.device.link.DeviceBroadcastLink;
import com.bradavan.dtcloud.device.link.DeviceLink;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

/**
 * 设备连接的管理类，使用EasyLink
 */
public class EasyLinkManager extends DeviceLink {

    private final String tag = EasyLinkManager.class.getSimpleName();

    private final long timeoutMs = 45 * 1000;

    private EasyLinkTimeoutThread timeoutThread3;
    private DeviceBroadcastLink deviceLink;

    private static EasyLinkManager instance = null;
    private EasyLinkParams params;
    private EasylinkP2P easyLink;
    private Context context;
    private String user;
    private int searchDurationMs = 20 * 1000;
    private int sleepTime = 50;
    private boolean running = false;

    private EasyLinkManager() {
    }

    /**
     * Double-checked creation under the class lock; every caller shares this instance, which is
     * also the callback given to each DeviceBroadcastLink.
     */
    public static EasyLinkManager getInstance() {
        if (instance == null) {
            synchronized (EasyLinkManager.class) {
                if (instance == null) {
                    instance = new EasyLinkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        super.start();
        // A start while already running only repeats super.start, with no second transmission or
        // timer; without a prior configure, easyLink is null and only the timer runs.
        if (!running) {
            running = true;
            if (easyLink != null) easyLink.startEasyLink(params, new EasyLinkCallBack() {
                @Override
                public void onFailure(int code, String content) {
                    Log.e(tag, "startEasyLink: onFailure " + code + content);
                }

                @Override
                public void onSuccess(int code, String content) {
                    Log.e(tag, "startEasyLink: onSuccess " + code + content);
                    if (code == 0) {
                        Log.e(tag, "startEasyLink: DeviceConnectBroadcast");
                        // Created at most once per run; stop nulls it, so the next run creates a
                        // new link.
                        if (deviceLink == null) {
                            deviceLink = new DeviceBroadcastLink(user);
                            deviceLink.setCallback(instance);
                            deviceLink.start();
                        }
                    }
                }
            });
            Log.e(tag, "startEasyLink: start");

            timeoutThread3 = new EasyLinkTimeoutThread();
            timeoutThread3.start();
        }
    }

    @Override
    public void configure(Context ctx, String ssid, String password, String user, String modelKey) {
        context = ctx;
        this.user = user;
        params = new EasyLinkParams();
        params.ssid = ssid;
        params.password = password;
        params.runSecond = searchDurationMs;
        params.sleeptime = sleepTime;
        easyLink = new EasylinkP2P(context);
    }

    @Override
    public synchronized void onDeviceFound(DeviceInfo deviceBasicInfo) {
        if (running) {
            boolean connectFlag = false;
            if (listener != null) connectFlag = listener.onDeviceFound(deviceBasicInfo);
            if (connectFlag) {
                stop();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
        if (easyLink != null) {
            easyLink.stopEasyLink(new EasyLinkCallBack() {
                @Override
                public void onFailure(int code, String content) {
                    Log.e(tag, "stopEasyLink: onFailure " + code + content);
                }

                @Override
                public void onSuccess(int code, String content) {
                    Log.e(tag, "stopEasyLink: onSuccess " + code + content);
                }
            });
        }
        // Cleared while params remain, so a later start without configure skips EasyLink.
        easyLink = null;

        if (deviceLink != null) deviceLink.stop();
        deviceLink = null;

        if (timeoutThread3 != null) timeoutThread3.cancelled = true;
        timeoutThread3 = null;
    }

    class EasyLinkTimeoutThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            long timeout = 0;
            try {
                while (timeout < timeoutMs) {
                    // Checked only every 3 seconds, so the timeout fires between 45 and about 48
                    // seconds after start.
                    if (cancelled) return;
                    Thread.sleep(3 * 1000);
                    timeout = System.currentTimeMillis() - start;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!cancelled) {
                Log.e(tag, "easylink connect time out");
                if (running) {
                    if (listener != null) listener.onTimeout();
                    // Qualified because a bare stop() inside a Thread subclass would resolve to
                    // Thread.stop rather than this manager's stop.
                    EasyLinkManager.this.stop();
                }
            }
        }
    }
}
