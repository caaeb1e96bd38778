/*
 * Presenter for the main screen that fetches two kinds of shop link through ApiManager: a shop URL
 * for a user id and token, and a jump URL for a product and page. Both requests run on an IO
 * thread and register their subscription with the inherited addDisposable. Each delivers its
 * result, or Throwable.toString of the error, to the MainContact.View on the Android main thread.
 * Neither shows a progress dialog.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.MainContact;
import com.bradavan.dtjingshuiqi.http.result.ShopJumpResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter implements MainContact.Presenter {

    private MainContact.View mainView;

    public MainPresenter(MainContact.View mainView) {
        this.mainView = mainView;
    }

    /**
     * Sends uid and token unchanged. The view receives getShopUrlSucc or getShopUrlFail.
     */
    @Override
    public void getShopUrl(String uid, String token) {
        ApiManager.getInstance().getShopUrl(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopUrlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    // Each emitted value goes straight to the view, with no check on its content.
                    @Override
                    public void onNext(ShopUrlResult value) {
                        mainView.getShopUrlSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainView.getShopUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This presenter method is named getJumpUrl but calls ApiManager.getShopJumpUrl. Results come
     * back through getJumpUrlSucc or getJumpUrlFail.
     */
    @Override
    public void getJumpUrl(String product_id, String page) {
        ApiManager.getInstance().getShopJumpUrl(product_id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopJumpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopJumpResult value) {
                        mainView.getJumpUrlSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainView.getJumpUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
