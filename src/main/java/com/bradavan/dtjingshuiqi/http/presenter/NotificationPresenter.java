/*
 * Presenter for the notification list. It fetches a page of notifications and deletes a
 * notification by id through ApiManager. Each request runs on an IO thread, its callbacks run on
 * the Android main thread, and both subscriptions are handed to the inherited addDisposable. Only
 * the delete shows a progress dialog; the list fetch reports to the NotificationContact.View
 * without one.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.NotificationContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationPresenter extends BasePresenter implements NotificationContact.Presenter {

    private NotificationContact.View notificationView;

    public NotificationPresenter(NotificationContact.View notificationView) {
        this.notificationView = notificationView;
    }

    /**
     * The page is sent as the caller's string. The result, or Throwable.toString of the error,
     * goes to getNotificationListSucc or getNotificationListFail.
     */
    @Override
    public void getNotificationList(String page) {
        ApiManager.getInstance().getNotificationList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationResult value) {
                        notificationView.getNotificationListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notificationView.getNotificationListFail(e.toString());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the dialog before the request starts. Both terminal callbacks dismiss it first, then
     * report through delNotificationSucc or delNotificationFail. The list is not reloaded here.
     */
    @Override
    public void delNotification(String id) {
        notificationView.showDialog("正在删除...");
        ApiManager.getInstance().delNotification(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // Closing the dialog before the view callback keeps it from lingering over
                        // whatever the view does next.
                        notificationView.dismissDialog();
                        notificationView.delNotificationSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notificationView.dismissDialog();
                        notificationView.delNotificationFail(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
