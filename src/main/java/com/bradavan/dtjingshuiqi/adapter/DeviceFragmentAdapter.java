/*
 * Binds device entries into item_fragment_device rows that show the device name and an online or
 * offline status label.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;

public class DeviceFragmentAdapter extends BaseQuickAdapter<DeviceListResult.DeviceListData, BaseViewHolder> {
    public DeviceFragmentAdapter() {
        super(R.layout.item_fragment_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResult.DeviceListData item) {
        helper.setText(R.id.tv_device_name, item.device_name);
        // A netstate of 1 shows 在线 (online) in the main text color. Any other value shows 离线
        // (offline) in the hint color. Both branches set the text and the color, so a recycled row
        // does not keep the other state.
        if (item.netstate == 1) {
            helper.setText(R.id.tv_status, "在线");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.main_text_color));
        } else {
            helper.setText(R.id.tv_status, "离线");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.hint_text_color));
        }
    }


}
