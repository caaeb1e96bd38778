/*
 * Pairs three independent requests with success and failure callbacks: the device list by user id,
 * a banner by ad type, and a notification status by user and device id. Unlike many Views here,
 * this View does not extend BaseView, so it gets no dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.AdverResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationStatus;

public interface DeviceFragmentContact {

    interface View {
        void getDeviceListSucc(DeviceListResult data);
        void getDeviceListFail(String message);

        void getBannerSucc(AdverResult data);
        void getBannerFail(String message);

        void getNotificationStatusSucc(NotificationStatus data);
        void getNotificationStatusFail(String message);

    }

    interface Presenter {
        void getDeviceList(String userId);

        void getBanner(String adType);

        void getNotificationStatus(String userId,String deviceId);
    }

}
