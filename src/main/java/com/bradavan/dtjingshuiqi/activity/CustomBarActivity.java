/*
 * Base activity for screens whose layout has its own title bar. onCreate sets the layout, binds
 * views with ButterKnife and registers the activity in ActivityStack. It then creates and applies
 * an ImmersionBar before calling initView. A single progress dialog is created on first use and
 * reused. onDestroy closes that dialog, leaves the stack, unbinds and destroys the ImmersionBar,
 * all before super.onDestroy.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bradavan.dtjingshuiqi.dialogUtils.NetworkProgressDialog;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtlib.bar.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 自定义标题栏(布局自带)的Activity基类
 */
public abstract class CustomBarActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    private NetworkProgressDialog progressDialog;

    protected abstract int getLayoutResID();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Must follow setContentView so the bound views exist.
        unbinder = ButterKnife.bind(this);
        ActivityStack.add(this);
        initImmersionBar();
        initView();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Applied right away, before initView. A subclass that overrides initImmersionBar must
        // call init itself.
        mImmersionBar.init();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showProgressDialog(String text, boolean cancelable, boolean cancelOnTouchOutside) {
        // The first call's cancel flags stay fixed for later calls.
        if (progressDialog == null) {
            progressDialog = new NetworkProgressDialog(this, cancelable, cancelOnTouchOutside);
        }
        progressDialog.setProgressText(text);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        ActivityStack.remove(this);
        unbinder.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
