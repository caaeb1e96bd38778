/*
 * Fetches filter details for one device and passes the result, or the exception's toString text,
 * to the FilterDetailContact view. The request runs on the io scheduler while the callbacks run on
 * the Android main thread. No dialog is shown, so any loading indicator is up to the view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.FilterDetailContact;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FilterDetailPresenter extends BasePresenter implements FilterDetailContact.Presenter {
    private FilterDetailContact.View filterDetailView;

    public FilterDetailPresenter(FilterDetailContact.View filterDetailView) {
        this.filterDetailView = filterDetailView;
    }

    @Override
    public void getFilterDetail(String device_id) {
        ApiManager.getInstance()
                .getFilterDetail(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable goes to addDisposable from BasePresenter as soon as the
                        // subscription begins.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterDetailResult value) {
                        filterDetailView.getFilterDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterDetailView.getFilterDetailFail(e.toString());
                    }

                    // Nothing needs to happen on completion, because onNext has already passed the
                    // result on.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
