/*
 * Pairs three sharing requests with success and failure callbacks: share a device to a name, list
 * a device's shares by page, and cancel a share by its id. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.ShareListResult;

public interface ShareContact {

    interface View extends BaseView {
        void shareDeviceSucc(BaseResult data);
        void shareDeviceFail(String message);


        void getShareListSucc(ShareListResult data);
        void getShareListFail(String message);


        void cancelShareDeviceSucc(BaseResult data);
        void cancelShareDeviceFail(String message);
    }

    /**
     * cancelShareDevice is keyed by a share id rather than a device id, so callers need an id from
     * the share list first.
     */
    interface Presenter {
        //共享设备
        void shareDevice(String name, String deviceId);

        //获取设备共享信息
        void getShareList(String deviceId, String page);

        //取消共享设备
        void cancelShareDevice(String shareId);
    }

}
