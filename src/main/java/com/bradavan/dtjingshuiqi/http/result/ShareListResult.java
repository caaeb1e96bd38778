/*
 * Lists the entries a device is shared with, each holding ids, a creation time and a mobile.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 共享列表
 */

public class ShareListResult extends BaseResult {


    public List<ShareListData> data;
    public class ShareListData{
        public String id;
        public String device_id;
        public String uid;
        public String ctime;
        /**
         * 联系电话
         */
        public String mobile;
    }

}
