/*
 * Hosts the shop web pages in a WebView inside a pull-to-refresh layout. Each resume, and each
 * refresh while the network is up, asks MainPresenter for shop URLs with the user's uid and token
 * (or nulls when signed out) and loads the home URL. While signed out, starting a page whose URL
 * contains the member outside path opens LoginActivity for a result carrying a product id and
 * page; on success, shopJumpFinish makes the next getShopUrl call skip the home reload so the jump
 * URL fetched by getJumpUrl stays shown. A logout broadcast clears cookies and reloads the home
 * URL without credentials, and page scripts can open the share dialog through the JavaScript
 * bridge.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.activity.LoginActivity;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.MainContact;
import com.bradavan.dtjingshuiqi.http.presenter.MainPresenter;
import com.bradavan.dtjingshuiqi.http.result.ShopJumpResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.ScreenUtils;
import com.bradavan.dtjingshuiqi.util.Utils;
import com.bradavan.dtjingshuiqi.view.CustomSwipeLayout;
import com.bradavan.dtjingshuiqi.view.ProgressWebView;

public class ShopFragment extends BaseFragment implements MainContact.View {
    private static final String TAG = "ShopFragment";
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.swipe_layout)
    CustomSwipeLayout swipeLayout;
    /**
     * Host activity captured in onAttach; used for receiver registration, intents and the share
     * dialog.
     */
    private Activity mActivity;
    /**
     * Created in initView and created again on every onResume, so later replies arrive through the
     * newest instance.
     */
    private MainPresenter mainPresenter;
    /**
     * Read by webViewClient to decide whether an outside page must trigger login; refreshed in
     * initView, onResume and after a login result.
     */
    private User currentUser;

    /**
     * Request code for the login screen started from onPageStarted; onActivityResult handles only
     * this code.
     */
    private final int REQUEST_LOGIN=1;
    private final String LOGOUT_BROADCAST="com.bradavan.dtjingshuiqi.logout";
    private LogoutBroadcastReceiver broadcastReceiver;
    /**
     * One-shot flag: set true on a successful login result, then consumed and reset by the next
     * getShopUrl call.
     */
    private boolean shopJumpFinish=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the web content below the status bar.
        int barHeight = ScreenUtils.getStatusBarHeight(mActivity);
        swipeLayout.setPadding(0,barHeight,0,0);
        WebSettings wSet=webView.getSettings();
        wSet.setBuiltInZoomControls(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        // Page scripts reach JSMethod under the name "DTCJSObject"; only its @JavascriptInterface
        // methods are callable from the page.
        webView.addJavascriptInterface(new JSMethod(), "DTCJSObject");
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // Offline, the spinner is stopped at once; otherwise the spinner stays until
        // getShopUrlSucc or getShopUrlFail stops it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isNetworkAvailable(mActivity)){
                    swipeLayout.setRefreshing(false);
                }else {
                    getShopUrl();
                }
            }
        });

        // The push registration id is only logged here.
        String rid = JPushInterface.getRegistrationID(mActivity);
        Log.d(TAG, "init: "+rid);

        currentUser = Application.getInstance().getCurrentUser();
        mainPresenter = new MainPresenter(this);
        // Registered on the host activity, so it must be undone in onDestroy through
        // unregisterBroadcast.
        registerBroadcast();
    }

    /**
     * Reuses an existing receiver instance instead of creating a second one.
     */
    private void registerBroadcast(){
        if (broadcastReceiver==null)
            broadcastReceiver = new LogoutBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(LOGOUT_BROADCAST);
        mActivity.registerReceiver(broadcastReceiver,filter);
    }
    private void unregisterBroadcast(){
        // Skips unregistering when no receiver was ever created.
        if (broadcastReceiver!=null)
            mActivity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the shop request switches to credentials once the user has
        // signed in elsewhere.
        currentUser = Application.getInstance().getCurrentUser();
        mainPresenter = new MainPresenter(this);
        getShopUrl();
    }

    private void getShopUrl(){
        // Because onActivityResult runs before onResume, a successful login sets the flag,
        // requests the jump URL, and this branch then stops the resume from loading the home page
        // over it.
        if (shopJumpFinish){
            // 登录后正在跳转到商品页，此次不重新加载商城首页
            shopJumpFinish=false;
        }else if (currentUser != null){
            mainPresenter.getShopUrl(currentUser.uid,currentUser.token);
        }else {
            // Signed out: null uid and token request the anonymous shop URLs.
            mainPresenter.getShopUrl(null,null);
        }
    }
    private void showWebView(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void getShopUrlSucc(ShopUrlResult urlResult) {
        // The spinner is stopped whether or not errcode reports success.
        swipeLayout.setRefreshing(false);
        if (urlResult.errcode==0){
            ShopUrlResult.ShopData shopData = urlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            showWebView(urlData.home);
        }else {
            MyToast.showToast(urlResult.errmsg);
        }

    }

    @Override
    public void getShopUrlFail(String error) {
        swipeLayout.setRefreshing(false);
        Log.d(TAG, "getShopUrlFail: "+error);
    }

    @Override
    public void getJumpUrlSucc(ShopJumpResult shopJumpResult) {
        if (shopJumpResult.errcode==0){
            // Loads the product or page URL the presenter resolved after login.
            webView.loadUrl(shopJumpResult.data.url);
        }else {
            MyToast.showToast(shopJumpResult.errmsg);
        }
    }

    @Override
    public void getJumpUrlFail(String error) {
        Log.d(TAG, "getJumpUrlFail: "+error);
    }

    private class JSMethod {
        @JavascriptInterface
        public void shareProductDetail(String productName,String productImage,String productUrl){
            showShare(productName,productImage,productUrl);
            Log.d(TAG, "productName: "+productName+"  productImage: "+productImage+"  productUrl: "+productUrl);
        }
    }

    /**
     * The product URL serves as the title link, share link and site link; the app name serves as
     * title and site name, and the product name as the share text.
     */
    private void showShare(String productName,String productImage,String productUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(productUrl);
        // text是分享文本
        oks.setText(productName);
        // imageUrl是图片的网络路径
        oks.setImageUrl(productImage);
        oks.setUrl(productUrl);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(productUrl);

        // 启动分享GUI
        oks.show(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: "+requestCode+"  resultCode: "+resultCode);
        // Results for other request codes are ignored.
        if (requestCode==REQUEST_LOGIN){
            if (resultCode== Activity.RESULT_OK){
                shopJumpFinish=true;
                // Product id and page are read back from the login result, the same values passed
                // in from onPageStarted.
                String product_id = data.getStringExtra("productId");
                String page = data.getStringExtra("page");
                currentUser = Application.getInstance().getCurrentUser();
                mainPresenter.getJumpUrl(product_id,page);
            }else {
                // Login cancelled: steps back from the outside page that opened the login screen,
                // if the WebView has history.
                shopJumpFinish=false;
                if (webView.canGoBack()){
                    webView.goBack();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void clearCache(){
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
        // sync then pushes the cookie removal to storage.
        CookieSyncManager.createInstance(mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        // Cookies are cleared, the receiver is removed and the presenter disposed, all before
        // super.onDestroy.
        clearCache();
        unregisterBroadcast();
        if (mainPresenter !=null)
            mainPresenter.dispose();
        super.onDestroy();
    }

    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this WebView; returning true tells the WebView the host has
            // handled the navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted url===" + url);

            // Only signed-out visits to the outside page start login. E.g.
            // "…outside.html?product_id=12&page=detail" sends productId "12" and page "detail";
            // without those parameters the defaults "0" and "" are sent.
            if (currentUser==null && url.contains("/tmpl/member/outside.html")) {
                String productId="0",page="";
                if (url.contains(("product_id")))
                    productId = Uri.parse(url).getQueryParameter("product_id");
                if (url.contains("page"))
                    page = Uri.parse(url).getQueryParameter("page");
                Log.d(TAG, "productId: "+productId);
                Log.d(TAG, "page: "+page);
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("sourceType", "ShopUrl");
                intent.putExtra("productId",productId);
                intent.putExtra("page",page);
                startActivityForResult(intent, REQUEST_LOGIN);
            }

            // Pull-to-refresh is enabled only while the URL contains index.html or
            // activity-active_url.html, and disabled on every other page.
            if (url.contains("index.html") || url.contains("activity-active_url.html"))
                swipeLayout.setEnabled(true);
            else
                swipeLayout.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished url===" + url);
        }
    };

    /**
     * On the logout action it clears cookies and requests anonymous shop URLs; currentUser is left
     * as is until the next onResume refreshes it.
     */
    private class LogoutBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: "+action);
            clearCache();
            mainPresenter.getShopUrl(null,null);
        }
    }
}
