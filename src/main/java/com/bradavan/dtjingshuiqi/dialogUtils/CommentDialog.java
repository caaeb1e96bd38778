/*
 * Bottom-anchored rating dialog with a star bar and a two-column grid of preset comment tags, of
 * which at most one is selected at a time. The constructor sets the content view, binds the fields
 * through ButterKnife, stretches the window to the display width at the bottom, and then wires the
 * views. Binding must follow setContentView because the bound views are looked up in the dialog's
 * content. The star value is kept in editRatingCount as the user changes it, and the cancel button
 * only dismisses. The context must be an Activity, since initWindow casts it.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.CommentAdapter;
import com.bradavan.dtjingshuiqi.http.result.CommentResult;
import com.bradavan.dtjingshuiqi.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog implements DialogInterface {

    private static final String TAG = "CommentDialog";
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @BindView(R.id.comment_recycler)
    RecyclerView commentRecycler;

    /**
     * Last rating reported by the bar; it stays 0 until the user changes the rating, because the
     * starting 4 stars are set before the listener exists.
     */
    private float editRatingCount;
    private CommentAdapter commentAdapter;
    private List<CommentResult> mDataList;

    /**
     * Labels for the tag grid; each becomes one unselected CommentResult in initView, giving four
     * cells laid out as two rows of two.
     */
    private String[] comments = new String[]{"态度好服务棒","形象整洁","服务准时","装修师傅帅气"};
    public CommentDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        setContentView(contentView);
        ButterKnife.bind(this);
        initWindow(context);
        initView(context);
    }

    private void initView(Context context) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set before the change listener is attached, so this starting value never reaches
        // editRatingCount.
        ratingBar.setStar(4.0f);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                editRatingCount = ratingCount;
                Log.d(TAG, "editRatingCount==" + editRatingCount);
            }
        });

        commentRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        commentAdapter = new CommentAdapter();
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice selection: every item is rewritten, true only at the tapped
                // position, so tapping the third tag clears any earlier pick and marks index 2,
                // and tapping an already selected tag leaves it selected.
                List<CommentResult> dataList = adapter.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position)
                        dataList.get(i).isSelected = true;
                    else
                        dataList.get(i).isSelected = false;
                }
                // Hands the same list back so the adapter redraws with the new flags.
                adapter.setNewData(dataList);
            }
        });

        mDataList = new ArrayList<>();
        for (int i = 0; i < comments.length; i++) {
            CommentResult commentResult = new CommentResult();
            commentResult.isSelected = false;
            commentResult.name = comments[i];
            mDataList.add(commentResult);
        }
        commentAdapter.setNewData(mDataList);
    }

    // 布局显示在底部
    private void initWindow(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);

        // A context that is not an Activity throws ClassCastException here.
        WindowManager wm = ((Activity)context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display width in pixels makes the dialog span the screen edge to edge.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }
}
