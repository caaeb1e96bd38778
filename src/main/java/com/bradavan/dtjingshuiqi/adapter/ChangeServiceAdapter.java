/*
 * Renders a service-progress timeline with four row layouts, picked by the view type each
 * ChangeServiceResult reports. convert fills the title and a formatted creation time for every
 * type, and adds user name and contact phone for type 2. refleshUI then marks the row as current
 * or not, based on its status.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.ChangeServiceResult;
import com.bradavan.dtjingshuiqi.util.DateUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import java.util.List;

public class ChangeServiceAdapter extends BaseMultiItemQuickAdapter<ChangeServiceResult,
        BaseViewHolder> {

    private int maxPosition;

    public ChangeServiceAdapter(Context context, List data) {
        super(data);
        // Maps each view type to a layout: 0 to one, 1 to four, 2 to five, 3 to two. Items must
        // report one of these numbers to get a layout.
        addItemType(0, R.layout.item_service_one);
        addItemType(1, R.layout.item_service_four);
        addItemType(2, R.layout.item_service_five);
        addItemType(3, R.layout.item_service_two);
        maxPosition = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangeServiceResult item) {
        helper.getLayoutPosition();
         switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title, item.title);
                // createTime is passed to DateUtils.stampToDate only when it is non-empty.
                if (!StringUtils.isEmpty(item.createTime)) {
                    helper.setText(R.id.tv_create_time, DateUtils.stampToDate(item.createTime));
                }
                refleshUI(helper, item.status);

                break;
            case 1:
                helper.setText(R.id.tv_title, item.title);
                if (!StringUtils.isEmpty(item.createTime)) {
                    helper.setText(R.id.tv_create_time, DateUtils.stampToDate(item.createTime));
                }
                refleshUI(helper, item.status);

                break;
            case 2:
                helper.setText(R.id.tv_title, item.title);
                if (!StringUtils.isEmpty(item.createTime)) {
                    helper.setText(R.id.tv_create_time, DateUtils.stampToDate(item.createTime));
                }
                // Username and phone are filled only for type 2 rows, and only when present.
                if (!StringUtils.isEmpty(item.username)) {
                    helper.setText(R.id.tv_username, item.username);
                }

                if (!StringUtils.isEmpty(item.contactPhone)) {
                    helper.setText(R.id.tv_contact_phone, item.contactPhone);
                }
                refleshUI(helper, item.status);

                break;
            case 3:
                helper.setText(R.id.tv_title, item.title);
                if (!StringUtils.isEmpty(item.createTime)) {
                    helper.setText(R.id.tv_create_time, DateUtils.stampToDate(item.createTime));
                }
                refleshUI(helper, item.status);
                break;
        }
    }


    /**
     * Status 1 marks the current step: the current dot is shown, the default dot is gone, and
     * title and time use the theme colour. Any other status shows the default dot with plain text
     * colour.
     */
    private void refleshUI(BaseViewHolder helper, int status) {
        // Each branch sets both dots and both colours because a recycled holder still carries the
        // previous row's state.
        if (status == 1) {
            helper.setVisible(R.id.point_current, true);
            helper.setGone(R.id.point_default, false);
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.main_theme_color));
            helper.setTextColor(R.id.tv_create_time, mContext.getResources().getColor(R.color.main_theme_color));
        } else {
            helper.setVisible(R.id.point_default, true);
            helper.setGone(R.id.point_current, false);
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_color));
            helper.setTextColor(R.id.tv_create_time, mContext.getResources().getColor(R.color.text_color));
        }
    }
}
