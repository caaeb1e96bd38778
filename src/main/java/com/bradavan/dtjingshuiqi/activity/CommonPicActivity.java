package com.bradavan.dtjingshuiqi.activity;

import com.bradavan.dtlib.bar.ImmersionBar;

/**
 * 标题栏叠在背景图上的Activity基类
 */
public abstract class CommonPicActivity extends CommonMainBarActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    /**
     * 显示返回、右侧文字，标题栏背景色，右侧文字颜色(-1为默认)，右侧图标
     */
    protected void initAppBar(boolean showBack, boolean showRightText, int bgColorRes, int rightTextColor, int rightIconRes) {
        initAppBar(showBack, showRightText, bgColorRes, rightIconRes);
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
