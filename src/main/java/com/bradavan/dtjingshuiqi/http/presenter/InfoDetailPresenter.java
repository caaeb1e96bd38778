/*
 * Presenter that loads the detail of one info item by id through ApiManager. It forwards the
 * result, or the error text, to the InfoDetailContact.View passed to the constructor. The request
 * runs on an IO thread and the callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.InfoDetailContact;
import com.bradavan.dtjingshuiqi.http.result.InfoDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InfoDetailPresenter extends BasePresenter implements InfoDetailContact.Presenter {

    private InfoDetailContact.View infoDetailView;

    public InfoDetailPresenter(InfoDetailContact.View infoDetailView) {
        this.infoDetailView = infoDetailView;
    }

    /**
     * No progress dialog is shown. The view learns the outcome only through getInfoDetailSucc or
     * getInfoDetailFail, and the latter receives Throwable.toString of the error.
     */
    @Override
    public void getInfoDetail(String id) {
        ApiManager.getInstance().getInfoDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InfoDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InfoDetailResult value) {
                        infoDetailView.getInfoDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        infoDetailView.getInfoDetailFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
