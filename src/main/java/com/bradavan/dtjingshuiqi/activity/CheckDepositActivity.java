/*
 * Shows the deposit amount passed in the intent as "depositData" and opens DepositRefundActivity
 * when the refund text is tapped; no network call is made here.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;

public class CheckDepositActivity extends CommonSecBarActivity {
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_deposit_refund)
    TextView tvDepositRefund;
    private Context context;
    private DepositResult.DepositData depositData;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_check_deposit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // If the extra is missing, tvDeposit keeps whatever text the layout gives it.
        depositData = (DepositResult.DepositData) getIntent().getSerializableExtra("depositData");
        if (depositData != null) {
            tvDeposit.setText(depositData.deposit);
        }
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

    @OnClick(R.id.tv_deposit_refund)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_deposit_refund:
                // The helper startActivity(Class) comes from the base class; no deposit data is
                // passed along to the refund screen.
                startActivity(DepositRefundActivity.class);
                break;
        }
    }
}
