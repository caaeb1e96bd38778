/*
 * Carries one saved address in full, including contact, mobile, post code and detailed street
 * text.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 地址详情
 */

public class DetailUserAddrResult extends BaseResult {

    public DetailUserAddrData data;

    public class DetailUserAddrData {
        /**
         * 地址ID
         */
        public String id;
        /**
         * 联系人
         */
        public String contact_name;
        /**
         * 联系手机
         */
        public String mobile;
        /**
         * 邮编
         */
        public String post_code;
        /**
         * 省ID
         */
        public String province;
        /**
         * Each region level has both an ID field and a separate code field, so changing a region
         * means updating both.
         */
        public String province_code;
        /**
         * 市ID
         */
        public String city;
        public String city_code;
        /**
         * 区ID
         */
        public String district;
        public String district_code;
        /**
         * 详细地址
         */
        public String address;
    }
}
