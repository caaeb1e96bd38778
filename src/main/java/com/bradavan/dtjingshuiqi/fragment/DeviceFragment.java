/*
 * Shows the signed-in user's devices in a paged, pull-to-refresh RecyclerView, with an image
 * banner above it and a notification red dot in the toolbar. Each onResume reloads the current
 * user, makes a new presenter, fetches the banner and asks for the first page. The swipe and
 * load-more listeners set isReflesh and call request. request either asks the presenter for the
 * page and notification status, or clears the list when no user is set. The presenter answers
 * through the Succ/Fail callbacks, which replace or append adapter data, advance page and
 * subscribe each returned mac with DeviceManager. The add-device paths check login, then the
 * camera permission, before opening the scan screen.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.activity.DeviceScanActivity;
import com.bradavan.dtjingshuiqi.activity.LoginActivity;
import com.bradavan.dtjingshuiqi.activity.NotificationActivity;
import com.bradavan.dtjingshuiqi.activity.WaterPurifierActivity;
import com.bradavan.dtjingshuiqi.activity.WebActivity;
import com.bradavan.dtjingshuiqi.adapter.DeviceFragmentAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.DeviceFragmentContact;
import com.bradavan.dtjingshuiqi.http.presenter.DeviceFragmentPresenter;
import com.bradavan.dtjingshuiqi.http.result.AdverResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationStatus;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.Utils;
import com.bradavan.dtjingshuiqi.view.CustomSwipeLayout;
import com.bradavan.dtlib.banner.Banner;
import com.bradavan.dtlib.banner.listener.OnBannerListener;
import com.bradavan.dtlib.banner.loader.ImageLoader;
import com.bradavan.dtlib.bar.ImmersionBar;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A simple {@link Fragment} subclass.
 */
public class DeviceFragment extends BaseFragment implements DeviceFragmentContact.View, OnBannerListener, EasyPermissions.PermissionCallbacks, DTIDeviceStateCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Request code passed to EasyPermissions; onPermissionsGranted and onPermissionsDenied act
     * only on results carrying this code.
     */
    private final int REQUEST_PERMISSION = 99;
    private static final String TAG = "DeviceFragment";

       /**
        * Set in onAttach and used as the Context for intents, the network check and the layout
        * manager.
        */
       private Activity mActivity;
    private DeviceFragmentAdapter deviceAdapter;
    private DeviceFragmentPresenter deviceFragmentPresenter;
    /**
     * Reloaded from Application on every onResume. When null, request shows an empty list instead
     * of calling the presenter.
     */
    private User currentUser = null;
    /**
     * Next page number to request. It is reset to 1 on refresh and incremented after every errcode
     * 0 response, so after a refresh loads page 1 the next load-more asks for "2".
     */
    private int page = 1;
    /**
     * A response holding fewer items than this is treated as the last page.
     */
    private int PAGE_SIZE= 20;
    /**
     * True for onResume and swipe refresh, false for load-more. It decides whether a response
     * replaces or appends data and whether loadMoreFail is reported.
     */
    private boolean isReflesh = true;
    private List<String> imagesList = null;
    @BindView(R.id.swipe_layout)
    CustomSwipeLayout swipeLayout;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.img_notify)
    ImageView imgNotify;
    @BindView(R.id.view_red_point)
    View viewRedPoint;
    @BindView(R.id.img_filter)
    ImageView imgFilter;
    @BindView(R.id.rl_view_pager)
    RelativeLayout rlViewPager;
    /**
     * URL opened by a banner click. It is only overwritten when a banner response carries a
     * non-empty url, so an earlier value otherwise stays.
     */
    private String imageUrls;
    /**
     * Disposed by stopBeat when a banner response arrives and when the fragment is destroyed.
     */
    private DisposableSubscriber<Long> subscriber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host Context to be an Activity.
        mActivity = (Activity) context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment DeviceFragment.
     */
    public static DeviceFragment newInstance() {
        Bundle args = new Bundle();
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_device;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }


    @Override
    protected void initView() {
        deviceRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        deviceAdapter = new DeviceFragmentAdapter();
        deviceRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding DeviceListData. The item goes to
                // WaterPurifierActivity as the extra "deviceListData", so it must be Serializable
                // or Parcelable.
                DeviceListResult.DeviceListData deviceListData= (DeviceListResult.DeviceListData) adapter.getData().get(position);
                Intent intent=new Intent(mActivity, WaterPurifierActivity.class);
                intent.putExtra("deviceListData",deviceListData);
                startActivity(intent);
            }
        });
        // The empty view is installed before any data arrives, so the add-device prompt shows
        // until a non-empty list is set.
        setEmptyView();
        deviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no user or no network, this only stops the spinner. The request still runs,
                // and with no user it clears the list.
                if (currentUser == null || !Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                isReflesh = false;
                request();

            }
        }, deviceRecycler);

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (currentUser == null || !Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                // Load-more stays off while a refresh runs; getDeviceListSucc and
                // getDeviceListFail turn it back on.
                deviceAdapter.setEnableLoadMore(false);
                deviceFragmentPresenter.getBanner("2");
                isReflesh = true;
                request();

            }
        });
    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }

        if (currentUser != null) {
            deviceFragmentPresenter.getDeviceList(page + "");
            deviceFragmentPresenter.getNotificationStatus(currentUser.uid, currentUser.token);
        } else {
            // With no user, the empty view is reinstalled and an empty list is set, so devices
            // from an earlier session disappear.
            setEmptyView();
            List<DeviceListResult.DeviceListData> dataList = new ArrayList<>();
            deviceAdapter.setNewData(dataList);
        }
    }


    private void setEmptyView() {
        // The recycler's parent supplies the layout params, but the view is not attached there
        // (false); the adapter hosts it.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_device_empty, (ViewGroup) deviceRecycler.getParent(), false);
        emptyView.findViewById(R.id.tv_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-device button takes the same login-then-permission path as the toolbar
                // icon.
                jumpDeviceScanActivity();
            }
        });
        deviceAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user on every resume picks up a login or logout done on another screen.
        currentUser = Application.getInstance().getCurrentUser();
        // A new presenter is made on each resume, before the banner and list requests use it.
        deviceFragmentPresenter = new DeviceFragmentPresenter(this);
        deviceFragmentPresenter.getBanner("2");
        isReflesh = true;
        request();
    }

    private void initViewPager() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width with a 16:9 height in integer arithmetic: 1080 px wide gives 1080*9/16
        // = 9720/16 = 607 px (607.5 truncated).
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(dm.widthPixels,(int)(dm.widthPixels*9/16));
        banner.setLayoutParams(params);
    }

    private void jumpActivity(Class<?> clazz) {
        // Opens clazz only when logged in; otherwise the login screen opens instead.
        boolean isLogin = Application.getInstance().isLogin(getActivity());
        if (isLogin) {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
        } else {
            goToLogin();
        }
    }

    private void jumpDeviceScanActivity() {
        boolean isLogin = Application.getInstance().isLogin(getActivity());
        if (isLogin) {
            requestPermission();
        } else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // Tags the login launch with sourceType "DeviceFragment".
        intent.putExtra("sourceType", "DeviceFragment");
        startActivity(intent);
    }

    @OnClick({R.id.img_filter, R.id.img_notify})
    void viewClick(View v) {
        // The img_filter icon starts the device-scan flow; the img_notify icon opens notifications
        // behind the login check.
        switch (v.getId()) {
            case R.id.img_filter:
                jumpDeviceScanActivity();
                break;
            case R.id.img_notify:
                jumpActivity(NotificationActivity.class);
                break;
            default:
                break;
        }

    }

    private void setRedPoint(boolean flag) {
        if (flag) {
            viewRedPoint.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            viewRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void getNotificationStatusSucc(NotificationStatus notificationStatus) {
        // A nonzero errcode shows errmsg and leaves the dot as it was. Otherwise the dot shows
        // only for is_red_dot "1", and any other value hides it.
        if (notificationStatus.errcode == 0) {
            if (notificationStatus.data.is_red_dot.equals("1")) {
                setRedPoint(true);
            } else {
                setRedPoint(false);
            }
        } else {
            MyToast.showToast(notificationStatus.errmsg);
        }
    }

    @Override
    public void getNotificationStatusFail(String error) {
        Log.d(TAG, "getNotificationStatusFail: " + error);
    }

    @Override
    public void getBannerSucc(AdverResult adverResult) {
        stopBeat();
        if (adverResult.errcode == 0) {
            AdverResult.AdverData adverData = adverResult.data;
            // image is a comma-separated list of paths, each prefixed with domain. With domain D
            // and image "a.jpg,b.jpg" the banner gets D+"a.jpg" and D+"b.jpg".
            String[] images = adverData.image.split(",");
            imagesList = new ArrayList<>();
            for (String image : images) {
                imagesList.add(adverResult.domain + image);
            }
            if (!StringUtils.isEmpty(adverData.url)) {
                imageUrls = adverData.url;
            }
            // The banner restarts with the Glide loader and this fragment as click listener.
            banner.setImages(imagesList).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        }else  if (adverResult.errcode == 400011) {
            imagesList=new ArrayList<>();
            banner.update(imagesList);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Every position opens the same imageUrls in WebActivity; the position is not used, and a
        // click does nothing while imageUrls is empty.
        if (!StringUtils.isEmpty(imageUrls)) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("image_url", imageUrls);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void getBannerFail(String error) {
        Log.d(TAG, "getBannerFail: " + error);
    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        // On every outcome this turns load-more back on after a refresh and stops the swipe
        // spinner.
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (deviceListResult.errcode == 0) {
            // page advances on every errcode 0 response, including an empty one.
            ++page;
            // A null data list counts as 0 items.
            int size = deviceListResult.data == null ? 0 : deviceListResult.data.size();
            if (isReflesh) {
                // A refresh replaces the data, even with null. A load-more appends only a
                // non-empty list.
                deviceAdapter.setNewData(deviceListResult.data);
            } else if (size > 0) {
                deviceAdapter.addData(deviceListResult.data);
            }
            if (deviceListResult.data != null) {
                for (DeviceListResult.DeviceListData deviceList : deviceListResult.data) {
                    Log.d(TAG, "mac: " + deviceList.mac);
                    // Every mac from each successful response is subscribed, so a refresh
                    // subscribes the same devices again.
                    DeviceManager.subscribeDevice(deviceList.mac);
                }
            }
            // 20 items calls loadMoreComplete, so the next scroll asks for the following page. 7
            // items calls loadMoreEnd, and passing true after a refresh makes the library hide the
            // end footer.
            if (size < PAGE_SIZE) {
                deviceAdapter.loadMoreEnd(isReflesh);
            } else {
                deviceAdapter.loadMoreComplete();
            }
        } else {
            // Only a load-more in progress is told it failed; a refresh just shows the toast.
            if (!isReflesh) {
                deviceAdapter.loadMoreFail();
            }
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String error) {
        // Same cleanup as the error branch of getDeviceListSucc, but the error is only logged.
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            deviceAdapter.loadMoreFail();
        }
        Log.d(TAG, "getDeviceListFail: " + error);
    }

    private class GlideImageLoader extends ImageLoader {

        /**
         * The application context is passed to Glide, so image loads are not tied to this
         * Activity's lifecycle.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //用glide加载图片简单用法
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }
/***************权限申请*****************************/
    public void requestPermission() {
        // When isMarshmallow() is true, the camera permission is checked at runtime; otherwise the
        // scan screen opens directly.
        if (isMarshmallow()) {
            String[] perms = {Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, perms)) {
                // Have permission, do the thing!
                Intent intent = new Intent(mActivity, DeviceScanActivity.class);
                startActivity(intent);
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, "相机权限", REQUEST_PERMISSION, Manifest.permission.CAMERA);
            }
        } else {
            Intent intent = new Intent(mActivity, DeviceScanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant leads to the same scan screen as the already-granted path.
        if (requestCode == REQUEST_PERMISSION) {
            // Some permissions have been granted
            Intent intent = new Intent(mActivity, DeviceScanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; the scan screen stays closed.
        if (requestCode == REQUEST_PERMISSION) {
            // Some permissions have been denied
            MyToast.showToast("请求相机权限失败");
        }
    }


   /***************设备上下线*************/

    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {

    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void stopBeat() {
        // The disposed check makes repeated calls, from getBannerSucc and onDestroy, harmless.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }

    @Override
    public void onDestroy() {
        stopBeat();
        // The null check covers a destroy that happens before any onResume created a presenter.
        if (deviceFragmentPresenter != null) {
            deviceFragmentPresenter.dispose();
        }
        super.onDestroy();
    }
}
