/*
 * Confirmation dialog for a reset action with a settable title and message, reporting the choice
 * through a listener that receives this dialog. The constructor sets the content, binds the four
 * views with ButterKnife and registers this class for both buttons, so the setters can be chained
 * right after construction. Either button notifies the listener if one is set and then dismisses.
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

public class FilterResetDialog extends Dialog implements DialogInterface, View.OnClickListener {

    @BindView(R.id.tv_reset_title)
    TextView tvResetTitle;

    @BindView(R.id.tv_reset_content)
    TextView tvResetContent;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private OnResultListener onResultListener;

    public FilterResetDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_reset, null);
        setContentView(contentView);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Unlike the setters in the other dialogs there is no null check, so this relies on the
     * constructor's binding having found tv_reset_title.
     */
    public FilterResetDialog setResetTitle(String title) {
        tvResetTitle.setText(title);
        return this;
    }

    /**
     * Also unchecked; it needs tv_reset_content to have been bound in the constructor.
     */
    public FilterResetDialog setResetContent(String content) {
        tvResetContent.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (onResultListener != null) {
                    onResultListener.onCancel(this);
                }
                break;
            case R.id.tv_confirm:
                if (onResultListener != null) {
                    onResultListener.onConfirm(this);
                }
                break;
        }
        // Closes the dialog after the callback returns, and also for any other id reaching this
        // handler.
        dismiss();
    }

    public FilterResetDialog setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    /**
     * Both callbacks receive the dialog itself, so a handler can act on it without keeping its own
     * reference.
     */
    public interface OnResultListener {
        void onCancel(DialogInterface dialog);
        void onConfirm(DialogInterface dialog);
    }
}
