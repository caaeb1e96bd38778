/*
 * Pairs requesting a verification code (phone plus a type string) and resetting the password with
 * phone, code and new password. Each has success and failure callbacks, and the View gets no
 * dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;

public interface PasswordContact {

    interface View{
        void getVCodeSucc(BaseResult data);
        void getVCodeFail(String message);

        void resetPasswordSucc(BaseResult data);
        void resetPasswordFail(String message);
    }

    interface Presenter{
        void getVCode(String phone, String jsonType);

        void resetPassword(String phone, String code, String password);

    }

}
