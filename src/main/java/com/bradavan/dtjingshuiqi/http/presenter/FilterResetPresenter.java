/*
 * Presenter that turns filter-cartridge screen actions into ApiManager requests and reports each
 * outcome to the FilterResetContact.View given at construction. Every request runs on the
 * Schedulers.io() thread and delivers its callbacks on the Android main thread, so the view may
 * update widgets directly. Each subscription is handed to the inherited addDisposable as soon as
 * it starts. The two reset calls wrap their request in a progress dialog, while the filter-state
 * lookup and the advert lookup report to the view without one.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import android.util.Log;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.FilterResetContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.FilterAdvResult;
import com.bradavan.dtjingshuiqi.http.result.FilterResetResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FilterResetPresenter extends BasePresenter implements FilterResetContact.Presenter {

    /**
     * This view receives every success and failure callback. It is never replaced after
     * construction, so all four requests report to the same screen.
     */
    private FilterResetContact.View filterResetView;

    /**
     * Log tag, used only by the debug line in resetFilter.
     */
    private static final String TAG = "FilterResetPresenter";

    public FilterResetPresenter(FilterResetContact.View filterResetView) {
        this.filterResetView = filterResetView;
    }

    /**
     * Fetches filter state for one device. No dialog is shown, so the view hears back only through
     * getResetFilterSucc or getResetFilterFail.
     */
    @Override
    public void getResetFilter(String device_id) {
        // subscribeOn moves the network call onto an IO thread wherever it sits in the chain, and
        // observeOn makes onNext and onError run on the main thread. Every request below repeats
        // this pairing.
        ApiManager.getInstance().getResetFilter(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterResetResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription through the inherited addDisposable before
                        // any result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterResetResult value) {
                        filterResetView.getResetFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.toString gives the exception class name followed by its
                        // message, so the view receives a technical string rather than a
                        // user-facing one.
                        filterResetView.getResetFilterFail(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the filter of the given type. The dialog is shown before subscribing, and both
     * terminal callbacks dismiss it before notifying the view, so the view's handlers run with the
     * dialog already gone.
     */
    @Override
    public void resetFilter(String device_id, String type) {
        filterResetView.showDialog("正在重置滤芯...");
        // Debug trace of the filter type being sent.
        Log.d(TAG, "type: " + type);
        ApiManager.getInstance().resetFilter(device_id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        filterResetView.dismissDialog();
                        filterResetView.resetFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterResetView.dismissDialog();
                        filterResetView.resetFilterFail(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same dialog flow as resetFilter, but it also sends serial_no and reports through the
     * resetVertifyFilter callbacks.
     */
    @Override
    public void resetVertifyFilter(String device_id, String type, String serial_no) {
        filterResetView.showDialog("正在重置滤芯...");
        ApiManager.getInstance().resetVertifyFilter(device_id, type, serial_no)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        filterResetView.dismissDialog();
                        filterResetView.resetVertifyFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterResetView.dismissDialog();
                        filterResetView.resetVertifyFilterFail(e.toString());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the filter advert for a filter type without showing a dialog.
     */
    @Override
    public void getFilterAdv(String type) {
        ApiManager.getInstance().getFilterAdv(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterAdvResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterAdvResult value) {
                        filterResetView.getFilterAdvSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterResetView.getFilterAdvFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
