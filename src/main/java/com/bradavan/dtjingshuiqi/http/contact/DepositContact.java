/*
 * Pairs a paged deposit-list request, taking a page string and a user id, with success and failure
 * callbacks.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.DepositResult;

public interface DepositContact {

    interface View{
        void getDepositeListSucc(DepositResult data);
        void getDepositeListFail(String message);
    }

    interface Presenter{
        void getDepositList(String json_page, String userId);
    }

}
