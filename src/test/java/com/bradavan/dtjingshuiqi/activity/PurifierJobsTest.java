/*
 * Tests the purifier panel reached from the device tab, the filter screens it opens, and the
 * filter percentage arithmetic in FilterUtils and the filter adapters. openPanel is the common
 * entry point. It logs in, binds one purifier of the given model to that phone, opens it from the
 * device list and waits for the panel's data, leaving the bound MAC in mac so a test can change
 * the device's state through DeviceManager. Camera permission is granted in setUp. With model 1, a
 * confirmed filter reset completes at once; with model 2, it first starts a scan for a result.
 */
package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.adapter.DetailFilterFlowAdapter;
import com.bradavan.dtjingshuiqi.adapter.DetailFilterTimeAdapter;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailBean;
import com.bradavan.dtjingshuiqi.util.FilterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * The purifier panel and its filters, opened from the device tab, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PurifierJobsTest {
    /**
     * MAC bound by the latest openPanel call. It is read when a test switches that device offline.
     */
    private String mac;

    @Before
    public void setUp() throws Exception {
        Backends.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Logs in with a bound purifier of this model and opens its panel from the device tab. */
    private WaterPurifierActivity openPanel(String phone, String modelId) {
        Ui.logIn(phone);
        // The MAC ends with the phone's last four digits, so each test's device differs:
        // 13600000001 gives ACCF23100001. The phone must be longer than 7 characters.
        mac = "ACCF2310" + phone.substring(7);
        Backends.cloud.bindDevice(phone, mac, modelId);
        MainActivity main = Ui.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView devices = main.findViewById(R.id.device_recycler);
        assertTrue(Ui.waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1));
        Ui.clickItem(devices, 0);
        Intent open = Ui.started(main);
        assertEquals(WaterPurifierActivity.class.getName(), open.getComponent().getClassName());
        WaterPurifierActivity panel = Ui.launch(WaterPurifierActivity.class, open);
        // Waiting for the purified TDS of 12 ensures the panel has loaded its device data before
        // any clicks.
        assertTrue(Ui.waitFor(() -> "12".equals(text(panel, R.id.tv_after_tds))));
        return panel;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchThePurifierAndRinseIt() {
        WaterPurifierActivity panel = openPanel("13600000001", "1");
        assertEquals("186", text(panel, R.id.tv_before_tds));
        // The first tap on ll_open switches the purifier off, so the rinse after it is refused.
        // The second tap switches it back on, and the rinse then succeeds.
        Ui.click(panel, R.id.ll_open);
        assertTrue(Ui.toast("操作成功"));
        Ui.click(panel, R.id.ll_wash);
        assertTrue("a switched-off purifier cannot rinse", Ui.toast("设备已关机，不能冲洗"));
        Ui.click(panel, R.id.ll_open);
        // The 300 ms idle lets the switch-on response arrive before the rinse is sent.
        Ui.idle(300);
        Ui.click(panel, R.id.ll_wash);
        assertTrue(Ui.toast("操作成功"));
        // A second panel built from the same intent reads its state from the backend, so the wash
        // button's background reflects stored state rather than the first panel's views.
        WaterPurifierActivity again = Ui.launch(WaterPurifierActivity.class, panel.getIntent());
        assertTrue("the refused rinse left the next tap asking to rinse", Ui.waitFor(() ->
                shadowOf(again.findViewById(R.id.img_wash).getBackground()).getCreatedFromResId() == R.mipmap.btn_rinse_nor));

        // With the MAC marked offline, the next switch tap toasts the offline text.
        DeviceManager.setDeviceState(mac, false);
        Ui.click(panel, R.id.ll_open);
        assertTrue(Ui.toast(panel.getString(R.string.device_offline_text)));
    }

    @Test
    public void seeWaterQualityAndFilterDetail() {
        WaterPurifierActivity panel = openPanel("13600000002", "1");
        Ui.click(panel, R.id.ll_water_data);
        Intent quality = Ui.started(panel);
        assertEquals(WaterQualityActivity.class.getName(), quality.getComponent().getClassName());
        WaterQualityActivity table = Ui.launch(WaterQualityActivity.class, quality);
        assertTrue(((RecyclerView) table.findViewById(R.id.quality_recycler)).getAdapter().getItemCount() > 1);

        Ui.click(panel, R.id.ll_filter);
        Intent detail = Ui.started(panel);
        // A model 1 panel opens the filter detail with filter_type 3, which shows two pages and
        // the radio group.
        assertEquals("3", detail.getStringExtra("filter_type"));
        FilterDetailActivity filters = Ui.launch(FilterDetailActivity.class, detail);
        ViewPager pager = filters.findViewById(R.id.view_pager);
        assertTrue(Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, filters.findViewById(R.id.radio_group).getVisibility());
    }

    @Test
    public void resetAFilterAndSeeTheHistory() {
        WaterPurifierActivity panel = openPanel("13600000003", "1");
        panel.findViewById(R.id.img_right).performClick();
        Ui.idle(100);
        // The panel's menu is a PopupWindow, found through the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_filter_reset).performClick();
        FilterResetActivity reset = Ui.launch(FilterResetActivity.class, Ui.started(panel));
        ViewPager pages = reset.findViewById(R.id.view_pager);
        // Five pages, matching the five tabs the reset history shows later.
        assertTrue(Ui.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5));
        assertEquals("by flow and time, the lesser percent", "75.00",
                ((TextView) pages.getChildAt(0).findViewById(R.id.tv_filter_percent)).getText().toString());
        pages.getChildAt(0).findViewById(R.id.tv_filter_reset).performClick();
        // For model 1, confirming the reset succeeds straight away with no scan.
        Ui.clickInDialog(R.id.tv_confirm);
        assertTrue(Ui.toast(reset.getString(R.string.filter_reset_succ_text)));

        panel.findViewById(R.id.img_right).performClick();
        Ui.idle(100);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_reset_history).performClick();
        ResetHistoryActivity history = Ui.launch(ResetHistoryActivity.class, Ui.started(panel));
        TabLayout tabs = history.findViewById(R.id.tab_layout);
        assertTrue(Ui.waitFor(() -> tabs.getTabCount() == 5));
        assertEquals("第一级滤芯", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void aVerifiedResetScansTheFiltersCode() {
        WaterPurifierActivity panel = openPanel("13600000004", "2");
        panel.findViewById(R.id.img_right).performClick();
        Ui.idle(100);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_filter_reset).performClick();
        FilterResetActivity reset = Ui.launch(FilterResetActivity.class, Ui.started(panel));
        ViewPager pages = reset.findViewById(R.id.view_pager);
        assertTrue(Ui.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5));
        pages.getChildAt(0).findViewById(R.id.tv_filter_reset).performClick();
        Ui.clickInDialog(R.id.tv_confirm);
        // For model 2, confirming starts a scan for a result with type FilterReset and passes
        // device_id and filterType along.
        Intent scan = shadowOf(reset).getNextStartedActivityForResult().intent;
        assertEquals("FilterReset", scan.getStringExtra("type"));
        // The returned intent echoes device_id and filterType and adds a scanned deviceMac.
        // Feeding it back with RESULT_OK completes the reset and shows the success toast.
        Intent scanned = new Intent().putExtra("deviceMac", "DTF1-0001")
                .putExtra("device_id", scan.getStringExtra("device_id")).putExtra("filterType", scan.getStringExtra("filterType"));
        shadowOf(reset).receiveResult(scan, Activity.RESULT_OK, scanned);
        assertTrue(Ui.toast(reset.getString(R.string.filter_reset_succ_text)));
    }

    @Test
    public void aPushedStatusUpdatesThePanel() {
        WaterPurifierActivity panel = openPanel("13600000005", "1");
        // A JPush custom message is sent as a broadcast in the app's package category. Its JSON
        // sets state code 2 to 1, which the assertion below calls under repair, so the rinse is
        // refused.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.bradavan.dtjingshuiqi")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":\"1\",\"data\":[{\"state_code\":2,\"value\":1}]}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // The idle lets the receiver run and the panel update before the click.
        Ui.idle(200);
        Ui.click(panel, R.id.ll_wash);
        assertTrue("under repair it cannot rinse", Ui.toast(panel.getString(R.string.device_cannot_wash_text)));
    }

    @Test
    public void filterPercentagesAndWarnings() {
        // Worked example by flow. Type 1 has 5000 total and 4800 used, leaving 200, and 200/5000
        // is 4%, under the 5% warning line. Type 4 used 6000 of 5000, so its balance is held at 0.
        FilterDetailResult result = new Gson().fromJson("{\"errcode\":0,\"data\":["
                + "{\"type\":\"1\",\"total_flow\":\"5000\",\"usage_flow\":\"4800\",\"total_time\":\"4320\",\"usage_time\":\"0\"},"
                + "{\"type\":\"4\",\"total_flow\":\"5000\",\"usage_flow\":\"6000\",\"total_time\":\"4320\",\"usage_time\":\"2160\"}]}",
                FilterDetailResult.class);
        FilterDetailBean bean = new FilterDetailBean();
        assertTrue("under 5% left warns", FilterUtils.setFilterDetailByFlow(bean, result));
        assertEquals(4, bean.pp1FlowPercent);
        assertEquals(200, bean.pp1BalanceFlow);
        assertEquals("used past its total: nothing left", 0, bean.roBalanceFlow);
        // By time nothing warns. Type 1 has 0 of 4320 used, which is 100%. Type 4 has 2160 of 4320
        // used, which is 50%, and its 2160 left is reported as 90, one 24th of it.
        assertFalse(FilterUtils.setFilterDetailByTime(bean, result));
        assertEquals("a new filter is whole", 100, bean.pp1TimePercent);
        assertEquals(50, bean.roTimePercent);
        assertEquals(90, bean.roBalanceTime);
        assertEquals("五", FilterUtils.numberConvertChinese("5"));
        // Empty totals count as nothing available. Both calls warn for type 2, and its flow and
        // time sums stay 0.
        FilterDetailResult blank = new Gson().fromJson("{\"errcode\":0,\"data\":["
                + "{\"type\":\"2\",\"total_flow\":\"\",\"usage_flow\":\"0\",\"total_time\":\"\",\"usage_time\":\"0\"}]}",
                FilterDetailResult.class);
        assertTrue("a filter with no total has nothing left", FilterUtils.setFilterDetailByFlow(bean, blank)
                && FilterUtils.setFilterDetailByTime(bean, blank));
        assertEquals(0, bean.c1SumFlow + bean.c1SumTime);

        // Type 1 is low by flow (4%) and by time (20 of 4320 left), and type 2 is new. The same
        // row is bound to type 1 and then to type 2, to check that the warning colour is cleared
        // when the row is reused.
        FilterDetailResult lowThenHigh = new Gson().fromJson("{\"errcode\":0,\"data\":["
                + "{\"type\":\"1\",\"total_flow\":\"5000\",\"usage_flow\":\"4800\",\"total_time\":\"4320\",\"usage_time\":\"4300\"},"
                + "{\"type\":\"2\",\"total_flow\":\"5000\",\"usage_flow\":\"0\",\"total_time\":\"4320\",\"usage_time\":\"0\"}]}",
                FilterDetailResult.class);
        // The adapters are bound outside any screen, so a bare RecyclerView with a layout manager
        // serves as the parent for the row views.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        for (BaseQuickAdapter<FilterDetailResult.FilterDetailData, BaseViewHolder> adapter
                : Arrays.asList(new DetailFilterFlowAdapter(), new DetailFilterTimeAdapter())) {
            adapter.setNewData(lowThenHigh.data);
            BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            adapter.bindViewHolder(row, 0);
            TextView percent = row.itemView.findViewById(R.id.tv_percent);
            int warn = RuntimeEnvironment.getApplication().getResources().getColor(R.color.filter_warn_color);
            assertEquals(warn, percent.getCurrentTextColor());
            adapter.bindViewHolder(row, 1);
            assertEquals("a row used again for a healthy filter does not warn", "100%", percent.getText().toString());
            assertTrue(warn != percent.getCurrentTextColor());
        }
    }
}
