/*
 * Builds one fixed UDP packet (version, flag, length, checksum and reserved header fields followed
 * by the UTF-8 payload "cmd$2&user$" plus the user name) and broadcasts it every two seconds on
 * port 8090, while a second thread reads replies from the same socket. The constructor builds the
 * packet and creates the socket and both threads, start launches the threads, and stop cancels
 * them and closes the shared socket. Each reply is parsed into a DeviceInfo, pushed to
 * DeviceDataDispatcher and, when non-null, passed to the registered DeviceFoundCallback.
 */
package com.bradavan.dtcloud.device.link;

import com.bradavan.dtcloud.config.AppConfig;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.device.protocol.packet.ReceivePacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class DeviceBroadcastLink {

    private final String tag = DeviceBroadcastLink.class.getSimpleName();

    private final String broadcastAddress = AppConfig.lanAddress("255.255.255.255");
    private final int port = 8090;
    private final int sendIntervalMs = 2000;
    /**
     * Added to the payload's UTF-8 byte count to give the length field; with user "abc" the
     * payload is 14 bytes, so 27 is written.
     */
    private final int headerLength = 13;
    private short version = 1;
    /**
     * The constructor appends the user name before buildPacket runs, and writeLength,
     * writeChecksum and writeBody all encode this final value.
     */
    private String payload = "cmd$2&user$";
    private int flag = 0x01;
    private int reserved = 0;

    /**
     * Filled once by buildPacket in the constructor; SendThread.run takes its bytes when the
     * thread starts.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private InetAddress address;
    //发送线程
    private SendThread sendThread;
    //接受线程
    private ReceiveThread receiveThread;
    private DeviceFoundCallback callback;
    private DatagramSocket socket;

    public DeviceBroadcastLink(String user) {
        // Steps run in order and the first exception skips the rest, leaving later fields null; a
        // failed address lookup, for example, leaves socket and both threads null, so start does
        // nothing.
        try {
            payload += user;
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            address = InetAddress.getByName(broadcastAddress);
            buildPacket();//初始化PacketData
            // Not bound to a chosen port, so the system picks one; replies sent to that port are
            // read by ReceiveThread from this same socket.
            socket = new DatagramSocket();//实例化充当广播角色的DatagramSocket
            receiveThread = new ReceiveThread();//实例化接收广播线程
            sendThread = new SendThread(); //实例化发送广播线程
        } catch (Exception ex) {
            Logger.log(tag, "Init Error");
        }
    }

    /**
     * 数据包格式：
     * 版本号 + 包类型 + 报文长度 + 校验码(2) + 保留字
     * + 负载
     */
    private void buildPacket() {
        try {
            writeHeaderFields();
            writeBody();
        } catch (Exception ex) {
            Logger.log(tag, "Init PacketData Error");
        }
    }

    /**
     * Call order is the byte order of the header, so swapping two calls changes the packet layout.
     */
    private void writeHeaderFields() throws IOException {
        writeVersion();
        writeFlag();
        writeLength();
        writeChecksum();
        writeReserved();
    }

    private void writeBody() throws IOException {
        byte[] b = payload.toString().getBytes("utf-8");//编码格式utf-8
        output.write(b);//将payload包含至额数据包
    }

    private void writeVersion() throws IOException {
        output.write(ByteUtils.shortToBytes(version));//版本号
    }

    /**
     * Counts the whole packet, payload bytes plus headerLength, using the same UTF-8 encoding as
     * writeBody.
     */
    private void writeLength() throws IOException {
        byte[] body = payload.toString().getBytes("utf-8");//编码格式utf-8
        int len = body.length + headerLength;
        byte[] size = ByteUtils.intToBytes(len);
        output.write(size);//报文长度
    }

    private void writeFlag() throws IOException {
        output.writeByte(flag);
    }

    private void writeReserved() throws IOException {
        byte[] res = ByteUtils.intToBytes(reserved);
        output.write(res);//保留字
    }

    /**
     * The checksum covers the payload only; the hex string from ByteUtils is decoded and its first
     * two bytes kept, and if it decodes to fewer than two bytes the rest stay zero.
     */
    private void writeChecksum() throws IOException {
        //取校验码的前2个字节
        String sum = ByteUtils.checksum(payload.getBytes("utf-8"));//校验码
        byte[] checksum = ByteUtils.hexToBytes(sum);
        byte[] b = new byte[2];
        for (int i = 0; i < checksum.length && i < 2; i++) {
            b[i] = checksum[i];
        }
        output.write(b);
    }

    /**
     * A Thread can be started once; a repeat start throws and is caught here, and after stop both
     * threads are null, so a stopped instance cannot be restarted and a new one is needed.
     */
    public void start() {
        if (sendThread != null) {
            try {
                sendThread.start();
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            }
        }
        if (receiveThread != null) {
            try {
                receiveThread.start();
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            }
        }
    }

    public void setCallback(DeviceFoundCallback cb) {
        callback = cb;
    }

    /**
     * The cancel flags are set before the socket closes, so the exception that closing raises in a
     * blocked receive is logged and the receive loop then sees stopped and exits.
     */
    public void stop() {
        if (receiveThread != null) {
            receiveThread.cancel();
        }
        if (sendThread != null) {
            sendThread.cancel();
        }
        if (socket != null) socket.close();
        receiveThread = null;
        sendThread = null;
        socket = null;
    }

    class SendThread extends Thread {
        private volatile boolean stopped = false;

        public SendThread() {
            setName("DeviceConnect-SendThread");
        }

        public void cancel() {
            stopped = true;
        }

        @Override
        public void run() {
            // Taken once, so every round resends the same bytes; a failed send skips the sleep, so
            // the next attempt follows at once.
            final byte[] data = buffer.toByteArray();//负载
            while (!stopped) {
                try {
                    DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
                    socket.send(packet);
                    Logger.log(tag, "Send Packet OK, data length is " + data.length);
                    Thread.sleep(sendIntervalMs);
                } catch (Exception e) {
                    Logger.log(tag, "Send Packet Error ");
                }
            }
        }
    }

    class ReceiveThread extends Thread {
        private volatile boolean stopped = false;

        public ReceiveThread() {
            setName("DeviceConnect-ReceiveThread");
        }

        public void cancel() {
            stopped = true;
        }

        @Override
        public void run() {
            byte[] data;
            DatagramPacket packet = null;
            while (!stopped) {
                try {
                    // A fresh 1024-byte buffer for each datagram; DatagramSocket truncates longer
                    // datagrams to this size.
                    packet = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(packet);
                    // Drops a datagram that arrived just as stop was called, so nothing is
                    // dispatched after cancellation.
                    if (stopped) break;

                    LogTracker tracker = new LogTracker(tag);
                    // Trims the buffer to the received length so parsing sees only this datagram's
                    // bytes.
                    data = Arrays.copyOf(packet.getData(), packet.getLength());
                    ReceivePacket rp = new ReceivePacket(data, tracker);
                    rp.parse();
                    DeviceInfo info = rp.parseDeviceInfo(rp.payload);
                    // The dispatcher gets every parse result; the callback runs only for a
                    // non-null result with a callback registered, and it runs on this receive
                    // thread.
                    DeviceDataDispatcher.getInstance().pushDeviceInfo(info);
                    if (info != null && callback != null) {
                        callback.onDeviceFound(info);
                    }
                    tracker.print();
                } catch (Throwable e) {
                    // Logs the whole 1024-byte buffer, not just the received length; the loop then
                    // goes on to the next datagram unless stopped.
                    if (packet != null && packet.getData() != null) {
                        data = packet.getData();
                        String hexString = ByteUtils.bytesToHex(data);
                        Logger.log(tag, "DeviceConnect Packet Reciver data is " + hexString + ", Error : " + e.toString());
                    } else {
                        Logger.log(tag, "DeviceConnect Packet Reciver data is null, Error : " + e.toString());
                    }
                }
            }
        }
    }
}
