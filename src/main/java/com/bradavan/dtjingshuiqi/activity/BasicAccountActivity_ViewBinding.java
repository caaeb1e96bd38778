package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;

public class BasicAccountActivity_ViewBinding implements Unbinder {
  private BasicAccountActivity target;

  private View clickLeftView;

  private View tvMoneyDetailView;

  private View tvRechargeView;

  @UiThread
  public BasicAccountActivity_ViewBinding(BasicAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicAccountActivity_ViewBinding(final BasicAccountActivity target, View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    view = Utils.findRequiredView(source, R.id.click_left, "field 'clickLeft' and method 'onClick'");
    target.clickLeft = view;
    clickLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_detail, "field 'tvMoneyDetail' and method 'onClick'");
    target.tvMoneyDetail = Utils.castView(view, R.id.tv_money_detail, "field 'tvMoneyDetail'", TextView.class);
    tvMoneyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = Utils.castView(view, R.id.tv_recharge, "field 'tvCharge'", TextView.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.clickLeft = null;
    target.tvMoneyDetail = null;
    target.tvWalletBalance = null;
    target.tvCharge = null;
    target.tvWithdraw = null;

    clickLeftView.setOnClickListener(null);
    clickLeftView = null;
    tvMoneyDetailView.setOnClickListener(null);
    tvMoneyDetailView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
