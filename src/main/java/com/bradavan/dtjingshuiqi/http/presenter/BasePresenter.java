/*
 * Collects request subscriptions so that dispose can cancel them all at once; clear disposes the
 * current ones but leaves the container open for new additions.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理请求的订阅，界面销毁时取消
 */
public class BasePresenter {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        compositeDisposable.clear();
    }
}
