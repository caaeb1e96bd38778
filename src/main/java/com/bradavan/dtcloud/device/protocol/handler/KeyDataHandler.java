/*
 * Handles packets whose content is key-value text, and UDP device announcements. For TCP and MQTT
 * data type 1, the content is parsed with KeyValueData. When key k1 is present and non-empty, the
 * raw content goes to DeviceInitializer under that key, with type "k_type" and the transport name.
 * For UDP command 9, it parses device info and reports the device to DeviceStateManager.
 */
package com.bradavan.dtcloud.device.protocol.handler;

import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.device.protocol.KeyValueData;
import com.bradavan.dtcloud.device.protocol.packet.MqttPacket;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.packet.TcpPacket;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.StringUtils;

public class KeyDataHandler extends PacketHandler {

    private String tag;

    public KeyDataHandler() {
        this.tag = KeyDataHandler.class.getSimpleName();
    }

    @Override
    public void handleTcp(LogTracker logObject, TcpPacket receivePacket) {
        if (receivePacket.dataType == 0x01) {
            KeyValueData deviceKData = null;
            try {
                // A parse failure leaves deviceKData null, so the k1 check below skips the packet.
                deviceKData = KeyValueData.parse(new String(receivePacket.content));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // k1 is the dispatch key; packets without it are dropped.
            if (deviceKData != null && !StringUtils.isEmpty(deviceKData.getK1())) {
                DeviceInitializer.dispatchMessage(deviceKData.getK1(), "k_type", receivePacket.content, "tcp");
            }
        }
    }


    @Override
    public void handleUdp(LogTracker logObject, ReceivePacket receivePacket) {
        if (receivePacket.command == 9) {
            DeviceInfo deviceInfo = null;
            try {
                // A throw here leaves deviceInfo null, and nothing is reported.
                deviceInfo = receivePacket.parseDeviceInfo(receivePacket.content);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (deviceInfo != null) {
                // The device is reported twice, in this order: first with its module IP, then with
                // a null IP.
                DeviceStateManager.getInstance().onDeviceFound(deviceInfo.getMac(), deviceInfo.getModuleIp());
                DeviceStateManager.getInstance().onDeviceFound(deviceInfo.getMac(), null);
            }
        }
    }

    @Override
    public void handleMqtt(String topic, LogTracker logObject, MqttPacket receivePacket) {
        if (receivePacket.dataType == 1) {
            KeyValueData deviceKData = null;
            try {
                deviceKData = KeyValueData.parse(new String(receivePacket.content));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (deviceKData != null && !StringUtils.isEmpty(deviceKData.getK1())) {
                DeviceInitializer.dispatchMessage(deviceKData.getK1(), "k_type", receivePacket.content, "mqtt");
            }
        }
    }

}
