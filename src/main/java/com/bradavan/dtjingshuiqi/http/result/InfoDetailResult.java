/*
 * Carries one news article, with the full content field that the list entries in InfoListResult
 * lack.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 资讯详情
 */

public class InfoDetailResult extends BaseResult {

    public InfoDetailData data;

    public class InfoDetailData {
        /**
         * id
         */
        public String id;
        /**
         * 标题
         */
        public String title;
        /**
         * 封面图
         */
        public String cover_img;
        /**
         * 内容
         */
        public String content;
        /**
         * 更新时间
         */
        public String utime;
    }
}
