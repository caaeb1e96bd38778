/*
 * Lets the user edit their personal signature, prefilled from the current user, and save it to the
 * server. Saving trims the text and refuses it with a toast when empty or longer than 20
 * characters. Otherwise it is sent through SetUserInfoPresenter as the second of setUserInfo's
 * eleven arguments, with every other one null. On errcode 0 the signature goes to UserDBHelper and
 * the screen closes; a server error shows its message and a failed request shows a network-error
 * toast.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.db.UserDBHelper;
import com.bradavan.dtjingshuiqi.http.contact.SetUserInfoContact;
import com.bradavan.dtjingshuiqi.http.presenter.SetUserInfoPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

/**
 * 页面TODO:   修改签名
 */

public class ModifySignatureActivity extends CommonMainBarActivity implements SetUserInfoContact.View {

    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private Context context;
    private User currentUser = null;
    private SetUserInfoPresenter setUserInfoPresenter;
    /**
     * Trimmed signature from the last save attempt, kept so setUserInfoSucc stores exactly what
     * was sent.
     */
    private String signature;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_signature;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        currentUser = Application.getInstance().getCurrentUser();
        if (currentUser!= null) {
            // Prefills only when a user is logged in and has a non-empty signature.
            if (!StringUtils.isEmpty(currentUser.signature)) {
                etSignature.setText(currentUser.signature);
            }
        }
        // onClick and onDestroy both use this presenter, so it must be created here.
        setUserInfoPresenter = new SetUserInfoPresenter(this);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.modify_signature_text);
    }

    @Override
    protected String setRightText() {
        return null;
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @OnClick({R.id.tv_save, R.id.img_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                modifySignature();
                break;
            case R.id.img_del:
                // Clears the field only; the saved signature is unchanged until a save succeeds.
                etSignature.setText("");
                break;
        }
    }

    /**
     * 修改签名
     */
    private void modifySignature() {
        signature = etSignature.getText().toString().trim();
        // Whitespace-only input trims to empty and is refused before the length check.
        if (TextUtils.isEmpty(signature)) {
            MyToast.showToast(getString(R.string.input_signature_text));
        } else if (signature.length() > 20) {
            MyToast.showToast(getString(R.string.signature_text_no_more_than20));
        } else {
            setUserInfoPresenter.setUserInfo(null, signature, null, null,
                    null, null, null, null, null, null, null);
        }
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void setUserInfoSucc(BaseResult baseResult) {
        // errcode 0 updates the local signature with the value sent and closes the screen; any
        // other code shows the server's message and keeps the screen open.
        if (baseResult.errcode == 0) {
            UserDBHelper.saveSignature(signature);
            finish();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void setUserInfoFail(String error) {
        Log.d(TAG, "setNicknameFail: " + error);
        // The dialog is closed before the toast so the user can retry.
        closeProgressDialog();
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its request before the activity is destroyed.
        setUserInfoPresenter.dispose();
        super.onDestroy();
    }
}
