/*
 * Pairs a password change, taking the old and new passwords, with success and failure callbacks;
 * the View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;

public interface ModifyPsdContact {

    interface View extends BaseView {
        void modifyPsdSucc(BaseResult data);

        void modifyPsdFail(String message);
    }

    interface Presenter {
        void modifyPassword(String json_oldPassword, String json_newPassword);
    }

}
