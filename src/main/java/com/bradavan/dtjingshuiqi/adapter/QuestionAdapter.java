/*
 * Shows feedback question types as selectable buttons, with at most one index highlighted. The
 * list is passed in at construction. Clicks report the row position through the listener, and
 * setSelectedItem moves the highlight and redraws all rows.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * This is the caller's list reference, not a copy, so outside changes need a notify call to
     * show.
     */
    private List<Map<String, Object>> mDataList;

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedIndex = -1;

    public QuestionAdapter(Context context, List<Map<String, Object>> mDataList) {
        mInflater = LayoutInflater.from(context);
        this.mDataList = mDataList;
    }

    public void setSelectedItem(int selectedIndex){
        // A full refresh redraws both the old and the new highlighted rows. An index outside the
        // list leaves every row unselected.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so no parent applies its layout params to the row's
        // root.
        View contentView = mInflater.inflate(R.layout.item_feedback_question, null);
        MyViewHolder viewHolder = new MyViewHolder(contentView, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Map<String, Object> map = mDataList.get(position);

        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The "type_name" value must be a CharSequence, or the cast fails.
        viewHolder.tvQuestion.setText((CharSequence) map.get("type_name"));

        // Both branches set the background, so a recycled row does not keep an old highlight.
        if (position == selectedIndex) {
            viewHolder.tvQuestion.setBackgroundResource(R.mipmap.btn_type_sel);
        }else{
            viewHolder.tvQuestion.setBackgroundResource(R.mipmap.btn_type_nor);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * ButterKnife.bind in the constructor fills this field.
         */
        @BindView(R.id.tv_question)
        TextView tvQuestion;

        OnItemClickListener onItemClickListener;

        public MyViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is the row's current adapter position, which may be
                // RecyclerView.NO_POSITION during removal.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
