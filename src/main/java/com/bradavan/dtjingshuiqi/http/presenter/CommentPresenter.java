/*
 * Submits a star rating and a remark for a service and reports success to the CommentContract
 * view. A "submitting" dialog is shown first and closed on either outcome. The network call runs
 * on the io scheduler, and the DefaultObserver callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.CommentContract;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter implements CommentContract.Presenter {
    private CommentContract.View commentView;

    public CommentPresenter(CommentContract.View commentView) {
        this.commentView = commentView;
    }

    @Override
    public void commentService(String serviceId, String star, String remark) {
        commentView.showDialog("正在提交...");
        ApiManager.getInstance()
                .commentService(serviceId, star, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    // DefaultObserver hands its Disposable to this subscribe hook, which registers
                    // it through addDisposable.
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        commentView.dismissDialog();
                        commentView.commentServiceSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // Failure only closes the dialog and the error string is not passed on, so
                        // the view gets no callback on this path.
                        commentView.dismissDialog();
                    }
                });
    }
}
