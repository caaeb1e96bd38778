/*
 * Wallet screen. Its clicks close the screen, open the wallet detail screen, or start
 * RechargeActivity for a result. When a recharge comes back with RESULT_OK, a success dialog is
 * shown and then dismissed three seconds later.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.dialogUtils.TipDialog;

public class BasicAccountActivity extends CustomBarActivity {
    private Context context;
    /**
     * Request code that ties the recharge result back to this screen in onActivityResult.
     */
    private static final int RECHARGE_REQUEST_CODE = 99;

    @BindView(R.id.ll_parent)
    View llParent;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R.id.tv_recharge)
    TextView tvCharge;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_money_detail)
    TextView tvMoneyDetail;
    @BindView(R.id.click_left)
    View clickLeft;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_basic_account;
    }

    @Override
    protected void initView() {
        context = this;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }
    /**
     * Recharge uses startActivityForResult so its outcome reaches onActivityResult; the detail
     * screen is opened without expecting a result.
     */
    @OnClick({R.id.click_left, R.id.tv_money_detail, R.id.tv_recharge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_left:
                finish();
                break;
            case R.id.tv_money_detail:
                startActivity(WalletDetailActivity.class);
                break;
            case R.id.tv_recharge:
                Intent intent=new Intent(context,RechargeActivity.class);
                startActivityForResult(intent, RECHARGE_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled recharge shows nothing.
        if (requestCode == RECHARGE_REQUEST_CODE && resultCode == RESULT_OK){
            final TipDialog tipDialog = new TipDialog(context);
            tipDialog.setBackground(R.mipmap.bg_box_success).show();
            // The dismissal is posted 3000 ms later on a Handler made here. The isFinishing check
            // skips dismiss when the Activity is already closing by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        tipDialog.dismiss();
                    }
                }
            }, 3000);
        }
    }
}
