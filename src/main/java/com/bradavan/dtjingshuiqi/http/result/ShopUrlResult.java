/*
 * Returns the shop member id and page links, nested ShopData to UrlData to OrdersData; every link
 * except orders is a single string.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * Description:商城
 */

public class ShopUrlResult extends BaseResult {

    public ShopData data;

    public class ShopData {
        /**
         * 微商城用户ID member_id
         */
        public String member_id;
        public UrlData url;
    }

    public class UrlData {
        public String home;
        /**
         * Order links come as an object with one string per order state, so read e.g.
         * data.url.orders.nopayed, not data.url.orders itself as a link.
         */
        public OrdersData orders;
        public String wallet;
        public String activity;
        public String favority;
        public String history;
        public String address;
        public String coupon;
        public String voucher;
        public String point;
        public String qrcode;
        public String support;
        public String refund;
        public String prepare;
        public String distribute;
    }

    public class OrdersData {
        /**
         * 全部订单
         */
        public String all;
        /**
         * 待付款
         */
        public String nopayed;
        /**
         * 待发货
         */
        public String noship;
        /**
         * 待收货
         */
        public String noreceived;
        /**
         * 待评价
         */
        public String nodiscuss;
        /**
         * 退款
         */
        public String isrefund;
    }
}
