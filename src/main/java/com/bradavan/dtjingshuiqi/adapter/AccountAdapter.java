/*
 * Binds account-type rows. Each item's name goes into the text view, and its itemImg, used as a
 * drawable resource id, becomes the icon's background.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.AccountItemResult;

public class AccountAdapter extends BaseQuickAdapter<AccountItemResult, BaseViewHolder> {

    public AccountAdapter() {
        super(R.layout.item_account_type, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountItemResult item) {
        helper.setText(R.id.tv_account, item.itemName);
        helper.setBackgroundRes(R.id.img_account, item.itemImg);
    }
}
