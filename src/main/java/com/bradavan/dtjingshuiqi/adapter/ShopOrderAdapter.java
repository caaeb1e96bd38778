/*
 * Binds shop-order entry tiles, each showing an icon background and a name taken from a
 * ShopOrderResult.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.ShopOrderResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 商城订单状态入口
 */
public class ShopOrderAdapter extends BaseQuickAdapter<ShopOrderResult, BaseViewHolder> {

    public ShopOrderAdapter() {
        super(R.layout.item_shop_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopOrderResult item) {
        // orderImage is used as a drawable resource id, so it must hold a valid resource
        // reference.
        helper.setBackgroundRes(R.id.image_icon, item.orderImage);
        helper.setText(R.id.tv_name, item.orderName);
    }
}
