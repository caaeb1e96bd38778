/*
 * Callback pair, fired when a device comes online or goes offline.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备上线、离线通知
 */
public interface DTIDeviceStateCallback {

    void onDeviceOnlineNotice(DTDeviceState state);

    void onDeviceOfflineNotice(DTDeviceState state);
}
