/*
 * Opens the page named by the "shop_url" extra in a JavaScript-enabled web view below the common
 * title bar.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavan.dtjingshuiqi.R;

import butterknife.BindView;

/**
 * 商城页面：打开 shop_url
 */
public class ShopWebViewActivity extends CommonMainBarActivity {
    @BindView(R.id.shop_webview)
    WebView shopWebView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_web_view;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        shopWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an outside browser.
        shopWebView.setWebViewClient(new WebViewClient());
        shopWebView.loadUrl(getIntent().getStringExtra("shop_url"));
    }

    @Override
    protected String setTitle() {
        return getString(R.string.my_shop_text);
    }

    @Override
    protected String setRightText() {
        return null;
    }

    @Override
    protected void onBackClick() {
        // Back first steps through the web view's history and closes the activity only when there
        // is no earlier page.
        if (shopWebView.canGoBack()) {
            shopWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
    }
}
