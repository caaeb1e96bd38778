/*
 * Presenter that sends an old and a new password through ApiManager to change the account
 * password. It reports the server result, or Throwable.toString of the error, to the
 * ModifyPsdContact.View on the Android main thread, while the request itself runs on an IO thread.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.ModifyPsdContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyPsdPresenter extends BasePresenter implements ModifyPsdContact.Presenter {

    private ModifyPsdContact.View modifyPsdView;

    public ModifyPsdPresenter(ModifyPsdContact.View modifyPsdView) {
        this.modifyPsdView = modifyPsdView;
    }

    /**
     * No dialog is shown, and both passwords are forwarded as given. This presenter performs no
     * checks on them.
     */
    @Override
    public void modifyPassword(String oldPsd, String newPsd) {
        ApiManager.getInstance().modifyPassword(oldPsd, newPsd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        modifyPsdView.modifyPsdSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        modifyPsdView.modifyPsdFail(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
