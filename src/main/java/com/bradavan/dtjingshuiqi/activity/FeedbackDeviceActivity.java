/*
 * Shows the current user's devices as a paged list with pull-to-refresh and load-more, and opens
 * FeedbackActivity for the tapped device. Both gestures go through request(), which asks
 * DeviceListPresenter for a page number. The presenter answers through getDeviceListSucc or
 * getDeviceListFail. The shared page counter and isReflesh flag decide which page is fetched and
 * whether the reply replaces or extends the adapter's data.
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
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.CommanDeviceAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.DeviceListContact;
import com.bradavan.dtjingshuiqi.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class FeedbackDeviceActivity extends CommonMainBarActivity implements DeviceListContact.View {

    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Next page to fetch, starting at 1. It advances only after a successful reply, so a failed
     * page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private final int PAGE_SIZE = 20;
    private User currentUser = null;
    private DeviceListPresenter deviceListPresenter;
    /**
     * True for the first load and for pull-to-refresh, which reset to page 1 and replace the data.
     * False for load-more, which appends. It starts true, so the request at the end of initView
     * fetches page 1.
     */
    private boolean isReflesh = true;
    private Context context;

    private CommanDeviceAdapter commanDeviceAdapter;
    private ConfirmDialog confirmDialog;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
        commanDeviceAdapter = new CommanDeviceAdapter();
        deviceRecycler.setAdapter(commanDeviceAdapter);
        // Inflated against the recycler's parent for its layout params but not attached; the
        // adapter shows it while its data is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty,
                (ViewGroup) deviceRecycler.getParent(), false);
        commanDeviceAdapter.setEmptyView(emptyView);

        commanDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isReflesh = false;
                request();
            }
        }, deviceRecycler);

        commanDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's data list, which holds the DeviceListData items
                // given to setNewData and addData.
                DeviceListResult.DeviceListData deviceListData = (DeviceListResult.DeviceListData) adapter.getData().get(position);
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("device_id", deviceListData.device_id);
                startActivity(intent);
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // Shows the spinner for the initial request made at the end of this method.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while a refresh runs so the two paths don't overlap.
                // Every reply, success or failure, switches it back on.
                commanDeviceAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        currentUser = Application.getInstance().getCurrentUser();
        deviceListPresenter = new DeviceListPresenter(this);
        request();
    }

    /**
     * The page is reset only on refresh. Load-more sends the current page value unchanged,
     * converted to a string.
     */
    private void request() {
        if(isReflesh){
            page = 1;
        }
        deviceListPresenter.getDeviceList("" + page);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.device_list_text);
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
    public void getDeviceListSucc(DeviceListResult result) {
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // A non-zero errcode leaves the page counter unchanged and shows the server's message as a
        // toast.
        if(result.errcode == 0){
            page++;
            int count = 0;
            if(result.data != null ){
                count = result.data.size();
            }
            // A refresh replaces the whole list with this reply. Load-more appends only when the
            // reply holds items.
            if(isReflesh){
                commanDeviceAdapter.setNewData(result.data);
            }else{
                if(count > 0){
                    commanDeviceAdapter.addData(result.data);
                }
            }

            // For example, 20 items means more may follow, so loadMoreComplete lets the next
            // scroll request the next page. 7 items ends loading. After a refresh, isReflesh is
            // passed as true, which hides the end-of-list footer.
            if(count < PAGE_SIZE){
                commanDeviceAdapter.loadMoreEnd(isReflesh);
            }else{
                commanDeviceAdapter.loadMoreComplete();
            }
        }else{
            // Only a load-more has a footer to mark as failed. A failed refresh just stops the
            // spinner.
            if(!isReflesh){
                commanDeviceAdapter.loadMoreFail();
            }

            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String msg) {
        Log.d(TAG, "getDeviceListFail: " + msg);
        commanDeviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // Same cleanup as an error reply but without a toast; the message goes only to the log.
        if(!isReflesh){
            commanDeviceAdapter.loadMoreFail();
        }
    }

    @Override
    public void unbindingDeviceSucc(BaseResult result) {

    }

    @Override
    public void unbindDeviceFail(String msg) {

    }

    @Override
    protected void onDestroy() {
        deviceListPresenter.dispose();
        super.onDestroy();
    }
}
