/*
 * Pairs loading one device's info by id, and saving edits to it, with a success and a failure
 * callback for each. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoResult;

public interface DeviceEditContact {

    interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoResult data);
        void getDeviceInfoFail(String message);
        void editDeviceInfoSucc(BaseResult data);
        void editDeviceInfoFail(String message);

    }

    interface Presenter {
        void getDeviceInfo(String deviceId);

        /**
         * Takes the same brand, series, model, type and user fields as
         * DeviceBindingContact.bindingDevice, but identifies the device by deviceId instead of a
         * name and serial.
         */
        void editDeviceInfo(String deviceId, String json_brand, String json_seriesName,
                            String json_modelName, String json_typeName, String userId);

    }

}
