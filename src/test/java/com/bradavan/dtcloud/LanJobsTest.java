/*
 * Runs the SDK's local-network jobs against the purifier device that Backends.start runs on this
 * machine: pairing for each Wi-Fi module, LAN and AP search, online and offline detection, TCP
 * messages and firmware upgrade. setUp sets a uid and token, so no cloud login is needed. tearDown
 * makes the device answer again and stops any pairing, so a silent device or pending pairing
 * doesn't carry into the next test. Results arrive in Outcome callbacks, and the tests poll with
 * Ui.idle or Ui.waitFor until they come.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The SDK's LAN jobs against the purifier stand-in on this machine: pairing, search, TCP messages, firmware.
 */
@RunWith(RobolectricTestRunner.class)
public class LanJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
        // Gives the SDK a uid and token without a cloud login.
        UserManager.setLoginInfo("1", "token");
    }

    @After
    public void tearDown() {
        Backends.device.setAnswering(true);
        DeviceManager.stopDeviceMatchingNetwork();
    }

    /**
     * Starts pairing with the module, device type 2, a name, the Wi-Fi name and password, then
     * waits for the answer. The Outcome is returned unchecked, so each caller asserts on it.
     */
    private static Outcome<Object> pair(int module) {
        Outcome<Object> pairing = new Outcome<>();
        DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), module, 2, "净水器", "home", "wifi-pass", pairing);
        pairing.await();
        return pairing;
    }

    @Test
    public void pairWithEveryWifiModule() {
        Outcome<Object> hf = pair(DeviceManager.WIFI_HF);
        assertTrue(hf.success);
        assertEquals(Backends.DEVICE_MAC, hf.device.getMac());
        assertEquals("2", hf.device.getType());
        // Pairs with each int value from WIFI_QK through WIFI_REAlTEK_8711 inclusive.
        for (int module = DeviceManager.WIFI_QK; module <= DeviceManager.WIFI_REAlTEK_8711; module++) {
            assertTrue("module " + module, pair(module).success);
        }
    }

    @Test
    public void pairingTimesOutWhenNoDeviceAnswers() {
        // With the device silent, pairing must still be pending after 2 s. It must then fail on
        // its own within the 50 s polling window, with code 30100.
        Backends.device.setAnswering(false);
        Outcome<Object> pairing = new Outcome<>();
        DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), DeviceManager.WIFI_HF, 2, "净水器", "home", "pw", pairing);
        Ui.idle(2000);
        assertFalse(pairing.done);
        long end = System.currentTimeMillis() + 50000;
        while (!pairing.done && System.currentTimeMillis() < end) Ui.idle(500);
        assertFalse(pairing.success);
        assertEquals(30100, pairing.code);
    }

    @Test
    public void stoppedPairingReportsNothing() {
        Backends.device.setAnswering(false);
        Outcome<Object> pairing = new Outcome<>();
        DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), DeviceManager.WIFI_HF, 2, "净水器", "home", "pw", pairing);
        // Stopping straight after starting must cancel pairing outright: even once the device
        // answers again, no callback has come 3 s later.
        DeviceManager.stopDeviceMatchingNetwork();
        Backends.device.setAnswering(true);
        Ui.idle(3000);
        assertFalse(pairing.done);
    }

    @Test
    public void searchTheLanAndTheApForDevices() {
        Outcome<Object> search = new Outcome<>();
        DeviceManager.startSearchDevice(2, search);
        assertTrue(search.await());
        DeviceManager.stopSearchDevice();
        assertEquals(Backends.DEVICE_MAC, search.device.getMac());

        Outcome<Object> other = new Outcome<>();
        // Type 9 differs from the device's type 2, so 2.5 s of searching finds nothing and the
        // callback never fires.
        DeviceManager.startSearchDevice(9, other);
        Ui.idle(2500);
        DeviceManager.stopSearchDevice();
        assertFalse("a search for another type does not find it", other.done);

        Outcome<Object> ap = new Outcome<>();
        // The AP search reports the same device mac as the LAN search.
        DeviceManager.startApSearch(ap);
        assertTrue(ap.await());
        DeviceManager.stopApSearch();
        assertEquals(Backends.DEVICE_MAC, ap.device.getMac());
    }

    @Test
    public void discoveryBringsTheDeviceOnlineAndNoAnswerTakesItOffline() {
        List<String> notices = new CopyOnWriteArrayList<>();
        DeviceManager.registerDeviceStateCallback(new DTIDeviceStateCallback() {
            @Override
            public void onDeviceOnlineNotice(DTDeviceState state) {
                notices.add("online " + state.getMac());
            }

            @Override
            public void onDeviceOfflineNotice(DTDeviceState state) {
                notices.add("offline " + state.getMac());
            }
        });
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported as active while discovery is watched.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // The device is first made silent, and the test waits until it is reported offline or has
        // no state at all. Clearing notices drops anything earlier, so the online notice that
        // follows comes from this test's discovery.
        Backends.device.setAnswering(false);
        waitLong(() -> notices.contains("offline " + Backends.DEVICE_MAC) || DeviceManager.getDevicesState(Backends.DEVICE_MAC) == null);
        notices.clear();
        Backends.device.setAnswering(true);
        waitLong(() -> notices.contains("online " + Backends.DEVICE_MAC));
        assertTrue(DeviceManager.getDevicesState(Backends.DEVICE_MAC).isOnline());
        // Silence afterwards must bring an offline notice, while the state stays held and is
        // marked not online.
        Backends.device.setAnswering(false);
        waitLong(() -> notices.contains("offline " + Backends.DEVICE_MAC));
        assertFalse(DeviceManager.getDevicesState(Backends.DEVICE_MAC).isOnline());
    }

    /**
     * Polls every 500 ms for up to 60 s, then asserts the condition, so a timeout fails the test
     * instead of letting it continue.
     */
    private static void waitLong(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Ui.idle(500);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void messageAndFirmwareUpgradeOverTcp() {
        // TCP messages and upgrades need the device paired and seen online first.
        assertTrue(pair(DeviceManager.WIFI_HF).success);
        Ui.waitFor(() -> DeviceManager.getDevicesState(Backends.DEVICE_MAC) != null
                && DeviceManager.getDevicesState(Backends.DEVICE_MAC).isOnline());
        List<String> messages = new ArrayList<>();
        // The callback records the mac, the type and the first body byte, so the body "00" shows
        // as 0, matching the device powering off.
        DTIDeviceMessageCallback callback = (mac, type, body) -> messages.add(mac + " " + type + " " + body[0]);
        DeviceManager.registerDeviceMessageCallback(callback);
        Outcome<Object> off = new Outcome<>();
        DeviceManager.sendMessage(Backends.DEVICE_MAC, "1080", "00", off);
        assertTrue(off.await());
        Ui.waitFor(() -> !messages.isEmpty());
        DeviceManager.unregisterDeviceMessageCallback(callback);
        assertFalse(Backends.device.isPowerOn());
        assertEquals(Backends.DEVICE_MAC + " 1080 0", messages.get(0));
        // The device logs what it received with the transport as a prefix; "tcp:1080" shows the
        // command went over TCP.
        assertTrue(Backends.device.received().contains("tcp:1080"));

        Outcome<DTFirmwareUpgradeResult> upgrade = new Outcome<>();
        // An upgrade of type 1 answers with a result of type 1 and reaches the device as command
        // 7001.
        DeviceManager.firmwareUpgrade(Backends.DEVICE_MAC, 1, upgrade);
        assertTrue(upgrade.await());
        assertEquals(1, upgrade.result.getType());
        assertTrue(Backends.device.received().contains("tcp:7001"));

        // a protocol 1 query: its answer 4 is final, so a later push no longer reaches the caller
        Outcome<DTFirmwareUpgradeResult> query = new Outcome<>();
        DeviceManager.firmwareUpgrade(Backends.DEVICE_MAC, 2, 1, query);
        assertTrue(query.await());
        assertEquals(4, query.result.getResult());
        // The later push goes straight through DeviceDataDispatcher, just as a device result
        // would.
        DeviceDataDispatcher.getInstance().dispatchFirmwareResult(
                DTFirmwareUpgradeResult.instance(Backends.DEVICE_MAC, "7802", new byte[]{5}));
        Ui.idle(300);
        assertEquals(1, query.answers);
    }
}
