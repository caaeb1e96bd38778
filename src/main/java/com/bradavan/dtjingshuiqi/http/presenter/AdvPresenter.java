/*
 * Fetches advertisements for a given type and hands the result or the failure text to the view.
 * The request runs on the IO scheduler and the callbacks on the main thread, without any loading
 * dialog.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.AdvContact;
import com.bradavan.dtjingshuiqi.http.result.AdverResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdvPresenter extends BasePresenter implements AdvContact.Presenter {
    private AdvContact.View advView;

    public AdvPresenter(AdvContact.View advView) {
        this.advView = advView;
    }

    @Override
    public void getAdv(String type) {
        // type is passed straight to getAdver. The view gets getAdvSucc in onNext, or in onError
        // the Throwable's toString() text, for example "java.io.IOException: x".
        ApiManager.getInstance().getAdver(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AdverResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AdverResult adverResult) {
                        advView.getAdvSucc(adverResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        advView.getAdvFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
