/*
 * Loads the reset history of one device. The device_id goes to ApiManager on the io scheduler, and
 * the single ResetHistoryResult, or the error text, is delivered on the Android main thread to the
 * view passed to the constructor. No progress dialog is shown.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.ResetHistoryContact;
import com.bradavan.dtjingshuiqi.http.result.ResetHistoryResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResetHistoryPresenter extends BasePresenter implements ResetHistoryContact.Presenter{
    private ResetHistoryContact.View resetHistoryView;

    public ResetHistoryPresenter(ResetHistoryContact.View resetHistoryView){
        this.resetHistoryView = resetHistoryView;
    }

    @Override
    public void getResetHistory(String device_id) {
        // device_id is forwarded as given; nothing here checks it for null or empty.
        ApiManager.getInstance().getResetHistory(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResetHistoryResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered at subscription time, before any result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResetHistoryResult resetHistoryResult) {
                        resetHistoryView.getResetHistorySucc(resetHistoryResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets e.toString(), the exception class name followed by its
                        // message when one exists.
                        resetHistoryView.getResetHistoryFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
