/*
 * Presenter that submits a username and password through ApiManager and reports a successful login
 * to the LoginContact.View. A progress dialog stays up while the request runs. It overrides the
 * subscribe, onSuccess and onFail hooks of the project's DefaultObserver rather than the raw
 * Observer methods used in the other presenters.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.LoginContact;
import com.bradavan.dtjingshuiqi.http.result.LoginResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter implements LoginContact.Presenter {

    private LoginContact.View loginView;

    public LoginPresenter(LoginContact.View loginView) {
        this.loginView = loginView;
    }

    @Override
    public void login(String username, String psw) {
        loginView.showDialog("正在登录...");
        ApiManager.getInstance().login(username, psw)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<LoginResult>() {

                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(LoginResult response) {
                        loginView.dismissDialog();
                        loginView.loginSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the dialog is closed. The error string is not forwarded,
                        // so the view gets no failure callback from this presenter.
                        loginView.dismissDialog();
                    }
                });
    }
}
