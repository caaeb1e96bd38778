/*
 * Loads a device's editable details and saves changes to its name and address fields, working with
 * the DeviceEditContact view. Each call opens a dialog ("loading" or "saving") before the request
 * and runs the ApiManager call on the io scheduler. On the Android main thread it closes the
 * dialog and then passes the result, or the error's toString text, to the view. The two requests
 * share no state and can be issued in any order.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.DeviceEditContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceEditPresenter extends BasePresenter implements DeviceEditContact.Presenter {
    /**
     * Both requests use this view, and every callback reads it, so it must stay non-null for the
     * presenter's lifetime.
     */
    private DeviceEditContact.View deviceEditView;

    public DeviceEditPresenter(DeviceEditContact.View deviceEditView) {
        this.deviceEditView = deviceEditView;
    }

    @Override
    public void getDeviceInfo(String device_id) {
        deviceEditView.showDialog("正在加载...");
        ApiManager.getInstance()
                .getDeviceInfo(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceInfoResult value) {
                        // The dialog is dismissed before the view sees the result, on success and
                        // on error alike.
                        deviceEditView.dismissDialog();
                        deviceEditView.getDeviceInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceEditView.dismissDialog();
                        deviceEditView.getDeviceInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void editDeviceInfo(String device_id, String device_name, String province, String city, String district, String address) {
        deviceEditView.showDialog("正在保存...");
        ApiManager.getInstance()
                .editDeviceInfo(device_id, device_name, province, city, district, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        deviceEditView.dismissDialog();
                        // Success delivers the server's BaseResult to editDeviceInfoSucc after the
                        // saving dialog has closed.
                        deviceEditView.editDeviceInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceEditView.dismissDialog();
                        deviceEditView.getDeviceInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
