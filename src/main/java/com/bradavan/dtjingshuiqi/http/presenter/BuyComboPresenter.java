/*
 * Fetches the purchasable combo list for a device and submits a payment order, passing each server
 * result to the BuyComboContact view. Both calls run the ApiManager request on the RxJava io
 * scheduler and deliver the callbacks on the Android main thread, so the view methods run on the
 * UI thread. Each subscription's Disposable goes to addDisposable from BasePresenter.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.BuyComboContact;
import com.bradavan.dtjingshuiqi.http.result.BuyComboResult;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BuyComboPresenter extends BasePresenter implements BuyComboContact.Presenter {
    /**
     * View that receives every result. It must be non-null, because each callback dereferences it.
     */
    private BuyComboContact.View buyComboView;

    public BuyComboPresenter(BuyComboContact.View buyComboView) {
        this.buyComboView = buyComboView;
    }

    @Override
    public void getBuyComboList(String device_id) {
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread wherever it sits
        // in the chain. observeOn places onNext and onError on the main thread.
        ApiManager.getInstance()
                .getBuyComboList(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BuyComboResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BuyComboResult value) {
                        buyComboView.getBuyComboListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.toString() gives the exception class name followed by its message, for
                        // example "java.net.SocketTimeoutException: timeout", and that text is
                        // what the view receives.
                        buyComboView.getBuyComboListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void PayOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        // The progress dialog opened here is closed in both onNext and onError, so a result or an
        // error that reaches the observer leaves no dialog on screen.
        buyComboView.showDialog("正在加载...");
        ApiManager.getInstance()
                .payOrder(type, pay_type, package_id, device_id, lease_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PayOrderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PayOrderResult value) {
                        buyComboView.dismissDialog();
                        buyComboView.PayOrderSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        buyComboView.dismissDialog();
                        buyComboView.PayOrderFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
