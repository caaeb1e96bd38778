/*
 * Shows one status tile per DeviceStatus. The tile's icon and title are taken by position from
 * static arrays in WaterPurifierActivity, and value picks the selected or the default icon.
 * setDataList replaces the whole list, so the order of the list must match the order of those
 * arrays.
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
import com.bradavan.dtjingshuiqi.activity.WaterPurifierActivity;
import com.bradavan.dtjingshuiqi.http.result.DeviceStatus;

import java.util.List;

public class DeviceStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DeviceStatus> mDataList;
    private LayoutInflater mInflater;
    private Context context;

    public DeviceStatusAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<DeviceStatus> mDataList) {
        // Stores the given list reference, not a copy, so clear later empties the caller's list as
        // well.
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.item_device_status, null);
        MyViewHolder viewHolder = new MyViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position indexes both mDataList and the three static arrays. A list longer than any of
        // those arrays throws ArrayIndexOutOfBoundsException.
        DeviceStatus deviceStatus = mDataList.get(position);

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // A value of 1 gives the selected icon and white text. A value of 0 gives the default icon
        // and status_selected_color text. Any other value sets neither, so a recycled holder keeps
        // its earlier icon and color.
        if (deviceStatus.value == 1) {
            viewHolder.imgStatus.setBackgroundResource(WaterPurifierActivity.selStatusImgs[position]);
            viewHolder.tvStatusName.setTextColor(context.getResources().getColor(R.color.white));
        } else if (deviceStatus.value == 0) {
            viewHolder.imgStatus.setBackgroundResource(WaterPurifierActivity.defStatusImgs[position]);
            viewHolder.tvStatusName.setTextColor(context.getResources().getColor(R.color.status_selected_color));
        }
        // The title is set whatever value holds, so every bound row gets its name.
        viewHolder.tvStatusName.setText(WaterPurifierActivity.statusTitle[position]);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStatus;
        TextView tvStatusName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgStatus = (ImageView) itemView.findViewById(R.id.img_status);
            tvStatusName = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }
}
