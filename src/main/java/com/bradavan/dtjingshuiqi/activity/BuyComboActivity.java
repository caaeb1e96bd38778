/*
 * Lets the user pick a combo for one device, accept the lease protocol, choose a payment channel
 * and start payment. initView reads the device from the intent, wires the agree checkbox and the
 * two-column combo grid, then asks BuyComboPresenter for the combo list, which returns through
 * getBuyComboListSucc. Tapping pay checks device state, agreement and selection, then requests an
 * order from the presenter. PayOrderSucc hands the order to the WeChat SDK, to PayActivity or to
 * the Alipay SDK, chosen by pay_type, and the Alipay result is posted back to the UI thread by
 * rechargeResult.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.ComboAdapter;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.http.contact.BuyComboContact;
import com.bradavan.dtjingshuiqi.http.presenter.BuyComboPresenter;
import com.bradavan.dtjingshuiqi.http.result.BuyComboResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;
import com.bradavan.dtjingshuiqi.http.result.PayResult;
import com.bradavan.dtjingshuiqi.recycler.GriditemDecoration;
import com.bradavan.dtjingshuiqi.util.MiscUtil;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class BuyComboActivity extends CommonSecBarActivity implements BuyComboContact.View{
    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    @BindView(R.id.checkbox_agree)
    CheckBox checkboxAgree;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_bank)
    RadioButton radioBank;
    @BindView(R.id.ll_lease_protocol)
    LinearLayout llLeaseProtocol;
    private Context context;
    private DeviceListResult.DeviceListData deviceListData;
    private ComboAdapter comboAdapter;
    private String device_id;
    /**
     * Mirrors the agree checkbox; the pay button refuses to continue while this is false.
     */
    private boolean isAgree = false;
    /**
     * Id of the tapped combo, sent with the order; stays null until the user taps an item.
     */
    private String comboId;
    private BuyComboPresenter buyComboPresenter;
    /**
     * The three channel codes are compared against pay_type both when the order is sent and again
     * when its reply arrives in PayOrderSucc.
     */
    private int ALIPAY_PAY = 0;
    private int WECHAT_PAY = 1;
    private int QUICK_PAY = 2;
    /**
     * Alipay is the default, so paying without touching a radio button uses the Alipay branch.
     */
    private int pay_type = ALIPAY_PAY;
    private IWXAPI iwxapi;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_combo;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // When the extra is absent, device_id stays null, and both the list request and the order
        // are sent with a null device id.
        deviceListData = (DeviceListResult.DeviceListData) getIntent().getSerializableExtra("deviceListData");
        if (deviceListData != null) {
            device_id = deviceListData.device_id;
            Log.d(TAG, "device_id: " + device_id);

        }
        buyComboPresenter = new BuyComboPresenter(this);
        checkboxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgree = true;
                } else {
                    isAgree = false;
                }
            }
        });


        // Two columns, with 6dp converted to pixels and passed as the decoration's last two
        // spacing values.
        comboRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        comboRecycler.addItemDecoration(new GriditemDecoration(0, 0, MiscUtil.dipToPx(context, 6), MiscUtil.dipToPx(context, 6)));
        comboAdapter = new ComboAdapter();
        comboRecycler.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's own data list, so the id always matches the
                // row drawn at that position; tapping another row replaces comboId.
                BuyComboResult.BuyComboData buyComboData = (BuyComboResult.BuyComboData) adapter.getData().get(position);
                comboId = buyComboData.id;
                comboAdapter.selectItem(position);
            }
        });
        // Sent only after the adapter is attached, so the reply in getBuyComboListSucc always has
        // an adapter to fill.
        request();
    }

    private void request() {
        buyComboPresenter.getBuyComboList(device_id);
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

    @OnClick({R.id.ll_lease_protocol, R.id.tv_pay, R.id.radio_wechat, R.id.radio_alipay, R.id.radio_bank})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lease_protocol:
                Intent clauseIntent = new Intent(context, WebViewActivity.class);
                clauseIntent.putExtra("type", "lease_protocol");
                startActivity(clauseIntent);
                break;
            case R.id.tv_pay:
                // A netstate of 0 blocks payment; when no device came in the intent, this check is
                // skipped.
                if ((deviceListData != null) && (deviceListData.netstate == 0)) {
                    MyToast.showToast(getString(R.string.device_offline_text));
                    return;
                }

                // The checks run in order (offline, agreement, selection), and the first one that
                // fails shows its toast and returns without an order.
                if (!isAgree) {
                    MyToast.showToast(getString(R.string.agree_lease_protocol_text));
                    return;
                }

                if (StringUtils.isEmpty(comboId)) {
                    MyToast.showToast(getString(R.string.select_combo_text));
                    return;
                }
                // The second argument carries the channel: "2" for Alipay, "1" for WeChat and "3"
                // for the quick-pay branch.
                if (pay_type == ALIPAY_PAY) {
                    buyComboPresenter.PayOrder("1", "2", comboId, device_id, null);
                } else if (pay_type == WECHAT_PAY) {
                    buyComboPresenter.PayOrder("1", "1", comboId, device_id, null);
                } else {
                    buyComboPresenter.PayOrder("1","3", comboId, device_id, null);
                }


                break;
            case R.id.radio_wechat:
                // Each radio click stores the channel, then pay() resyncs the three buttons.
                pay_type = WECHAT_PAY;
                pay();
                break;
            case R.id.radio_alipay:
                pay_type = ALIPAY_PAY;
                pay();
                break;
            case R.id.radio_bank:
                pay_type = QUICK_PAY;
                pay();
                break;
        }
    }

    /**
     * Checks only the button matching pay_type and unchecks the other two, so exactly one shows as
     * chosen; an unknown pay_type changes nothing.
     */
    private void pay() {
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
    public void getBuyComboListSucc(BuyComboResult buyComboResult) {
        // An errcode of 0 with a non-empty list shows the grid and replaces its data. An empty
        // list leaves the grid as it was, and any other errcode shows errmsg.
        if (buyComboResult.errcode == 0) {
            if ((buyComboResult.data != null) && (buyComboResult.data.size() > 0)) {
                comboRecycler.setVisibility(View.VISIBLE);
                comboAdapter.setNewData(buyComboResult.data);
            }
        } else {
            MyToast.showToast(buyComboResult.errmsg);
        }
    }

    @Override
    public void getBuyComboListFail(String error) {
        Log.d(TAG, "getBuyComboListFail: " + error);
        comboAdapter.setEnableLoadMore(true);

    }

    @Override
    public void PayOrderSucc(final PayOrderResult baseResult) {
        // pay_type is read here, at reply time, so the branch follows whichever radio is checked
        // when the order returns.
        if (baseResult.errcode == 0) {
            if (pay_type == WECHAT_PAY) {
                Log.d(TAG, "  data: " + baseResult.data);

                // The WeChat request is built and sent on a new thread. The app id is registered
                // first, the order fields are copied into PayReq, and the package value is the
                // fixed "Sign=WXPay".
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        iwxapi = WXAPIFactory.createWXAPI(BuyComboActivity.this, Constants.WX_APP_ID, false);
                        iwxapi.registerApp(Constants.WX_APP_ID);
                        PayReq payReq = new PayReq();
                        payReq.prepayId = baseResult.data.prepayid;            //返回的预支付ID
                        payReq.appId = baseResult.data.appid;                   //应用ID
                        payReq.partnerId = baseResult.data.partnerid;           //呼叫方ID
                        payReq.nonceStr = baseResult.data.noncestr;            //随机字符串
                        payReq.timeStamp = baseResult.data.timestamp;         //时间戳
                        payReq.packageValue = "Sign=WXPay";                  //固定值
                        payReq.sign = baseResult.data.sign;                   //签名
                        System.out.println("payReq appId: "+payReq.appId+"  prepayId: "+payReq.prepayId+"  partnerId: "+payReq.partnerId+"  nonceStr: "+payReq.nonceStr+  "  timeStamp: "+payReq.timeStamp+"  packageValue: "+payReq.packageValue+"  sign: "+payReq.sign);
                        iwxapi.sendReq(payReq);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else if (pay_type == QUICK_PAY) {//快捷
                // Quick pay has no SDK call; the order's quick_pay value goes to PayActivity as
                // the "form" extra.
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("form",baseResult.data.quick_pay);
                startActivity(intent);
            }else if (pay_type == ALIPAY_PAY) {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and its
                // result map is handed to rechargeResult.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(BuyComboActivity.this);
                        // 调用手机支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(baseResult.data.order_str, true);
                        Log.i("msp", result.toString());
                        // 将支付结果通知到主线程更新ui
                        rechargeResult(result);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }else {
            MyToast.showToast(baseResult.errmsg);
        }


    }

    @Override
    public void PayOrderFail(String error) {
        Log.d(TAG, "PayOrderFail: " + error);
    }

    /**
     * Toasts must be shown from the UI thread, so the parsing and the toast are posted there. Only
     * a result status equal to "9000" counts as success; any other value, null included, shows the
     * failure toast.
     */
    private void rechargeResult(final Map<String, String> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取详细内容
                PayResult payResult = new PayResult(result);
                payResult.getResult();

                // 判断
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Toast.makeText(BuyComboActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyComboActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter before the activity tears down, so replies arriving after the
        // screen closes are not delivered to it.
        buyComboPresenter.dispose();
        super.onDestroy();
    }
}
