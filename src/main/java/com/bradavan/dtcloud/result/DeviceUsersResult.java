/*
 * List of share entries, each with an id and a mobile number; data is null when the reply carries
 * none.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * 设备共享用户 data: [{id, mobile}]，id 为取消共享时的 delete_id
 */
public class DeviceUsersResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
