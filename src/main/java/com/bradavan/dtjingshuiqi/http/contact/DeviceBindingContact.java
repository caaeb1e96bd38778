/*
 * Pairs one device-binding request with a success callback carrying a BaseResult and a failure
 * callback carrying a message. The View inherits the dialog calls, so it can show a dialog while
 * binding runs.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;

public interface DeviceBindingContact {

    interface View extends BaseView {

        /**
         * Reports the outcome of bindingDevice, whose seven string arguments name the device,
         * serial, brand, series, model, type and user.
         */
        void bindingDeviceSucc(BaseResult data);
        void bindingDeviceFail(String message);


    }

    interface Presenter {

        //绑定设备
        void bindingDevice(String json_name, String json_sn, String json_brand, String json_seriesName,
                           String json_modelName, String json_typeName, String userId);

    }

}
