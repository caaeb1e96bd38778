/*
 * Returns service entries with total and size counts kept as their own fields, separate from the
 * list length.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 服务列表
 */

public class ServiceListResult extends BaseResult {

    public ServiceListData data;

    public class ServiceListData {

        public int total;
        public int size;
        public List<ServiceList> list;
    }

    public class ServiceList {
        public String id;
        public String descript;
        public int service_type;
    }
}
