/*
 * Runs the SDK's MQTT jobs with DTService on the local broker and a second purifier that talks
 * only through the broker. Device state, messages and firmware upgrades therefore all have to
 * travel over MQTT. The remote device is created once and kept across tests. setUp republishes it
 * as online and registers a connect callback that logs into events. Each test then subscribes,
 * sends or upgrades, and waits on events or an Outcome.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIMqttConnectCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.Ui;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.device.PurifierDevice;

/**
 * The SDK's MQTT jobs: DTService on the broker, with a purifier reachable only through MQTT.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttJobsTest {
    private static final String REMOTE_MAC = "ACCF23000003";
    /**
     * Static, so it is started once and shared by every test in the class.
     */
    private static PurifierDevice remote;
    /**
     * A new list for each test. CopyOnWriteArrayList lets the callbacks append while waitFor reads
     * it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backends.start();
        if (remote == null) {
            remote = new PurifierDevice(REMOTE_MAC, "2");
            // Connects the remote device to the broker on port 1883 of this machine.
            remote.start("tcp://127.0.0.1:1883", false);
        }
        remote.publishOnline(true);
        // Gives the SDK a uid and token without a cloud login.
        UserManager.setLoginInfo("1", "token");
        DeviceManager.registerMqttConnectCallback(new DTIMqttConnectCallback() {
            @Override
            public void onConnectionSuccess() {
                events.add("connected");
            }

            @Override
            public void onConnectionLost() {
                events.add("lost");
            }
        });
        Ui.runServices();
    }

    private void subscribe() {
        DeviceManager.registerDeviceStateCallback(new DTIDeviceStateCallback() {
            @Override
            public void onDeviceOnlineNotice(DTDeviceState state) {
                events.add("online " + state.getMac());
            }

            @Override
            public void onDeviceOfflineNotice(DTDeviceState state) {
                events.add("offline " + state.getMac());
            }
        });
        // Subscribing to the remote mac, then running services, brings its online state back
        // through the broker. The helper waits until that state shows online.
        DeviceManager.subscribeDevice(REMOTE_MAC);
        Ui.runServices();
        assertTrue(Ui.waitFor(() -> DeviceManager.getDevicesState(REMOTE_MAC) != null
                && DeviceManager.getDevicesState(REMOTE_MAC).isOnline()));
    }

    @Test
    public void connectAndLoseTheBroker() {
        // Creating and destroying DTService drops the broker connection, which is reported as
        // "lost". A subscribe afterwards must bring "connected" again.
        Robolectric.buildService(DTService.class).create().destroy();
        assertTrue(Ui.waitFor(() -> events.contains("lost")));
        DeviceManager.subscribeDevice(REMOTE_MAC);
        Ui.runServices();
        assertTrue(Ui.waitFor(() -> events.contains("connected")));
    }

    @Test
    public void aBrokerNotReachedAtFirstIsTriedAgain() {
        Robolectric.buildService(DTService.class).create().destroy();
        DtCloudManager.setServiceIp("127.0.0.2");
        DeviceManager.subscribeDevice(REMOTE_MAC);
        Ui.runServices();
        Ui.idle(1000);
        DtCloudManager.setServiceIp("127.0.0.1");
        events.clear();
        DeviceManager.subscribeDevice(REMOTE_MAC);
        Ui.runServices();
        assertTrue(Ui.waitFor(() -> events.contains("connected")));
    }

    @Test
    public void subscribedDeviceComesOnlineAndGoesOffline() throws Exception {
        subscribe();
        assertTrue(events.contains("online " + REMOTE_MAC));
        remote.publishOnline(false);
        assertTrue(Ui.waitFor(() -> events.contains("offline " + REMOTE_MAC)));
        remote.publishOnline(true);
        assertTrue(Ui.waitFor(() -> DeviceManager.getDevicesState(REMOTE_MAC).isOnline()));

        // After unsubscribing, the offline publish must not reach the SDK, so the state stays
        // online.
        DeviceManager.unsubscribeDevice(REMOTE_MAC);
        Ui.runServices();
        Ui.idle(500);
        remote.publishOnline(false);
        Ui.idle(1000);
        assertTrue("no more news once unsubscribed", DeviceManager.getDevicesState(REMOTE_MAC).isOnline());
    }

    @Test
    public void messagesGoOverMqttWhenTheDeviceIsNotNear() throws Exception {
        subscribe();
        DTIDeviceMessageCallback callback = (mac, type, body) -> events.add("message " + mac + " " + type + " " + body[0]);
        DeviceManager.registerDeviceMessageCallback(callback);
        Outcome<Object> send = new Outcome<>();
        // The remote device isn't on the LAN, so the message reaches it as "mqtt:1081" and sets it
        // washing. Its reply comes back through the callback with body byte 1.
        DeviceManager.sendMessage(REMOTE_MAC, "1081", "01", send);
        Ui.runServices();
        assertTrue(Ui.waitFor(() -> remote.received().contains("mqtt:1081")));
        assertTrue(remote.isWashing());
        assertTrue(Ui.waitFor(() -> events.contains("message " + REMOTE_MAC + " 1081 1")));

        // A status the device publishes unprompted also arrives, as type 1080 with byte 1.
        remote.publishStatus();
        assertTrue(Ui.waitFor(() -> events.contains("message " + REMOTE_MAC + " 1080 1")));
        DeviceManager.unregisterDeviceMessageCallback(callback);
    }

    @Test
    public void gprsFirmwareUpgradeOverMqtt() {
        subscribe();
        Outcome<DTFirmwareUpgradeResult> upgrade = new Outcome<>();
        // A GPRS upgrade of type 1 reaches the device over MQTT as command 7001 and answers with a
        // result of type 1.
        DeviceManager.gprsFirmwareUpgrade(REMOTE_MAC, 1, upgrade);
        Ui.runServices();
        assertTrue(upgrade.await());
        assertEquals(1, upgrade.result.getType());
        assertTrue(remote.received().contains("mqtt:7001"));
    }
}
