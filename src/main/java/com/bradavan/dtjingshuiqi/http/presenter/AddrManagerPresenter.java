/*
 * Reads and saves user addresses. It loads one address by id, loads the zone list, and creates or
 * edits an address. It subscribes plain RxJava Observers, so each failure arrives as a Throwable
 * and reaches a matching fail method on the view as its toString() text. The two reads run without
 * a dialog. The two writes show a saving dialog that both onNext and onError close. Requests run
 * on the IO scheduler, results come back on the main thread, and each Disposable goes to
 * addDisposable.
 */
package com.bradavan.dtjingshuiqi.http.presenter;

import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.contact.AddrManagerContact;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DetailUserAddrResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddrManagerPresenter extends BasePresenter implements AddrManagerContact.Presenter {

    /**
     * Target of every success, fail and dialog call made below; it is set only by the constructor.
     */
    private AddrManagerContact.View addrManagerView;

    public AddrManagerPresenter(AddrManagerContact.View addrManagerView) {
        this.addrManagerView = addrManagerView;
    }

    @Override
    public void getDetailUserAddr(String id) {
        // No dialog is shown for this read, so onError has nothing to close before reporting.
        ApiManager.getInstance().getDetailUserAddr(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DetailUserAddrResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DetailUserAddrResult detailUserAddrResult) {
                        // Runs on the main thread because of observeOn. Under the RxJava contract,
                        // a failed request ends in onError instead of onNext.
                        addrManagerView.getDetailUserAddrSucc(detailUserAddrResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.toString() gives the class name plus the message. For example,
                        // an IOException with message "x" becomes "java.io.IOException: x", and
                        // the view gets that string, not the exception.
                        addrManagerView.getDetailUserAddrFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getZone() {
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
                        addrManagerView.getZoneSucc(addressZoneResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        addrManagerView.getZoneFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addUserAddr(String province, String province_code, String city, String city_code,
                            String district, String district_code, String address, String contact_name,
                            String mobile, String post_code) {
        // The dialog opens before subscribing, and onNext and onError each dismiss it before
        // notifying the view.
        addrManagerView.showDialog("正在保存...");
        ApiManager.getInstance().addUserAddr(province, province_code, city
                , city_code, district, district_code, address, contact_name, mobile, post_code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // The BaseResult is passed on whole; this presenter reads none of its
                        // fields.
                        addrManagerView.dismissDialog();
                        addrManagerView.addUserAddrSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        addrManagerView.dismissDialog();
                        addrManagerView.addUserAddrFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void editUserAddr(String id, String province, String province_code, String city, String city_code,
                             String district, String district_code, String address, String contact_name,
                             String mobile, String post_code) {
        addrManagerView.showDialog("正在保存...");
        ApiManager.getInstance().editUserAddr(id, province, province_code, city
                , city_code, district, district_code, address, contact_name, mobile, post_code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        addrManagerView.dismissDialog();
                        addrManagerView.editUserAddrSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        addrManagerView.dismissDialog();
                        // On failure the dialog closes first, then the Throwable's toString() text
                        // is reported through editUserAddrFail.
                        addrManagerView.editUserAddrFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
