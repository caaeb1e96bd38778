/*
 * Loads the details of one service entry by id while a progress dialog is shown. It uses the
 * project's DefaultObserver instead of a plain RxJava Observer and overrides its subscribe,
 * onSuccess and onFail hooks. The request runs on the io scheduler and the hooks run on the
 * Android main thread.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.ServiceDetailContract;
import com.bradavan.dtjingshuiqi.http.result.ServiceDetailResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServiceDetailPresenter extends BasePresenter implements ServiceDetailContract.Presenter{
    private ServiceDetailContract.View serviceDetailView;

    public ServiceDetailPresenter(ServiceDetailContract.View serviceDetailView){
        this.serviceDetailView = serviceDetailView;
    }

    @Override
    public void getServiceDetail(String id) {
        // The dialog opens before the request; both onSuccess and onFail close it.
        serviceDetailView.showDialog("正在加载...");
        ApiManager.getInstance().getServiceDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<ServiceDetailResult>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        // The handle from DefaultObserver's subscribe hook goes to the inherited
                        // addDisposable, just as the plain observers do in onSubscribe.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(ServiceDetailResult response) {
                        serviceDetailView.dismissDialog();
                        serviceDetailView.getServiceDetailSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the dialog is closed. The error string goes nowhere and
                        // the view gets no fail callback, so it keeps whatever it showed before.
                        serviceDetailView.dismissDialog();
                    }
                });
    }
}
