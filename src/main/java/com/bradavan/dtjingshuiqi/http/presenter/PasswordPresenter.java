/*
 * Presenter for resetting a password by phone. getVCode requests a verification code for a phone
 * number and type, and resetPassword submits the phone, the new password and that code. Both calls
 * go through ApiManager on an IO thread, register with the inherited addDisposable, and report to
 * the PasswordContact.View on the Android main thread without a progress dialog. The presenter
 * keeps no state between the two calls, so the view has to carry the phone number and code from
 * one call to the other.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.PasswordContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PasswordPresenter extends BasePresenter implements PasswordContact.Presenter {

    private PasswordContact.View passwordView;

    public PasswordPresenter(PasswordContact.View passwordView) {
        this.passwordView = passwordView;
    }

    /**
     * Sends phone and type as given. The view hears back through getVCodeSucc or getVCodeFail.
     */
    @Override
    public void getVCode(String phone, String type) {
        ApiManager.getInstance().getVCode(phone, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        passwordView.getVCodeSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        passwordView.getVCodeFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does not check that getVCode was called first. The phone, password and code are forwarded
     * unchanged.
     */
    @Override
    public void resetPassword(String phone, String psw, String vCode) {
        ApiManager.getInstance().resetPassword(phone, psw, vCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        passwordView.resetPasswordSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        passwordView.resetPasswordFail(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
