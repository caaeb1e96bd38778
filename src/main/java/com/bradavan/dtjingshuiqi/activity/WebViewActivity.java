/*
 * Shows one of several pages chosen by the "type" intent extra: three bundled HTML assets or a
 * remote site, each with a matching title. initView reads the extra, configures the WebView and
 * loads the page. setTitle branches on the same stored value. The attached client keeps followed
 * links inside this WebView.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.view.ProgressWebView;

public class WebViewActivity extends CommonMainBarActivity {
    @BindView(R.id.web_view)
    ProgressWebView webView;

    private String type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Read before initAppBar because setTitle branches on this value. A missing extra leaves
        // it null, so no page loads and the title is null.
        type = getIntent().getStringExtra("type");

        initAppBar();

        WebSettings settings = webView.getSettings();
        // Together these two settings lay the page out on a wide viewport and zoom out to fit the
        // screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);

        // 透明色背景
        webView.setBackgroundColor(0x00000000);

        // The value is matched against "clause", "help" and "introduce"; any other non-null value
        // falls back to the usage page.
        if (type != null) {
            if (type.equals("clause")) {
                webView.loadUrl("file:///android_asset/html/clause.html");
            } else if (type.equals("help")) {
                webView.loadUrl("file:///android_asset/html/help.html");
            } else if (type.equals("introduce")) {
                webView.loadUrl("http://www.vendor.example");
            } else {
                webView.loadUrl("file:///android_asset/html/use.html");
            }
        }

        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected String setTitle() {
        // These branches mirror initView's, so each page gets its own title; the fallback value
        // gets the lease-protocol title.
        if (type != null) {
            if (type.equals("clause")) {
                return getString(R.string.user_protocol_text);
            } else if (type.equals("help")) {
                return getString(R.string.common_problem_text);
            } else if (type.equals("introduce")) {
                return getString(R.string.about_us_text);
            } else {
                return getString(R.string.lease_protocol_title_text);
            }
        }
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

    // 添加Web客户端
    private WebViewClient webViewClient = new WebViewClient() {
        // Loads every followed link in this same WebView and returns true to mark it handled, so
        // navigation stays on this screen.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    };


}
