/*
 * Pairs two requests with success and failure callbacks: resolving a jump URL from a URL and an
 * openId, and fetching the shop URL from a phone and a name.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.ShopJumpResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;

public interface MainContact {

    interface View{
        void getJumpUrlSucc(ShopJumpResult data);

        void getJumpUrlFail(String message);


        void getShopUrlSucc(ShopUrlResult data);

        void getShopUrlFail(String message);
    }

    interface Presenter{
        /**
         * Answered through getJumpUrlSucc with a ShopJumpResult, or getJumpUrlFail with a message.
         */
        void getJumpUrl(String url, String openId);


        //获取商城地址
        void getShopUrl(String json_phone, String json_name);


    }
}
