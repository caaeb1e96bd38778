/*
 * Presenter that fetches one page of the info list through ApiManager and passes the result, or
 * the error text, to the InfoFragmentContact.View supplied at construction. The request runs on an
 * IO thread and the callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.InfoFragmentContact;
import com.bradavan.dtjingshuiqi.http.result.InfoListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InfoFragmentPresenter extends BasePresenter implements InfoFragmentContact.Presenter {

    private InfoFragmentContact.View infoFragmentView;

    public InfoFragmentPresenter(InfoFragmentContact.View infoFragmentView) {
        this.infoFragmentView = infoFragmentView;
    }

    /**
     * The page is passed on as the caller's string. Each call starts its own request, so when
     * pages are requested quickly their results reach the view in whatever order the requests
     * finish.
     */
    @Override
    public void getInfoList(String page) {
        ApiManager.getInstance().getInfoList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InfoListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InfoListResult value) {
                        infoFragmentView.getInfoListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        infoFragmentView.getInfoListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
