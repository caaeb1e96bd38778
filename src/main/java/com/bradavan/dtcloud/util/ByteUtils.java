/*
 * Converts integers to and from little-endian byte arrays, computes a 16-bit additive checksum,
 * and converts between bytes and lowercase hex.
 */
package com.bradavan.dtcloud.util;

/**
 * 字节工具，整数按小端序
 */
public class ByteUtils {

    public static byte[] shortToBytes(short value) {
        // Low byte first: 0x1234 gives {0x34, 0x12}.
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int bytesToInt(byte[] b) {
        // Masking with 0xff stops negative bytes from sign-extending. Needs at least four bytes;
        // {0x01, 0, 0, 0} gives 1.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /**
     * 校验码：所有字节之和的低16位，4位十六进制
     */
    public static String checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // Adds unsigned values, so 0xff counts as 255. For example {0xff, 0x01} sums to 256,
            // which gives "0100".
            sum += b & 0xff;
        }
        return String.format("%04x", sum & 0xffff);
    }

    public static byte[] hexToBytes(String hex) {
        // With an odd-length string the last character is ignored. A non-hex pair throws
        // NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
