/*
 * Builds device message frames from hex strings and wraps them for two transports. encode
 * assembles a checksummed frame and returns it as hex, and both builder methods delegate to it.
 * encodeV2 puts the current user's uid in front of an already encoded frame.
 */
package com.bradavan.dtcloud.util;

import com.bradavan.dtcloud.UserManager;

/**
 * 设备消息编码
 * 帧：长度(4) + 描述符(1) + 消息类型(2) + 消息体 + 校验(1)
 */
public class ProtocolEncoder {

    public static String encode(String typeHex, String bodyHex) {
        byte[] type = ByteUtils.hexToBytes(typeHex);
        byte[] body = ByteUtils.hexToBytes(bodyHex);
        // Four length bytes, one descriptor, two type bytes, the body and one checksum; an empty
        // body gives an 8-byte frame whose length field holds 8.
        byte[] frame = new byte[8 + body.length];
        byte[] length = ByteUtils.intToBytes(frame.length);
        System.arraycopy(length, 0, frame, 0, 4);
        frame[4] = 0x01;
        // typeHex must decode to at least two bytes or arraycopy throws.
        System.arraycopy(type, 0, frame, 5, 2);
        System.arraycopy(body, 0, frame, 7, body.length);
        int sum = 0;
        // The checksum is the low byte of the unsigned sum of every byte before it.
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xff;
        }
        frame[frame.length - 1] = (byte) sum;
        return ByteUtils.bytesToHex(frame);
    }

    /**
     * V1：以十六进制文本发送
     */
    public static String buildMessageV1(String msgType, String msgBody) {
        return encode(msgType, msgBody);
    }

    public static String buildMessageV2(String msgType, String msgBody) {
        return encode(msgType, msgBody);
    }

    public static byte[] encodeV1(byte[] msg) {
        return msg;
    }

    /**
     * V2：'TT' + 长度 + uid + 0x01 + 帧
     */
    public static byte[] encodeV2(byte[] msg) {
        byte[] uid = String.valueOf(UserManager.getUid()).getBytes();
        byte[] data = new byte[2 + uid.length + 2 + msg.length];
        data[0] = 0x54;
        data[1] = 0x54;
        // Holds the uid length plus 2 in one byte; for uid "123" this is 5, 0x01 lands at index 6
        // and msg starts at 7.
        data[2] = (byte) (uid.length + 2);
        System.arraycopy(uid, 0, data, 3, uid.length);
        data[3 + uid.length] = 0x01;
        System.arraycopy(msg, 0, data, 4 + uid.length, msg.length);
        return data;
    }

    public static byte[] upgradeCommand() {
        return ByteUtils.hexToBytes(encode("7001", ""));
    }

    public static byte[] queryCommand() {
        return ByteUtils.hexToBytes(encode("7002", ""));
    }
}
