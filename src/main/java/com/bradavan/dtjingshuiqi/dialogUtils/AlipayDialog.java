/*
 * Shows a modal dialog holding a QR code image built from a URL, with cancel and confirm buttons.
 * The constructor inflates the layout and looks up the views first, so setImageView and
 * setResultListener can be chained right after construction. A tap on either button first reports
 * to the listener, if one is set, passing this dialog, and then dismisses the dialog whether or
 * not a listener exists.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.util.QRCodeUtils;

public class AlipayDialog extends Dialog implements DialogInterface, View.OnClickListener {

    private Context context;
    private TextView tvCancel, tvConfirm;  // 取消, 确定
    private ImageView imgQRCode;           // 支付宝二维码
    private onResultListener onResultListener;

    public AlipayDialog(@NonNull Context context) {
        super(context, R.style.MyCustomDialog);
        // The back key and outside touches are turned off, so the two buttons are what close the
        // dialog from inside this class.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alipay, null);
        this.context = context;
        initView(contentView);
        setContentView(contentView);
    }

    public AlipayDialog setImageView(String url) {
        // A null url is ignored and the image keeps whatever the layout gave it.
        if (url != null && imgQRCode != null) {
            QRCodeUtils.createQRImage(context, url, imgQRCode);
        }
        return this;
    }

    public AlipayDialog setResultListener(onResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    private void initView(View contentView) {
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        imgQRCode = (ImageView) contentView.findViewById(R.id.img_qrcode);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (onResultListener != null) {
                    onResultListener.cancel(this);
                }
                break;
            case R.id.tv_confirm:
                if (onResultListener != null) {
                    onResultListener.confirm(this);
                }
                break;
        }
        // Runs after either branch, so the dialog closes only after the listener callback has
        // returned, and also for any other id reaching this handler.
        dismiss();
    }

    public interface onResultListener {
        void cancel(DialogInterface dialog);
        void confirm(DialogInterface dialog);
    }

}
