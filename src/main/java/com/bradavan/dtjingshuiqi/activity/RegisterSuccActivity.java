/*
 * Confirmation screen shown after registration. It sets up the title bar with a success title, and
 * both the back button and the tv_finish view close it; the right slot has no text and does
 * nothing.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.dtjingshuiqi.R;

import butterknife.OnClick;

/**
 * 注册成功
 */
public class RegisterSuccActivity extends CommonSecBarActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_succ;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
    }

    /**
     * ButterKnife binds this to the finish view.
     */
    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.register_succ_text);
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
