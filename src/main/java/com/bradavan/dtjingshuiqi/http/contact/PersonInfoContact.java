/*
 * Pairs four profile requests with success and failure callbacks: load the region list, load user
 * info, upload an avatar from a local path, and save profile fields. The save takes ten
 * json-prefixed fields plus an avatar URL, which can come from a prior uploadAvatar. Both avatar
 * and save outcomes arrive as BaseResult.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;

public interface PersonInfoContact {

    interface View {
        void getZoneSucc(AddressZoneResult data);
        void getZoneFail(String message);

        void getUserInfoSucc(UserInfoResult data);
        void getUserInfoFail(String message);

        void uploadAvatarSucc(BaseResult data);
        void uploadAvatarFail(String message);

        void setUserInfoSucc(BaseResult data);
        void setUserInfoFail(String message);

        /**
         * These dialog methods are declared directly rather than inherited from BaseView, although
         * the signatures are the same.
         */
        void showDialog(String title);
        void dismissDialog();
    }

    interface Presenter {
        //获取地区列表
        void getZone();
        //获取个人信息
        void getUserInfo();
        //上传头像
        void uploadAvatar(String picPath);
        //设置个人信息
        void setUserInfo(String json_userId, String json_nickname, String json_sex, String json_birthday, String json_province, String json_city, String json_zone, String json_address, String json_mail, String json_autograph, String avatarUrl);

    }

}
