/*
 * Lists buyable combos, framing the single selected one in blue and the rest in gray. Each row
 * shows the money, the name, and the amount joined to a unit.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.BuyComboResult;

public class ComboAdapter extends BaseQuickAdapter<BuyComboResult.BuyComboData, BaseViewHolder> {
    /**
     * -1 means nothing is selected. selectItem stores a position and redraws every row, so the
     * previous selection loses its blue border.
     */
    private int selectedPosition = -1;

    public ComboAdapter() {
        super(R.layout.item_buy_combo);
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyComboResult.BuyComboData item) {
        int adapterPosition = helper.getAdapterPosition();

        if (selectedPosition == adapterPosition) {
            helper.setBackgroundRes(R.id.ll_buy_combo, R.drawable.shape_rect_border_blue);
        } else {
            helper.setBackgroundRes(R.id.ll_buy_combo, R.drawable.shape_rect_border_gray);
        }

        helper.setText(R.id.tv_combo_money, item.money);
        helper.setText(R.id.tv_combo_name, item.name);
        String unitStr = "";
        // Unit code "1" is year, "2" month, "3" day, and anything else litre. For example, amount
        // "12" with unit "2" shows "12月".
        if (item.unit.equals("1")) {
            unitStr = "年";
        } else if (item.unit.equals("2")) {
            unitStr = "月";
        } else if (item.unit.equals("3")) {
            unitStr = "天";
        } else {
            unitStr = "升";
        }
        helper.setText(R.id.tv_combo_time, item.amount + unitStr);
    }
}
