/*
 * Pairs two requests with success and failure callbacks: loading the combo list for a user id, and
 * paying an order. The payment method has the same name and parameters as the one in
 * PayOrderContact, so one class can implement both.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BuyComboResult;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;

public interface BuyComboContact {

    interface View extends BaseView {

        void getBuyComboListSucc(BuyComboResult data);
        void getBuyComboListFail(String message);

        void PayOrderSucc(PayOrderResult data);

        void PayOrderFail(String message);
    }

    interface Presenter {

        /**
         * The answer arrives as a BuyComboResult through getBuyComboListSucc, or as a message
         * string through getBuyComboListFail.
         */
        void getBuyComboList(String userId);

        //支付套餐订单
        void PayOrder(String orderId, String type, String totalMoney, String orderType, String userCouponId);

    }

}
