/*
 * Loads one page of the service list and passes a successful ServiceListResult to the view. The
 * request runs on the io scheduler and DefaultObserver's hooks run on the Android main thread. No
 * dialog is shown.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.ServiceListContract;
import com.bradavan.dtjingshuiqi.http.result.ServiceListResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServiceListPresenter extends BasePresenter implements ServiceListContract.Presenter{
    private ServiceListContract.View serviceListView;

    public ServiceListPresenter(ServiceListContract.View serviceListView){
        this.serviceListView = serviceListView;
    }

    @Override
    public void getServiceList(String page) {
        // page is a String passed straight to ApiManager; no parsing or range check happens here.
        ApiManager.getInstance().getServiceList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<ServiceListResult>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        // Registers the subscription as soon as DefaultObserver reports it.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ServiceListResult response) {
                        serviceListView.getServiceListSucc(response);
                    }

                    // Empty: the error string is ignored and no view method is called, so a failed
                    // page load leaves the view unchanged.
                    @Override
                    public void onFail(String error) {

                    }
                });
    }
}
