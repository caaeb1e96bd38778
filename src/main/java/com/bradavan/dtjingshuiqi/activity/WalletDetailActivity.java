/*
 * Wallet detail screen that only inflates its layout and sets up the title bar with its title.
 * Back finishes it, and the right slot shows no text and does nothing.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.dtjingshuiqi.R;

/**
 * 钱包明细
 */
public class WalletDetailActivity extends CommonMainBarActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.wallet_detail_text);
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
