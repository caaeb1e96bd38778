/*
 * Lists filters with the share of their flow capacity still left, shown as percentage text and a
 * coloured progress bar. convert calls getFilterPercent, which parses the total and used flow
 * strings and has calcFluxPercent compute the remaining share. convert then switches to warning
 * colours below 5 percent.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;
import com.bradavan.dtjingshuiqi.view.CustomProgressBar;

public class DetailFilterFlowAdapter extends BaseQuickAdapter<FilterDetailResult.FilterDetailData,
        BaseViewHolder> {

    public DetailFilterFlowAdapter() {
        super(R.layout.item_time_filter_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterDetailResult.FilterDetailData item) {

        helper.setText(R.id.tv_filter_name, item.type);

        CustomProgressBar customProgressBar = helper.getView(R.id.filter_progress);
        int filterPercent = getFilterPercent(item.total_flow, item.usage_flow);
        // Below 5 percent, both the text and the bar switch to warning colours. A 0 produced by
        // bad input also lands here.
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
    private static int getFilterPercent(String totalFlow, String usageFlow) {
        // Stays 0 when either string fails to parse, including when it is null.
        int percent = 0;
        try {
            Log.d(TAG, "totalFlow: " + totalFlow);
            Log.d(TAG, "usageFlow: " + usageFlow);
            int total_flow = Integer.parseInt(totalFlow);
            int usage_flow = Integer.parseInt(usageFlow);
            // Rounded up, so any leftover shows at least 1 percent. For example, total 1000 and
            // used 955 give 4.5, ceiled to 5, which is not a warning.
            percent = (int) Math.ceil(calcFluxPercent(total_flow, usage_flow));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return percent;
    }

    private static float calcFluxPercent(int totalFlow, int usageFlow) {

        float result = 0f;

        // Outside these bounds, such as usage above total or a zero total, the result stays 0.
        // This also keeps the division away from a zero divisor.
        if (totalFlow >= usageFlow && totalFlow > 0 && usageFlow >= 0) {

            result = (float) 100 * (totalFlow - usageFlow) / (1f * totalFlow);

        }
        return result;
    }

    private static int getBalanceFlow(String totalFlow, String uasgeFlow) {
        int balance = 0;
        try {
            int total_flow = Integer.parseInt(totalFlow);
            int uasge_flow = Integer.parseInt(uasgeFlow);
            if (total_flow >= uasge_flow) {
                balance = total_flow - uasge_flow;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return balance;
    }
}
