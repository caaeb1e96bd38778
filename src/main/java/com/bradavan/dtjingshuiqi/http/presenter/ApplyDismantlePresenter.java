/*
 * Serves the dismantle request flow. It loads the problem list and the device info list, then
 * submits a request naming brand, series, model, problem and description. It mirrors
 * ApplyAftermarketPresenter without the picture upload or image argument. Every call shows a
 * loading dialog, runs on the IO scheduler, reports on the main thread, and closes the dialog on
 * both DefaultObserver outcomes. Failures are not passed to the view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.ApplyDismantleContract;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 申请拆卸
 */

public class ApplyDismantlePresenter extends BasePresenter implements ApplyDismantleContract.Presetner {
    /**
     * View receiving the dialog and success calls; it is set only by the constructor.
     */
    private ApplyDismantleContract.View applyDismantleView;

    public ApplyDismantlePresenter(ApplyDismantleContract.View applyDismantleView) {
        this.applyDismantleView = applyDismantleView;
    }

    @Override
    public void getDeviceProblem() {
        applyDismantleView.showDialog("加载中...");
        ApiManager.getInstance().getDeviceProblem()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceProblemResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        // The Disposable is handed to the inherited addDisposable as soon as the
                        // subscription starts, before any result.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceProblemResult response) {
                        applyDismantleView.dismissDialog();
                        applyDismantleView.getDeviceProblemSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed load only closes the dialog; the error string is dropped here.
                        applyDismantleView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceInfo() {
        applyDismantleView.showDialog("正在加载...");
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
                        applyDismantleView.dismissDialog();
                        applyDismantleView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyDismantleView.dismissDialog();
                    }
                });
    }

    @Override
    public void applyDismantle(String brand, String series, String model, String question,
                               String description) {
        applyDismantleView.showDialog("正在加载...");
        ApiManager.getInstance().applyDismantle(brand, series, model, question, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        applyDismantleView.dismissDialog();
                        // The view's success callback here is named applyDismantle, the same as
                        // this presenter method, and it receives the BaseResult as is.
                        applyDismantleView.applyDismantle(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyDismantleView.dismissDialog();
                    }
                });
    }
}
