/*
 * Stand-in for a water purifier with its Wi-Fi module, which cannot be had here. On this machine it answers the
 * SDK's discovery, search and pairing broadcasts (UDP 8090) with its device info, answers commands on TCP 8080
 * (messages, firmware upgrade and query), and on MQTT subscribes to its command topic, answers there and publishes
 * its online state (with an offline last will). Message types: 1080 power, 1081 rinse, 7001 upgrade, 7002 query.
 * Usable in-process (start/stop) or alone (main).
 */
package standin.device;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurifierDevice {
    public static final int UDP_PORT = 8090;
    public static final int TCP_PORT = 8080;
    /** The XLW module's smart-config port; it notifies on XLW_NOTIFY_PORT once it has the credentials. */
    public static final int XLW_PORT = 25000;
    public static final int XLW_NOTIFY_PORT = 25010;

    private final String mac;
    private final String model;
    private volatile boolean power = true;
    private volatile boolean washing = false;
    private volatile boolean running = false;
    private volatile boolean answering = true;
    private DatagramSocket udp;
    private DatagramSocket xlw;
    private ServerSocket tcp;
    private MqttClient mqtt;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** mac: 12 hex digits (the text of its QR code); model: the device type the app pairs with. */
    public PurifierDevice(String mac, String model) {
        this.mac = mac.toUpperCase();
        this.model = model;
    }

    public static void main(String[] args) throws Exception {
        PurifierDevice device = new PurifierDevice(args.length > 0 ? args[0] : "ACCF23000002", args.length > 1 ? args[1] : "2");
        device.start(args.length > 2 ? args[2] : null);
        System.out.println("purifier stand-in " + device.mac + " on udp " + UDP_PORT + ", tcp " + TCP_PORT);
    }

    public String getMac() {
        return mac;
    }

    public boolean isPowerOn() {
        return power;
    }

    public boolean isWashing() {
        return washing;
    }

    /** The message types it was sent, with where they came from ("tcp:1080", "mqtt:7001" ...). */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Whether it answers the LAN broadcasts (a module not yet on the network does not). */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void start(String mqttUri) throws Exception {
        start(mqttUri, true);
    }

    /** lan false: reachable only through MQTT (a purifier at another place). */
    public void start(String mqttUri, boolean lan) throws Exception {
        running = true;
        if (lan) startLan();
        for (int attempt = 1; mqttUri != null; attempt++) {
            try {
                startMqtt(mqttUri);
                break;
            } catch (Exception e) {
                // a broker that has just started may drop the first connection
                if (attempt == 3) throw e;
                Thread.sleep(500);
            }
        }
    }

    private void startLan() throws Exception {
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        // Binds only to the loopback address, so unlike a real purifier's Wi-Fi module it can be
        // reached from this machine alone, not from other hosts on the LAN.
        udp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), UDP_PORT));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), TCP_PORT));
        thread("PurifierDevice-UDP", this::udpLoop);
        thread("PurifierDevice-TCP", this::tcpLoop);
        xlw = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), XLW_PORT));
        thread("PurifierDevice-XLW", this::xlwLoop);
    }

    private void startMqtt(String mqttUri) throws Exception {
        mqtt = new MqttClient(mqttUri, "device_" + mac, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setWill("dev2app/" + mac, packet(3, 0, ("k1$" + mac + "&k5$0").getBytes(StandardCharsets.UTF_8)), 1, true);
        mqtt.connect(options);
        mqtt.subscribe("app2dev/" + mac, 1, (topic, message) -> {
            byte[] reply = handleCommand(message.getPayload(), "mqtt");
            if (reply != null) mqtt.publish("dev2app/" + mac, packet(2, 104, reply), 1, false);
        });
        publishOnline(true);
    }

    /** Publishes its online state on MQTT (retained, as the broker keeps it for new subscribers). */
    public void publishOnline(boolean online) throws Exception {
        mqtt.publish("dev2app/" + mac, packet(3, 0, ("k1$" + mac + "&k5$" + (online ? 1 : 0)).getBytes(StandardCharsets.UTF_8)), 1, true);
    }

    /** Publishes a status message (power) on MQTT. */
    public void publishStatus() throws Exception {
        mqtt.publish("dev2app/" + mac, packet(2, 104, frame("1080", new byte[]{(byte) (power ? 1 : 0)})), 1, false);
    }

    public void stop() {
        running = false;
        if (udp != null) udp.close();
        if (xlw != null) xlw.close();
        try {
            if (tcp != null) tcp.close();
            if (mqtt != null && mqtt.isConnected()) {
                publishOnline(false);
                mqtt.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- LAN

    private void udpLoop() {
        while (running) {
            try {
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                udp.receive(in);
                String payload = new String(in.getData(), 13, Math.max(0, in.getLength() - 13), StandardCharsets.UTF_8);
                if (!answering || !payload.startsWith("cmd$2")) continue;
                String user = payload.contains("user$") ? payload.substring(payload.indexOf("user$") + 5) : "";
                // Reports the fixed loopback address as its IP, where a real module would report
                // the address it has on the network.
                byte[] info = ("mac$" + mac + "&ip$127.0.0.1&model$" + model + "&state$1&user$" + user).getBytes(StandardCharsets.UTF_8);
                byte[] out = packet(9, 1, 0, info);
                udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void xlwLoop() {
        while (running) {
            try {
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                xlw.receive(in);
                if (!answering) continue;
                byte[] out = ("xcmd_notify:1:event=smartok,mac=" + mac + ",ver=1.0,cap=1,").getBytes(StandardCharsets.UTF_8);
                xlw.send(new DatagramPacket(out, out.length, in.getAddress(), XLW_NOTIFY_PORT));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void tcpLoop() {
        while (running) {
            try (Socket socket = tcp.accept()) {
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[2048];
                int n = in.read(buf);
                if (n < 13) continue;
                int command = (buf[0] & 0xff) | (buf[1] & 0xff) << 8;
                byte[] payload = Arrays.copyOfRange(buf, 13, n);
                byte[] reply;
                if (command == 15) {
                    byte[] frame = handleCommand(payload, "tcp");
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    content.write(new byte[2]);
                    content.write(hex(mac));
                    content.write(new byte[]{0, 1});
                    content.write(frame);
                    reply = packet(15, 2, 102, content.toByteArray());
                } else {
                    received.add("tcp:" + command);
                    // V1 text commands: 11 upgrade, 13 query, 6 accounts, 7 account
                    String result = command == 11 ? "1" : command == 13 ? "4" : "0";
                    reply = ("k0$" + command + "&k1$" + mac + "&k3$" + result).getBytes(StandardCharsets.UTF_8);
                }
                socket.getOutputStream().write(reply);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- commands

    /** A V2 command: 'TT', a block (length, uid, 0x01), then a frame. Gives the frame to answer with. */
    private byte[] handleCommand(byte[] data, String source) {
        int offset = data.length > 2 && data[0] == 'T' && data[1] == 'T' ? 2 + (data[2] & 0xff) : 0;
        byte[] frame = Arrays.copyOfRange(data, offset, data.length);
        if (frame.length < 8) return null;
        String type = String.format("%02X%02X", frame[5], frame[6]);
        byte[] body = Arrays.copyOfRange(frame, 7, frame.length - 1);
        received.add(source + ":" + type);
        switch (type) {
            case "1080":
                power = body.length > 0 && body[0] != 0;
                if (!power) washing = false;
                return frame("1080", new byte[]{(byte) (power ? 1 : 0)});
            case "1081":
                washing = power && body.length > 0 && body[0] != 0;
                return frame("1081", new byte[]{(byte) (washing ? 1 : 0)});
            case "7001":
                return frame("7801", new byte[]{1});
            case "7002":
                return frame("7802", new byte[]{"mqtt".equals(source) ? (byte) 5 : (byte) 4});
            default:
                return frame(type, body);
        }
    }

    /** Frame: length(4, little-endian) + descriptor(1) + type(2) + body + checksum(1). */
    static byte[] frame(String type, byte[] body) {
        byte[] frame = new byte[8 + body.length];
        int len = frame.length;
        frame[0] = (byte) len;
        frame[1] = (byte) (len >> 8);
        frame[4] = 1;
        byte[] t = hex(type);
        frame[5] = t[0];
        frame[6] = t[1];
        System.arraycopy(body, 0, frame, 7, body.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) sum += frame[i] & 0xff;
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    private static byte[] packet(int dataType, int version, byte[] content) {
        return packet(15, dataType, version, content);
    }

    /** LAN packet: command(2) + data type(1) + length(4) + checksum(2) + version(4), little-endian, then content. */
    static byte[] packet(int command, int dataType, int version, byte[] content) {
        byte[] out = new byte[13 + content.length];
        out[0] = (byte) command;
        out[1] = (byte) (command >> 8);
        out[2] = (byte) dataType;
        int len = out.length;
        for (int i = 0; i < 4; i++) out[3 + i] = (byte) (len >> (8 * i));
        int sum = 0;
        for (byte b : content) sum += b & 0xff;
        out[7] = (byte) (sum >> 8);
        out[8] = (byte) sum;
        for (int i = 0; i < 4; i++) out[9 + i] = (byte) (version >> (8 * i));
        System.arraycopy(content, 0, out, 13, content.length);
        return out;
    }

    private static byte[] hex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
