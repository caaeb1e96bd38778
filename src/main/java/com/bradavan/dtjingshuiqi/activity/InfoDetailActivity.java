/*
 * Shows one information item in a WebView and lets the user share it. initView reads the item id
 * and an image domain from the launching intent's extras, asks InfoDetailPresenter for the item,
 * and sets up the WebView. getInfoDetailSucc then stores the title, cover image URL and content
 * URL and loads that URL. The right bar button shares those stored values through OnekeyShare.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.InfoDetailContact;
import com.bradavan.dtjingshuiqi.http.presenter.InfoDetailPresenter;
import com.bradavan.dtjingshuiqi.http.result.InfoDetailResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.view.ProgressWebView;

/**
 * 资讯详情
 */

public class InfoDetailActivity extends CommonSecBarActivity implements InfoDetailContact.View {
    @BindView(R.id.webView)
    ProgressWebView webView;
    private InfoDetailPresenter infoDetailPresenter;
    private String id;
    private String title;
    /**
     * title, imageUrl and url stay null until a response with errcode 0 arrives; id and domain
     * come from the intent extras.
     */
    private String imageUrl;
    private String url;
    private String domain;
    private Context mContext;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar(true, true, -1, R.mipmap.icon_share);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        // Prefix later joined to the cover image path from the response.
        domain = bundle.getString("domain");
        infoDetailPresenter = new InfoDetailPresenter(this);
        infoDetailPresenter.getInfoDetail(id);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript and DOM storage are enabled so scripted content pages can run. Zoom works by
        // gesture, and setDisplayZoomControls(false) hides the on-screen zoom buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link in this same view. Returning true tells the WebView the
            // host has handled the navigation.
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

    @Override
    protected String setTitle() {
        return getString(R.string.info_detail_text);
    }

    @Override
    protected String setRightText() {
        return "分享";
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // If tapped before a successful response, all three arguments are null.
        showShare(title, imageUrl, url);
    }

    @Override
    public void showDialog(String text) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void getInfoDetailSucc(InfoDetailResult result) {
        if (result.errcode == 0) {
            title = result.data.title;
            // Plain string concatenation with no separator added, so the domain and the cover path
            // must already fit together.
            imageUrl = domain + result.data.cover_img;
            // The content field holds a URL. It is kept for sharing and loaded directly into the
            // view.
            url = result.data.content;
            System.out.println("imageUrl: " + imageUrl + " url: " + url);
            webView.loadUrl(result.data.content);
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getInfoDetailFail(String errorMsg) {
        Log.d(TAG, "getInfoDetailFail: " + errorMsg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private void showShare(String title, String imgPath, String productUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The app name is used as the share title and site name, the item title becomes the text,
        // and the content URL fills every link field.
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl(productUrl);
        oks.setText(title);
        oks.setImageUrl(imgPath);
        oks.setUrl(productUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(productUrl);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        infoDetailPresenter.dispose();
        super.onDestroy();
    }
}
