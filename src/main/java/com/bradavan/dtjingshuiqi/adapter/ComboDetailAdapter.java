/*
 * Shows each purchased combo's name and its remaining share as a progress bar. The remaining and
 * total amounts are shown with a litre or day suffix.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.PurchasedComboResult;
import com.bradavan.dtjingshuiqi.view.CustomProgressBar;

public class ComboDetailAdapter extends BaseQuickAdapter<PurchasedComboResult.PurchasedComboData,
        BaseViewHolder> {

    public ComboDetailAdapter(Context context) {
        super(R.layout.item_buy_combo_detail, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchasedComboResult.PurchasedComboData item) {
        helper.setText(R.id.tv_combo_name, item.getName());
        int total = item.getTotal();
        int surplus = item.getSurplus();
        // The float cast avoids integer division; for example, surplus 57 of total 200 gives 28.5,
        // which rounds to 29. A surplus above total is capped at 100 just below.
        int percent = Math.round((surplus / (float) total) * 100);

        if (percent > 100) {
            percent = 100;
        }

        CustomProgressBar progressBar = helper.getView(R.id.progress_combo);
        progressBar.setProgress(percent);

        // A unit_type other than 1 or 2 leaves the suffix empty.
        String unitType = "";
        if (item.getUnit_type() == 1) {//按升
            unitType = "升";
        } else if (item.getUnit_type() == 2) {//按天
            unitType = "天";
        }
        helper.setText(R.id.tv_surplus, "剩余："+item.getSurplus() +unitType);
        helper.setText(R.id.tv_total, "总量："+item.getTotal()+unitType);
    }
}
