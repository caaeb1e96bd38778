/*
 * Contract for the install request screen. The presenter loads regions and device brand data and
 * submits the request. The view gets only success callbacks, and no failure methods are declared
 * in this interface.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;

/**
 * 申请安装
 */
public interface ApplyInstallContract {

    interface View extends BaseView {

        void getZoneSucc(AddressZoneResult addressZoneResult);

        void getDeviceInfoSucc(DeviceInfoListResult deviceInfoListResult);

        void applyInstallSucc(BaseResult baseResult);
    }

    interface Presenter {
        void getZone();

        void getDeviceInfo();

        void applyInstall(String province, String city, String district, String address,
                          String brand, String series, String model, String username,
                          String mobile, String description);
    }
}
