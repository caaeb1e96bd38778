/*
 * Binds info entries into item_info rows that show a cover image, a title and a formatted time.
 * Image URLs are built by putting the domain from the InfoListResult set through setInfoListResult
 * in front of each cover path.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.InfoListResult;
import com.bradavan.dtjingshuiqi.util.DateUtils;
import com.squareup.picasso.Picasso;

public class InfoListAdapter extends BaseQuickAdapter<InfoListResult.InfoListData, BaseViewHolder> {

    /**
     * This holds the domain prefix for cover images, and it must be set before rows bind for any
     * image to load.
     */
    private InfoListResult infoListResult;

    public InfoListAdapter() {
        super(R.layout.item_info);
    }

    public void setInfoListResult(InfoListResult infoListResult) {
        this.infoListResult = infoListResult;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoListResult.InfoListData item) {


        // When no result is set, no load is requested, and the ImageView keeps whatever it already
        // shows.
        if (infoListResult != null) {
            // The URL is a plain concatenation of domain and cover_img, so any separator between
            // them must already be in one of the two. The default icon shows while loading and on
            // error.
            Picasso.with(mContext).load(infoListResult.domain + item.cover_img).placeholder(R.mipmap.icon_info_default)
                    .error(R.mipmap.icon_info_default)
                    .into((ImageView) helper.getView(R.id.img_info));
        }

        helper.setText(R.id.tv_info_title, item.title);
        helper.setText(R.id.tv_info_time, DateUtils.stampToDate(item.utime));
    }
}
