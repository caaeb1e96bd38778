/*
 * Lists comment tags as selectable chips. Each chip shows its name, and isSelected picks the
 * selected or normal background.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.CommentResult;

public class CommentAdapter extends BaseQuickAdapter<CommentResult, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentResult item) {
        helper.setText(R.id.tv_comment, item.name);

        // Both branches set a background, so a recycled chip never keeps the previous tag's look.
        if (item.isSelected) {
            helper.setBackgroundRes(R.id.tv_comment, R.mipmap.btn_type_sel);
        } else {
            helper.setBackgroundRes(R.id.tv_comment, R.mipmap.btn_type_nor);
        }
    }
}
