/*
 * Normalises firmware results from three sources, TCP reply text, a UDP DeviceInfo and a device
 * message, into one MAC, type and result triple.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.device.protocol.KeyValueData;

/**
 * 固件升级结果 type: 1 升级, 2 下载/查询
 */
public class DTFirmwareUpgradeResult {
    private String mac;
    private int type;
    private int result;

    /**
     * V1 TCP应答文本: k1$mac&k3$result
     */
    public static DTFirmwareUpgradeResult instance(String text, int type) {
        DTFirmwareUpgradeResult upgradeResult = new DTFirmwareUpgradeResult();
        KeyValueData data = KeyValueData.parse(text);
        upgradeResult.mac = data.getK1();
        upgradeResult.type = type;
        // The MAC comes from k1; a missing or non-numeric k3 makes parseInt throw
        // NumberFormatException.
        upgradeResult.result = Integer.parseInt(data.get("k3"));
        return upgradeResult;
    }

    /**
     * UDP广播(cmd 12)的烧录结果
     */
    public static DTFirmwareUpgradeResult instance(DeviceInfo deviceInfo) {
        DTFirmwareUpgradeResult upgradeResult = new DTFirmwareUpgradeResult();
        upgradeResult.mac = deviceInfo.getMac();
        // Broadcast results are always recorded as type 2.
        upgradeResult.type = 2;
        upgradeResult.result = deviceInfo.getFirmwareResult();
        return upgradeResult;
    }

    /**
     * 设备消息 7801 升级结果, 7802 下载结果, 消息体第一个字节为结果
     */
    public static DTFirmwareUpgradeResult instance(String mac, String msgType, byte[] body) {
        DTFirmwareUpgradeResult upgradeResult = new DTFirmwareUpgradeResult();
        upgradeResult.mac = mac;
        // Only "7801" maps to 1; any other message type, null included, gives 2.
        upgradeResult.type = "7801".equals(msgType) ? 1 : 2;
        // Read unsigned, so byte 0xFF gives 255; a null or empty body gives 0.
        upgradeResult.result = body != null && body.length > 0 ? body[0] & 0xff : 0;
        return upgradeResult;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }
}
