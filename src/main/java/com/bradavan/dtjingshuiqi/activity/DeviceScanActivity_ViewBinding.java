package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bradavan.dtjingshuiqi.R;

public class DeviceScanActivity_ViewBinding implements Unbinder {
  private DeviceScanActivity target;

  @UiThread
  public DeviceScanActivity_ViewBinding(DeviceScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceScanActivity_ViewBinding(DeviceScanActivity target, View source) {
    this.target = target;

    target.zXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zXingView'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zXingView = null;
  }
}
