/*
 * Pairs loading user info and fetching the shop URL with success and failure callbacks. getShopUrl
 * has the same parameters and callbacks as in MainContact.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;

public interface PersonFragmentContact {

    interface View{
        void getUserInfoSucc(UserInfoResult data);
        void getUserInfoFail(String message);

        void getShopUrlSucc(ShopUrlResult data);
        void getShopUrlFail(String message);
    }

    interface Presenter{
        void getUserInfo();

        void getShopUrl(String json_phone, String json_name);
    }

}
