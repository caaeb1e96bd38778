package com.bradavan.dtcloud.result;

/**
 * 注册结果，与登录结果相同：data{uid, token}
 */
public class RegisterResult extends LoginResult {
}
