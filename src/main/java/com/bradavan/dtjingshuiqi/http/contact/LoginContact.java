/*
 * Pairs a username and password login request with a single success callback carrying a
 * LoginResult; the View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.LoginResult;

/**
 * 登录
 */
public interface LoginContact {

    interface View extends BaseView {

        void loginSucc(LoginResult data);
    }

    interface Presenter {
        void login(String username, String password);
    }

}
