/*
 * Runs the two network steps of sign-up: requesting a verification code, then submitting username,
 * password and code. Both requests run on the io scheduler and deliver their single result on the
 * Android main thread. Each registers its subscription through the inherited addDisposable and
 * reports to the view through a Succ or Fail method. Only register shows a progress dialog, which
 * closes before either outcome is forwarded.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.RegisterContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.RegisterResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter implements RegisterContact.Presenter{
    private RegisterContact.View registerView;

    public RegisterPresenter(RegisterContact.View registerView){
        this.registerView = registerView;
    }

    @Override
    public void getVertifyCode(String username, String vcode) {
        // getVertifyCode calls ApiManager.getVCode with username and vcode unchanged; the view
        // receives the BaseResult as returned, with no checking here.
        ApiManager.getInstance().getVCode(username, vcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        registerView.getVertifyCodeSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure text is Throwable.toString(), the class name plus any message.
                        registerView.getVertifyCodeFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void register(String username, String password, String vcode) {
        // The dialog is shown before the request is built and stays open until onNext or onError
        // closes it.
        registerView.showDialog("正在注册...");
        ApiManager.getInstance().register(username, password, vcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RegisterResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RegisterResult registerResult) {
                        registerView.dismissDialog();
                        // Closing the dialog first means registerSucc runs with no dialog on
                        // screen; registerFail below follows the same order.
                        registerView.registerSucc(registerResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.dismissDialog();
                        registerView.registerFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
