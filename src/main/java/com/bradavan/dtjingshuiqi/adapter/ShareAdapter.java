/*
 * Binds share records, showing the shared mobile number and the creation time formatted by
 * DateUtils.stampToDate.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.ShareListResult;
import com.bradavan.dtjingshuiqi.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 共享记录
 */
public class ShareAdapter extends BaseQuickAdapter<ShareListResult.ShareListData, BaseViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_share);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListResult.ShareListData item) {
        helper.setText(R.id.tv_share_mobile, item.mobile);
        helper.setText(R.id.tv_share_time, DateUtils.stampToDate(item.ctime));
        // Registers the cancel view as a child click, so its taps reach any item-child click
        // listener set on this adapter.
        helper.addOnClickListener(R.id.tv_cancel_share);
    }
}
