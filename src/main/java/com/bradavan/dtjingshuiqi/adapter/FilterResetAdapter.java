/*
 * Lists filter reset records as timestamp strings and numbers them counting down from the list
 * size. The rows form a timeline: the first row uses its own block, and the last row hides its
 * connecting line. Rows are appended with addAllData and removed with clear. getItemViewType
 * derives each row's type from its position and the list size, and onBindViewHolder switches the
 * visible parts of one layout by that type.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.util.DateUtils;

import java.util.ArrayList;

/**
 * <i>RecyclerView适配器</i>
 */

public class FilterResetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FilterResetAdapter";

    /**
     * All three types inflate the same layout. The type only decides which blocks and lines are
     * visible.
     */
    private static final int TYPE_TOP = 1;     //第一条数据
    private static final int TYPE_NORMAL = 2;  //中间的数据
    private static final int TYPE_LAST = 3;    //最后一条数据

    /**
     * The list starts empty, so counts and appends work before any data arrives.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;

    public FilterResetAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addAllData(ArrayList<String> dataList) {

        // New rows go after the current last row, then a full refresh follows. An empty input
        // notifies nothing.
        int lastIndex = mDataList.size();
        if (mDataList.addAll(dataList)) {
            notifyItemRangeInserted(lastIndex, dataList.size());
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the parent's layout
        // params apply.
        View contentView = mInflater.inflate(R.layout.item_filter_reset, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The top row shows first_rl and hides follow_rl, and it leaves line2 as the holder last
        // had it.
        if (getItemViewType(position) == TYPE_TOP) {
            viewHolder.firstRL.setVisibility(View.VISIBLE);
            viewHolder.followRL.setVisibility(View.GONE);

        } else if (getItemViewType(position) == TYPE_NORMAL) {
            viewHolder.firstRL.setVisibility(View.GONE);
            viewHolder.followRL.setVisibility(View.VISIBLE);

            // line2 is shown on middle rows and hidden on the last row, so the timeline line stops
            // at the final record.
            viewHolder.line2.setVisibility(View.VISIBLE);

        } else if (getItemViewType(position) == TYPE_LAST) {
            viewHolder.firstRL.setVisibility(View.GONE);
            viewHolder.followRL.setVisibility(View.VISIBLE);

            viewHolder.line2.setVisibility(View.GONE);
        }

        // Numbers count down. With 4 records, positions 0 to 3 read 第4次复位 through 第1次复位.
        viewHolder.tvResetCount.setText("第" + (mDataList.size() - position) + "次复位");

        Log.d(TAG, "onBindViewHolder: "+mDataList.get(position));

        // Each entry is a timestamp string passed to DateUtils.stampToDate for display.
        viewHolder.tvResetTime.setText(DateUtils.stampToDate(mDataList.get(position)));

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is checked first, so a one-item list gives TYPE_TOP, not TYPE_LAST. Two items
        // give TOP and LAST. Four items give TOP, NORMAL, NORMAL and LAST.
        return position == 0 ? TYPE_TOP : (position == mDataList.size() - 1 ? TYPE_LAST : TYPE_NORMAL);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout firstRL;
        RelativeLayout followRL;

        /**
         * line1 is looked up here, but binding never changes it.
         */
        View line1;
        View line2;

        TextView tvResetCount;
        TextView tvResetTime;

        public MyViewHolder(View itemView) {
            super(itemView);

            firstRL = (RelativeLayout) itemView.findViewById(R.id.first_rl);
            followRL = (RelativeLayout) itemView.findViewById(R.id.follow_rl);

            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);

            tvResetCount = (TextView) itemView.findViewById(R.id.tv_reset_count);
            tvResetTime = (TextView) itemView.findViewById(R.id.tv_reset_time);
        }
    }
}
