package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;

public class ShopWebViewActivity_ViewBinding implements Unbinder {
  private ShopWebViewActivity target;

  @UiThread
  public ShopWebViewActivity_ViewBinding(ShopWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopWebViewActivity_ViewBinding(ShopWebViewActivity target, View source) {
    this.target = target;

    target.shopWebView = Utils.findRequiredViewAsType(source, R.id.shop_webview, "field 'shopWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopWebView = null;
  }
}
