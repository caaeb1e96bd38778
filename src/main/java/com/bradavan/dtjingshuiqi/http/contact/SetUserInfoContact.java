/*
 * Contract for updating the user's profile in one request with nickname, signature, sex, birth,
 * address and each region level as a name plus a code, reporting success or an error string.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;

/**
 * 修改用户信息(昵称、签名、详细地址)
 */
public interface SetUserInfoContact {

    interface View extends BaseView {

        void setUserInfoSucc(BaseResult baseResult);

        void setUserInfoFail(String error);
    }

    interface Presenter {
        void setUserInfo(String nickname, String signature, String sex, String birth,
                         String province, String province_code, String city, String city_code,
                         String district, String district_code, String address);
    }
}
