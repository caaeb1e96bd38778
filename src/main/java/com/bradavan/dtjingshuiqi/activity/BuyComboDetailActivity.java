/*
 * Shows the combos already bought for one device and links to BuyComboActivity to buy more. The
 * device comes from the intent. onResume asks ComboDetailPresenter for the purchased list every
 * time the screen comes to the front, so a purchase made in BuyComboActivity shows on return.
 * Replies land in getPurchasedComboSucc, which fills ComboDetailAdapter.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.ComboDetailAdapter;
import com.bradavan.dtjingshuiqi.http.contact.ComboDetailContact;
import com.bradavan.dtjingshuiqi.http.presenter.ComboDetailPresenter;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.PurchasedComboResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

public class BuyComboDetailActivity extends CommonSecBarActivity implements ComboDetailContact.View {
    @BindView(R.id.rl_buy_combo)
    RelativeLayout rlBuyCombo;
    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    @BindView(R.id.tv_change_combo)
    TextView tvChangeCombo;
    private Context context;
    private ComboDetailAdapter comboDetailAdapter;
    private ComboDetailPresenter comboDetailPresenter;
    private String device_id;
    private DeviceListResult.DeviceListData deviceListData;
    /**
     * Bundle key under which device_id is stored in onSaveInstanceState.
     */
    private final String CACHE_DEVICE_ID = "cache_device_id";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_combo_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // Without the extra, device_id stays null, and each request in onResume is sent with a
        // null id.
        deviceListData = (DeviceListResult.DeviceListData) getIntent().getSerializableExtra("deviceListData");
        if (deviceListData != null) {
            device_id = deviceListData.device_id;
        }
        // Created in initView, before the first onResume, so request() always has a presenter.
        comboDetailPresenter = new ComboDetailPresenter(this);
        if (savedInstanceState != null) {
            savedInstanceState.getString(CACHE_DEVICE_ID);
            Log.d(TAG, "savedInstanceState: ");

        }
        comboRecycler.setLayoutManager(new LinearLayoutManager(context));
        comboRecycler.setNestedScrollingEnabled(false);
        comboDetailAdapter = new ComboDetailAdapter(context);
        comboRecycler.setAdapter(comboDetailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after the first initView, so one request serves both the first load and
        // every return from another screen.
        request();
    }

    private void request() {
        comboDetailPresenter.getPurchasedCombo(device_id);
    }

    @Override
    protected String setTitle() {
        return null;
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
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // An empty or null device_id is not written to the bundle.
        if (!StringUtils.isEmpty(device_id)) {
            outState.putString(CACHE_DEVICE_ID, device_id);
        }

        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick({R.id.rl_buy_combo, R.id.tv_change_combo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buy_combo:
                // Forwards the same device, so the purchase screen targets it; without the extra,
                // BuyComboActivity has no device id or netstate check.
                Intent intent = new Intent(context, BuyComboActivity.class);
                if (deviceListData != null) {
                    intent.putExtra("deviceListData", deviceListData);
                }
                startActivity(intent);
                break;
            case R.id.tv_change_combo:

                break;
        }
    }

    @Override
    public void getPurchasedComboSucc(PurchasedComboResult purchasedComboResult) {
        // An errcode of 0 with a non-empty list replaces the rows. An empty list keeps whatever
        // was shown before, and any other errcode shows errmsg.
        if (purchasedComboResult.errcode == 0) {
            if ((purchasedComboResult.data != null) && (purchasedComboResult.data.size() > 0)) {
                comboDetailAdapter.setNewData(purchasedComboResult.data);
            }
        } else {
            MyToast.showToast(purchasedComboResult.errmsg);
        }
    }

    @Override
    public void getPurchasedComboFail(String error) {
        Log.d(TAG, "getBuyComboListFail: " + error);
        comboDetailAdapter.setEnableLoadMore(true);
    }

    @Override
    protected void onDestroy() {
        comboDetailPresenter.dispose();
        super.onDestroy();
    }
}
