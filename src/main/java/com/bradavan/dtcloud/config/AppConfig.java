/*
 * Holds SDK-wide settings read by other classes: the LAN command user, the MQTT port and topic
 * prefixes, and an address lookup that a system property can override.
 */
package com.bradavan.dtcloud.config;

/**
 * SDK配置
 */
public class AppConfig {

    /**
     * 局域网命令用户
     */
    public static String defaultCmdUser = "100";

    /**
     * MQTT端口与主题：设备上行 dev2app/mac，下行 app2dev/mac
     */
    public static final int MQTT_PORT = 1883;
    public static final String TOPIC_DEVICE_UP = "dev2app/";
    public static final String TOPIC_DEVICE_DOWN = "app2dev/";

    /**
     * 局域网广播、组播地址；系统属性 dtcloud.lan.address 可将其指向本机
     */
    public static String lanAddress(String address) {
        return System.getProperty("dtcloud.lan.address", address);
    }
}
