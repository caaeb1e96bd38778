/*
 * Acts as a menu of service options: four rows, each opening its own screen through the base
 * class's startActivity, with a title taken from a string resource and no right-hand action.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;

public class ServiceManagerActivity extends CommonMainBarActivity {

    @BindView(R.id.ll_apply_installation)
    LinearLayout llApplyInstallation;
    @BindView(R.id.ll_apply_teardown)
    LinearLayout llApplyTeardown;
    @BindView(R.id.ll_customer_service)
    LinearLayout llCustomerService;
    @BindView(R.id.ll_service_record)
    LinearLayout llServiceRecord;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_manager;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Only the app bar needs setup here; the rows are wired up by the OnClick binding below.
        initAppBar();

    }

    @Override
    protected String setTitle() {
        return getString(R.string.service_manager_text);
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

    /**
     * Each row opens one screen: record goes to ServiceRecordActivity, customer service to
     * ApplyAftermarketActivity, teardown to ApplyDismantleActivity and installation to
     * ApplyInstallActivity; this screen does not finish, so it stays underneath.
     */
    @OnClick({R.id.ll_service_record,R.id.ll_customer_service,R.id.ll_apply_teardown
            ,R.id.ll_apply_installation})
    void viewClick(View view){
        switch (view.getId()){
            case R.id.ll_service_record:
                startActivity(ServiceRecordActivity.class);
                break;
            case R.id.ll_customer_service:
                startActivity(ApplyAftermarketActivity.class);
                break;
            case R.id.ll_apply_teardown:
                startActivity(ApplyDismantleActivity.class);
                break;
            case R.id.ll_apply_installation:
                startActivity(ApplyInstallActivity.class);
                break;
        }
    }
}
