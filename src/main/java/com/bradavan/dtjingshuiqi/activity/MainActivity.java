/*
 * Hosts the app's three-tab home screen and, on each resume, reports the JPush registration ID for
 * the logged-in user. initView builds three fragments and matching tab entities and hands both to
 * CommonTabLayout. It also creates the CompositeDisposable that sendJPushID adds to, so setup must
 * run before the first upload. Upload subscriptions collect in that composite and are disposed in
 * onDestroy. Storage permission is requested once at setup, and the back key needs two presses
 * within two seconds to finish the activity.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.fragment.DeviceFragment;
import com.bradavan.dtjingshuiqi.fragment.InfoFragment;
import com.bradavan.dtjingshuiqi.fragment.PersonFragment;
import com.bradavan.dtjingshuiqi.fragment.TabEntity;
import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 页面TODO:   主页
 */

public class MainActivity extends CustomBarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Receives the tab entities and fragments in initFragment.
     */
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    private Context context;
    private User currentUser;
    /**
     * Holds the push-ID upload subscriptions so onDestroy can cancel any still running.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Request code given to EasyPermissions and checked in the granted and denied callbacks to
     * match their result to this request.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * mTitles.length drives the tab loop, so both icon arrays and the fragment list must keep the
     * same length and order: index 0 info, 1 device, 2 person.
     */
    private String[] mTitles = {"发现", "设备", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_info_nor,R.mipmap.icon_device_nor, R.mipmap.icon_me_nor};
    private int[] mIconSelectIds = {
            R.mipmap.icon_info_sel, R.mipmap.icon_device_sel, R.mipmap.icon_me_sel};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = null;

    /**
     * Milliseconds of the last back press that showed the exit hint; 0 means none yet, so the
     * first press always shows the hint.
     */
    private long lastClickTime = 0L;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void initView() {
        initFragment();
    }

    private void initFragment() {
        // Dark status bar text for the first tab, set before any tab is chosen.
        mImmersionBar.statusBarDarkFont(true).init();
        context = this;
        // A new composite is made only when none exists or the old one is disposed, because RxJava
        // disposes anything added to a disposed composite at once.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        fragments = new ArrayList<Fragment>();
        InfoFragment infoFragment = InfoFragment.newInstance();
        DeviceFragment deviceFragment = DeviceFragment.newInstance();
        PersonFragment personFragment = PersonFragment.newInstance();

        fragments.add(infoFragment);
        fragments.add(deviceFragment);
        fragments.add(personFragment);

        // One TabEntity per title, paired with the selected and unselected icon at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // Entities and fragments are passed together with R.id.content as the container, and the
        // positions given to onTabSelect index this same order.
        tabLayout.setTabData(mTabEntities, this, R.id.content, fragments);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Positions 0 to 2 each reapply dark status bar text, so the style is the same
                // whichever tab is shown; any other position leaves it as it is.
                switch (position) {
                    case 0:
                        mImmersionBar.statusBarDarkFont(true).init();
                        break;
                    case 1:
                        mImmersionBar.statusBarDarkFont(true).init();
                        break;
                    case 2:
                        mImmersionBar.statusBarDarkFont(true).init();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The answer comes back through onRequestPermissionsResult.
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just at start, so each return to this screen uploads the ID
        // again for whichever user is current then.
        sendJPushID();
    }

    /**
     * Sends the ID with the user's uid and token only when a user is logged in; with no current
     * user nothing is sent.
     */
    private void sendJPushID() {
        String registrationID = JPushInterface.getRegistrationID(this);
        Log.d(TAG, "init: " + registrationID);
        currentUser = Application.getInstance().getCurrentUser();
        if (currentUser != null) {
            Observable<BaseResult> observable = ApiManager.getInstance().
                    sendJPushID(currentUser.uid, currentUser.token, registrationID);
            // The request runs on the io scheduler and its result is delivered on the main thread
            // to sendJPushSucc or sendJPushFail; the subscription goes into the composite so
            // onDestroy can cancel it.
            Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::sendJPushSucc, this::sendJPushFail);
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * errcode 0 means the server accepted the ID; any other code logs the server's errmsg. Nothing
     * is shown to the user either way.
     */
    final void sendJPushSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            Log.d(TAG, "sendJPushSucc: 发送成功");
        } else {
            Log.d(TAG, "sendJPushSucc: " + baseResult.errmsg);
        }
    }

    /**
     * Request errors are only logged, with no toast.
     */
    final void sendJPushFail(Throwable throwable) {
        Log.d(TAG, "sendJPushFail: " + throwable.toString());
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // hasPermissions skips the prompt when access is already granted, so the user is not asked
        // again.
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(context, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            Log.d(TAG, "请求读取文件权限成功");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // A denial only shows a toast here; the tabs keep working.
            MyToast.showToast("请求读取文件权限失败");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the hint and records t; a second press at t+1500 ms
            // is within 2000 ms and finishes, while one at t+2500 ms shows the hint again and
            // resets the timer.
            if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                lastClickTime = System.currentTimeMillis();
                MyToast.showToast("再按一次，退出程序");
            } else {
                finish();
            }

            // Back presses return here without calling super.onKeyDown, so only the branch above
            // decides what the back key does.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels any push-ID upload still in flight before the activity is torn down.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
