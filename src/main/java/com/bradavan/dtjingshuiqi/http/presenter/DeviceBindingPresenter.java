/*
 * Sends a device-binding request that carries the device MAC, name, type, model id and the
 * province, city and district, and shows a "binding" dialog while it is in flight. The request
 * runs on the io scheduler. The DefaultObserver callbacks run on the Android main thread, where
 * the dialog is closed and success is passed to the DeviceBindingContact view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.DeviceBindingContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceBindingPresenter extends BasePresenter implements DeviceBindingContact.Presenter {
    private DeviceBindingContact.View deviceBindingView;

    public DeviceBindingPresenter(DeviceBindingContact.View deviceBindingView) {
        this.deviceBindingView = deviceBindingView;
    }

    @Override
    public void bindingDevice(String device_mac, String name, String type, String model_id, String province, String city, String district) {
        deviceBindingView.showDialog("正在绑定...");
        ApiManager.getInstance()
                .bindingDevice(device_mac, name, type, model_id, province, city, district)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        // The Disposable for this request is registered with the base class
                        // through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        deviceBindingView.dismissDialog();
                        deviceBindingView.bindingDeviceSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // The error text is dropped here and only the dialog is closed, so
                        // bindingDeviceSucc is the only view callback this method can make.
                        deviceBindingView.dismissDialog();
                    }
                });
    }
}
