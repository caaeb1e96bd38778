/*
 * Loads the combos already purchased for one device and hands the result, or the error text, to
 * the ComboDetailContact view. The request runs on the io scheduler with callbacks on the Android
 * main thread, and no progress dialog is shown for it.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.ComboDetailContact;
import com.bradavan.dtjingshuiqi.http.result.PurchasedComboResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ComboDetailPresenter extends BasePresenter implements ComboDetailContact.Presenter {
    private ComboDetailContact.View comboDetailView;

    public ComboDetailPresenter(ComboDetailContact.View comboDetailView) {
        this.comboDetailView = comboDetailView;
    }

    @Override
    public void getPurchasedCombo(String device_id) {
        ApiManager.getInstance()
                .getPurchasedComboList(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PurchasedComboResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is passed to BasePresenter's addDisposable as soon as the
                        // subscription starts, before any result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PurchasedComboResult value) {
                        comboDetailView.getPurchasedComboSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        comboDetailView.getPurchasedComboFail(e.toString());
                    }

                    // Completion needs no handling, because onNext has already delivered the
                    // result to the view.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
