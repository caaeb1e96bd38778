/*
 * Binds device entries into item_device_list rows that show the device name, with edit, delete and
 * share controls.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceListResult.DeviceListData, BaseViewHolder> {
    public DeviceListAdapter() {
        super(R.layout.item_device_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResult.DeviceListData item) {
        // Registering these ids sends their taps to the adapter's child-click listener, apart from
        // a tap on the whole row.
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.img_share_device);
        helper.setText(R.id.tv_device_name, item.device_name);
    }
}
