/*
 * Looks up device type and connection information for a MAC address and returns it to the
 * DeviceScanContract view. A loading dialog covers the request, which runs on the io scheduler.
 * The DefaultObserver callbacks run on the Android main thread and close the dialog before calling
 * the view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.DeviceScanContract;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceScanPresenter extends BasePresenter implements DeviceScanContract.Presenter {
    private DeviceScanContract.View deviceScanView;

    public DeviceScanPresenter(DeviceScanContract.View deviceScanView) {
        this.deviceScanView = deviceScanView;
    }

    @Override
    public void getDeviceType(String mac) {
        deviceScanView.showDialog("正在加载...");
        ApiManager.getInstance()
                .getDeviceConnectInfo(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceTypeResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceTypeResult response) {
                        deviceScanView.dismissDialog();
                        deviceScanView.getDeviceTypeSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        deviceScanView.dismissDialog();
                        // Unlike the other DefaultObserver-based presenters here, this one passes
                        // the failure string to the view. The string arrives exactly as
                        // DefaultObserver supplies it, with no toString conversion in this method.
                        deviceScanView.getDeviceTypeFail(error);
                    }
                });
    }
}
