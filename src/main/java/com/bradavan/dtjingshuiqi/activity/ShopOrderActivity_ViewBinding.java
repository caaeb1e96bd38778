package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;

public class ShopOrderActivity_ViewBinding implements Unbinder {
  private ShopOrderActivity target;

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target, View source) {
    this.target = target;

    target.orderRecycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'orderRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecycler = null;
  }
}
