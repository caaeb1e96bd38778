/*
 * Resets a forgotten password from a phone number, a verification code and a new password. Each
 * click is checked locally and then handed to PasswordPresenter, which answers through the
 * PasswordContact.View callbacks in this class. When the server accepts a code request, an RxJava
 * timer counts down on the code button for about 60 seconds. When the server accepts a reset, the
 * activities tracked by ActivityStack are finished and the login screen is opened. The code button
 * is disabled while a code request or countdown is running, and each failure path shown here
 * re-enables it.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.PasswordContact;
import com.bradavan.dtjingshuiqi.http.presenter.PasswordPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 */

public class ForgetPsdActivity extends CommonSecBarActivity implements PasswordContact.View {

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_get_vertifycode)
    TextView tvGetCode;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_vertifycode)
    EditText etVertifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;
    @BindView(R.id.img_select_code)
    ImageView imgSelectCode;
    private PasswordPresenter passwordPresenter;
    /**
     * Holds the running countdown. It is null until the first accepted code request, and is
     * disposed when a new countdown starts, in onPause, and when the last tick is reached.
     */
    private DisposableSubscriber<Long> subscriber;
    /**
     * Toggled by the eye icon; true means the masked PasswordTransformationMethod is applied.
     */
    private boolean passwordIsHint = true;
    private String type;
    /**
     * Seconds shown on the code button. It is reset to 60 at each countdown start and lowered by
     * one per tick.
     */
    int coutDownTime = 60;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_psd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        etPhone.addTextChangedListener(new MyTextWater());
        // The presenter is created here, before any click handler can use it, and released in
        // onDestroy.
        passwordPresenter = new PasswordPresenter(this);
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

    @OnClick({R.id.tv_confirm, R.id.tv_get_vertifycode, R.id.img_hide_password})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                resetPassword();
                break;
            case R.id.tv_get_vertifycode:
                getCode();
                break;
            case R.id.img_hide_password:
                // Flips the mask state and swaps both the icon and the field's transformation to
                // match it.
                passwordIsHint = !passwordIsHint;
                if (passwordIsHint) {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method); //隐藏密码明文
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method); //显示密码明文
                }
                // Puts the cursor back at the end of the text after the transformation swap;
                // skipped when the field is empty.
                if (etPassword.getText().length() > 0) {
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
        }
    }

    private void getCode() {
        // Disabled before validation so repeated taps cannot send a second request. It is
        // re-enabled on each local failure; on a valid number it stays off until a callback or the
        // end of the countdown.
        tvGetCode.setEnabled(false);
        String phoneStr = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            tvGetCode.setEnabled(true);
        } else if (!StringUtils.isMobilePhone(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
            tvGetCode.setEnabled(true);
        } else {
            // The reply arrives in getVCodeSucc or getVCodeFail.
            passwordPresenter.getVCode(phoneStr,"2");
        }
    }

    private void countDown() {
        // If a countdown is still running it is disposed and the method runs again. The old
        // subscriber now reports disposed, so the second call takes the else branch, and only one
        // timer ticks at a time.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
            countDown();
        } else {
            coutDownTime = 60;
            subscriber = new DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    Log.d(TAG, "time: " + aLong);
                    // interval first emits after one second. Starting from 60, the first tick
                    // shows 59 and the tick that lowers 2 to 1 shows 1. The next tick sees 1,
                    // stops the timer and restores the label, about 60 seconds in all.
                    if (coutDownTime > 1) {
                        coutDownTime -= 1;
                        tvGetCode.setText("重新发送(" + coutDownTime + ")");
                    } else {
                        timerDispose();
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getResources().getString(R.string.get_vertifycode_text));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    tvGetCode.setEnabled(true);
                    Log.d(TAG, "onError: " + t.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            // observeOn moves ticks to the main thread, because onNext writes to a TextView and
            // interval emits on RxJava's computation scheduler.
            Flowable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    private void resetPassword() {
        String phoneStr = etPhone.getText().toString().trim();
        // Checks run in this order: phone empty, phone format, code empty, password empty,
        // password shorter than 6. Only the first failing check shows a toast, and all values are
        // trimmed first, so surrounding spaces do not count toward the length.
        if (StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getString(R.string.input_phone_tip_text));
        } else if (!StringUtils.isMobilePhone(phoneStr)) {
            MyToast.showToast(getString(R.string.error_invalid_phone_text));
        } else {
            String vertifyCodeStr = etVertifyCode.getText().toString().trim();
            if (StringUtils.isEmpty(vertifyCodeStr)) {
                MyToast.showToast(getString(R.string.input_code_tip_text));
            } else {
                String passwordStr = etPassword.getText().toString().trim();
                if (StringUtils.isEmpty(passwordStr)) {
                    MyToast.showToast(getString(R.string.input_psd_tip_text));
                } else if (passwordStr.length() < 6) {
                    MyToast.showToast(getString(R.string.passworid_length_error_text));
                } else {
                    passwordPresenter.resetPassword(phoneStr, passwordStr, vertifyCodeStr);
                }
            }
        }
    }

    @Override
    public void getVCodeSucc(BaseResult result) {
        // errcode 0 means the server accepted the request, and only then does the countdown start.
        // Otherwise the server's own message is shown and the button is freed for another try.
        if (result.errcode == 0) {
            MyToast.showToast(getResources().getString(R.string.getcode_success_text));
            countDown();
        } else {
            tvGetCode.setEnabled(true);
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getVCodeFail(String errorMsg) {
        // A failure at the request level shows a generic network message; the raw error is only
        // logged.
        tvGetCode.setEnabled(true);
        Log.d(TAG, "getVertifyCodeFail: " + errorMsg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void resetPasswordSucc(BaseResult result) {
        if (result.errcode == 0) {
            MyToast.showToast(getResources().getString(R.string.password_reset_succ_text));
            // Finishes the activities tracked by ActivityStack before opening the login screen, so
            // the login screen is the only new one started.
            ActivityStack.finishAll();
            startActivity(LoginActivity.class);
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void resetPasswordFail(String errorMsg) {
        Log.d(TAG, "resetPasswordFail: " + errorMsg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private void timerDispose() {
        // Guards against a null subscriber, which is the state before the first countdown, and
        // against disposing twice.
        if (subscriber != null && !subscriber.isDisposed())
            subscriber.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the screen is not in the foreground.
        timerDispose();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        passwordPresenter.dispose();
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
            // Runs on every edit that leaves exactly 11 characters, including deleting down from
            // 12. It moves focus to the code field and hides the keyboard opened for the phone
            // field.
            if (s.length() == 11) {
                etVertifyCode.requestFocus();
                hideKeyboard(etPhone);
            }
        }
    }
}
