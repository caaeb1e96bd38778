/*
 * List of bound devices as MAC and status strings; status is kept as text, not converted to a
 * number or flag.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * 用户绑定的设备 data: [{mac, status}]
 */
public class UserDevicesResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mac;
        private String status;

        public String getMac() {
            return mac;
        }

        public String getStatus() {
            return status;
        }
    }
}
