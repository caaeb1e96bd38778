/*
 * Finds devices on the LAN over UDP: one thread broadcasts a search packet to port 8090 every 5
 * seconds, while a second thread reads replies on the same socket and passes each one to the
 * device data dispatcher. Both threads loop until stopServer clears the running flag and closes
 * the shared socket.
 */
package com.bradavan.dtcloud.device.discovery;

import com.bradavan.dtcloud.config.AppConfig;
import com.bradavan.dtcloud.device.firmware.Packet;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 局域网设备发现：每5秒广播一次搜索包，应答的设备置为近场在线
 */
public class DiscoveryServer {
    private final String tag = DiscoveryServer.class.getSimpleName();
    private final int port = 8090;
    private final int intervalMs = 5000;
    private DatagramSocket socket;
    /**
     * Volatile so both worker threads see the change made by stopServer without locking.
     */
    private volatile boolean running = false;

    public void startServer() {
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (Exception e) {
            Logger.log(tag, "Init Error, " + e.toString());
            // If the socket can't be created, no thread starts and running stays false.
            return;
        }
        running = true;
        new Thread(this::sendLoop, "DiscoveryServer-Send").start();
        new Thread(this::receiveLoop, "DiscoveryServer-Receive").start();
    }

    public void stopServer() {
        running = false;
        // Closing the socket makes a blocked receive throw, so the receive thread gets back to the
        // running check and exits.
        if (socket != null) socket.close();
    }

    private void sendLoop() {
        Packet packet = new Packet();
        // The search payload is built once per start; with user "100" it is "cmd$2&user$100", so a
        // later change to defaultCmdUser applies only on the next startServer.
        packet.payload = ("cmd$2&user$" + AppConfig.defaultCmdUser).getBytes();
        byte[] data = packet.toBytes();
        while (running) {
            try {
                // Resolved on every round, so the dtcloud.lan.address property is read each time.
                InetAddress address = InetAddress.getByName(AppConfig.lanAddress("255.255.255.255"));
                socket.send(new DatagramPacket(data, data.length, address, port));
                Thread.sleep(intervalMs);
            } catch (Exception e) {
                Logger.log(tag, "Send Packet Error " + e.toString());
            }
        }
    }

    private void receiveLoop() {
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                socket.receive(packet);
                LogTracker tracker = new LogTracker(tag);
                // copyOf trims the 1024-byte buffer to the bytes actually received before they are
                // dispatched.
                DeviceDataDispatcher.getInstance().handleUdpDeviceInfo(Arrays.copyOf(packet.getData(), packet.getLength()), tracker);
                tracker.print();
            } catch (Exception e) {
                Logger.log(tag, "Packet Reciver Error : " + e.toString());
            }
        }
    }
}
