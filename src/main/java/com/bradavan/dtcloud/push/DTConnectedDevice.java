/*
 * Plain holder for a device that finished pairing or binding. It keeps the MAC, data ID, device
 * ID, module IP and type, each with a getter and setter. Setters do no checks, so any field stays
 * null until it is set.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网或绑定成功的设备
 */
public class DTConnectedDevice {
    private String mac;
    private String dataId;
    private String deviceId;
    private String moduleIp;
    private String type;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModuleIp() {
        return moduleIp;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
