/*
 * Runs a device-pairing session for modules that lack a vendor pairing library. configure stores
 * the Wi-Fi credentials and user. start launches a DeviceBroadcastLink that reports found devices
 * back here, plus a TimeoutThread. The volatile running flag is shared with that thread and gates
 * every callback. onDeviceFound and stop are synchronized on this object, and so is the timer's
 * final check, so a found device and a timeout cannot both act. The session ends when the listener
 * returns true from onDeviceFound or when the timeout fires; either way stop tears down the link
 * and cancels the timer.
 */
package com.bradavan.dtcloud.device.link;

import android.content.Context;

import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.util.Logger;

/**
 * 没有厂商配网库的模组：保存WiFi信息，广播寻找入网的设备，45秒超时
 */
public abstract class BroadcastLinkManipulator extends DeviceLink {
    /**
     * 45 * 1000 = 45000 ms.
     */
    private final long timeoutMs = 45 * 1000;
    protected String ssid;
    protected String password;
    protected String user;
    private DeviceBroadcastLink deviceLink;
    private TimeoutThread timeoutThread;
    /**
     * Volatile so the timer thread sees a stop made on another thread.
     */
    private volatile boolean running = false;

    @Override
    public void configure(Context ctx, String ssid, String password, String user, String modelKey) {
        this.ssid = ssid;
        this.password = password;
        this.user = user;
    }

    @Override
    public void start() {
        super.start();
        // A second start while already running does nothing, so only one link and one timer exist.
        if (!running) {
            running = true;
            // Must come after running is set, because startBroadcastLink checks running.
            startBroadcastLink();
            timeoutThread = new TimeoutThread();
            timeoutThread.start();
        }
    }

    protected void startBroadcastLink() {
        if (deviceLink == null && running) {
            deviceLink = new DeviceBroadcastLink(user);
            deviceLink.setCallback(this);
            deviceLink.start();
        }
    }

    @Override
    public synchronized void onDeviceFound(DeviceInfo info) {
        if (running) {
            boolean connectFlag = false;
            if (listener != null) connectFlag = listener.onDeviceFound(info);
            // Returning true ends pairing now; false keeps searching until the timeout.
            if (connectFlag) {
                stop();
            }
        }
    }

    @Override
    public synchronized void stop() {
        super.stop();
        running = false;
        if (deviceLink != null) deviceLink.stop();
        deviceLink = null;
        // Sets a flag instead of interrupting; the timer sees it within one 500 ms sleep and
        // returns without firing.
        if (timeoutThread != null) timeoutThread.cancelled = true;
        timeoutThread = null;
    }

    class TimeoutThread extends Thread {
        public volatile boolean cancelled = false;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                // Polls every 500 ms so a cancel takes effect within half a second rather than
                // after the full 45 s.
                while (System.currentTimeMillis() - start < timeoutMs) {
                    if (cancelled) return;
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (BroadcastLinkManipulator.this) {
                // Checked again under the lock, because stop may have run between the loop and
                // here.
                if (!cancelled && running) {
                    Logger.log("LinkManipulator", "connect time out");
                    if (listener != null) listener.onTimeout();
                    BroadcastLinkManipulator.this.stop();
                }
            }
        }
    }
}
