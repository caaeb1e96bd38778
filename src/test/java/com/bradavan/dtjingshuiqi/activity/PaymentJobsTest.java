/*
 * Covers the account hub, wallet recharge, deposit lists and payment, and package purchase, with
 * devices and orders seeded in Backends.cloud and read back from it. Each test logs in its own
 * phone number, so the devices it binds belong only to that account. Payments never complete.
 * Alipay ends in a failure toast, and WeChat and bank only create orders; lastOrder reads back the
 * order the app made. Activities started for a result get their result fed back with
 * receiveResult. Deposit lists are reached by fragment index: 0 for paid, 1 for unpaid.
 */
package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.fragment.DepositOneFragment;
import com.bradavan.dtjingshuiqi.fragment.DepositTwoFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Account, wallet, deposits and packages; payment is never completed here: the orders stay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    /**
     * Orders are kept in creation order, so the last entry is the one the latest pay click made.
     * The list must not be empty.
     */
    private static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = Backends.cloud.orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void openTheAccountHubWalletAndRecharge() {
        Ui.logIn("13500000001");
        AccountActivity account = Ui.launch(AccountActivity.class);
        Ui.click(account, R.id.rl_total_amount);
        assertEquals(BasicAccountActivity.class.getName(), Ui.started(account).getComponent().getClassName());
        BasicAccountActivity wallet = Ui.launch(BasicAccountActivity.class);
        Ui.click(wallet, R.id.tv_money_detail);
        assertEquals(WalletDetailActivity.class.getName(), Ui.started(wallet).getComponent().getClassName());
        Ui.click(wallet, R.id.tv_recharge);
        // Recharge is started for a result, so its intent comes from the for-result queue rather
        // than from Ui.started.
        Intent recharge = shadowOf(wallet).getNextStartedActivityForResult().intent;
        RechargeActivity pay = Ui.launch(RechargeActivity.class, recharge);
        Ui.click(pay, R.id.radio_wechat);
        Ui.click(pay, R.id.tv_confirm_pay);
        assertTrue(pay.isFinishing());
        // The finished recharge's result code and intent are handed back to the wallet as the
        // system would. This is what makes the wallet show its tip dialog.
        shadowOf(wallet).receiveResult(recharge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue("the wallet shows its tip", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void depositListsAskAgainForAFailedPageAndReloadOnReturn() {
        Ui.logIn("13500000005");
        // The loop runs 21 times (10 to 30) and binds 21 devices with a paid deposit and 21
        // without. That is one more than a page of 20, so each list needs a second page. The two
        // MAC prefixes keep the paid and unpaid devices apart.
        for (int i = 10; i <= 30; i++) {
            Backends.cloud.paidInShop(Backends.cloud.bindDevice("13500000005", "ACCF235000" + i, "1"));
            Backends.cloud.bindDevice("13500000005", "ACCF235100" + i, "1");
        }
        // Built with an ActivityController rather than Ui.launch so the same instance can be
        // paused and resumed later.
        ActivityController<DepositDeviceActivity> controller =
                Robolectric.buildActivity(DepositDeviceActivity.class, new Intent()).setup();
        DepositDeviceActivity deposits = controller.get();
        ((RadioButton) deposits.findViewById(R.id.need_pay_deposit_radio)).setChecked(true);
        Ui.idle(300);
        RecyclerView paid = deposits.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.deposit_recycler);
        RecyclerView unpaid = deposits.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.deposit_recycler);
        for (RecyclerView list : new RecyclerView[]{paid, unpaid}) {
            // More than 20 items means the first page has loaded before the failing next page is
            // set up.
            assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20));
            Ui.nextPageFailsThenComes(list, "lease_deposit/get_pay_deposit_device", 21);
        }

        // One more device of each kind brings both lists to 22 on the server.
        Backends.cloud.paidInShop(Backends.cloud.bindDevice("13500000005", "ACCF23500031", "1"));
        Backends.cloud.bindDevice("13500000005", "ACCF23510031", "1");
        // The assertion below expects resume to read each list again from its first page.
        // Scrolling to the end inside the wait lets the second page load, so the count can reach
        // 22.
        controller.pause().resume();
        for (RecyclerView list : new RecyclerView[]{paid, unpaid}) {
            assertTrue("back on the list, it is read again from its first page", Ui.waitFor(() -> {
                Ui.scrollToEnd(list);
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 22;
            }));
        }
    }

    @Test
    public void paidAndUnpaidDepositsAndPayingOne() {
        Ui.logIn("13500000002");
        // One device has its deposit paid in the shop and one does not, so each deposit list
        // should hold exactly one row.
        Backends.cloud.paidInShop(Backends.cloud.bindDevice("13500000002", "ACCF23500001", "1"));
        Backends.cloud.bindDevice("13500000002", "ACCF23500002", "2");
        DepositDeviceActivity deposits = Ui.launch(DepositDeviceActivity.class);
        DepositOneFragment paid = (DepositOneFragment) deposits.getSupportFragmentManager().getFragments().get(0);
        RecyclerView paidList = paid.getView().findViewById(R.id.deposit_recycler);
        assertTrue(Ui.waitFor(() -> paidList.getAdapter() != null && paidList.getAdapter().getItemCount() == 1));
        Ui.clickItem(paidList, 0);
        Intent check = Ui.started(deposits);
        assertEquals(CheckDepositActivity.class.getName(), check.getComponent().getClassName());
        CheckDepositActivity detail = Ui.launch(CheckDepositActivity.class, check);
        Ui.click(detail, R.id.tv_deposit_refund);
        assertEquals(DepositRefundActivity.class.getName(), Ui.started(detail).getComponent().getClassName());

        ((RadioButton) deposits.findViewById(R.id.need_pay_deposit_radio)).setChecked(true);
        Ui.idle(300);
        DepositTwoFragment unpaid = (DepositTwoFragment) deposits.getSupportFragmentManager().getFragments().get(1);
        RecyclerView unpaidList = unpaid.getView().findViewById(R.id.deposit_recycler);
        assertTrue(Ui.waitFor(() -> unpaidList.getAdapter() != null && unpaidList.getAdapter().getItemCount() == 1));
        Ui.clickItem(unpaidList, 0);
        Intent payIntent = Ui.started(deposits);
        assertEquals(PayDepositActivity.class.getName(), payIntent.getComponent().getClassName());

        PayDepositActivity pay = Ui.launch(PayDepositActivity.class, payIntent);
        // Paying before choosing a deposit package only toasts. Clicking ll_deposit_combo then
        // picks one.
        Ui.click(pay, R.id.tv_pay_deposit);
        assertTrue(Ui.toast(pay.getString(R.string.select_deposit_text)));
        Ui.click(pay, R.id.ll_deposit_combo);
        Ui.click(pay, R.id.radio_alipay);
        // Order count before the three attempts. Alipay, WeChat and bank each add one order, so
        // the end check expects before + 3.
        int before = Backends.cloud.orders().size();
        Ui.click(pay, R.id.tv_pay_deposit);
        assertTrue(Ui.toast("支付失败"));
        // The Alipay attempt is recorded with pay_type 2 and stays unpaid after the failure toast.
        // The WeChat attempt below is recorded with pay_type 1.
        assertEquals("2", lastOrder().get("pay_type"));
        assertEquals(false, lastOrder().get("paid"));

        Ui.click(pay, R.id.radio_wechat);
        Ui.click(pay, R.id.tv_pay_deposit);
        assertTrue(Ui.waitFor(() -> "1".equals(lastOrder().get("pay_type"))));
        Ui.click(pay, R.id.radio_bank);
        Ui.click(pay, R.id.tv_pay_deposit);
        Intent quick = Ui.started(pay);
        assertEquals(PayActivity.class.getName(), quick.getComponent().getClassName());
        // The bank choice opens PayActivity and hands it an HTML form in the form extra.
        assertTrue(quick.getStringExtra("form").contains("<form"));
        Ui.launch(PayActivity.class, quick);
        assertEquals(before + 3, Backends.cloud.orders().size());
    }

    @Test
    public void buyAPackageForADevice() {
        // One bound device with a paid deposit makes the package device list hold one row.
        Ui.logIn("13500000003");
        Backends.cloud.paidInShop(Backends.cloud.bindDevice("13500000003", "ACCF23500003", "1"));
        ComboDeviceActivity devices = Ui.launch(ComboDeviceActivity.class);
        RecyclerView list = devices.findViewById(R.id.combo_recycler);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        Ui.clickItem(list, 0);
        BuyComboDetailActivity purchased = Ui.launch(BuyComboDetailActivity.class, Ui.started(devices));
        RecyclerView packages = purchased.findViewById(R.id.combo_recycler);
        assertTrue(Ui.waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1));
        Ui.click(purchased, R.id.rl_buy_combo);

        BuyComboActivity buy = Ui.launch(BuyComboActivity.class, Ui.started(purchased));
        RecyclerView offers = buy.findViewById(R.id.combo_recycler);
        assertTrue(Ui.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 2));
        Ui.click(buy, R.id.radio_alipay);
        Ui.click(buy, R.id.tv_pay);
        // The pay button is refused twice before an order is made. The first refusal is for not
        // agreeing to the lease protocol, checked before the package choice. The second is for not
        // choosing a package.
        assertTrue(Ui.toast(buy.getString(R.string.agree_lease_protocol_text)));
        ((CheckBox) buy.findViewById(R.id.checkbox_agree)).setChecked(true);
        Ui.click(buy, R.id.tv_pay);
        assertTrue(Ui.toast(buy.getString(R.string.select_combo_text)));
        Ui.clickItem(offers, 1);
        Ui.click(buy, R.id.tv_pay);
        assertTrue(Ui.toast("支付失败"));
        // Offer index 1 becomes package_id 2 with order type 1, and the failed Alipay payment
        // leaves the order unpaid.
        assertEquals("1", lastOrder().get("type"));
        assertEquals("2", lastOrder().get("package_id"));
        assertFalse((Boolean) lastOrder().get("paid"));

        Ui.click(buy, R.id.ll_lease_protocol);
        Intent protocol = Ui.started(buy);
        // The protocol link uses type lease_protocol, the same type the app-pages test maps to
        // use.html.
        assertEquals("lease_protocol", protocol.getStringExtra("type"));
    }
}
