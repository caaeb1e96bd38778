/*
 * ReceivePacket for bytes that arrive over MQTT, parsed with no log tracker.
 */
package com.bradavan.dtcloud.device.protocol.packet;

/**
 * 设备经MQTT上报的数据，格式同局域网数据包；数据类型3为在线状态
 */
public class MqttPacket extends ReceivePacket {

    public MqttPacket(byte[] data) {
        super(data, null);
    }
}
