/*
 * Shows an HTML payment form, passed in the "form" intent extra, in a JavaScript-enabled web view
 * under the shared title bar. Back closes the screen, and the right slot shows no text.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebViewClient;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.view.ProgressWebView;

import butterknife.BindView;

/**
 * 快捷支付：打开后台返回的支付表单
 */
public class PayActivity extends CommonMainBarActivity {
    @BindView(R.id.web_view)
    ProgressWebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps any navigation from the form inside this view.
        webView.setWebViewClient(new WebViewClient());
        // Loads the markup itself rather than a URL, with no base URL, so the form's relative
        // links have no base to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("form"), "text/html", "utf-8", null);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.pay_text);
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
