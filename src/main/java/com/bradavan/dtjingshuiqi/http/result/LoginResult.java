/*
 * Returns the session token, uid and a time value, all as strings inside LoginData.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 登录结果
 */

public class LoginResult extends BaseResult {

    public LoginData data;
    public class LoginData{
        /**
         * token
         */
        public String token;
        /**
         * uid
         */
        public String uid;
        public String time;
    }

}
