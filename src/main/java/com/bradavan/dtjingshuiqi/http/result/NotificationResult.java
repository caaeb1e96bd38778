/*
 * Lists notifications; each NotificationData exposes its reply fields through getters, and icon
 * can be set afterwards because it has the only setter.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 消息通知列表
 */

public class NotificationResult extends BaseResult {

    public List<NotificationData> data;

    public class NotificationData {


        /**
         * id : 179
         * is_read : 0
         * msg_type_name : 优惠活动
         * title : 11351
         * content : 1666
         * url :
         * ctime : 2017-10-17
         */


        public String id;//id
        /**
         * An int, so read state is tested numerically, e.g. getIs_read() == 0 for an unread row.
         */
        public int is_read;//0未读 1已读
        public String msg_type_name;//“系统通知”、“优惠活动” 类型名称
        public String title;

        public String content;
        public String url;
        public String ctime;
        /**
         * icon does not appear in the sample reply above; it stays null unless setIcon is called
         * or the reply includes it.
         */
        public String icon;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public int getIs_read() {
            return is_read;
        }

        public String getMsg_type_name() {
            return msg_type_name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getCtime() {
            return ctime;
        }

        public String getIcon() {
            return icon;
        }
    }
}
