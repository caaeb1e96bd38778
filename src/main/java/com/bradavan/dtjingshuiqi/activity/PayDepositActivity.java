/*
 * Lets the user pick a deposit package and a payment method, asks the server for an order, then
 * starts the chosen payment. initView reads the DepositData extra and the current user. Clicks
 * toggle the package, set pay_type and sync the radio buttons, and the pay button calls PayOrder
 * with the device and lease ids. PayOrderSucc branches on pay_type as it stands when the response
 * arrives: WeChat and Alipay payments run on new threads, and quick pay opens PayActivity with the
 * returned form. Alipay results come back to the UI thread through rechargeResult, which shows a
 * toast.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.PayOrderContact;
import com.bradavan.dtjingshuiqi.http.presenter.PayOrderPresenter;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;
import com.bradavan.dtjingshuiqi.http.result.PayResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayDepositActivity extends CommonSecBarActivity implements PayOrderContact.View {

    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.ll_deposit_combo)
    LinearLayout llDepositCombo;
    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.radio_bank)
    RadioButton radioBank;
    @BindView(R.id.tv_pay_deposit)
    TextView tvPayDeposit;

    private Context context;
    /**
     * Deposit details passed in under "depositData"; its device_id and lease_id go into the order
     * request.
     */
    private DepositResult.DepositData depositData;
    private IWXAPI iwxapi;

    /**
     * Local method codes compared against pay_type; they are not the strings sent to the server,
     * which the pay button maps separately.
     */
    private int ALIPAY_PAY = 0; // 支付宝支付
    private int WECHAT_PAY = 1; // 微信
    private int QUICK_PAY = 2;  // 快捷支付
    private int pay_type = ALIPAY_PAY;
    private String comboMoney = "";

    /**
     * Whether the single deposit package is selected; the pay button will not order until it is.
     */
    private boolean isSelected = false;

    private PayOrderPresenter payOrderPresenter;
    private User currentUser = null; // 当前登录用户

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_deposite;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();

        // If the extra is absent, depositData stays null and the deposit text is left unset.
        depositData = (DepositResult.DepositData) getIntent().getSerializableExtra("depositData");
        if (depositData != null) {
            comboMoney = depositData.deposit;
            tvDeposit.setText(depositData.deposit);
        }

        currentUser = Application.getInstance().getCurrentUser();
        payOrderPresenter = new PayOrderPresenter(this);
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

    @OnClick({R.id.ll_deposit_combo, R.id.radio_alipay, R.id.radio_wechat, R.id.radio_bank, R.id.tv_pay_deposit})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_deposit_combo:
                // Each tap flips the selection, switching the border between blue for selected and
                // gray for not selected.
                if (!isSelected) {
                    llDepositCombo.setBackgroundResource(R.drawable.shape_rect_border_blue);
                } else {
                    llDepositCombo.setBackgroundResource(R.drawable.shape_rect_border_gray);
                }
                isSelected = !isSelected;
                break;
            case R.id.radio_alipay:
                pay_type = ALIPAY_PAY;
                pay();
                break;
            case R.id.radio_wechat:
                pay_type = WECHAT_PAY;
                pay();
                break;
            case R.id.radio_bank:
                pay_type = QUICK_PAY;
                pay();
                break;
            case R.id.tv_pay_deposit: // 提交订单
                if (!isSelected) {
                    MyToast.showToast(getString(R.string.select_deposit_text));
                } else {
                    if (pay_type == ALIPAY_PAY){ // 支付宝
                        // The second argument carries the method: "2" for Alipay, "1" for WeChat
                        // and "3" for quick pay, as the branches show; the other arguments are the
                        // same in all three.
                        payOrderPresenter.PayOrder("2", "2", null, depositData.device_id, depositData.lease_id);
                    }else if(pay_type == WECHAT_PAY){ // 微信支付
                        payOrderPresenter.PayOrder("2", "1", null, depositData.device_id, depositData.lease_id);
                    }else{ // 快捷支付
                        payOrderPresenter.PayOrder("2", "3", null, depositData.device_id, depositData.lease_id);
                    }
                }
                break;
        }
    }

    private void pay() {
        // Only updates the three radio buttons so the one matching pay_type is checked and the
        // other two are not; ordering is started from the pay button.
        if (pay_type == ALIPAY_PAY) {
            radioAlipay.setChecked(true);
            radioWechat.setChecked(false);
            radioBank.setChecked(false);
        } else if (pay_type == WECHAT_PAY) {
            radioWechat.setChecked(true);
            radioAlipay.setChecked(false);
            radioBank.setChecked(false);
        } else if (pay_type == QUICK_PAY) {
            radioBank.setChecked(true);
            radioWechat.setChecked(false);
            radioAlipay.setChecked(false);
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
    public void PayOrderSucc(final PayOrderResult baseResult) {
        if (baseResult.errcode == 0) { // 获取订单号成功
            // pay_type is read when the response arrives, so changing the method while the order
            // request is in flight changes which branch runs.
            if (pay_type == WECHAT_PAY) { // 微信
                Log.d(TAG, "  data: " + baseResult.data);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The WeChat API object is created and registered with Constants.WX_APP_ID
                        // on every payment, before the request is sent.
                        iwxapi = WXAPIFactory.createWXAPI(PayDepositActivity.this, Constants.WX_APP_ID, false);
                        iwxapi.registerApp(Constants.WX_APP_ID);

                        PayReq payReq = new PayReq();
                        // All signed values come from the server's order response; only
                        // packageValue is the fixed string used by the WeChat app-pay request.
                        payReq.prepayId = baseResult.data.prepayid;

                        payReq.appId = baseResult.data.appid;
                        payReq.partnerId = baseResult.data.partnerid;
                        payReq.nonceStr = baseResult.data.noncestr;
                        payReq.timeStamp = baseResult.data.timestamp;
                        payReq.packageValue = "Sign=WXPay";
                        payReq.sign = baseResult.data.sign;

                        System.out.println("payReq appId: "+payReq.appId +
                                "  prepayId: "+ payReq.prepayId +
                                "  partnerId: "+ payReq.partnerId +
                                "  nonceStr: "+ payReq.nonceStr +
                                "  timeStamp: "+ payReq.timeStamp +
                                "  packageValue: "+payReq.packageValue +
                                "  sign: "+payReq.sign);
                        iwxapi.sendReq(payReq);
                    }
                };

                // The WeChat request is sent from a new worker thread rather than the UI thread.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (pay_type == QUICK_PAY) { // 快捷
                Intent intent = new Intent(context, PayActivity.class);
                // The server's quick_pay value is handed to PayActivity under the "form" extra.
                intent.putExtra("form", baseResult.data.quick_pay);
                startActivity(intent);
            } else if(pay_type == ALIPAY_PAY){ // 支付宝支付
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayDepositActivity.this);
                        // payV2 blocks until the Alipay flow returns, which is why this runs on
                        // its own thread; the true argument asks the SDK to show its loading
                        // indicator.
                        Map<String, String> result = alipay.payV2(baseResult.data.order_str, true);

                        Log.i("msp", result.toString());
                        rechargeResult(result);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {
            // A non-zero errcode shows the server message and starts no payment.
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void PayOrderFail(String error) {
        // Order request failures are only logged; no message reaches the user.
        Log.d(TAG, "PayOrderFail: " + error);
    }

    /**
     * 支付宝回调
     */
    private void rechargeResult(Map<String, String> result) {
        // Called from the Alipay worker thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PayResult wraps the SDK's result map, and its status string alone decides which
                // toast appears.
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PayDepositActivity.this,
                            "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayDepositActivity.this,
                            "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before the superclass teardown runs.
        payOrderPresenter.dispose();
        super.onDestroy();
    }
}
