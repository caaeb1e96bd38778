/*
 * Response with an error code, a message and a three-level device tree: each brand lists its
 * series and each series its model types. Every node carries only a name, and no setter or
 * constructor fills the fields.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 设备品牌、系列、型号 data:[{name,series:[{name,types:[{name}]}]}]
 */
public class DeviceInfoListResult {

    private int errcode;
    private String errmsg;
    private List<DeviceBrandBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DeviceBrandBean> getData() {
        return data;
    }

    public static class DeviceBrandBean {
        private String name;
        private List<DeviceSeriesBean> series;

        public String getName() {
            return name;
        }

        public List<DeviceSeriesBean> getSeries() {
            return series;
        }
    }

    /**
     * Middle level of the tree; types holds the models that belong to this series.
     */
    public static class DeviceSeriesBean {
        private String name;
        private List<DeviceTypeBean> types;

        public String getName() {
            return name;
        }

        public List<DeviceTypeBean> getTypes() {
            return types;
        }
    }

    public static class DeviceTypeBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
