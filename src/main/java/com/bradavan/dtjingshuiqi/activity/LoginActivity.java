/*
 * Signs a user in with a phone number and password. initView pre-fills the last phone number that
 * logged in successfully and reads the optional sourceType, productId and page extras. login
 * checks the input and calls LoginPresenter, which answers through loginSucc. On success the uid
 * and token go to UserManager, a local User is created or updated and saved, and Application is
 * marked logged in. The screen then opens MainActivity or hands productId and page back to its
 * caller before finishing.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.LoginContact;
import com.bradavan.dtjingshuiqi.http.presenter.LoginPresenter;
import com.bradavan.dtjingshuiqi.http.result.LoginResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;

/**
 * 登录
 */

public class LoginActivity extends CustomBarActivity implements LoginContact.View {

    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_psd)
    TextView tvForgetPsd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Phone number saved by the last successful login, read from preferences.
     */
    private String cachePhoneStr;
    private boolean passwordIsHint = true;
    private LoginPresenter loginPresenter;
    /**
     * These three are set only when the caller passes them. sourceType decides where a successful
     * login goes, and the other two are passed back for the "ShopUrl" case.
     */
    private String sourceType;
    private String productId;
    private String page;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status bar with dark icons, so they stay readable on the light background.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    protected void initView() {
        sourceType = getIntent().getStringExtra("sourceType");
        productId = getIntent().getStringExtra("productId");
        page = getIntent().getStringExtra("page");
        cachePhoneStr = PreferencesUtils.getString(this, Constants.PHONE);
        if (!StringUtils.isEmpty(cachePhoneStr)) {
            // Pre-fills the saved number and places the cursor after it, ready for editing.
            etPhone.setText(cachePhoneStr);
            etPhone.setSelection(etPhone.getText().length());
        }
        etPhone.addTextChangedListener(new MyTextWater());
        loginPresenter = new LoginPresenter(this);
    }

    @OnClick({R.id.tv_register, R.id.tv_forget_psd, R.id.tv_login, R.id.img_hide_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hide_password:
                // Flips the mask state and swaps both the icon and the transformation, then
                // restores the cursor to the end of any text.
                passwordIsHint = !passwordIsHint;
                if (passwordIsHint) {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method);
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method);
                }
                if (etPassword.getText().length() > 0) {
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_psd:
                startActivity(ForgetPsdActivity.class);
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void login() {
        // Checks run in this order: phone empty, phone format, password empty, password shorter
        // than 6. Only the first failing check shows a toast, and values are trimmed first.
        String phoneStr = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
        } else if (!StringUtils.isMobilePhone(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
        } else {
            String passwordStr = etPassword.getText().toString().trim();
            if (StringUtils.isEmpty(passwordStr)) {
                MyToast.showToast(getResources().getString(R.string.input_psd_tip_text));
            } else if (passwordStr.length() < 6) {
                MyToast.showToast(getString(R.string.passworid_length_error_text));
            } else {
                // The reply arrives in loginSucc.
                loginPresenter.login(phoneStr, passwordStr);
            }
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void loginSucc(LoginResult result) {
        if (result.errcode == 0) {
            Log.d(TAG, "uid: " + result.data.uid);
            // Credentials are stored before the local user record is touched.
            UserManager.setLoginInfo(result.data.uid, result.data.token);
            String phoneStr = etPhone.getText().toString().trim();
            // An existing record keeps its nickname, while a new one gets the typed phone number
            // as its nickname. On both paths the token is replaced, type is set to 1 and the
            // record is saved.
            User user = User.getUserById(result.data.uid);
            if (user == null) {
                user = new User();
                user.uid = result.data.uid;
                user.nickname = phoneStr;
            }

            // Saved only after a successful login, so the next launch pre-fills a number known to
            // work.
            PreferencesUtils.putString(this, Constants.PHONE, phoneStr);

            user.token = result.data.token;
            user.type = 1;
            user.save();

            Application.getInstance().setExitApp(false);
            Application.getInstance().setCurrentUser(user);
            Application.getInstance().setLogin(this, true);
            // With no sourceType the app goes to MainActivity. With "ShopUrl" the caller receives
            // RESULT_OK with productId and page, for example productId "7" and page "2" come back
            // unchanged. Any other value just finishes without setting a result.
            if (sourceType == null) {
                startActivity(MainActivity.class);
            } else if (sourceType.equals("ShopUrl")) {
                Intent intent = new Intent();
                intent.putExtra("productId", productId);
                intent.putExtra("page", page);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        loginPresenter.dispose();
        super.onDestroy();
    }

    private class MyTextWater implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 11 characters focus jumps to the password field. Unlike the reset screen,
            // the keyboard stays open here.
            if (s.length() == 11) {
                etPassword.requestFocus();
            }
        }
    }
}
