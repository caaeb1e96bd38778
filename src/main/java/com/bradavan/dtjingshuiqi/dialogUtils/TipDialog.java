/*
 * Simple tip dialog showing a title over a background whose resource can be swapped. Binding
 * happens in the constructor after setContentView, so both chained setters work right after
 * construction and skip their change if the bound view is null.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.dtjingshuiqi.R;

public class TipDialog extends Dialog implements DialogInterface {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        setContentView(contentView);
        ButterKnife.bind(this);
    }

    public TipDialog setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * resId goes straight to setBackgroundResource, where 0 removes the background.
     */
    public TipDialog setBackground(int resId) {
        if (llParent != null) {
            llParent.setBackgroundResource(resId);
        }
        return this;
    }
}
