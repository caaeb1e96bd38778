package com.bradavan.dtjingshuiqi;

import com.bradavan.dtcloud.DtCloudManager;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;

import standin.cloud.CloudServer;
import standin.device.PurifierDevice;

/**
 * What the app talks to, on this machine: the cloud stand-in, a real MQTT broker (Moquette) and a purifier stand-in.
 * Started once; the app's settings are pointed at them before the app starts. Robolectric keeps one sandbox
 * (and so these statics) for all test classes of one configuration: the tests share one.
 */
public final class Backends {
    public static final String DEVICE_MAC = "ACCF23000002";
    public static CloudServer cloud;
    public static PurifierDevice device;
    private static Server broker;

    /**
     * Synchronized and guarded by cloud, so the servers start once however many test classes call
     * this.
     */
    public static synchronized void start() throws Exception {
        if (cloud == null) {
            cloud = CloudServer.start(0);
            Properties props = new Properties();
            props.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
            props.setProperty(BrokerConstants.PORT_PROPERTY_NAME, "1883");
            props.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
            props.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
            // The WebSocket listener is off, so the broker binds one port only.
            props.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
            broker = new Server();
            broker.startServer(new MemoryConfig(props));
            device = new PurifierDevice(DEVICE_MAC, "2");
            device.start("tcp://127.0.0.1:1883");
        }
        System.setProperty("dtjingshuiqi.base.url", cloud.appBaseUrl());
        System.setProperty("dtcloud.lan.address", "127.0.0.1");
        DtCloudManager.setUrlFormal(cloud.sdkBaseUrl());
        DtCloudManager.setUrlTest(cloud.sdkBaseUrl());
        DtCloudManager.setServiceIp("127.0.0.1");
    }
}
