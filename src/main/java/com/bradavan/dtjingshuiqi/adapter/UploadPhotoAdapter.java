/*
 * Shows the picked photos as image tiles plus one trailing add tile, and reports taps to a single
 * listener. The item count is always the list size plus one. The last position is the add tile,
 * which has no delete button, and every other position decodes its file path into a bitmap. Both
 * kinds of click pass the holder's current adapter position to OnMultiClickListener.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavan.dtjingshuiqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的图片，最后一格为添加
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.PhotoHolder> {
    private final Context context;
    private List<String> dataList = new ArrayList<>();
    private OnMultiClickListener listener;

    /**
     * Separates a tap on the tile itself from a tap on its delete button.
     */
    public interface OnMultiClickListener {
        void onItemClick(View view, int position);

        void onDelClick(View view, int position);
    }

    public UploadPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every tile; the list must not be null, since getItemCount
     * reads its size.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // With 2 photos, positions 0 and 1 show photos, and position 2, equal to the size, is the
        // add tile.
        boolean add = position == dataList.size();
        if (add) {
            holder.imgPhoto.setImageResource(R.mipmap.icon_add_photo);
        } else {
            holder.imgPhoto.setImageBitmap(BitmapFactory.decodeFile(dataList.get(position)));
        }
        holder.imgDelete.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, so it stays correct after items are
            // inserted or removed without a rebind.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.imgDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDelClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;
        final ImageView imgDelete;

        PhotoHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_photo);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }
}
