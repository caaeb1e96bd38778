/*
 * Saves all user profile fields in one request while a save dialog is shown, then reports the
 * BaseResult or the error text to the view. The request runs on the io scheduler and results
 * arrive on the Android main thread. The dialog is closed in both onNext and onError before the
 * view is told.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.SetUserInfoContact;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetUserInfoPresenter extends BasePresenter implements SetUserInfoContact.Presenter{
    private SetUserInfoContact.View modifyNicknameView;

    public SetUserInfoPresenter(SetUserInfoContact.View modifyNicknameView){
        // Stored once; every outcome of setUserInfo is delivered to this view.
        this.modifyNicknameView = modifyNicknameView;
    }

    @Override
    public void setUserInfo(String nickname, String signature, String sex, String birth,
                            String province, String province_code, String city, String city_code,
                            String district, String district_code, String address) {
        modifyNicknameView.showDialog("正在保存...");
        // Arguments follow the exact positional order of ApiManager.setUserInfo. Swapping two
        // neighbouring Strings such as city and city_code would still compile but would send the
        // wrong values.
        ApiManager.getInstance().setUserInfo(nickname, signature, sex, birth,
                province, province_code, city, city_code, district, district_code, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        modifyNicknameView.dismissDialog();
                        modifyNicknameView.setUserInfoSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        modifyNicknameView.dismissDialog();
                        // The dialog closes first, then the view receives the text from
                        // Throwable.toString().
                        modifyNicknameView.setUserInfoFail(e.toString());
                    }

                    // Does nothing, so dismissal relies on onNext or onError firing.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
