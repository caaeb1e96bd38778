/*
 * Adds an ImmersionBar instance and a right-text colour option to the title-bar activity. The bar
 * is destroyed before the base teardown runs.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtlib.bar.ImmersionBar;

/**
 * 标题栏叠在背景图上的Activity基类
 */
public abstract class CommonPicActivity extends CommonMainBarActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initImmersionBar() {
        // The bar is only created here, not initialised, so the subclass decides when to apply it.
        mImmersionBar = ImmersionBar.with(this);
    }

    /**
     * 显示返回、右侧文字，标题栏背景色，右侧文字颜色(-1为默认)，右侧图标
     */
    protected void initAppBar(boolean showBack, boolean showRightText, int bgColorRes, int rightTextColor, int rightIconRes) {
        initAppBar(showBack, showRightText, bgColorRes, rightIconRes);
        // -1 keeps the layout's colour; any other value is a colour resource ID.
        if (rightTextColor != -1) {
            ((TextView) findViewById(R.id.tv_right)).setTextColor(getResources().getColor(rightTextColor));
        }
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
