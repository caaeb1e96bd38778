/*
 * Changes the logged-in user's password and then forces a fresh login. modifyPassword checks the
 * three trimmed inputs locally, in order: all filled, new and confirm equal, at least six
 * characters. Only then are old and new passed to ModifyPsdPresenter. On errcode 0 the current
 * user is cleared, LoginActivity is started and ActivityStack.finishOther is called; a server
 * error or failed request shows a toast, and the progress dialog is closed in both callbacks.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.ModifyPsdContact;
import com.bradavan.dtjingshuiqi.http.presenter.ModifyPsdPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

/**
 * 页面TODO:   修改密码
 */

public class ModifyPsdActivity extends CommonSecBarActivity implements ModifyPsdContact.View {

    @BindView(R.id.et_original_psd)
    EditText etOriginalPsd;
    @BindView(R.id.et_new_psd)
    EditText etNewPsd;
    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private User currentUser = null;
    private ModifyPsdPresenter modifyPsdPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_psd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        currentUser = Application.getInstance().getCurrentUser();
        // onClick and onDestroy both use this presenter, so it must be created here.
        modifyPsdPresenter = new ModifyPsdPresenter(this);
    }

    @Override
    protected String setTitle() {
        return null;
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

    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                modifyPassword();
                break;
        }
    }

    public void modifyPassword() {
        String oldPasswordStr = etOriginalPsd.getText().toString().trim();
        String newPasswordStr = etNewPsd.getText().toString().trim();
        String confirmPasswordStr = etConfirmPsd.getText().toString().trim();
        // Checks run in order, so only the first problem found is reported.
        if (StringUtils.isEmpty(oldPasswordStr) || StringUtils.isEmpty(newPasswordStr)
                || StringUtils.isEmpty(confirmPasswordStr)) {
            MyToast.showToast("密码输入不能为空");
        } else if (!newPasswordStr.equals(confirmPasswordStr)) {
            MyToast.showToast("两次输入新密码不同");
        } else if (newPasswordStr.length() < 6 || confirmPasswordStr.length() < 6) {
            MyToast.showToast("密码长度不能小于6位");
        } else {
            // The confirm value is only checked, not sent; the presenter gets the old and new
            // passwords.
            modifyPsdPresenter.modifyPassword(oldPasswordStr, newPasswordStr);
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
    public void modifyPsdSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // Sets type 2 on the user object just before the app stops holding it as current user.
            Application.getInstance().getCurrentUser().type = 2;
            Application.getInstance().setCurrentUser(null);
            // The login screen is started before ActivityStack.finishOther receives its simple
            // name.
            startActivity(LoginActivity.class);
            ActivityStack.finishOther(LoginActivity.class.getSimpleName());
            MyToast.showToast("密码修改成功，请重新登录！");
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
        // Runs after either branch, so the dialog is closed once the server has answered.
        closeProgressDialog();
    }

    @Override
    public void modifyPsdFail(String error) {
        Log.d(TAG, "modifyPsdFail: " + error);
        // Any failed request shows the same network-error text; the detail only goes to the log.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its request before the activity is destroyed.
        modifyPsdPresenter.dispose();
        super.onDestroy();
    }
}
