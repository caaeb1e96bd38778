/*
 * Binds device problem entries into item_device_type rows, showing each entry's name in the same
 * layout DeviceTypeAdapter uses.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;

public class SelectAdapter extends BaseQuickAdapter<DeviceProblemResult.DeviceProblemData, BaseViewHolder> {
    public SelectAdapter() {
        super(R.layout.item_device_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceProblemResult.DeviceProblemData deviceProblemData) {
        // Only the name is shown, with none of the header markers that DeviceTypeAdapter handles.
        helper.setText(R.id.tv_device_type, deviceProblemData.name);
    }
}
