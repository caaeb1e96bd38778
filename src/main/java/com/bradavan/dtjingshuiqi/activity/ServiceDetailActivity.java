/*
 * Shows the progress timeline of one service order as a RecyclerView list. The service_id extra is
 * read once, but the detail is fetched on every onResume, so the list is rebuilt each time the
 * screen comes back to the foreground, for example after the comment screen. Each step from the
 * server is mapped to one of four ChangeServiceResult item types for ChangeServiceAdapter. The
 * overall step decides whether the confirm button is shown; that button opens CommentActivity for
 * the same service_id.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.ChangeServiceAdapter;
import com.bradavan.dtjingshuiqi.http.contact.ServiceDetailContract;
import com.bradavan.dtjingshuiqi.http.presenter.ServiceDetailPresenter;
import com.bradavan.dtjingshuiqi.http.result.ChangeServiceResult;
import com.bradavan.dtjingshuiqi.http.result.ServiceDetailResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends CommonMainBarActivity implements ServiceDetailContract.View {

    @BindView(R.id.service_recycler)
    RecyclerView serviceRecycler;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private ChangeServiceAdapter serviceAdapter;
    private Context context;
    private String service_id;
    private ServiceDetailPresenter serviceDetailPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        service_id = getIntent().getStringExtra("service_id");
        serviceDetailPresenter = new ServiceDetailPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A reversed layout draws item 0 at the bottom, so the server's first entry appears lowest
        // on screen.
        layoutManager.setReverseLayout(true);
        serviceRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch happens here, not in initView, so every return to this screen fetches the
        // detail again.
        serviceDetailPresenter.getServiceDetail(service_id);
    }



    @Override
    protected String setTitle() {
        return getString(R.string.installation_services_text);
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

    @OnClick({R.id.tv_confirm})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_confirm:
                // Passes the same service_id, so the comment is attached to this order.
                Intent intent = new Intent(this,CommentActivity.class);
                intent.putExtra("service_id",service_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getServiceDetailSucc(ServiceDetailResult serviceDetailResult) {
        if(serviceDetailResult.errcode==0){
            ServiceDetailResult.ServiceDetailData serviceDetailData = serviceDetailResult.data;
            List<ServiceDetailResult.ServiceListData> serviceList = serviceDetailData.data;
            // Only an overall step of 6 shows the confirm button; any other step hides it.
            if(serviceDetailData.step == 6){
                tvConfirm.setVisibility(View.VISIBLE);
            }else {
                tvConfirm.setVisibility(View.GONE);
            }

            // A new list and a new adapter are built for each reply, so a refetch replaces the
            // whole timeline instead of adding to it.
            List<ChangeServiceResult> dataList = new ArrayList<>();

            // Step 1 becomes type 0, step 3 type 2, step 8 type 3, and any other step type 1; for
            // example, a step of 5 falls through to the last branch and gets type 1.
            for(int i=0; i<serviceList.size(); i++){

                ServiceDetailResult.ServiceListData serviceListData = serviceList.get(i);
                // map the service step onto the list item type
                if(serviceListData.step == 1){
                    dataList.add(new ChangeServiceResult(0,
                            serviceListData.title,serviceListData.ctime,serviceListData.status,"",""));
                }else if(serviceListData.step == 3){
                    // Contact details are passed only when data exists and both username and
                    // mobile are non-empty; otherwise both are sent as empty strings, so an item
                    // never carries only one of them.
                    if(serviceListData.data == null || StringUtils.isEmpty(serviceListData.data.username)
                            || StringUtils.isEmpty(serviceListData.data.mobile)){
                        dataList.add(new ChangeServiceResult(2,
                                serviceListData.title,serviceListData.ctime,serviceListData.status,"",""));
                    } else {
                        dataList.add(new ChangeServiceResult(2,
                                serviceListData.title,serviceListData.ctime,serviceListData.status
                        ,serviceListData.data.username,serviceListData.data.mobile));
                    }

                }else if(serviceListData.step == 8) {
                    dataList.add(new ChangeServiceResult(3,
                            serviceListData.title,serviceListData.ctime,serviceListData.status,"",""));
                } else{
                    dataList.add(new ChangeServiceResult(1,
                            serviceListData.title,serviceListData.ctime,serviceListData.status,"",""));
                }
            }
            serviceAdapter = new ChangeServiceAdapter(context,dataList);
            serviceRecycler.setAdapter(serviceAdapter);
        }else {
            // A non-zero errcode only shows errmsg; the list and the confirm button keep their
            // earlier state.
            MyToast.showToast(serviceDetailResult.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        serviceDetailPresenter.dispose();
        super.onDestroy();
    }
}
