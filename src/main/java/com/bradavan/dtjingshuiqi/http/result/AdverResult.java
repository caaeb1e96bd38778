/*
 * Carries one advert: domain sits on the outer result while image, url and id sit in the inner
 * AdverData.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 首页广告结果
 */

public class AdverResult extends BaseResult {
    public String domain;
    public AdverData data;

    public class AdverData {
        /**
         * 图片
         */
        public String image;
        /**
         * url
         */
        public String url;
        /**
         * id
         */
        public String id;
    }
}
