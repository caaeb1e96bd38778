/*
 * Receives each non-null DeviceInfo that DeviceBroadcastLink parses from a reply.
 */
package com.bradavan.dtcloud.device.link;

import com.bradavan.dtcloud.device.protocol.DeviceInfo;

public interface DeviceFoundCallback {
    void onDeviceFound(DeviceInfo info);
}
