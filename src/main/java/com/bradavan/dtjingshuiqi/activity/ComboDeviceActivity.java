/*
 * Shows a paged, pull-to-refresh list of devices fetched through DeviceListPresenter, and opens
 * BuyComboDetailActivity for a tapped item. The page counter and the isReflesh flag are shared
 * between request() and the result callbacks. A refresh resets to page 1 and replaces the list,
 * while a load-more keeps the current page and appends. After each successful response the page is
 * advanced, each returned device's mac is passed to DeviceManager.subscribeDevice, and loading
 * ends once a page returns fewer than PAGE_SIZE items. The presenter lives from initView until
 * onDestroy.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.CommanDeviceAdapter;
import com.bradavan.dtjingshuiqi.http.contact.DeviceListContact;
import com.bradavan.dtjingshuiqi.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class ComboDeviceActivity extends CommonMainBarActivity implements DeviceListContact.View {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    private Context context;
    /**
     * Next page to ask for: starts at 1, is reset to 1 on refresh, and is advanced only after a
     * response with errcode 0.
     */
    private int page = 1;
    /**
     * A page holding fewer items than this is treated as the last one.
     */
    private int PAGE_SIZE = 20;
    /**
     * True while the pending request is a refresh (page 1, replace data) and false for a load-more
     * (append). It stays set until the next trigger changes it.
     */
    private boolean isReflesh = true;
    private DeviceListPresenter deviceListPresenter;
    private CommanDeviceAdapter commanDeviceAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_combo_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        comboRecycler.setLayoutManager(new LinearLayoutManager(context));
        commanDeviceAdapter = new CommanDeviceAdapter();
        comboRecycler.setAdapter(commanDeviceAdapter);
        // Inflated against the recycler's parent for layout params but not attached, so the
        // adapter alone decides when it appears.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup) comboRecycler.getParent(), false);
        commanDeviceAdapter.setEmptyView(emptyView);

        //加载
        commanDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Keeps the current page number so the result is appended after the rows already
                // shown.
                isReflesh = false;
                request();
            }
        }, comboRecycler);

        //item点击事件
        commanDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter rows only come from setNewData/addData with DeviceListData lists, so the
                // cast holds.
                DeviceListResult.DeviceListData deviceListData = (DeviceListResult.DeviceListData) adapter.getData().get(position);
                Intent intent = new Intent(context, BuyComboDetailActivity.class);
                intent.putExtra("deviceListData", deviceListData);
                startActivity(intent);
            }
        });

        //刷新
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // The spinner starts on because initView itself fires the first request below.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off while a refresh runs so both cannot request at once; the
                // result callbacks switch it back on.
                commanDeviceAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        deviceListPresenter = new DeviceListPresenter(this);
        request();
    }

    /**
     * Example: after the first load page is 2, so a load-more sends "2", while a refresh sends "1"
     * again.
     */
    private void request() {
        if (isReflesh)
            page = 1;
        deviceListPresenter.getDeviceList(page + "");
    }

    @Override
    protected String setTitle() {
        return getString(R.string.select_device_text);
    }

    @Override
    protected String setRightText() {
        return null;
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        // These run for every response, including errcode failures, so the spinner and load-more
        // never stay stuck.
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (deviceListResult.errcode == 0) {
            // Only a successful response moves the page forward, so a failed load-more retries the
            // same page.
            page++;
            int size = 0;
            if (deviceListResult.data != null)
                size = deviceListResult.data.size();
            // A refresh replaces the list even when data is null or empty, so the empty view can
            // show; a load-more adds only non-empty pages.
            if (isReflesh)
                commanDeviceAdapter.setNewData(deviceListResult.data);
            else if (size > 0)
                commanDeviceAdapter.addData(deviceListResult.data);
            if (deviceListResult.data != null) {
                for (DeviceListResult.DeviceListData deviceListData : deviceListResult.data)
                    DeviceManager.subscribeDevice(deviceListData.mac);
            }
            // Example: 20 items means loadMoreComplete, and scrolling asks for the next page; 7
            // items means loadMoreEnd, with isReflesh passed as its argument.
            if (size < PAGE_SIZE) {
                commanDeviceAdapter.loadMoreEnd(isReflesh);
            } else {
                commanDeviceAdapter.loadMoreComplete();
            }
        } else {
            // Only a load-more marks the footer as failed; a failed refresh just shows the server
            // message.
            if (!isReflesh)
                commanDeviceAdapter.loadMoreFail();
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String errorMsg) {
        // A transport failure resets the UI like an errcode failure, but it only logs and does not
        // toast. The page is left unchanged.
        Log.d(TAG, "getDeviceListFail: " + errorMsg);
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh)
            commanDeviceAdapter.loadMoreFail();
    }

    @Override
    public void unbindingDeviceSucc(BaseResult baseResult) {

    }

    @Override
    public void unbindDeviceFail(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is never re-created after this, so request() must not run once the
        // activity is destroyed.
        deviceListPresenter.dispose();
        super.onDestroy();
    }
}
