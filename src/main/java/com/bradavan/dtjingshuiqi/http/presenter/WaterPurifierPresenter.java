/*
 * Reads and controls one water purifier device: it fetches its detail, sends a switch value and
 * sends a wash value, each keyed by device id and MAC. Every method shows the same sync dialog and
 * sends one ApiManager request on the io scheduler. On the Android main thread it then closes the
 * dialog and forwards the result or error text to the view. The calls are independent; nothing
 * here blocks a second request while one is running.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.WaterPurifierContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WaterPurifierPresenter extends BasePresenter implements WaterPurifierContact.Presenter{
    /**
     * Public, unlike the view fields in the other presenters, so outside code can read or replace
     * it. Callbacks use whatever view the field holds when a result arrives, not the one held when
     * the request started.
     */
    public WaterPurifierContact.View waterPurifierView;

    public WaterPurifierPresenter(WaterPurifierContact.View waterPurifierView){
        this.waterPurifierView = waterPurifierView;
    }

    @Override
    public void getDeviceDetail(String device_id) {
        // Opened before the request; onNext and onError both close it before calling the view.
        waterPurifierView.showDialog("同步数据中...");
        // device_id is forwarded as given; no null or empty check happens here.
        ApiManager.getInstance().getDeviceDetail(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceDetailResult deviceDetailResult) {
                        waterPurifierView.dismissDialog();
                        waterPurifierView.getDeviceDetailSucc(deviceDetailResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        waterPurifierView.dismissDialog();
                        // The fail callback takes the exception's toString(), the class name plus
                        // any message.
                        waterPurifierView.getDeviceDetaiFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setDeviceSwitch(String device_id, String device_mac, String switchStr) {
        waterPurifierView.showDialog("同步数据中...");
        // device_id, device_mac and switchStr are forwarded unchanged; the allowed values of
        // switchStr are not checked here.
        ApiManager.getInstance().setDeviceSwitch(device_id, device_mac, switchStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        waterPurifierView.dismissDialog();
                        // The dialog is already closed when setDeviceSwitchSucc runs.
                        waterPurifierView.setDeviceSwitchSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        waterPurifierView.dismissDialog();
                        waterPurifierView.setDeviceSwitchFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setDeviceWash(String device_id, String device_mac, String switchStr) {
        waterPurifierView.showDialog("同步数据中...");
        // Takes the same three arguments as setDeviceSwitch, with the third also named switchStr.
        // It goes to ApiManager.setDeviceWash and reports through setDeviceWashSucc or
        // setDeviceWashFail.
        ApiManager.getInstance().setDeviceWash(device_id, device_mac, switchStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        waterPurifierView.dismissDialog();
                        waterPurifierView.setDeviceWashSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        waterPurifierView.dismissDialog();
                        // Same close-then-forward order as the success branch, so the dialog never
                        // stays open after an error.
                        waterPurifierView.setDeviceWashFail(e.toString());
                    }

                    // Does nothing; a stream that completes without emitting would leave the
                    // dialog open, since only onNext and onError close it.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
