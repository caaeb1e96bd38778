/*
 * Shows an ad's target page, taken from the "image_url" extra, in a JavaScript-enabled progress
 * web view under the title bar. Back closes the screen rather than stepping through page history.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebViewClient;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.view.ProgressWebView;

import butterknife.BindView;

/**
 * 广告详情：打开广告链接
 */
public class WebActivity extends CommonMainBarActivity {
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
        webView.setWebViewClient(new WebViewClient());
        // The extra goes straight to loadUrl, so the launching code must put the full link under
        // "image_url".
        webView.loadUrl(getIntent().getStringExtra("image_url"));
    }

    @Override
    protected String setTitle() {
        return getString(R.string.ad_detail_text);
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
