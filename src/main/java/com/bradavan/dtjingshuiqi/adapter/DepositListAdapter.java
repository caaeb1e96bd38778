/*
 * Lists deposit entries using the common device-list row layout, putting each entry's name in the
 * device-name text view.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;

public class DepositListAdapter extends BaseQuickAdapter<DepositResult.DepositData, BaseViewHolder> {

    public DepositListAdapter() {
        super(R.layout.item_common_device_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepositResult.DepositData item) {
        helper.setText(R.id.tv_device_name, item.name);
    }
}
