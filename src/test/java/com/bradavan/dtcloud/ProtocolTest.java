/*
 * Checks the byte layouts the LAN and MQTT code rely on: the Wi-Fi credential block, message
 * frames with their checksum, header versions 101 to 104, the user block of V2 messages, and the
 * LAN packet header. Each test builds bytes by hand or with an encoder, then reads them back
 * through the parsing classes. A change on either side that shifts an offset or length fails here.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradavan.dtcloud.device.firmware.Packet;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.ProtocolEncoder;
import com.renrolor.xlwsuite.XlwSmart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The framing rules the LAN and MQTT jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void xlwCredentialsCountBytesNotCharacters() throws Exception {
        // BuildConfig is private, so reflection opens it and calls it on the XlwSmart instance.
        Method build = XlwSmart.class.getDeclaredMethod("BuildConfig", String.class, String.class, byte[].class);
        build.setAccessible(true);
        byte[] buff = new byte[128];
        // Each Chinese character takes 3 bytes in UTF-8, so "净水器" is 9 bytes and "密码123" is 2×3 +
        // 3 = 9. The lengths sit at buff[1] and buff[2], the name starts at 3 and the password at
        // 3 + 9 = 12, for 21 bytes in all.
        int len = (int) build.invoke(XlwSmart.getInstance(), "净水器", "密码123", buff);
        assertEquals(9, buff[1]);
        assertEquals(9, buff[2]);
        assertEquals(3 + 9 + 9, len);
        assertEquals("净水器", new String(buff, 3, 9, StandardCharsets.UTF_8));
        assertEquals("密码123", new String(buff, 12, 9, StandardCharsets.UTF_8));
    }

    @Test
    public void framesEncodeAndParseBackForEveryVersion() {
        // The first four bytes give the whole frame length, 9. The checksum at index 8 is the low
        // byte of 9 + 1 + 0x10 + 0x80 + 1 = 155, which is -101 as a signed byte.
        byte[] frame = ByteUtils.hexToBytes(ProtocolEncoder.encode("1080", "01"));
        assertEquals(9, ByteUtils.bytesToInt(Arrays.copyOf(frame, 4)));
        assertEquals((byte) (9 + 1 + 0x10 + 0x80 + 1), frame[8]);

        // For version 104 the expected mac is the part of the topic after the slash.
        DevicePacket v104 = new DevicePacket("dev2app/ACCF23000001", frame, 104);
        v104.parse();
        assertEquals("ACCF23000001", v104.deviceMac);
        assertEquals("1080", v104.msgType);
        assertArrayEquals(new byte[]{1}, v104.body);

        // v101: header (length 13: flag, mac, device id, command type, user "10"), then the payload
        byte[] v101Raw = new byte[13 + 18];
        v101Raw[0] = 13;
        System.arraycopy(ByteUtils.hexToBytes("accf23000001"), 0, v101Raw, 2, 6);
        v101Raw[10] = 1;
        v101Raw[11] = '1';
        v101Raw[12] = '0';
        // 0x12 at payload offset 2 gives descPart1 1 and descPart2 2 as its high and low nibbles.
        // Offset 3 gives descriptor 5, offsets 12 and 13 the type 1080, and offset 16 the single
        // body byte 7.
        v101Raw[13 + 2] = 0x12;
        v101Raw[13 + 3] = 0x05;
        v101Raw[13 + 12] = 0x10;
        v101Raw[13 + 13] = (byte) 0x80;
        v101Raw[13 + 16] = 7;
        DevicePacket v101 = new DevicePacket(v101Raw, 101);
        v101.parse();
        assertEquals("ACCF23000001", v101.deviceMac);
        assertEquals("10", v101.userName);
        assertEquals(1, v101.descPart1);
        assertEquals(2, v101.descPart2);
        assertEquals(5, v101.descriptor);
        assertEquals("1080", v101.msgType);
        assertArrayEquals(new byte[]{7}, v101.body);

        byte[] v102Raw = new byte[10 + frame.length];
        System.arraycopy(ByteUtils.hexToBytes("accf23000001"), 0, v102Raw, 2, 6);
        // Bytes 8 and 9 hold the device id big-endian: 0x01F5 = 256 + 245 = 501.
        v102Raw[8] = 0x01;
        v102Raw[9] = (byte) 0xF5;
        System.arraycopy(frame, 0, v102Raw, 10, frame.length);
        DevicePacket v102 = new DevicePacket(v102Raw, 102);
        v102.parse();
        assertEquals("ACCF23000001", v102.deviceMac);
        assertEquals(501, v102.deviceId);
        assertEquals("1080", v102.msgType);

        byte[] v103Raw = new byte[13 + frame.length];
        // The id's 8 bytes at offset 5 print as 16 hex digits, and the expected id is the first
        // 15.
        v103Raw[2] = 0x01;
        System.arraycopy(ByteUtils.hexToBytes("8600000000000010"), 0, v103Raw, 5, 8);
        System.arraycopy(frame, 0, v103Raw, 13, frame.length);
        DevicePacket v103 = new DevicePacket(v103Raw, 103);
        v103.parse();
        assertEquals("860000000000001", v103.deviceMac);
        assertEquals("1080", v103.msgType);
    }

    @Test
    public void v2MessagesCarryTheUserBlock() {
        // The user block comes from the logged-in uid, so setLoginInfo must run first. The
        // expected bytes carry "77" between the fixed prefix and the payload byte 9.
        UserManager.setLoginInfo("77", "t");
        byte[] msg = ProtocolEncoder.encodeV2(new byte[]{9});
        assertArrayEquals(new byte[]{'T', 'T', 4, '7', '7', 1, 9}, msg);
    }

    @Test
    public void lanHeaderIsLittleEndianWithTheChecksumOfThePayload() {
        Packet packet = new Packet();
        packet.command = 9;
        packet.payload = "mac$ACCF23000001&ip$127.0.0.1&model$2".getBytes();
        byte[] bytes = packet.toBytes();
        // Bytes 3 to 6 hold the total length, a 13-byte header plus the payload. Bytes 7 and 8
        // hold the payload's checksum as hex.
        assertEquals(13 + packet.payload.length, ByteUtils.bytesToInt(Arrays.copyOfRange(bytes, 3, 7)));
        assertEquals(ByteUtils.checksum(packet.payload), ByteUtils.bytesToHex(Arrays.copyOfRange(bytes, 7, 9)));

        ReceivePacket received = new ReceivePacket(bytes, null);
        received.parse();
        assertEquals(9, received.command);
        assertEquals(1, received.dataType);
        // The content is key$value pairs joined by &. Without a mac key, parseDeviceInfo returns
        // null.
        DeviceInfo info = received.parseDeviceInfo(received.content);
        assertEquals("ACCF23000001", info.getMac());
        assertEquals("127.0.0.1", info.getModuleIp());
        assertEquals("2", info.getModel());
        assertNull("no mac, no device", received.parseDeviceInfo("cmd$2&user$100".getBytes()));
    }
}
