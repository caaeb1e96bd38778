/*
 * Pairs loading a user's device list, and unbinding a device by id, with success and failure
 * callbacks; the View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;

public interface DeviceListContact {

    interface View extends BaseView {
        void getDeviceListSucc(DeviceListResult data);
        void getDeviceListFail(String message);

        void unbindingDeviceSucc(BaseResult data);
        /**
         * Its stem is unbind while the success callback uses unbinding, so implementers must match
         * each name exactly.
         */
        void unbindDeviceFail(String message);

    }

    interface Presenter {
        void getDeviceList(String userId);

        void unbindingDevice(String deviceId);
    }

}
