/*
 * Progress dialog with a custom layout whose message can be set before or after the dialog is
 * created. setProgressText stores the text and writes it to the view only once onCreate has
 * inflated the layout; initView then replays the stored text, so a message set before show still
 * appears.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;

public class NetworkProgressDialog extends ProgressDialog {

    private TextView progressText;
    /**
     * Holds the last message so it survives until the view exists.
     */
    private String text;

    public NetworkProgressDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
    }

    /**
     * isReturnKey decides whether the back key can cancel; the next constructor adds isOutside for
     * touches outside the dialog.
     */
    public NetworkProgressDialog(Context context, boolean isReturnKey) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(isReturnKey);
    }

    public NetworkProgressDialog(Context context, boolean isReturnKey, boolean isOutside) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(isReturnKey);
        setCanceledOnTouchOutside(isOutside);
    }

    public void setProgressText(String text) {
        this.text = text;
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network);
        initView();
    }

    private void initView(){
        progressText = (TextView)findViewById(R.id.progressText);
        // Replays text saved earlier; if none was set, null is passed to setText.
        setProgressText(text);
    }
}
