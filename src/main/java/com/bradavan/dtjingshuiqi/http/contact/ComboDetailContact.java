/*
 * Pairs a purchased-combo lookup by device id with a success callback carrying the result and a
 * failure callback carrying a message.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.PurchasedComboResult;

public interface ComboDetailContact {

    interface View {
        void getPurchasedComboSucc(PurchasedComboResult data);
        void getPurchasedComboFail(String message);
    }

    interface Presenter {
        void getPurchasedCombo(String deviceId);
    }

}
