/*
 * Notified when the MQTT connection is established and when it drops.
 */
package com.bradavan.dtcloud.push;

/**
 * MQTT连接状态回调
 */
public interface DTIMqttConnectCallback {

    void onConnectionSuccess();

    void onConnectionLost();
}
