/*
 * Pairs loading device detail and two control requests, wash and switch, with success and failure
 * callbacks. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceDetailResult;

public interface WaterPurifierContact {

    interface View extends BaseView {
        void getDeviceDetailSucc(DeviceDetailResult data);
        void getDeviceDetaiFail(String message);

        void setDeviceWashSucc(BaseResult data);
        void setDeviceWashFail(String message);

        void setDeviceSwitchSucc(BaseResult data);
        void setDeviceSwitchFail(String message);
    }

    interface Presenter {
        void getDeviceDetail(String deviceId);

        /**
         * Takes the same deviceId, userId and status strings as setDeviceSwitch; each reports
         * through its own callbacks, with BaseResult on success.
         */
        void setDeviceWash(String deviceId,String userId,String status);

        void setDeviceSwitch(String deviceId,String userId,String status);
    }

}
