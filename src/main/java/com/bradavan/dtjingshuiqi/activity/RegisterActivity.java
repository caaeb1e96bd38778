/*
 * Runs phone-number sign-up: the user enters a phone number, asks for a verification code, then
 * submits the code and a password. RegisterPresenter reports each server reply back through the
 * RegisterContact.View callbacks. The "get code" button is disabled while a request is pending and
 * while a 60-second RxJava countdown runs. It is enabled again on a validation failure, a server
 * error, a network failure or when the countdown ends. A successful registration stores the uid
 * and token in UserManager, the local User record, preferences and the Application, then closes
 * the login screen and opens the success screen.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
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

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.RegisterContact;
import com.bradavan.dtjingshuiqi.http.presenter.RegisterPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.RegisterResult;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends CommonSecBarActivity implements RegisterContact.View{

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_vertifycode)
    EditText etVertifyCode;
    @BindView(R.id.tv_get_vertifycode)
    TextView tvGetCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.img_select_code)
    ImageView imgSelectCode;

    /**
     * Starts true to match the masked password field; each tap on the eye icon flips it and swaps
     * the transformation method to match.
     */
    private boolean passwordIsHint = true;
    /**
     * Kept so that a new countdown, onPause or the last tick can dispose the running interval
     * subscription.
     */
    private DisposableSubscriber<Long> subscriber;
    private RegisterPresenter registerPresenter;
    private Context mContext;
    /**
     * Set only by register() and read later in registerSucc, so the saved user gets the number
     * that was actually submitted.
     */
    private String phoneStr;
    /**
     * 倒计时
     */
    int coutDownTime = 60;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        mContext = this;
        etPhone.addTextChangedListener(new MyTextWatcher());

        // The presenter keeps this view for its callbacks and is released in onDestroy.
        registerPresenter = new RegisterPresenter(this);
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

    @OnClick({R.id.tv_get_vertifycode, R.id.img_hide_password, R.id.tv_register})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_get_vertifycode:
                getCode();
                break;
            case R.id.img_hide_password:
                passwordIsHint = !passwordIsHint;
                if(passwordIsHint){
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    TransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(passwordTransformationMethod);
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(hideReturnsTransformationMethod);
                }
                if(etPassword.getText().length() > 0){
                    etPassword.setSelection(etPassword.getText().length());//将光标移至文字末尾
                }
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // Disabled before validation so repeated taps cannot send several requests; each early
        // return below enables it again, and otherwise it stays disabled until the presenter
        // replies.
        tvGetCode.setEnabled(false);
        // A local variable that shadows the field, so asking for a code does not change the number
        // registerSucc will save.
        String phoneStr = etPhone.getText().toString().trim();
        if(StringUtils.isEmpty(phoneStr)){
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            tvGetCode.setEnabled(true);
            return;
        }

        if(!StringUtils.isMobilePhone(phoneStr)){
            MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
            tvGetCode.setEnabled(true);
            return;
        }
        // The reply arrives in getVertifyCodeSucc or getVertifyCodeFail, which decide whether the
        // button is enabled again or the countdown starts.
        registerPresenter.getVertifyCode(phoneStr,"1");
    }

    /**
     * 注册
     */
    private void register(){
        // Checks run in the order phone, format, code, password, length, and the first failure
        // shows its toast and stops, so each tap shows at most one message.
        phoneStr = etPhone.getText().toString().trim();
        if(StringUtils.isEmpty(phoneStr)){
            MyToast.showToast(getString(R.string.input_phone_tip_text));
            return;
        }

        if(!StringUtils.isMobilePhone(phoneStr)){
            MyToast.showToast(getString(R.string.error_invalid_phone_text));
            return;
        }

        String vertifyCodeStr = etVertifyCode.getText().toString().trim();
        if(StringUtils.isEmpty(vertifyCodeStr)){
            MyToast.showToast(getString(R.string.input_code_tip_text));
            return;
        }

        String passwordStr = etPassword.getText().toString().trim();
        if(StringUtils.isEmpty(passwordStr)){
            MyToast.showToast(getString(R.string.input_psd_tip_text));
            return;
        }

        // Length is checked after trimming, so "  abc12 " becomes "abc12" with 5 characters and is
        // rejected.
        if(passwordStr.length() < 6){
            MyToast.showToast(getString(R.string.passworid_length_error_text));
            return;
        }

        registerPresenter.register(phoneStr,passwordStr,vertifyCodeStr);
    }

    private void countDown(){
        // Any running countdown is stopped first, so two timers never decrement the same counter.
        if(subscriber != null && !subscriber.isDisposed()){
            subscriber.dispose();
        }

        // Trace: ticks arrive once a second, the first turns 60 into 59 and shows 重新发送(59), and
        // the tick that finds 1 stops the timer and restores the button, so it is enabled again
        // after about 60 ticks.
        coutDownTime = 60;
        subscriber = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                Log.d(TAG, "time: "+ aLong);
                if(coutDownTime > 1){
                    coutDownTime--;
                    tvGetCode.setText("重新发送("+coutDownTime+")");
                } else {
                    timerDispose();
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("获取验证码");
                }
            }

            @Override
            public void onError(Throwable t) {
                tvGetCode.setEnabled(true);
                Log.d(TAG, "onError: "+t.toString());
            }

            @Override
            public void onComplete() {
            }
        };

        // interval emits off the main thread; observeOn moves onNext onto the main thread because
        // it updates the TextView.
        Flowable.interval(1, 1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getVertifyCodeSucc(BaseResult result) {
        // Only errcode 0 counts as success; any other code enables the button again and shows the
        // server's errmsg.
        if(result.errcode == 0){
            MyToast.showToast(getResources().getString(R.string.getcode_success_text));
            countDown();
        }else {
            tvGetCode.setEnabled(true);
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getVertifyCodeFail(String error) {
        tvGetCode.setEnabled(true);
        Log.d(TAG, "getVertifyCodeFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void registerSucc(RegisterResult registerResult) {
        if(registerResult.errcode == 0){

            RegisterResult.RegisterData data = registerResult.data;
            UserManager.setLoginInfo(data.uid, data.token);
            // An existing local record for this uid is reused and keeps its nickname; only a newly
            // created record gets the phone number as nickname.
            User user = User.getUserById(data.uid);
            if(user == null){
                user = new User();
                user.uid = data.uid;
                user.nickname = phoneStr;
            }
            // The phone number is saved to preferences under Constants.PHONE as well as on the
            // user record.
            PreferencesUtils.putString(mContext, Constants.PHONE,phoneStr);
            user.token = data.token;
            user.phone = phoneStr;
            user.type = 1;
            user.save();
            Application.getInstance().setCurrentUser(user);
            Application.getInstance().setLogin(this, true);
            //关闭登录界面
            ActivityStack.finishActivity(LoginActivity.class.getSimpleName());
            startActivity(RegisterSuccActivity.class);
            finish();
        }else {
            MyToast.showToast(registerResult.errmsg);
        }

    }

    @Override
    public void registerFail(String error) {
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires each time the length reaches exactly 11, including after deleting and
            // retyping, moving focus to the code field and hiding the keyboard.
            if(s.length() == 11){
                etVertifyCode.requestFocus();
                hideKeyboard(etPhone);
            }
        }
    }

    /**
     * 关闭倒计时
     */
    private void timerDispose(){
        // The null and disposed checks let this run from onPause before any countdown has started,
        // or more than once.
        if(subscriber != null && !subscriber.isDisposed()){
            subscriber.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while the screen is not in the foreground.
        timerDispose();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        registerPresenter.dispose();
        super.onDestroy();
    }
}
