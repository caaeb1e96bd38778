/*
 * Pairs one order payment request, taking order id, type, total, order type and coupon id, with
 * success and failure callbacks. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;

public interface PayOrderContact {

    interface View extends BaseView {

        void PayOrderSucc(PayOrderResult data);

        void PayOrderFail(String message);
    }

    interface Presenter {
        //支付订单
        void PayOrder(String orderId, String type, String totalMoney, String orderType, String userCouponId);

    }

}
