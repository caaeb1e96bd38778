package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;

public class BuyComboDetailActivity_ViewBinding implements Unbinder {
  private BuyComboDetailActivity target;

  private View rlBuyComboView;

  private View tvChangeComboView;

  @UiThread
  public BuyComboDetailActivity_ViewBinding(BuyComboDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyComboDetailActivity_ViewBinding(final BuyComboDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_buy_combo, "field 'rlBuyCombo' and method 'onClick'");
    target.rlBuyCombo = Utils.castView(view, R.id.rl_buy_combo, "field 'rlBuyCombo'", RelativeLayout.class);
    rlBuyComboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.comboRecycler = Utils.findRequiredViewAsType(source, R.id.combo_recycler, "field 'comboRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_combo, "field 'tvChangeCombo' and method 'onClick'");
    target.tvChangeCombo = Utils.castView(view, R.id.tv_change_combo, "field 'tvChangeCombo'", TextView.class);
    tvChangeComboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyComboDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBuyCombo = null;
    target.comboRecycler = null;
    target.tvChangeCombo = null;

    rlBuyComboView.setOnClickListener(null);
    rlBuyComboView = null;
    tvChangeComboView.setOnClickListener(null);
    tvChangeComboView = null;
  }
}
