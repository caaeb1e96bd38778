/*
 * Contract between an address add/edit screen and its presenter. The presenter loads an address by
 * id, fetches the region tree, and adds or updates an address. The view receives one success
 * callback and one failure callback for each of these requests.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DetailUserAddrResult;

/**
 * 新增、编辑收货地址
 */
public interface AddrManagerContact {

    interface View extends BaseView {

        void getDetailUserAddrSucc(DetailUserAddrResult detailUserAddrResult);

        void getDetailUserAddrFail(String error);

        void getZoneSucc(AddressZoneResult addressZoneResult);

        void getZoneFail(String error);

        void addUserAddrSucc(BaseResult baseResult);

        void addUserAddrFail(String error);

        void editUserAddrSucc(BaseResult baseResult);

        void editUserAddrFail(String error);
    }

    interface Presenter {
        void getDetailUserAddr(String id);

        void getZone();

        /**
         * Add and edit take the same fields, and edit puts the target address id first; each
         * region level is given as both a name and a code.
         */
        void addUserAddr(String province, String province_code, String city, String city_code,
                         String district, String district_code, String address, String contact_name,
                         String mobile, String post_code);

        void editUserAddr(String id, String province, String province_code, String city, String city_code,
                          String district, String district_code, String address, String contact_name,
                          String mobile, String post_code);
    }
}
