/*
 * Binds strings into item_device_type rows. Three marker strings become prompt headers, and any
 * other string is shown as it is.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;

public class DeviceTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DeviceTypeAdapter() {
        super(R.layout.item_device_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item throws here. The three markers become prompts to choose a brand, a series
        // and a model. For example, "series_header" shows 请选择净水系列, while "X1" shows X1.
        if (item.equals("brand_header")) {
            helper.setText(R.id.tv_device_type, "请选择净水品牌");
        } else if (item.equals("series_header")) {
            helper.setText(R.id.tv_device_type, "请选择净水系列");
        } else if (item.equals("model_header")) {
            helper.setText(R.id.tv_device_type, "请选择净水型号");
        } else {
            helper.setText(R.id.tv_device_type, item);
        }
    }
}
