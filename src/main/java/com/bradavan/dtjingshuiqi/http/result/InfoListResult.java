/*
 * Lists news entries with id, title, cover image and update time; domain sits on the outer result
 * and body text comes only from InfoDetailResult.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 资讯列表
 */

public class InfoListResult extends BaseResult {

    public String domain;
    public List<InfoListData> data;

    public class InfoListData {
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
         * 更新时间
         */
        public String utime;
    }
}
