package com.bradavan.dtjingshuiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.view.WaveProgress;

public class WaterPurifierActivity_ViewBinding implements Unbinder {
  private WaterPurifierActivity target;

  private View viewLlWaterData;
  private View viewLlOpen;
  private View viewLlWash;
  private View viewLlFilter;

  @UiThread
  public WaterPurifierActivity_ViewBinding(WaterPurifierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterPurifierActivity_ViewBinding(final WaterPurifierActivity target, View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.parent_ll, "field 'llParent'", RelativeLayout.class);
    target.rlCommonMainBar = Utils.findRequiredViewAsType(source, R.id.common_main_bar_rl, "field 'rlCommonMainBar'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.waveProgress = Utils.findRequiredViewAsType(source, R.id.wave_progress, "field 'waveProgress'", WaveProgress.class);
    target.tvAfterTds = Utils.findRequiredViewAsType(source, R.id.tv_after_tds, "field 'tvAfterTds'", TextView.class);
    target.tvBeforeTds = Utils.findRequiredViewAsType(source, R.id.tv_before_tds, "field 'tvBeforeTds'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_water_data, "field 'llWaterData' and method 'onClick'");
    target.llWaterData = Utils.castView(view, R.id.ll_water_data, "field 'llWaterData'", LinearLayout.class);
    viewLlWaterData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusRecycler = Utils.findRequiredViewAsType(source, R.id.status_recycler, "field 'statusRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_open, "field 'llOpen' and method 'onClick'");
    target.llOpen = Utils.castView(view, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
    viewLlOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgOpen = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wash, "field 'llWash' and method 'onClick'");
    target.llWash = Utils.castView(view, R.id.ll_wash, "field 'llWash'", LinearLayout.class);
    viewLlWash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgWash = Utils.findRequiredViewAsType(source, R.id.img_wash, "field 'imgWash'", ImageView.class);
    target.llLock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onClick'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    viewLlFilter = view;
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
    WaterPurifierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.rlCommonMainBar = null;
    target.tvRight = null;
    target.waveProgress = null;
    target.tvAfterTds = null;
    target.tvBeforeTds = null;
    target.llWaterData = null;
    target.statusRecycler = null;
    target.llOpen = null;
    target.imgOpen = null;
    target.llWash = null;
    target.imgWash = null;
    target.llLock = null;
    target.llFilter = null;

    viewLlWaterData.setOnClickListener(null);
    viewLlWaterData = null;
    viewLlOpen.setOnClickListener(null);
    viewLlOpen = null;
    viewLlWash.setOnClickListener(null);
    viewLlWash = null;
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
  }
}
