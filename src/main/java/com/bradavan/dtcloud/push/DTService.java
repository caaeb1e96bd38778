/*
 * Keeps one MQTT connection for the app inside an Android service. Each start command first makes
 * sure a client exists. It then reads extra_key_type and, for a device MAC, subscribes,
 * unsubscribes, clears every subscription or publishes. The client and the set of subscribed MACs
 * are static, so they outlive any one service instance. On every connect or reconnect,
 * connectComplete resubscribes each stored MAC, reports the connection as up and fetches remote
 * device states. Incoming messages go to DeviceDataDispatcher. A lost connection and onDestroy
 * both report the connection as down.
 */
package com.bradavan.dtcloud.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.config.AppConfig;
import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MQTT服务：订阅设备上行主题，向设备下行主题发布消息
 * extra_key_type: 101 订阅, 102 取消订阅, 103 清除订阅, 104 发布
 */
public class DTService extends Service implements MqttCallbackExtended {
    private static final String TAG = DTService.class.getSimpleName();
    /**
     * A concurrent set, because connectComplete iterates it on the MQTT callback thread while
     * start commands add and remove entries.
     */
    private static final Set<String> macs = ConcurrentHashMap.newKeySet();
    private static MqttAsyncClient client;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the null check, so a sticky restart that delivers a null intent still
        // reconnects.
        ensureConnected();
        if (intent == null) {
            return START_STICKY;
        }
        String mac = intent.getStringExtra("extra_key_mac");
        switch (intent.getIntExtra("extra_key_type", 0)) {
            case 101:
                // add returns false for a MAC already stored, so a repeated 101 does not subscribe
                // twice. If the client is still offline the subscribe is skipped, but the MAC
                // stays stored and connectComplete subscribes it later.
                if (mac != null && macs.add(mac)) subscribe(mac);
                break;
            case 102:
                if (mac != null) {
                    // Removed from the set first, so a later reconnect will not resubscribe it
                    // even if the unsubscribe below is skipped while offline.
                    macs.remove(mac);
                    unsubscribe(mac);
                }
                break;
            case 103:
                for (String m : macs) unsubscribe(m);
                macs.clear();
                break;
            case 104:
                // mac may be null here; publish checks it.
                publish(mac, intent.getByteArrayExtra("extra_key_publish_data"));
                break;
            default:
                break;
        }
        return START_STICKY;
    }

    /**
     * Synchronized with the failure handler below, so creating a client and clearing a failed one
     * cannot interleave.
     */
    private synchronized void ensureConnected() {
        if (client != null) {
            return;
        }
        try {
            String uri = "tcp://" + DtCloudManager.getServiceIp() + ":" + AppConfig.MQTT_PORT;
            // Each new client gets a fresh random ID, and its in-flight state lives only in
            // memory.
            client = new MqttAsyncClient(uri, "dt_" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            // A clean session keeps no subscriptions across connections, which is why
            // connectComplete subscribes again each time.
            options.setCleanSession(true);
            // After a lost connection, automatic reconnect calls connectComplete again with
            // reconnect set to true.
            options.setAutomaticReconnect(true);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.log(TAG, "connect error " + exception);
                    // 首次连接失败不会自动重连：丢弃该连接，下一个命令重新连接
                    synchronized (DTService.this) {
                        // Compares against the failed token's client, so a newer client created in
                        // the meantime is not cleared.
                        if (client == asyncActionToken.getClient()) client = null;
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "connect error " + e.toString());
            // Clearing the client lets the next start command try to connect again.
            client = null;
        }
    }

    private void subscribe(String mac) {
        try {
            // QoS 1 on the up-topic prefix plus the MAC. The call is skipped without error while
            // disconnected.
            if (client != null && client.isConnected()) client.subscribe(AppConfig.TOPIC_DEVICE_UP + mac, 1);
        } catch (Exception e) {
            Logger.log(TAG, "subscribe error " + e.toString());
        }
    }

    private void unsubscribe(String mac) {
        try {
            if (client != null && client.isConnected()) client.unsubscribe(AppConfig.TOPIC_DEVICE_UP + mac);
        } catch (Exception e) {
            Logger.log(TAG, "unsubscribe error " + e.toString());
        }
    }

    private void publish(String mac, byte[] data) {
        try {
            if (client != null && client.isConnected() && mac != null && data != null) {
                // QoS 1 and not retained. While offline, the data is dropped without error.
                client.publish(AppConfig.TOPIC_DEVICE_DOWN + mac, data, 1, false);
            }
        } catch (Exception e) {
            Logger.log(TAG, "publish error " + e.toString());
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // Resubscribes every stored MAC, because each clean-session connection starts with none.
        for (String mac : macs) subscribe(mac);
        DeviceInitializer.notifyConnectionState(true);
        DeviceStateManager.getInstance().fetchRemoteStates();
    }

    @Override
    public void connectionLost(Throwable cause) {
        DeviceInitializer.notifyConnectionState(false);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // A new tracker is made per message, handed to the dispatcher, then printed after dispatch
        // returns.
        LogTracker tracker = new LogTracker(TAG);
        DeviceDataDispatcher.getInstance().dispatchMqttData(topic, message.getPayload(), tracker);
        tracker.print();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (client != null) {
                // Ends the connection without waiting for in-flight work, then releases the
                // client.
                client.disconnectForcibly();
                client.close();
            }
        } catch (Exception e) {
            Logger.log(TAG, "close error " + e.toString());
        }
        // Cleared even if closing threw, so the next start creates a new client.
        client = null;
        DeviceInitializer.notifyConnectionState(false);
    }
}
