/*
 * Displays one notification: title, time and text fetched by id through the presenter, and a web
 * page loaded from the passed URL. Both values come from the extras set by the list screen, and
 * each part runs only when its string is non-empty, so a notification may show either or both. The
 * WebViewClient field keeps http and https pages inside the WebView, hands other schemes to any
 * app that handles them, and cancels loads that hit SSL errors.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.NotificationDetailContact;
import com.bradavan.dtjingshuiqi.http.presenter.NotificationDetailPresenter;
import com.bradavan.dtjingshuiqi.http.result.NotificationDetailResult;
import com.bradavan.dtjingshuiqi.util.DateUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

public class NotificationDetailActivity extends CommonMainBarActivity implements NotificationDetailContact.View {

    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.webView)
    WebView webView;

    private String notificationId;
    private String notificationUrl;
    private NotificationDetailPresenter notificationDetailPresenter;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notification_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        Bundle bundle = getIntent().getExtras();
        notificationId = bundle.getString("notificationId");
        notificationUrl = bundle.getString("notificationUrl");
        Log.d(TAG, "initView: " + notificationUrl);
        // The presenter is created before the detail request so the call below has a target.
        notificationDetailPresenter = new NotificationDetailPresenter(this);
        if (!StringUtils.isEmpty(notificationId)) {
            notificationDetailPresenter.getNotificationDetail(notificationId);
        }

        if (!StringUtils.isEmpty(notificationUrl)) {
            showWebView(notificationUrl);
        }
    }

    private void showWebView(String url) {
        WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are enabled for the loaded page, and built-in zoom lets the
        // user scale it.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The client is attached before loadUrl so it also governs the first navigation.
        webView.setWebViewClient(webViewClient);

        webView.loadUrl(url);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.message_detail_text);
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

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getNotificationDetailSucc(NotificationDetailResult notificationDetailResult) {
        if (notificationDetailResult.errcode == 0) {
            tvDetailTitle.setText(notificationDetailResult.data.title);
            // ctime is a timestamp turned into display text by DateUtils.stampToDate.
            tvTime.setText(DateUtils.stampToDate(notificationDetailResult.data.ctime));
            tvContent.setText(notificationDetailResult.data.content);
        } else {
            // On a non-zero errcode the server's message is shown and the three text views keep
            // their layout content.
            MyToast.showToast(notificationDetailResult.errmsg);
        }
    }

    @Override
    public void getNotificationDetailFail(String error) {
        Log.d(TAG, "getNotificationDetailFail: " + error);
        // The raw error is only logged; the user sees a generic network error text.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        notificationDetailPresenter.dispose();
        super.onDestroy();
    }

    /**
     * As a field initialiser this client exists before initView runs, so showWebView can attach
     * it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isJump = false;
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                // non-http schemes are handed to the app that handles them
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True is returned even when no app took the link, so the WebView never tries to
                // load a non-http scheme.
                isJump = true;
            }
            return isJump;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the page load instead of continuing past the certificate error.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            super.onPageStarted(webview, url, favicon);
            Log.d(TAG, "onPageStarted url===" +url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished url===" +url);
        }
    };
}
