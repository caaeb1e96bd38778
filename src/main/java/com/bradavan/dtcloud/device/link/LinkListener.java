package com.bradavan.dtcloud.device.link;

import com.bradavan.dtcloud.device.protocol.DeviceInfo;

/**
 * 设备连接回调
 */
public interface LinkListener {
    /**
     * 当发现设备后回调设备信息
     *
     * @param basicInfo 设备信息
     * @return true : 停止设备搜索.
     */
    boolean onDeviceFound(DeviceInfo basicInfo);

    /**
     * 配网超时回调
     */
    void onTimeout();
}
