/*
 * Binds user addresses into item_my_addr rows that show the contact name, the full address, and
 * three action controls.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.UserAddrResult;

public class MyAddrAdapter extends BaseQuickAdapter<UserAddrResult.UserAddrData, BaseViewHolder> {
    public MyAddrAdapter(Context context) {
        super(R.layout.item_my_addr);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddrResult.UserAddrData item) {
        // Taps on set-default, edit and delete go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_set_def_addr);
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_del);

        helper.setText(R.id.tv_username, item.contact_name);
        // The parts are joined with no separators in province, city, district, address order. A
        // null part appears as the text "null".
        helper.setText(R.id.tv_user_addr, item.province + item.city + item.district + item.address);
    }
}
