/*
 * Holds device details taken from device packets: MAC, module IP, model, state, firmware result
 * and command user. The dispatcher and handlers read the MAC and module IP to report devices;
 * state and command user can be set but are never read here.
 */
package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.util.StringUtils;

public class DeviceInfo {

    private String cmdUser;
    private int state = 0; //设备状态
    private String model; //设备机型
    private int firmwareResult = 0; //固件烧录结果
    private String moduleIp;//模块ip
    private String mac;//mac

    public String getModel() {
        return model;
    }

    public void setState (int state) {
        this.state = state;
    }

    /**
     * The model "plug1" is stored as "1"; any other value, null or empty included, is stored
     * unchanged.
     */
    public void setModel(String model) {
        if(!StringUtils.isEmpty(model)) {
            if(model.equals("plug1")) {
                model = "1";
            }
        }
        this.model = model;
    }

    public String getModuleIp() {
        return moduleIp;
    }

    public void setFirmwareResult(int firmwareResult) {
        this.firmwareResult = firmwareResult;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getFirmwareResult() {
        return firmwareResult;
    }

    public void setCmdUser(String cmdUser) {
        this.cmdUser = cmdUser;
    }
}
