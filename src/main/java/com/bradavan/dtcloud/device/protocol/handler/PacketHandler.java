/*
 * Contract for packet consumers: the dispatcher calls the matching method on each registered
 * handler with every packet it has not already consumed, and each implementation checks the
 * packet's type itself.
 */
package com.bradavan.dtcloud.device.protocol.handler;

import com.bradavan.dtcloud.device.protocol.packet.MqttPacket;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.packet.TcpPacket;
import com.bradavan.dtcloud.util.LogTracker;

public abstract class PacketHandler {

    public abstract void handleTcp(LogTracker logObject, TcpPacket receivePacket);

    public abstract void handleUdp(LogTracker logObject, ReceivePacket receivePacket);

    public abstract void handleMqtt(String topic, LogTracker logObject, MqttPacket receivePacket);

}
