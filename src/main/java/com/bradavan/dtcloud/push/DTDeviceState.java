/*
 * Read-only copy of a device's MAC and online flag taken at creation; later changes to the source
 * DeviceState are not reflected.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.DeviceState;

/**
 * 设备在线状态的快照
 */
public class DTDeviceState {
    private String mac;
    private boolean online;

    public static DTDeviceState instance(DeviceState deviceState) {
        DTDeviceState state = new DTDeviceState();
        state.mac = deviceState.getMac();
        state.online = deviceState.isOnline();
        return state;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }
}
