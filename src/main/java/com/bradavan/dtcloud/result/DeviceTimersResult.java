/*
 * Result holding a list of timer entries; every field is kept as a string exactly as received.
 */
package com.bradavan.dtcloud.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备定时列表 data: [{id, type, device_mac, openTime, openSwitch, closeTime, closeSwitch, days, switch}]
 */
public class DeviceTimersResult extends BaseResult {
    /**
     * Null when the response has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String device_mac;
        private String openTime;
        private String openSwitch;
        private String closeTime;
        private String closeSwitch;
        private String days;
        /**
         * switch is a Java keyword, so this annotation maps the JSON key onto switchState.
         */
        @SerializedName("switch")
        private String switchState;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * The getter keeps the JSON-style name device_mac because the field is named after the
         * key.
         */
        public String getDevice_mac() {
            return device_mac;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getOpenSwitch() {
            return openSwitch;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getCloseSwitch() {
            return closeSwitch;
        }

        public String getDays() {
            return days;
        }

        public String getSwitchState() {
            return switchState;
        }
    }
}
