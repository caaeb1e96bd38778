/*
 * Lets the user choose one of two payment methods and confirm, returning to the caller. A tap on
 * either radio button sets pay_type and pay() sets both buttons so exactly one is checked. The
 * confirm button returns RESULT_OK with an intent that carries no extras, so pay_type is not
 * passed back.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;

public class RechargeActivity extends CommonMainBarActivity {

    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.tv_confirm_pay)
    TextView tvConfirmPay;

    /**
     * Payment codes 0 and 1; pay_type starts as the first one.
     */
    private int ALIPAY_PAY = 0;
    private int WECHAT_PAY = 1;
    private int pay_type = ALIPAY_PAY;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.recharge_money_text);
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

    @OnClick({R.id.radio_alipay, R.id.radio_wechat, R.id.tv_confirm_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_alipay:
                pay_type = ALIPAY_PAY;
                pay();
                break;
            case R.id.radio_wechat:
                pay_type = WECHAT_PAY;
                pay();
                break;
            case R.id.tv_confirm_pay:
                // The caller sees only RESULT_OK; the chosen method is not put into the intent.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Sets both buttons explicitly, e.g. WECHAT_PAY checks the WeChat button and unchecks the
     * Alipay one.
     */
    private void pay(){
        if (pay_type == ALIPAY_PAY){
            radioAlipay.setChecked(true);
            radioWechat.setChecked(false);
        }else if (pay_type == WECHAT_PAY){
            radioWechat.setChecked(true);
            radioAlipay.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
