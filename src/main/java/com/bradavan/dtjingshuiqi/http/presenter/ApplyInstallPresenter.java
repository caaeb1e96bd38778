/*
 * Serves the install request flow. It loads the zone list and the device info list, then submits
 * an install request with province, city, district, address, brand, series, model, contact name,
 * mobile and description. Every call shows a loading dialog, runs the request on the IO scheduler,
 * and delivers the outcome on the main thread. The dialog closes on both DefaultObserver outcomes,
 * but only success is forwarded to the view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.ApplyInstallContract;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApplyInstallPresenter extends BasePresenter implements ApplyInstallContract.Presenter {
    /**
     * Receives every dialog and success call below; it is set once by the constructor.
     */
    private ApplyInstallContract.View deviceInfoView;

    public ApplyInstallPresenter(ApplyInstallContract.View deviceInfoView) {
        this.deviceInfoView = deviceInfoView;
    }

    @Override
    public void getZone() {
        deviceInfoView.showDialog("正在加载...");
        ApiManager.getInstance().getZone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<AddressZoneResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(AddressZoneResult response) {
                        deviceInfoView.dismissDialog();
                        deviceInfoView.getZoneSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        deviceInfoView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceInfo() {
        deviceInfoView.showDialog("正在加载...");
        // Same dialog-and-dispatch pattern; the device info list goes to getDeviceInfoSucc on
        // success.
        ApiManager.getInstance().getDeviceInfoList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceInfoListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceInfoListResult response) {
                        deviceInfoView.dismissDialog();
                        deviceInfoView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        deviceInfoView.dismissDialog();
                    }
                });
    }

    @Override
    public void applyInstall(String province, String city, String district, String address,
                             String brand, String series, String model, String username,
                             String mobile, String description) {
        deviceInfoView.showDialog("正在加载...");
        ApiManager.getInstance().applyInstall(province, city, district, address, brand, series, model, username, mobile, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        deviceInfoView.dismissDialog();
                        // The BaseResult is forwarded whole after the dialog closes; this
                        // presenter does not inspect it.
                        deviceInfoView.applyInstallSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        deviceInfoView.dismissDialog();
                    }
                });
    }
}
