/*
 * Lists saved addresses in brief; mobile, post code and region codes appear only in
 * DetailUserAddrResult.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 用户地址
 */

public class UserAddrResult extends BaseResult implements Serializable{

    public List<UserAddrData> data;

    /**
     * Serializable but non-static, so writing an entry also writes the enclosing UserAddrResult.
     */
    public class UserAddrData implements Serializable{
        /**
         * id
         */
        public String id;
        /**
         * 名称
         */
        public String contact_name;
        /**
         * 省
         */
        public String province;
        /**
         * 市
         */
        public String city;
        /**
         * 区
         */
        public String district;
        /**
         * 详细地址
         */
        public String address;
    }
}
