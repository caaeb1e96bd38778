/*
 * Decodes a device frame into public fields: MAC, device id, descriptor, message type, body and
 * checksum. A constructor stores the bytes and version, and parse picks one of four layouts; the
 * UART handler then reads msgType, body and deviceMac. Versions 102 to 104 share the same tail
 * layout after their own headers, while 101 has a length-prefixed header and a wider payload
 * header. Only the descriptor conversion is guarded, so index errors from short data reach the
 * caller.
 */
package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.util.ByteUtils;

import java.util.Arrays;

public class DevicePacket {
    public int version = 101;

    public int length;
    public byte[] content;
    public byte[] rawData;
    public int flag;
    public String deviceMac;
    public int deviceId;
    public int cmdType;
    public String userName;
    public byte[] payload;
    public byte checksum;
    public int descriptor;
    public String msgType;
    public byte[] body;
    public String bodyHex;
    public String topic;
    public int descPart1;
    public int descPart2;

    /**
     * Only this constructor sets topic, which version 104 needs to get its MAC.
     */
    public DevicePacket(String topic, byte[] data, int version) {
        this.topic = topic;
        this.rawData = data;
        this.version = version;
    }

    public DevicePacket(byte[] data, int version) {
        this.rawData = data;
        this.version = version;
    }

    /**
     * Any other version leaves every derived field at its default.
     */
    public void parse() {
        if (version == 101) {
            parseV101();
        } else if (version == 102) {
            parseV102();
        } else if (version == 103) {
            parseV103();
        } else if (version == 104) {
            parseV104();
        }
    }

    public void parseV101() {
        // The first byte, read unsigned, is the header length; 0x20, for example, gives 32 header
        // bytes, and the payload starts right after them.
        this.length = rawData[0] & 0xFF;
        this.content = Arrays.copyOf(rawData, length);

        this.flag = content[1];

        byte[] mac = Arrays.copyOfRange(content, 2, 8);
        deviceMac = ByteUtils.bytesToHex(mac);
        this.deviceMac = deviceMac.toUpperCase();

        // Bytes 8 and 9 go into positions 1 and 0 of a four-byte buffer whose other bytes stay
        // zero, so the id never needs more than two bytes.
        byte[] deviceIdBuf = new byte[]{0, 0, 0, 0};
        deviceIdBuf[1] = content[8];
        deviceIdBuf[0] = content[9];
        deviceId = ByteUtils.bytesToInt(deviceIdBuf);

        this.cmdType = content[10];

        byte[] userNameBuf = Arrays.copyOfRange(content, 11, length);
        this.userName = new String(userNameBuf);

        // Only command type 2 skips payload parsing, leaving payload, body, msgType and descriptor
        // unset.
        if (cmdType != 0x02) {
            this.payload = Arrays.copyOfRange(rawData, length, rawData.length);
            byte[] packDesb = Arrays.copyOfRange(payload, 2, 4);
            byte[] packTypeb = Arrays.copyOfRange(payload, 12, 14);

            // The body runs from payload offset 16 up to the last byte, which is the checksum; a
            // 17-byte payload gives an empty body, and a shorter one throws.
            this.body = Arrays.copyOfRange(payload, 16, payload.length - 1);

            // For device id 501 the descriptor and type byte pairs are swapped before conversion.
            if (deviceId == 501) {
                byte tem;
                tem = packDesb[0];
                packDesb[0] = packDesb[1];
                packDesb[1] = tem;

                tem = packTypeb[0];
                packTypeb[0] = packTypeb[1];
                packTypeb[1] = tem;
            }

            this.checksum = payload[payload.length - 1];

            // The four hex digits split into two nibbles and a low byte: the text "1234" gives
            // descPart1 1, descPart2 2 and descriptor 0x34 = 52.
            String packDes = ByteUtils.bytesToHex(packDesb);
            try {
                descPart1 = Integer.valueOf(packDes.substring(0, 1), 16);
                descPart2 = Integer.valueOf(packDes.substring(1, 2), 16);
                descriptor = Integer.valueOf(packDes.substring(2, 4), 16);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            this.msgType = ByteUtils.bytesToHex(packTypeb);

            this.bodyHex = ByteUtils.bytesToHex(body);
        }
    }

    public void parseV102() {
        // Bytes 0 and 1 are skipped; bytes 2 to 9 hold six MAC bytes and then two id bytes.
        this.length = 8;
        this.content = Arrays.copyOfRange(rawData, 2, 10);

        byte[] macb = Arrays.copyOfRange(content, 0, 6);
        String mac0 = ByteUtils.bytesToHex(macb);
        deviceMac = mac0.toUpperCase();

        byte[] deviceIdBuf = new byte[]{0, 0, 0, 0};
        deviceIdBuf[1] = content[6];
        deviceIdBuf[0] = content[7];
        deviceId = ByteUtils.bytesToInt(deviceIdBuf);

        this.payload = Arrays.copyOfRange(rawData, 10, rawData.length);
        // From here the layout is shared by 102, 103 and 104: descriptor at payload byte 4, type
        // at bytes 5 and 6, and body from byte 7 up to the checksum byte.
        byte[] packDesb = Arrays.copyOfRange(payload, 4, 5);
        byte[] packTypeb = Arrays.copyOfRange(payload, 5, 7);

        this.body = Arrays.copyOfRange(payload, 7, payload.length - 1);

        this.checksum = payload[payload.length - 1];

        String packDes = ByteUtils.bytesToHex(packDesb);
        try {
            this.descriptor = Integer.valueOf(packDes.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.msgType = ByteUtils.bytesToHex(packTypeb);

        this.bodyHex = ByteUtils.bytesToHex(body);
    }


    public void parseV103() {
        int length0;
        int type;
        length0 = 2;
        byte[] headb = Arrays.copyOfRange(rawData, length0, 3);
        type = headb[0] & 0xff;

        length = 8;
        // Ten header bytes start at offset 3: two id bytes, then eight bytes turned into hex for
        // the MAC.
        content = Arrays.copyOfRange(rawData, 3, 13);

        byte[] deviceIdBuf = new byte[]{0, 0, 0, 0};
        deviceIdBuf[1] = content[0];
        deviceIdBuf[0] = content[1];
        deviceId = ByteUtils.bytesToInt(deviceIdBuf);

        byte[] macb = Arrays.copyOfRange(content, length0, 10);
        String mac0 = ByteUtils.bytesToHex(macb);
        deviceMac = mac0.toUpperCase();
        // The hex text loses its last character.
        deviceMac = deviceMac.substring(0, deviceMac.length()-1);
        payload = Arrays.copyOfRange(rawData, 13, rawData.length);
        byte[] packDesb = Arrays.copyOfRange(payload, 4, 5);
        byte[] packTypeb = Arrays.copyOfRange(payload, 5, 7);

        this.body = Arrays.copyOfRange(payload, 7, payload.length - 1);

        this.checksum = payload[payload.length - 1];

        String packDes = ByteUtils.bytesToHex(packDesb);
        try {
            this.descriptor = Integer.valueOf(packDes.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.msgType = ByteUtils.bytesToHex(packTypeb);

        this.bodyHex = ByteUtils.bytesToHex(body);
    }

    public void parseV104() {
        // Needs topic; the last path segment becomes deviceMac, so "a/b/123" gives "123", and the
        // whole data is the payload.
        String topicParts[] = topic.split("/");
        String lastPart = topicParts[topicParts.length - 1];
        this.deviceMac = lastPart;/** mac->imei*/

        this.payload = rawData;
        byte[] packDesb = Arrays.copyOfRange(payload, 4, 5);
        byte[] packTypeb = Arrays.copyOfRange(payload, 5, 7);

        this.body = Arrays.copyOfRange(payload, 7, payload.length - 1);

        this.checksum = payload[payload.length - 1];

        String packDes = ByteUtils.bytesToHex(packDesb);
        try {
            this.descriptor = Integer.valueOf(packDes.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.msgType = ByteUtils.bytesToHex(packTypeb);

        this.bodyHex = ByteUtils.bytesToHex(body);
    }
}
