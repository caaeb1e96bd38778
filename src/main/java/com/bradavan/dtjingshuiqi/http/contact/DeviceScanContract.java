/*
 * Pairs one device-type lookup from a scanned value with success and failure callbacks; the View
 * inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;

public interface DeviceScanContract {

    interface View extends BaseView {
        void getDeviceTypeSucc(DeviceTypeResult data);

        void getDeviceTypeFail(String error);

    }

    interface Presenter {
        void getDeviceType(String jsonScanVal);

    }

}
