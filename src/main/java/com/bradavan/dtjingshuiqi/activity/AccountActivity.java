/*
 * Account screen. It fills a four-column grid with six fixed entries built from parallel arrays.
 * Taps on the header areas open the total-assets, deposit and package-purchase screens, and the
 * back control closes the screen.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.AccountAdapter;
import com.bradavan.dtjingshuiqi.http.result.AccountItemResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:AccountActivity
 * PackageName:com.bradavan.dtjingshuiqi.activity
 * Description: 我的账户
 *
 */

public class AccountActivity extends CustomBarActivity {

    @BindView(R.id.click_left)
    View clickLeft;
    @BindView(R.id.rl_total_amount)
    RelativeLayout rlTotalAmount;
    @BindView(R.id.ll_pay_deposit)
    LinearLayout llPayDeposit;
    @BindView(R.id.ll_buy_combo)
    LinearLayout llBuyCombo;
    @BindView(R.id.account_recycler)
    RecyclerView accountRecycler;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.img_account)
    ImageView imgAccount;


    private Context context;
    private AccountAdapter accountAdapter;
    private List<AccountItemResult> dataList = null;
    /**
     * imgs, titles and flags are parallel arrays, so index i in each describes the same entry.
     * They must stay the same length and order, because the loop is bounded by titles.length only.
     */
    private int[] imgs = {R.mipmap.btn_list_integral,R.mipmap.btn_list_volume,
            R.mipmap.btn_list_red,R.mipmap.btn_list_bank,
            R.mipmap.btn_list_aut,R.mipmap.btn_list_password};

    private String[] titles = {"积分","优惠券","红包","银行卡","实名认证","支付密码"};
    /**
     * Each value is copied into itemFlag of the matching item, and the adapter can use it to tell
     * entries apart without relying on the display titles.
     */
    private String[] flags = {"integral","discount","redpacket","bankcard","authentication","paypassword"};

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void initView() {
        context = this;
        initData();
    }

    private void initData() {
        dataList = new ArrayList<>();
        // Example: i = 0 builds an item named "积分" with btn_list_integral and flag "integral"; i =
        // 5 builds the payment-password entry.
        for (int i = 0; i < titles.length; i++) {
            AccountItemResult itemResult = new AccountItemResult();
            itemResult.itemName=titles[i];
            itemResult.itemImg=imgs[i];
            itemResult.itemFlag=flags[i];
            dataList.add(itemResult);
        }
        // Four columns put the six items into two rows: four in the first row and two in the
        // second.
        accountRecycler.setLayoutManager(new GridLayoutManager(context,4));
        accountAdapter = new AccountAdapter();
        accountRecycler.setAdapter(accountAdapter);
        // The data is handed over only after the adapter is attached, so the grid draws as soon as
        // it is set.
        accountAdapter.setNewData(dataList);
    }

    /**
     * Only these four ids reach onClick; grid item taps are not handled here.
     */
    @OnClick({R.id.click_left, R.id.rl_total_amount, R.id.ll_pay_deposit, R.id.ll_buy_combo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_left:
                finish();
                break;
            case R.id.rl_total_amount:
                //总资产
                startActivity(BasicAccountActivity.class);
                break;
            case R.id.ll_pay_deposit:
                //充值
                startActivity(DepositDeviceActivity.class);
                break;
            case R.id.ll_buy_combo:
                //购买套餐
                startActivity(ComboDeviceActivity.class);
                break;
            default:
                break;
        }
    }
}
