/*
 * Binds device rows, showing only each item's device_name in the common device list layout.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;

public class CommanDeviceAdapter extends BaseQuickAdapter<DeviceListResult.DeviceListData,
        BaseViewHolder> {

    public CommanDeviceAdapter() {
        super(R.layout.item_common_device_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResult.DeviceListData item) {
        helper.setText(R.id.tv_device_name, item.device_name);
    }
}
