/*
 * Manages device sharing: sharing a device with a mobile number, cancelling a share, and loading a
 * page of the share list for a device. Each call sends one ApiManager request on the io scheduler
 * and gets its single result on the Android main thread. It registers the subscription through the
 * inherited addDisposable and forwards the outcome to the view's matching Succ or Fail method.
 * shareDevice and cancelShareDevice show a progress dialog and close it before forwarding the
 * outcome; getShareList shows none.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.ShareContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.ShareListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter extends BasePresenter implements ShareContact.Presenter{
    private ShareContact.View shareView;

    public SharePresenter(ShareContact.View shareView){
        this.shareView = shareView;
    }

    @Override
    public void shareDevice(String id, String mobile) {
        // Shown before the request is built; onNext and onError both close it.
        shareView.showDialog("分享中...");
        // id and mobile are forwarded unchanged; the mobile number's format is not checked here.
        ApiManager.getInstance().shareDevice(id, mobile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // The dialog closes before shareDeviceSucc, so the view acts on the result
                        // with no dialog showing.
                        shareView.dismissDialog();
                        shareView.shareDeviceSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareView.dismissDialog();
                        // The failure path also closes the dialog first, then passes the
                        // exception's toString() text.
                        shareView.shareDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancelShareDevice(String id) {
        shareView.showDialog("取消分享...");
        // Only id is sent; there is no mobile argument for this call.
        ApiManager.getInstance().cancelShareDevice(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        shareView.dismissDialog();
                        shareView.cancelShareDeviceSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareView.dismissDialog();
                        // The dialog closes in both branches, so the view never has to close it
                        // itself.
                        shareView.cancelShareDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getShareList(String device_id, String page) {
        // device_id and page are passed through as Strings. The view receives the whole
        // ShareListResult, with no merging with earlier pages here.
        ApiManager.getInstance().getShareList(device_id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShareListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShareListResult shareListResult) {
                        shareView.getShareListSucc(shareListResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No dialog is involved, so failure only forwards the error text.
                        shareView.getShareListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
