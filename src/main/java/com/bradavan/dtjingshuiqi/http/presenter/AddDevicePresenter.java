/*
 * Drives a four-level device lookup: it fetches brands, then series for a brand, then models for a
 * brand and series, then types for all three, and hands each result to the view. Every request
 * follows one pattern. It shows a loading dialog, runs the ApiManager call on the IO scheduler and
 * delivers the outcome on the Android main thread. The dialog is dismissed whether DefaultObserver
 * reports success or failure, and each subscription's Disposable is handed to the inherited
 * addDisposable.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.AddDeviceContact;
import com.bradavan.dtjingshuiqi.http.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceModelResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddDevicePresenter extends BasePresenter implements AddDeviceContact.Presenter {
    /**
     * Receives the dialog and success calls made below; it is assigned only in the constructor and
     * is read from the Rx callbacks on the main thread.
     */
    private AddDeviceContact.View addDeviceView;

    public AddDevicePresenter(AddDeviceContact.View addDeviceView) {
        this.addDeviceView = addDeviceView;
    }

    @Override
    public void getDeviceBrand() {
        addDeviceView.showDialog("正在加载...");
        // subscribeOn(Schedulers.io()) moves the network call off the caller's thread wherever it
        // sits in the chain. observeOn(mainThread) makes onSuccess and onFail run on the UI
        // thread, so the view can update widgets directly.
        ApiManager.getInstance()
                .getDeviceBrand()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceBrandResult>() {

                    @Override
                    public void subscribe(Disposable d) {
                        // Called when the subscription starts, before any result arrives, so the
                        // request is registered with the base presenter from its very beginning.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceBrandResult response) {
                        // The dialog is closed before the brand list is handed on, so the view
                        // reacts to the result with no dialog showing.
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceBrandSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // Failure only closes the dialog. The error text is not forwarded, and no
                        // fail method on the view is called.
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceSeries(String brand) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceSeries(brand)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceSeriesResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceSeriesResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceSeriesSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceModel(String brand, String series) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceModel(brand, series)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceModelResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceModelResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceModelSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceType(String brand, String series, String model) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceType(brand, series, model)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceTypeResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceTypeResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceTypeSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }
}
