/*
 * Requests one page of deposit records of a given type and passes the result, or the error's
 * toString text, to the DepositContact view. The call runs on the io scheduler, callbacks arrive
 * on the Android main thread, and no loading dialog is involved.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.DepositContact;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DepositPresenter extends BasePresenter implements DepositContact.Presenter {
    private DepositContact.View depositView;

    public DepositPresenter(DepositContact.View depositView) {
        this.depositView = depositView;
    }

    /**
     * Both arguments go to ApiManager unchanged as strings. Nothing here parses or range-checks
     * them, so a page such as "2" is sent exactly as given.
     */
    @Override
    public void getDepositList(String type, String page) {
        ApiManager.getInstance()
                .getDepositeList(type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DepositResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DepositResult value) {
                        depositView.getDepositeListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        depositView.getDepositeListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
