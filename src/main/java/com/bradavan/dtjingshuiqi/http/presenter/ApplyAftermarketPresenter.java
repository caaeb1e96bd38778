/*
 * Serves the aftermarket request flow. It loads the device info list and the problem list, uploads
 * a feedback picture, and submits a request with brand, series, model, problem, image and
 * description. Three calls use DefaultObserver, where a failure only closes the loading dialog.
 * The upload uses a plain Observer, so its failure reaches the view as Throwable text through
 * uploadFeedbackPicFail. All four show a dialog first, run on the IO scheduler, deliver results on
 * the main thread and pass their Disposable to addDisposable.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqi.http.contact.ApplyAftermarketContract;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 申请售后
 */

public class ApplyAftermarketPresenter extends BasePresenter implements ApplyAftermarketContract.Presenter {
    /**
     * View for every dialog, success and fail call below; it is assigned once by the constructor.
     */
    private ApplyAftermarketContract.View applyAftermarketView;

    public ApplyAftermarketPresenter(ApplyAftermarketContract.View applyAftermarketView) {
        this.applyAftermarketView = applyAftermarketView;
    }

    @Override
    public void getDeviceInfo() {
        applyAftermarketView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceInfoList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceInfoListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceInfoListResult response) {
                        applyAftermarketView.dismissDialog();
                        applyAftermarketView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceProblem() {
        // Shows a different loading text from the other calls; otherwise it follows the same
        // dialog, dispatch and dismiss pattern.
        applyAftermarketView.showDialog("加载中...");
        ApiManager.getInstance().getDeviceProblem()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceProblemResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceProblemResult response) {
                        applyAftermarketView.dismissDialog();
                        applyAftermarketView.getDeviceProblemSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }

    @Override
    public void uploadFeedbackPic(String myfile) {
        applyAftermarketView.showDialog("正在上传...");
        ApiManager.getInstance().uploadFeedbackPic(myfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UploadPicResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UploadPicResult uploadPicResult) {
                        applyAftermarketView.dismissDialog();
                        // The UploadPicResult goes to the view as received; none of its fields are
                        // read here.
                        applyAftermarketView.uploadFeedbackPicSucc(uploadPicResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        applyAftermarketView.dismissDialog();
                        // Unlike the DefaultObserver calls, an upload failure is reported: the
                        // dialog closes, then the Throwable's toString() text goes to
                        // uploadFeedbackPicFail.
                        applyAftermarketView.uploadFeedbackPicFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void applyAftermarket(String brand, String series, String model, String question, String image, String description) {
        applyAftermarketView.showDialog("正在加载...");
        ApiManager.getInstance().applyAftermarket(brand, series, model, question, image, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        applyAftermarketView.dismissDialog();
                        // The dialog is dismissed before the BaseResult is handed on whole, so the
                        // view handles the response with no dialog showing.
                        applyAftermarketView.applyAftermarketSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }
}
