/*
 * Carries one notification with id, title, creation time and full content as strings.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 消息通知详情
 */

public class NotificationDetailResult extends BaseResult {

    public NotificationDetailData data;

    public class NotificationDetailData{
        public String id;
        public String title;
        public String ctime;
        public String content;
    }
}
