/*
 * Lists devices; the result and each DeviceListData entry are Serializable, and as a non-static
 * inner class an entry serializes along with its enclosing result.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 设备列表
 */

public class DeviceListResult extends BaseResult implements Serializable {

    public List<DeviceListData> data;
    /**
     * filter_verify and filter_type are strings, so compare them as text such as "1".equals(...),
     * while netstate is an int.
     */
    public class DeviceListData implements Serializable {
        public String id;
        /**
         * 智能网关ID
         */
        public String device_id;
        /**
         * 设备名称
         *
         */
        public String device_name;
        /**
         * 设备mac
         */
        public String mac;
        /**
         * 所有者ID
         */
        public String admin_uid;
        /**
         * 滤芯匹配 0时,未拍照;1时,拍照成功;2时,没有匹配成功,还需客服人员匹配
         */
        public String filter_verify;
        /**
         * 滤芯类型-五级机0标准型 1专业型;两级机0标准型
         */
        public String filter_type;
        /**
         * 网络状态,在线1,离线0
         */
        public int netstate;

        @Override
        public String toString() {
            // Builds a debug string with each string value in single quotes and netstate bare; a
            // null field prints as 'null', e.g. mac='null', netstate=1.
            return "DeviceListData{" +
                    "id='" + id + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", admin_uid='" + admin_uid + '\'' +
                    ", filter_verify='" + filter_verify + '\'' +
                    ", filter_type='" + filter_type + '\'' +
                    ", netstate=" + netstate +
                    '}';
        }
    }
}
