/*
 * Supplies the DeviceFragmentContact view with three independent server reads: the notification
 * status for a user, a page of the device list, and banner adverts of a given type. Each method
 * builds its own ApiManager request, runs it on the io scheduler and observes on the Android main
 * thread. It then passes the value, or the error's toString text, to the matching view method.
 * None of the three shows a dialog, and since they share no state they can be started together and
 * finish in any order.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.DeviceFragmentContact;
import com.bradavan.dtjingshuiqi.http.result.AdverResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationStatus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceFragmentPresenter extends BasePresenter implements DeviceFragmentContact.Presenter {
    /**
     * This view is the single target for all three result streams. It tells them apart only by
     * which callback is invoked, not by any tag in the data.
     */
    private DeviceFragmentContact.View deviceFragmentView;

    public DeviceFragmentPresenter(DeviceFragmentContact.View deviceFragmentView) {
        this.deviceFragmentView = deviceFragmentView;
    }

    @Override
    public void getNotificationStatus(String uid, String token) {
        ApiManager
                .getInstance()
                .getNotificationStatus(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request passes its own Disposable to addDisposable, including
                        // repeated calls of the same method.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationStatus value) {
                        deviceFragmentView.getNotificationStatusSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceFragmentView.getNotificationStatusFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDeviceList(String page) {
        ApiManager.getInstance()
                .getDeviceList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceListResult value) {
                        deviceFragmentView.getDeviceListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceFragmentView.getDeviceListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBanner(String type) {
        ApiManager.getInstance()
                .getAdver(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AdverResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AdverResult value) {
                        deviceFragmentView.getBannerSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed banner load reaches only getBannerFail. The notification and
                        // device list requests are unaffected.
                        deviceFragmentView.getBannerFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
