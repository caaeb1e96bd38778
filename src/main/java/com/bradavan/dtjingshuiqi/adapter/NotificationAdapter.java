/*
 * Binds notifications into item_notification rows with a title, a time, the content, an optional
 * icon, and a red dot when unread. Taps on the row body and on delete go to the adapter's
 * child-click listener.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.NotificationResult;
import com.bradavan.dtjingshuiqi.util.DateUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationAdapter extends BaseQuickAdapter<NotificationResult.NotificationData, BaseViewHolder> {
    public NotificationAdapter() {
        super(R.layout.item_notification);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationResult.NotificationData item) {
        helper.addOnClickListener(R.id.ll_notification);
        helper.addOnClickListener(R.id.tv_delete);

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, DateUtils.stampToDate(item.getCtime()));
        helper.setText(R.id.tv_content, item.getContent());

        // With no icon, no load is requested, so the view keeps the layout's image or an earlier
        // loaded one.
        if (item.icon != null) {
            Picasso.with(mContext).load(item.icon)
                    .placeholder(R.mipmap.icon_alert)
                    .error(R.mipmap.icon_alert)
                    .into((CircleImageView) helper.getView(R.id.img_noitfy));
        }

        // An is_read of 0 shows the red dot. Any other value hides it, because setGone with false
        // sets it to GONE. Both branches set visibility, so a recycled row does not keep a stale
        // dot.
        if (item.getIs_read() == 0) {
            helper.setVisible(R.id.view_red_point, true);

        } else {
            helper.setGone(R.id.view_red_point, false);
        }
    }
}
