/*
 * User profile response: data holds the image, nickname, signature, sex, birth, mobile and
 * address, with each region level given as both a name and a code.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 用户信息
 */
public class UserInfoResult extends BaseResult {

    public UserInfoData data;

    public class UserInfoData {
        public String image;
        public String nickname;
        public String signature;
        public String sex;
        public String birth;
        public String province;
        public String province_code;
        public String city;
        public String city_code;
        public String district;
        public String district_code;
        public String address;
        public String mobile;
    }
}
