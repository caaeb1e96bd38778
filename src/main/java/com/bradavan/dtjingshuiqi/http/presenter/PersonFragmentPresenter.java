/*
 * Fetches the user's profile and a shop URL for the personal screen, and passes each outcome to
 * the view given to the constructor. Each method builds one ApiManager request and runs it on
 * RxJava's io scheduler. Callbacks arrive on the Android main thread, and the subscription is
 * registered through the inherited addDisposable first. Neither call shows a dialog.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.PersonFragmentContact;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonFragmentPresenter extends BasePresenter implements PersonFragmentContact.Presenter{
    /**
     * Set once in the constructor and never replaced; every success and failure callback goes
     * here, so it must not be null when a request finishes.
     */
    private PersonFragmentContact.View personFragmentView;

    public PersonFragmentPresenter(PersonFragmentContact.View personFragmentView){
        this.personFragmentView = personFragmentView;
    }

    @Override
    public void getUserInfo() {
        // subscribeOn(io) moves the network call off the main thread wherever it sits in the
        // chain. observeOn(mainThread) makes onNext and onError run on the UI thread, so the view
        // can touch widgets directly.
        ApiManager.getInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs when the subscription starts, before onNext or onError, so the
                        // handle is registered while the request is still in flight.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserInfoResult userInfoResult) {
                        personFragmentView.getUserInfoSucc(userInfoResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets Throwable.toString(): the exception class name, then ": "
                        // and the message when there is one, e.g.
                        // "java.net.SocketTimeoutException: timeout".
                        personFragmentView.getUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getShopUrl(String uid, String token) {
        // uid and token are forwarded unchanged and are not checked here.
        ApiManager.getInstance().getShopUrl(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopUrlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopUrlResult shopUrlResult) {
                        personFragmentView.getShopUrlSucc(shopUrlResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personFragmentView.getShopUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
