/*
 * ReceivePacket for a device's TCP reply, parsed without a log tracker.
 */
package com.bradavan.dtcloud.device.protocol.packet;

/**
 * 设备TCP应答，格式同局域网数据包
 */
public class TcpPacket extends ReceivePacket {

    public TcpPacket(byte[] data) {
        super(data, null);
    }
}
