/*
 * Adapter for the water quality table. Each WaterQualityResult fills one item_water_quality row
 * with its status, raw-water value, pure-water value and unit.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.WaterQualityResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 水质表格的一行
 */
public class WaterQualityAdatper extends BaseQuickAdapter<WaterQualityResult, BaseViewHolder> {

    public WaterQualityAdatper() {
        super(R.layout.item_water_quality);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterQualityResult item) {
        // Values go straight to setText with no formatting.
        helper.setText(R.id.tv_water_status, item.waterStatus);
        helper.setText(R.id.tv_raw_water, item.rawWaterVal);
        helper.setText(R.id.tv_pure_water, item.pureWaterVal);
        helper.setText(R.id.tv_water_unit, item.waterUnit);
    }
}
