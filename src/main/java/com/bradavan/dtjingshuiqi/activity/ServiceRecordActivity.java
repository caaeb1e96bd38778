/*
 * Shows the user's service records as a paged list with pull-to-refresh and scroll-to-load-more,
 * backed by ServiceListPresenter, which answers through getServiceListSucc or getServiceListFail.
 * The page counter and the isReflesh flag are shared by the two triggers and the callbacks. Each
 * trigger sets the flag, request() resets the page to 1 on a refresh, and only a successful reply
 * advances the page. Tapping a row opens ServiceDetailActivity with that row's id.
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
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.ServiceListAdapter;
import com.bradavan.dtjingshuiqi.http.contact.ServiceListContract;
import com.bradavan.dtjingshuiqi.http.presenter.ServiceListPresenter;
import com.bradavan.dtjingshuiqi.http.result.ServiceListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.Utils;

import java.util.List;

public class ServiceRecordActivity extends CommonMainBarActivity implements ServiceListContract.View {
    private Context context;
    @BindView(R.id.record_recycler)
    RecyclerView recordRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    private ServiceListPresenter serviceListPresenter;
    private ServiceListAdapter serviceListAdapter;
    /**
     * Next page to ask for. It starts at 1 and is raised only after a successful reply, so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * True when the pending request replaces the list and false when it appends to it; the success
     * callback reads it to choose between setNewData and addData.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_record;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        serviceListPresenter = new ServiceListPresenter(this);
        recordRecycler.setLayoutManager(new LinearLayoutManager(context));
        serviceListAdapter = new ServiceListAdapter();
        recordRecycler.setAdapter(serviceListAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_servicelist_empty,
                (ViewGroup) recordRecycler.getParent(), false);
        serviceListAdapter.setEmptyView(emptyView);
        serviceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Offline, only the refresh spinner is stopped; the request below is still sent.
                if (!Utils.isNetworkAvailable(context)) {
                    swipeLayout.setRefreshing(false);
                }
                isReflesh = false;
                request();
            }
        }, recordRecycler);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isNetworkAvailable(context)) {
                    swipeLayout.setRefreshing(false);
                }
                // Load-more is switched off while a refresh is in flight so the two triggers
                // cannot run at once; both callbacks switch it back on.
                serviceListAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        serviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ServiceListResult.ServiceList> dataList = adapter.getData();
                Intent intent = new Intent(ServiceRecordActivity.this,ServiceDetailActivity.class);
                // The position indexes the adapter's current data, so the id passed is that of the
                // tapped row.
                intent.putExtra("service_id", dataList.get(position).id);
                startActivity(intent);
            }
        });

        request();
    }

    private void request() {
        // Example: after two pages have loaded, page is 3; a pull-to-refresh resets it to 1 and a
        // successful reply moves it to 2.
        if (isReflesh) page = 1;
        serviceListPresenter.getServiceList("" + page);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.service_record_text);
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
    public void showDialog(String text) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getServiceListSucc(ServiceListResult serviceListResult) {
        serviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (serviceListResult.errcode == 0){
            page++;
            List<ServiceListResult.ServiceList> serviceLists = serviceListResult.data.list;
            if (isReflesh){
                //又下拉刷新
                if(serviceLists.size()==0){
                }
                // On a refresh the reply replaces the whole list, even when it is empty, which
                // lets the adapter show the empty view set in initView.
                serviceListAdapter.setNewData(serviceLists);
            }else {
                //上拉加载
                if (serviceLists.size() > 0) {
                    serviceListAdapter.addData(serviceLists);
                }
            }
            //判断是否还会有更多数据从后台来,分页数大于返回的实际数据
            if (serviceLists.size() < serviceListResult.data.size) {
                serviceListAdapter.loadMoreEnd(isReflesh);
            } else {
                serviceListAdapter.loadMoreComplete();
            }
        }else {
            // Only a load-more attempt marks the footer as failed; a failed refresh just shows the
            // server message.
            if (!isReflesh){
                serviceListAdapter.loadMoreFail();
            }
            MyToast.showToast(serviceListResult.errmsg);
        }
    }

    @Override
    public void getServiceListFail(String error) {
        serviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            serviceListAdapter.loadMoreFail();
        }
        Log.d(TAG, "getServiceListFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before the base class teardown runs.
        serviceListPresenter.dispose();
        super.onDestroy();
    }
}
