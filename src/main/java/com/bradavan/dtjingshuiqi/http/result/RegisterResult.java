/*
 * Registration response carrying the new account's uid and token in data.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 注册结果
 */
public class RegisterResult extends BaseResult {

    public RegisterData data;

    public class RegisterData {
        public String uid;
        public String token;
    }
}
