/*
 * Builds the plain-text commands sent to devices under protocol version 1. Each command is a
 * "k0$<code>" field followed by "&"-joined "key$value" fields, with the command user in field k6.
 */
package com.bradavan.dtcloud.device.firmware;

public class CommandBuilder {

    /**
     * 状态
     */
    public static String buildStatusCommand(String cmdUser){
        String k6 = "k6$" + cmdUser;
        String protocol = "k0$4&" + k6;
        return protocol;
    }

    /**
     * 绑定
     */
    public static String buildBindCommand(String cmdUser, String userName){
        String k6 = "k6$" + cmdUser;
        String k8 = "k8$" + userName;
        // For cmdUser "u1" and userName "bob" this yields "k0$5&k6$u1&k8$bob"; the values are
        // inserted as given, without escaping.
        String protocol = "k0$5&" + k6 + "&" + k8;
        return protocol;
    }

    /**
     * 固件升级
     */
    public static String buildQueryCommand(String cmdUser) {
        String k6 = "k6$" + cmdUser;
        String protocol = "k0$8&" + k6;
        return protocol;
    }
    public static String buildResetCommand(String cmdUser){
        String k6 = "k6$" + cmdUser;
        String protocol = "k0$9&" + k6;
        return protocol;
    }
}
