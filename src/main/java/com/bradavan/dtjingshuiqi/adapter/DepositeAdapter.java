/*
 * Draws deposit option cards whose only per-item change is the border: blue when isSelected, gray
 * otherwise.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.PayDepositeResult;

public class DepositeAdapter extends BaseQuickAdapter<PayDepositeResult, BaseViewHolder> {

    public DepositeAdapter() {
        super(R.layout.item_deposit_combo, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayDepositeResult item) {
        // Setting the background in both branches clears a stale highlight on recycled cards.
        if (item.isSelected) {
            helper.setBackgroundRes(R.id.ll_deposit_combo, R.drawable.shape_rect_border_blue);
        } else {
            helper.setBackgroundRes(R.id.ll_deposit_combo, R.drawable.shape_rect_border_gray);
        }
    }
}
