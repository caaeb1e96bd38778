/*
 * Presenter that places a payment order through ApiManager.payOrder. A progress dialog is shown
 * while the request runs on an IO thread. Then, on the Android main thread, the dialog is closed
 * and the PayOrderResult, or Throwable.toString of the error, goes to the PayOrderContact.View.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.PayOrderContact;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayOrderPresenter extends BasePresenter implements PayOrderContact.Presenter {

    private PayOrderContact.View payOrderView;

    public PayOrderPresenter(PayOrderContact.View payOrderView) {
        this.payOrderView = payOrderView;
    }

    /**
     * All five identifiers are forwarded as strings, in the same order, to ApiManager.payOrder
     * without any check. A second call starts another independent request with its own dialog.
     */
    @Override
    public void PayOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        payOrderView.showDialog("加载中...");
        ApiManager.getInstance().payOrder(type, pay_type, package_id, device_id, lease_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PayOrderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PayOrderResult value) {
                        payOrderView.dismissDialog();
                        payOrderView.PayOrderSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        payOrderView.dismissDialog();
                        payOrderView.PayOrderFail(e.toString());
                    }

                    // onComplete is empty. The dialog is closed only in onNext and onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
