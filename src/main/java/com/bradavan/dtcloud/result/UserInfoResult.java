/*
 * Carries only the errcode and errmsg inherited from BaseResult.
 */
package com.bradavan.dtcloud.result;

public class UserInfoResult extends BaseResult {
}
