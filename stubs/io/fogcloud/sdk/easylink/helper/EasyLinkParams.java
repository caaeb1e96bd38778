/*
 * Stand-in for the MXCHIP EasyLink library (io.fogcloud.sdk.easylink), which no registry serves.
 * The Wi-Fi module's radio side of pairing: only the members the SDK calls. Written from its callers.
 */
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond;
    public int sleeptime;
}
