/*
 * Uploads a feedback picture and submits a feedback entry for a device, reporting each outcome to
 * the FeedbackContact view. This class passes no data between the two calls; the image argument of
 * feedback is whatever the caller supplies. Both calls show a dialog, run on the io scheduler,
 * deliver their results on the Android main thread, and close the dialog on success or error.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.FeedbackContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter implements FeedbackContact.Presenter {
    private FeedbackContact.View feedbackView;

    public FeedbackPresenter(FeedbackContact.View feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public void uploadFeedbackPic(String myfile) {
        feedbackView.showDialog("正在上传...");
        ApiManager.getInstance()
                .uploadFeedbackPic(myfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UploadPicResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UploadPicResult value) {
                        feedbackView.dismissDialog();
                        // Because the dialog is dismissed before the success callback, no dialog
                        // is showing when the view handles the upload result.
                        feedbackView.uploadFeedbackPicSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        feedbackView.dismissDialog();
                        feedbackView.uploadFeedbackPicFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void feedback(String device_id, String query_type, String description, String image) {
        feedbackView.showDialog("正在保存...");
        ApiManager.getInstance()
                .addFeedback(device_id, query_type, description, image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        feedbackView.dismissDialog();
                        feedbackView.feedbackSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        feedbackView.dismissDialog();
                        feedbackView.feedbackFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
