/*
 * Lists filters with the share of their service time still left, shown as percentage text and a
 * coloured progress bar. convert reads total_time and usage_time, and getFilterPercent parses them
 * and has calcFluxPercent compute the remaining share. Rows drop to warning colours below 5
 * percent.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;
import com.bradavan.dtjingshuiqi.view.CustomProgressBar;

public class DetailFilterTimeAdapter extends BaseQuickAdapter<FilterDetailResult
        .FilterDetailData, BaseViewHolder> {

    public DetailFilterTimeAdapter() {
        super(R.layout.item_time_filter_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterDetailResult.FilterDetailData item) {

        helper.setText(R.id.tv_filter_name, item.type);

        CustomProgressBar customProgressBar = helper.getView(R.id.filter_progress);
        // Uses the time fields rather than the flow fields.
        int filterPercent = getFilterPercent(item.total_time, item.usage_time);
        // Below 5 percent, both the text and the bar switch to warning colours. Unparseable input
        // yields 0 and lands here too.
        if (filterPercent < 5) {
            helper.setTextColor(R.id.tv_percent, mContext.getResources().getColor(R.color.filter_warn_color));
            customProgressBar.setProgressColor(mContext.getResources().getColor(R.color
                    .filter_warn_color));
            customProgressBar.setBgColor(mContext.getResources().getColor(R.color
                    .filter_background_warn_color));
        } else {
            helper.setTextColor(R.id.tv_percent, mContext.getResources().getColor(R.color.main_text_color));
            customProgressBar.setProgressColor(mContext.getResources().getColor(R.color.main_theme_color));
            customProgressBar.setBgColor(mContext.getResources().getColor(R.color.filter_background_color));
        }
        customProgressBar.setProgress(filterPercent);

        helper.setText(R.id.tv_percent, filterPercent + "%");

    }

    /**
     * 获取滤芯百分比
     */
    private static int getFilterPercent(String totalTime, String usageTime) {
        // Stays 0 when either string fails to parse, including when it is null.
        int percent = 0;
        try {
            Log.d(TAG, "totalFlow: " + totalTime);
            Log.d(TAG, "usageFlow: " + usageTime);
            int total_time = Integer.parseInt(totalTime);
            int usage_time = Integer.parseInt(usageTime);
            // Rounded up. For example, total 720 and used 700 give 100 × 20 / 720 ≈ 2.78, ceiled
            // to 3, which shows as a warning.
            percent = (int) Math.ceil(calcFluxPercent(total_time, usage_time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return percent;
    }

    private static float calcFluxPercent(int totalTime, int usageTime) {

        float result = 0f;

        // Usage above total, a zero total or negative usage all leave the result at 0, and the
        // divisor is never zero.
        if (totalTime >= usageTime && totalTime > 0 && usageTime >= 0) {

            result = (float) 100 * (totalTime - usageTime) / (1f * totalTime);

        }
        return result;
    }

    private static int getBalanceTime(String totalTime, String usageTime) {
        int balance = 0;
        try {
            int total_time = Integer.parseInt(totalTime);
            int usage_time = Integer.parseInt(usageTime);
            if (total_time >= usage_time) {
                balance = Math.round(((total_time - usage_time) / 24f));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return balance;
    }
}
