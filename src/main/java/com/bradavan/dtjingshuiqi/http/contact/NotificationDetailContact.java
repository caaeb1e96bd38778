/*
 * Pairs a notification-detail lookup by id with success and failure callbacks; the View inherits
 * the dialog calls, so it can show progress while loading.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.NotificationDetailResult;

public interface NotificationDetailContact {

    interface View extends BaseView {
        void getNotificationDetailSucc(NotificationDetailResult data);

        void getNotificationDetailFail(String message);
    }

    interface Presenter {
        void getNotificationDetail(String notificationId);
    }

}
