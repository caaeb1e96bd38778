/*
 * Provisioning through the XlwSmart library: start hands the inherited ssid and password to it
 * with a 45-second timeout, and the inherited broadcast search begins only after the library posts
 * message 10000 on the main looper. stop cancels both library runners before the base stop.
 */
package com.bradavan.dtcloud.device.link.xlw;

import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;
import com.renrolor.xlwsuite.XlwSmart;
import com.renrolor.xlwsuite.XlwSmartResponse;
import com.renrolor.xlwsuite.XlwSuite;

/**
 * 信立微6060模组配网：XlwSmart发送WiFi信息，收到smartok后广播寻找设备
 */
public class XlwLinkManipulator extends BroadcastLinkManipulator {
    private static final XlwLinkManipulator instance = new XlwLinkManipulator();
    /**
     * Gate for startBroadcastLink; reset on each start so a success from an earlier run can't open
     * it.
     */
    private boolean smartOk = false;

    public static XlwLinkManipulator getInstance() {
        return instance;
    }

    @Override
    public void start() {
        smartOk = false;
        XlwSmart.ssid = ssid;
        XlwSmart.pass = password;
        XlwSmart.timeStart = System.currentTimeMillis();
        XlwSmart.timeOut = 45 * 1000;
        XlwSuite.getInstance().MsgHandle = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 10000) {
                smartOk = true;
                startBroadcastLink();
            }
            return true;
        });
        super.start();
        XlwSmartResponse.getInstance().run();
        XlwSmart.getInstance().run();
    }

    @Override
    protected void startBroadcastLink() {
        // Any call made before message 10000 arrives returns without starting the broadcast.
        if (smartOk) super.startBroadcastLink();
    }

    @Override
    public void stop() {
        XlwSmart.getInstance().cancel();
        XlwSmartResponse.getInstance().cancel();
        super.stop();
    }
}
