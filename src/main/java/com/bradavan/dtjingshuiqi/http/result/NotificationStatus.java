/*
 * Reports the red-dot state and last unread id; both are strings, so check is_red_dot with
 * "1".equals rather than ==.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 通知开启状态
 */

public class NotificationStatus extends BaseResult {

    public NotificationStatusData data;

    public class NotificationStatusData {

        /**
         *   id : 35c0eaf3-cc31-40ad-be09-2e3fa3be19bb
             is_red_dot : 1
             last_unread_id : 179
         */

        public String id;
        public String is_red_dot;//最后读状态 0未读 1是未读,显示小红点
        public String last_unread_id;

    }
}
