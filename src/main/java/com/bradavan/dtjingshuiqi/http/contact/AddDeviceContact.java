/*
 * Pairs the add-device requests with their results. Each of the four Presenter methods has a
 * matching View callback that receives that request's result object. The View also inherits the
 * dialog calls from BaseView, and no failure callbacks are declared here.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceModelResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;

public interface AddDeviceContact {

    interface View extends BaseView {
        void getDeviceBrandSucc(DeviceBrandResult data);

        void getDeviceSeriesSucc(DeviceSeriesResult data);

        void getDeviceModelSucc(DeviceModelResult data);

        void getDeviceTypeSucc(DeviceTypeResult data);
    }

    interface Presenter {
        void getDeviceBrand();

        /**
         * Takes one json-prefixed string, getDeviceModel takes two and getDeviceType three; each
         * answer arrives through the View method of the same stem.
         */
        void getDeviceSeries(String jsonInfo);

        void getDeviceModel(String jsonType, String jsonInfo);

        void getDeviceType(String jsonBrand, String jsonInfo, String jsonModel);
    }

}
