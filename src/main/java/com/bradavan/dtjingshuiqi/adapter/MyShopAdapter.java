/*
 * Binds shop menu entries into item_my_shop rows, each with an icon and a name.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.MyShopResult;

public class MyShopAdapter extends BaseQuickAdapter<MyShopResult, BaseViewHolder> {
    public MyShopAdapter() {
        super(R.layout.item_my_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShopResult item) {
        // shopListIcon is a drawable resource id, applied as the view's background rather than as
        // an image source.
        helper.setBackgroundRes(R.id.image_icon,item.shopListIcon);
        helper.setText(R.id.tv_name,item.shopListName);
    }
}
