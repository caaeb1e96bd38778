/*
 * Pairs loading a user's notification list and deleting a notification by id with success and
 * failure callbacks; the View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationResult;

public interface NotificationContact {

    interface View extends BaseView {
        void getNotificationListSucc(NotificationResult data);

        void getNotificationListFail(String message);

        void delNotificationSucc(BaseResult data);

        void delNotificationFail(String message);
    }

    interface Presenter {
        void getNotificationList(String userId);

        void delNotification(String jsonId);
    }

}
