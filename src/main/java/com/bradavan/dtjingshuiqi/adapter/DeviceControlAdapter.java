/*
 * Shows device control entries as a RecyclerView list. Each row is an icon and a title, read from
 * a map under the keys "control_img" and "control_title". Callers add rows to the end with
 * addAllData or empty the list with clear. A listener set through setOnItemClickListener is handed
 * to each view holder when that holder is created, and it receives the clicked row's adapter
 * position.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <i>RecyclerView适配器</i>
 */

public class DeviceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The backing rows start as an empty list, so getItemCount and addAllData work before any data
     * arrives.
     */
    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * The listener is copied into each holder when the holder is created, so holders created
     * before setOnItemClickListener is called keep the listener that was current at their
     * creation.
     */
    private OnItemClickListener onItemClickListener;

    public DeviceControlAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addAllData(List<Map<String, Object>> dataList) {
        // New rows go after the current last row. With 3 rows and 2 new maps, the inserted range
        // starts at 3 with a count of 2, and then a full refresh follows. An empty dataList makes
        // addAll return false, so nothing is notified.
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
        // The row is inflated with no parent, so no parent applies its layout params to the row's
        // root.
        View contentView = mInflater.inflate(R.layout.item_device_control, null);
        MyViewHolder viewHolder = new MyViewHolder(contentView, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Map<String, Object> map = mDataList.get(position);

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // "control_img" must hold an Integer drawable id and "control_title" a String. A missing
        // key or a value of another type fails at the cast or the unboxing.
        viewHolder.imgControl.setBackgroundResource((Integer) map.get("control_img"));
        viewHolder.tvControlName.setText((String) map.get("control_title"));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgControl;
        TextView tvControlName;
        OnItemClickListener onItemClickListener;

        public MyViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);

            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);

            imgControl = (ImageView) itemView.findViewById(R.id.img_control);
            tvControlName = (TextView) itemView.findViewById(R.id.tv_control_name);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's current position, which is
                // RecyclerView.NO_POSITION if the row is being removed.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
