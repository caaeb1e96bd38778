/*
 * Pairs a device over Wi-Fi by running a SmartLinkConnector alongside a DeviceBroadcastLink, using
 * a single shared instance. configure stores the SSID, password and user and creates the
 * connector. start passes the credentials to the connector, polls it on PollThread until it
 * reports finished, starts the broadcast link whose replies arrive at onDeviceFound, and starts a
 * 45-second timeout. stop runs when the caller invokes it, when the listener accepts a device or
 * when the timeout fires; it turns off and releases the connector, ends polling, stops and drops
 * the broadcast link and cancels the timer.
 */
package com.bradavan.dtcloud.device.link.smartlink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.device.link.DeviceBroadcastLink;
import com.bradavan.dtcloud.device.link.DeviceLink;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;

/**
 * 智能配网，使用广播联动机制
 */
public class SmartLinkBroadcast extends DeviceLink {

    private static final String tag = SmartLinkBroadcast.class.getSimpleName();
    private static SmartLinkBroadcast instance = null;
    private final long timeoutMs = 45 * 1000;//配网时间

    private String ssid, psw, user;
    private Context context;
    private PollThread pollThread;
    private boolean running = false;
    private ConnectTimeoutThread connectTimeoutThread;
    private com.smartlink.connector.SmartLinkConnector connector = null;//连接器
    DeviceBroadcastLink broadcaster = null;//广播连接器
    private boolean polling = true;

    private SmartLinkBroadcast() {

    }

    /**
     * Returns the stored instance once set; that instance is also the callback registered on the
     * broadcast link.
     */
    public static SmartLinkBroadcast getInstance() {
        if (instance == null) {
            synchronized (SmartLinkBroadcast.class) {
                instance = new SmartLinkBroadcast();
            }
        }
        return instance;
    }

    @Override
    public void start() {
        super.start();
        running = true;
        polling = true;
        // Requires configure to have run, since connector, ssid and psw are dereferenced here; the
        // password bytes are passed before the SSID bytes.
        connector.setCredentials(psw.getBytes(), ssid.getBytes());
        // PollThread starts only when the connector accepts the running state.
        if (connector.setRunning(true)) {
            pollThread = new PollThread();
            pollThread.start();
        }
        // stop nulls the broadcaster, so each start after a stop builds a new link with its own
        // threads and socket.
        if (broadcaster == null) {
            broadcaster = new DeviceBroadcastLink(user);
            broadcaster.setCallback(instance);
        }
        broadcaster.start();//启动广播连接，开启UDP发送和接收
        connectTimeoutThread = new ConnectTimeoutThread();
        connectTimeoutThread.start();//开启计时
    }

    //初始化连接器
    @Override
    public void configure(Context ctx, String ssid, String psw, String user, String modelKey) {
        context = ctx;
        this.ssid = ssid;
        this.psw = psw;
        this.user = user;
        connector = new com.smartlink.connector.SmartLinkConnector();
    }

    //当搜索到设备时回调
    @Override
    public void onDeviceFound(DeviceInfo deviceBasicInfo) {
        if (running) {
            boolean connectFlag = false;
            if (listener != null) connectFlag = listener.onDeviceFound(deviceBasicInfo);
            if (connectFlag) {
                stop(); //停止智能连接
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        polling = false;
        running = false;
        if (connector != null) {
            connector.setRunning(false);
            connector.release();
        }
        if (broadcaster != null) {
            broadcaster.stop();
        }
        broadcaster = null;
        if (connectTimeoutThread != null) {
            connectTimeoutThread.cancelled = true;
        }
        connectTimeoutThread = null;
    }

    class PollThread extends Thread {
        @Override
        public void run() {
            // Polls every 40 ms and ends when the connector reports finished or when stop clears
            // polling.
            while (polling) {
                try {
                    if (connector.isFinished()) {
                        connector.setRunning(false);
                        polling = false;
                    }
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ConnectTimeoutThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            long timeout = 0;
            try {
                while (timeout < timeoutMs) {
                    if (cancelled) return;
                    Thread.sleep(3 * 1000);
                    timeout = System.currentTimeMillis() - start;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With 3-second steps this fires between 45 and about 48 seconds; running is checked
            // so that a pairing already stopped is not reported as timed out.
            if (!cancelled) {
                //超时后停止联动机制
                Log.d(tag, "connect time out");
                if (running) {
                    if (listener != null) listener.onTimeout();
                    // Qualified so the outer stop runs, not Thread.stop, which a bare call would
                    // resolve to.
                    SmartLinkBroadcast.this.stop();
                }
            }
        }
    }

}
