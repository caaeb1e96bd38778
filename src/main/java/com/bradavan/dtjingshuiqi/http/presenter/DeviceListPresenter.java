/*
 * Requests a page of devices and unbinds a device by id, reporting both through the
 * DeviceListContact view. Both calls run on the io scheduler with callbacks on the Android main
 * thread. Only unbinding shows a dialog, which is closed on success and on error. Unbinding does
 * not reload the list, so the caller needs another getDeviceList call to show the change.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.DeviceListContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceListPresenter extends BasePresenter implements DeviceListContact.Presenter {
    private DeviceListContact.View deviceListView;

    public DeviceListPresenter(DeviceListContact.View deviceListView) {
        this.deviceListView = deviceListView;
    }

    /**
     * This is the same ApiManager request as DeviceFragmentPresenter.getDeviceList, but the
     * results go to this presenter's view. Nothing is cached between pages.
     */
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
                        deviceListView.getDeviceListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceListView.getDeviceListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void unbindingDevice(String device_id) {
        deviceListView.showDialog("解除绑定中...");
        ApiManager.getInstance()
                .unbindingDevice(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        deviceListView.dismissDialog();
                        // A successful unbind hands the server's BaseResult to the view. Any check
                        // of its status fields is left to the view.
                        deviceListView.unbindingDeviceSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceListView.dismissDialog();
                        // On error the dialog is closed first, and then unbindDeviceFail receives
                        // the exception's toString text.
                        deviceListView.unbindDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
