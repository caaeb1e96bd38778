/*
 * Nests progress: an overall step, then a list of stages, each with its own title, time, status,
 * step and user.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 服务详情
 */

public class ServiceDetailResult extends BaseResult {

    public ServiceDetailData data;

    public class ServiceDetailData {
        /**
         * 服务状态
         */
        public int step;
        /**
         * A field named data appears at three levels, so code reads e.g.
         * result.data.data.get(0).data.mobile.
         */
        public List<ServiceListData> data;
    }

    public class ServiceListData {
        public String title;
        public String ctime;
        /**
         * 状态
         */
        public int status;
        public int step;
        /**
         * 用户
         */
        public ServiceUserData data;
    }

    public class ServiceUserData {
        public String username;
        public String mobile;
    }
}
