/*
 * Handles data type 2 packets that wrap a DevicePacket frame, for all three transports. Each
 * handler method rebuilds the frame bytes by version, parses them with DevicePacket and updates
 * DeviceStateManager for UDP and MQTT. It then calls processDeviceData, which logs the frame,
 * turns message types 7801 and 7802 into firmware results and sends every message to
 * DeviceInitializer keyed by MAC.
 */
package com.bradavan.dtcloud.device.protocol.handler;

import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.device.protocol.packet.MqttPacket;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.packet.TcpPacket;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.util.Arrays;

public class UartDataHandler extends PacketHandler {

    @Override
    public void handleTcp(LogTracker logObject, TcpPacket receivePacket) {
        if (receivePacket.dataType == 0x02) {
            byte[] raw = null;
            int version = 0;
            // Version 101 content is hex text that has to be turned into bytes; 102 content is
            // already binary. Any other version leaves raw null and version 0, and DevicePacket
            // then parses nothing.
            if (receivePacket.version == 101) {
                version = 101;
                String content = new String(receivePacket.content);
                raw = ByteUtils.hexToBytes(content);
            } else if (receivePacket.version == 102) {
                version = 102;
                raw = receivePacket.content;
            }

            DevicePacket deviceInfoAndUartData = new DevicePacket(raw, version);
            deviceInfoAndUartData.parse();

            processDeviceData(logObject, deviceInfoAndUartData, "tcp");

        }
    }

    @Override
    public void handleUdp(LogTracker logObject, ReceivePacket receivePacket) {
        if (receivePacket.dataType == 0x02) {
            byte[] raw = null;
            int version = 0;
            if (receivePacket.version == 101) {
                version = 101;
                String content = new String(receivePacket.content);
                raw = ByteUtils.hexToBytes(content);
            } else if (receivePacket.version == 102) {
                version = 102;
                raw = receivePacket.content;
            }

            DevicePacket deviceInfoAndUartData = new DevicePacket(raw, version);
            deviceInfoAndUartData.parse();
            // UDP frames also mark the sender as found, with no IP, before processing.
            DeviceStateManager.getInstance().onDeviceFound(deviceInfoAndUartData.deviceMac, null);
            processDeviceData(logObject, deviceInfoAndUartData, "广播");
        }
    }

    @Override
    public void handleMqtt(String topic, LogTracker logObject, MqttPacket receivePacket) {
        if (receivePacket.dataType == 2) {
            byte[] raw = null;
            int version = 0;
            if (receivePacket.version == 101) {
                version = 101;
                String content = new String(receivePacket.content);
                raw = ByteUtils.hexToBytes(content);
            } else if (receivePacket.version == 102) {
                version = 102;
                raw = receivePacket.content;

            } else if (receivePacket.version == 103) {
                version = 103;
                raw = receivePacket.content;
                int length0 = 2;
                byte[] headb = Arrays.copyOfRange(raw, length0, 3);
                int type = headb[0] & 0xff;
                if (type == 0x01 || type == 0x02) {

                } else {
                    return;
                }
            } else if (receivePacket.version == 104) {
                version = 104;
                raw = receivePacket.content;
            }

            // The topic is passed because version 104 takes its MAC from it.
            DevicePacket deviceInfoAndUartData = new DevicePacket(topic, raw, version);
            deviceInfoAndUartData.parse();
            // MQTT frames refresh the device instead of reporting it as found.
            DeviceStateManager.getInstance().refreshDevice(deviceInfoAndUartData.deviceMac);
            processDeviceData(logObject, deviceInfoAndUartData, "mqtt");
        }
    }

    /**
     * Synchronized on this handler instance, so frames that share it are processed one at a time
     * whatever their transport.
     */
    private synchronized void processDeviceData(LogTracker logObject, DevicePacket deviceInfoAndUartData, String dataSource) {
        String dataHext = ByteUtils.bytesToHex(deviceInfoAndUartData.rawData);
        Logger.log("DTDevice", "receive data: " + dataHext);
        Logger.log("DTDevice", "msgType:" + deviceInfoAndUartData.msgType + " msgBody:" + ByteUtils.bytesToHex(deviceInfoAndUartData.body));

        // Firmware messages go to the firmware callbacks and are still passed on to
        // DeviceInitializer below.
        if (deviceInfoAndUartData.msgType.equals("7801") || deviceInfoAndUartData.msgType.equals("7802")) {
            DTFirmwareUpgradeResult firmwareResult = DTFirmwareUpgradeResult.instance(deviceInfoAndUartData.deviceMac, deviceInfoAndUartData.msgType, deviceInfoAndUartData.body);
            DeviceDataDispatcher.getInstance().dispatchFirmwareResult(firmwareResult);
        }

        // Every frame, firmware or not, reaches DeviceInitializer with its MAC, type, body and a
        // source label; UDP uses its own label string.
        DeviceInitializer.dispatchMessage(deviceInfoAndUartData.deviceMac, deviceInfoAndUartData.msgType, deviceInfoAndUartData.body, dataSource);

    }

}
