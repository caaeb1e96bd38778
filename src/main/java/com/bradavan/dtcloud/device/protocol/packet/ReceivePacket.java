/*
 * Decodes the 13-byte header and the payload of a raw device packet; the fields keep their
 * defaults until parse runs, and parseDeviceInfo separately turns key-value text into a
 * DeviceInfo.
 */
package com.bradavan.dtcloud.device.protocol.packet;

import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.device.protocol.KeyValueData;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;

import java.util.Arrays;

/**
 * 局域网数据包：命令(2) + 数据类型(1) + 长度(4) + 校验码(2) + 协议版本(4) + 负载
 */
public class ReceivePacket {
    private static final int HEADER_LENGTH = 13;
    private final byte[] data;
    private final LogTracker tracker;
    public int command;
    public int dataType;
    public int version;
    public byte[] payload;
    public byte[] content;

    public ReceivePacket(byte[] data, LogTracker tracker) {
        this.data = data;
        this.tracker = tracker;
    }

    public void parse() {
        // Little-endian: bytes 0x02 0x00 give command 2.
        command = (data[0] & 0xff) | (data[1] & 0xff) << 8;
        dataType = data[2];
        int length = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 3, 7));
        // Bytes 7 and 8 are skipped; the version is read from bytes 9 to 12.
        version = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 9, 13));
        // length includes the header, so it serves as the payload's end index: length 20 in a
        // 30-byte array keeps bytes 13 to 19. A length below 13 makes copyOfRange throw.
        payload = Arrays.copyOfRange(data, HEADER_LENGTH, Math.min(length, data.length));
        // content refers to the same array as payload rather than a copy.
        content = payload;
        if (tracker != null) {
            tracker.append("command:" + command + " dataType:" + dataType + " version:" + version);
        }
    }

    /**
     * 设备信息文本：mac$..&ip$..&model$..&state$..&result$..&user$..
     */
    public DeviceInfo parseDeviceInfo(byte[] content) {
        KeyValueData values = KeyValueData.parse(new String(content));
        // Text without a mac key yields null instead of a DeviceInfo.
        if (values.get("mac") == null) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.setMac(values.get("mac"));
        info.setModuleIp(values.get("ip"));
        info.setModel(values.get("model"));
        // state and result are parsed only when present; non-numeric text throws
        // NumberFormatException.
        if (values.get("state") != null) info.setState(Integer.parseInt(values.get("state")));
        if (values.get("result") != null) info.setFirmwareResult(Integer.parseInt(values.get("result")));
        info.setCmdUser(values.get("user"));
        return info;
    }
}
