/*
 * Two-button confirmation dialog with a title line, whose result is reported through a callback
 * that takes no arguments. Construction inflates the layout, binds the three text views with
 * ButterKnife and then attaches this class as the click handler of both buttons. setTitle and
 * setOnResultListener return the dialog so calls can be chained. Any button click notifies the
 * listener, if set, and then dismisses the dialog.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.dtjingshuiqi.R;

public class ConfirmDialog extends Dialog implements DialogInterface, View.OnClickListener {

    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private OnResultListener onResultListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Replaces the title text; the null check skips the call if binding left the view unset.
     */
    public ConfirmDialog setTitle(String title) {
        if (tvTipTitle != null) {
            tvTipTitle.setText(title);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                if (onResultListener != null) {
                    onResultListener.onConfirm();
                }
                break;
        }
        // Reached for both buttons after the callback, so the listener runs while the dialog is
        // still showing.
        dismiss();
    }

    public ConfirmDialog setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }
}
