/*
 * Pairs requesting a verification code and registering with phone, code and password, each with
 * success and failure callbacks. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.RegisterResult;

public interface RegisterContact {

    interface View extends BaseView {
        void getVertifyCodeSucc(BaseResult data);

        void getVertifyCodeFail(String message);

        void registerSucc(RegisterResult data);
        void registerFail(String message);

    }

    interface Presenter {
        /**
         * Same parameters as PasswordContact.getVCode, but answered through getVertifyCodeSucc or
         * getVertifyCodeFail.
         */
        void getVertifyCode(String phone, String jsonType);

        void register(String phone, String code, String password);
    }

}
