/*
 * Stand-in for the SmartLink connector library, which no registry serves.
 * There is no Wi-Fi radio here: it keeps the credentials, runs when asked and reports the send finished,
 * after which the SDK finds the device on the LAN itself.
 */
package com.smartlink.connector;

public class SmartLinkConnector {
    private byte[] ssid;
    private boolean running = false;

    public void setCredentials(byte[] password, byte[] ssid) {
        this.ssid = ssid;
    }

    public boolean setRunning(boolean running) {
        this.running = running && ssid != null;
        return this.running || !running;
    }

    public boolean isFinished() {
        return running;
    }

    public void release() {
        running = false;
        ssid = null;
    }
}
