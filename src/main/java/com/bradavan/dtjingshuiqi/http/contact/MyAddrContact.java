/*
 * Pairs loading a user's address list and deleting one address by id with success and failure
 * callbacks.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserAddrResult;

public interface MyAddrContact {

    interface View {
        void getUserAddrListSucc(UserAddrResult data);

        void getUserAddrListFail(String message);

        void delUserAddrSucc(BaseResult data);

        void delUserAddrFail(String message);

        /**
         * The View declares these two dialog methods itself instead of extending BaseView; the
         * signatures match, but the types stay unrelated.
         */
        void showDialog(String title);

        void dismissDialog();
    }

    interface Presenter {
        void getUserAddrList(String userId);

        void delUserAddr(String addrId);
    }

}
