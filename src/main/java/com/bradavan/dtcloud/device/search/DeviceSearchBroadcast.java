/*
 * Thin wrapper over a DeviceBroadcastLink created for the given user; the listener goes straight
 * to the link as its callback, and start and stop simply delegate.
 */
package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.device.link.DeviceBroadcastLink;

/**
 * 局域网搜索设备：广播搜索包，把应答的设备信息交给监听者
 */
public class DeviceSearchBroadcast {
    private final DeviceBroadcastLink link;

    public DeviceSearchBroadcast(String user) {
        link = new DeviceBroadcastLink(user);
    }

    public void setListener(DeviceSearchListener listener) {
        link.setCallback(listener);
    }

    public void start() {
        link.start();
    }

    public void stop() {
        link.stop();
    }
}
