/*
 * Presenter that loads one notification by id through ApiManager.getNotificationDetailStatus. A
 * progress dialog is shown while the request runs on an IO thread. Then, on the Android main
 * thread, the dialog is closed and the result, or Throwable.toString of the error, goes to the
 * NotificationDetailContact.View.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.NotificationDetailContact;
import com.bradavan.dtjingshuiqi.http.result.NotificationDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationDetailPresenter extends BasePresenter implements NotificationDetailContact.Presenter {
    /**
     * View fixed at construction. It both shows the dialog and receives the outcome.
     */
    private NotificationDetailContact.View notificationDetailView;

    public NotificationDetailPresenter(NotificationDetailContact.View notificationDetailView) {
        this.notificationDetailView = notificationDetailView;
    }

    /**
     * The dialog is raised before subscribing, so it is visible even if the request fails at once.
     * onNext and onError each close it before calling the view, and onComplete does nothing.
     */
    @Override
    public void getNotificationDetail(String id) {
        notificationDetailView.showDialog("正在加载...");
        ApiManager.getInstance().getNotificationDetailStatus(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationDetailResult value) {
                        notificationDetailView.dismissDialog();
                        notificationDetailView.getNotificationDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notificationDetailView.dismissDialog();
                        notificationDetailView.getNotificationDetailFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
