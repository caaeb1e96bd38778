/*
 * Carries payment signing fields as strings; appid and app_id are separate fields, so reading one
 * never fills the other.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 微信下单信息
 */

public class PayOrderResult extends BaseResult {

    public PayOrderData data;

    public class PayOrderData {
        public String prepayid;
        public String partnerid;
        public String timestamp;
        public String quick_pay;
        public String appid;
        public String noncestr;
        public String sign;
        public String order_str;
        public String app_id;
    }
}
