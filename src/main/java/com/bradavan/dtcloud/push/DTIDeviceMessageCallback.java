/*
 * Callback that gets a device's raw message body, its MAC and the message type.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备消息回调
 */
public interface DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody);
}
