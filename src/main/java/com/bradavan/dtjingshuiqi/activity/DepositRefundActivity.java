/*
 * Shows the past-deposit refund screen from its layout with the shared app bar, titled from
 * apply_deposit_refund_text, with no right-hand action, ignoring right clicks, closing on back,
 * and loading no data.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.dtjingshuiqi.R;

/**
 * 描述：往期押金退款
 */

public class DepositRefundActivity extends CommonMainBarActivity {


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_deposit_refund;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.apply_deposit_refund_text);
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
}
