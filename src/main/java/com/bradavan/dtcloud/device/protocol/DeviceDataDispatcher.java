/*
 * Routes incoming device data from MQTT, TCP and UDP to handlers and listeners. Each dispatch
 * method wraps the raw bytes in a transport packet and parses it. It then either handles a special
 * case itself or passes the packet to every registered handler in turn: MQTT data type 3 becomes a
 * state update, and UDP command 12 becomes a firmware result. Firmware results go to the callback
 * list, which the handlers can also feed through dispatchFirmwareResult. Every public method
 * catches Throwable and prints it, so a malformed packet never reaches the caller.
 */
package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.protocol.handler.KeyDataHandler;
import com.bradavan.dtcloud.device.protocol.handler.PacketHandler;
import com.bradavan.dtcloud.device.protocol.handler.UartDataHandler;
import com.bradavan.dtcloud.device.protocol.packet.MqttPacket;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.packet.TcpPacket;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDataDispatcher {

    /**
     * Filled once in the constructor, key-value handler first and UART handler second; every
     * dispatch asks both, and each decides by packet type whether to act.
     */
    private ArrayList<PacketHandler> handlers;
    /**
     * Copy-on-write, so dispatch iterates a snapshot: callbacks added or removed during a
     * notification don't change the loop in progress.
     */
    private CopyOnWriteArrayList<DTIFirmwareUpgradeCallback> callbacks = new CopyOnWriteArrayList<>();

    private static volatile DeviceDataDispatcher instance;

    /**
     * Lazy double-checked singleton; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static DeviceDataDispatcher getInstance() {
        if (instance == null) {
            synchronized (DeviceDataDispatcher.class) {
                if (instance == null) {
                    instance = new DeviceDataDispatcher();
                }
            }
        }
        return instance;
    }

    private DeviceDataDispatcher() {
        this.handlers  = new ArrayList<>();
        this.handlers.add(new KeyDataHandler());
        this.handlers.add(new UartDataHandler());
    }

    public void dispatchMqttData(String topic, byte[] data, LogTracker logTrackingObject) {
        try {
            MqttPacket receivePacket = new MqttPacket(data);
            receivePacket.parse();
            // Type 3 content is key-value text for the state manager; handlers never see these
            // packets.
            if (receivePacket.dataType == 3) {
                ResponseData deviceResultData = ResponseData.parse(new String(receivePacket.content));
                DeviceStateManager.getInstance().onDeviceStateReceived(deviceResultData);
            } else {
                for(PacketHandler dataFilter: this.handlers) {
                    dataFilter.handleMqtt(topic, logTrackingObject, receivePacket);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void dispatchTcpData(byte[] data, LogTracker logTrackingObject) {
        try {
            TcpPacket receivePacket = new TcpPacket(data);
            receivePacket.parse();
            for(PacketHandler dataFilter: this.handlers) {
                dataFilter.handleTcp(logTrackingObject, receivePacket);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void dispatchUdpData(byte[] data, LogTracker logTrackingObject) {
        try {
            ReceivePacket receivePacket = new ReceivePacket(data, logTrackingObject);
            receivePacket.parse();
            // Command 12 carries device info for firmware results; an inner catch keeps its errors
            // separate, and handlers never see this command.
            if (receivePacket.command == 12) {
                try {
                    DeviceInfo deviceInfo = receivePacket.parseDeviceInfo(receivePacket.content);
                    // Without device info no result is built and no callback runs.
                    if (deviceInfo != null) {
                        String dataStr = new String(receivePacket.content, "utf-8");
                        Logger.log("onFirmwareData", "Firmware Data: " + dataStr);
                        DTFirmwareUpgradeResult firmwareResult = DTFirmwareUpgradeResult.instance(deviceInfo);
                        dispatchFirmwareResult(firmwareResult);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                for(PacketHandler dataFilter: this.handlers) {
                    dataFilter.handleUdp(logTrackingObject, receivePacket);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void dispatchFirmwareResult(DTFirmwareUpgradeResult result) {
        // Each callback has its own catch, so one failing listener doesn't stop the rest from
        // getting the result.
        for(DTIFirmwareUpgradeCallback callback: callbacks) {
            try {
                callback.onFirmwareData(result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a UDP packet as device info whatever its command, unlike dispatchUdpData, and reports
     * the device as found.
     */
    public void handleUdpDeviceInfo(byte[] data, LogTracker logTrackingObject) {
        try {
            ReceivePacket receivePacket = new ReceivePacket(data, logTrackingObject);
            receivePacket.parse();
            DeviceInfo deviceInfo = receivePacket.parseDeviceInfo(receivePacket.content);
            if(deviceInfo != null) {
                DeviceStateManager.getInstance().onDeviceFound(deviceInfo.getMac(), deviceInfo.getModuleIp());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void pushDeviceInfo (DeviceInfo deviceInfo) {
        if(deviceInfo != null) {
            try {
                DeviceStateManager.getInstance().onDeviceFound(deviceInfo.getMac(), deviceInfo.getModuleIp());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same effect as pushDeviceInfo: a null argument is ignored; otherwise the MAC and module IP
     * go to the state manager.
     */
    public void notifyDeviceInfo (DeviceInfo deviceInfo) {
        if(deviceInfo != null) {
            try {
                DeviceStateManager.getInstance().onDeviceFound(deviceInfo.getMac(), deviceInfo.getModuleIp());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a callback already in the list by equals, so registering twice still yields one
     * notification per result.
     */
    public void addCallback(DTIFirmwareUpgradeCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DTIFirmwareUpgradeCallback callback) {
        callbacks.remove(callback);
    }

}
