/*
 * Drives the profile editing screen: it loads the user's info, uploads an avatar from a local file
 * path, saves profile fields and loads the address zone list. Every method starts an ApiManager
 * request on the io scheduler and receives the single result on the Android main thread. The
 * result goes to the matching Succ or Fail method of the view held since construction.
 * uploadAvatar and getZone show a progress dialog and close it on either outcome; getUserInfo and
 * setUserInfo show none.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.PersonInfoContact;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonInfoPresenter extends BasePresenter implements PersonInfoContact.Presenter{
    /**
     * The only receiver of results; the anonymous observers below read it when a callback fires.
     */
    private PersonInfoContact.View personInfoView;

    public PersonInfoPresenter(PersonInfoContact.View personInfoView){
        this.personInfoView = personInfoView;
    }

    @Override
    public void getUserInfo() {
        // Same pattern as every method here: the request runs on io, the result comes back on the
        // main thread, and the handle goes to addDisposable.
        ApiManager.getInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserInfoResult userInfoResult) {
                        personInfoView.getUserInfoSucc(userInfoResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.getUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void uploadAvatar(String filePath) {
        // The dialog opens synchronously, before the upload is even built; it is closed only in
        // onNext or onError below.
        personInfoView.showDialog("正在上传头像...");
        // Only the path string is passed; reading the file and building the upload body happen
        // inside ApiManager, not here.
        ApiManager.getInstance().uploadAvatar(filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // The dialog closes before the result is forwarded, so the view handles
                        // the result with no dialog on screen; onError keeps the same order.
                        personInfoView.dismissDialog();
                        personInfoView.uploadAvatarSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.dismissDialog();
                        personInfoView.uploadAvatarFail(e.toString());
                    }

                    // Does nothing. Dismissal is tied only to onNext and onError, so a stream that
                    // completes without emitting calls neither dismissDialog nor any view method.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * All eleven Strings are passed by position, so their order must match ApiManager.setUserInfo:
     * nickname, signature, sex, birth, then province, city and district each followed by its code,
     * then address.
     */
    @Override
    public void setUserInfo(String nickname, String signature, String sex, String birth,
                            String province, String province_code, String city, String city_code,
                            String district, String district_code, String address) {
        // Unlike uploadAvatar, no dialog is shown, so the view only ever receives setUserInfoSucc
        // or setUserInfoFail.
        ApiManager.getInstance().setUserInfo(nickname, signature, sex, birth, province, province_code,
                city, city_code, district, district_code, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        personInfoView.setUserInfoSucc(baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.setUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getZone() {
        // Opened before the zone request starts and closed in both outcomes below.
        personInfoView.showDialog("正在加载...");
        ApiManager.getInstance().getZone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AddressZoneResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddressZoneResult addressZoneResult) {
                        personInfoView.dismissDialog();
                        personInfoView.getZoneSucc(addressZoneResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.dismissDialog();
                        // dismissDialog runs first, so the failure text reaches the view after the
                        // loading dialog is gone.
                        personInfoView.getZoneFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
