/*
 * Presenter for the user's address list. It fetches the list for a key and deletes one address by
 * id, both through ApiManager. Each request runs on an IO thread and reports its outcome to the
 * MyAddrContact.View on the Android main thread. Only the delete shows a progress dialog, and both
 * of its terminal callbacks close that dialog before notifying the view.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.MyAddrContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserAddrResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyAddrPresenter extends BasePresenter implements MyAddrContact.Presenter {

    private MyAddrContact.View myAddrView;

    public MyAddrPresenter(MyAddrContact.View myAddrView) {
        this.myAddrView = myAddrView;
    }

    /**
     * Fetch with no dialog. The key string is passed to ApiManager unchanged.
     */
    @Override
    public void getUserAddrList(String key) {
        ApiManager.getInstance().getUserAddrList(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserAddrResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserAddrResult value) {
                        myAddrView.getUserAddrListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        myAddrView.getUserAddrListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes one address. The list is not refreshed here, so reloading it after delUserAddrSucc
     * is left to the view.
     */
    @Override
    public void delUserAddr(String id) {
        myAddrView.showDialog("正在删除...");
        ApiManager.getInstance().delUserAddr(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // The dialog is closed first on both success and error, so the view's
                        // handlers never run with it still on screen.
                        myAddrView.dismissDialog();
                        myAddrView.delUserAddrSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        myAddrView.dismissDialog();
                        myAddrView.delUserAddrFail(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
