package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.fragment.DeviceFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Device screens: the device tab, adding a device by QR code (with or without Wi-Fi pairing), by model, managing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
        // Grants camera and location and turns GPS on before each test, so screens do not stop at
        // a permission or location prompt; tests that need those prompts undo this themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Resets the location every locate call returns, since some tests change it.
        LocationClient.setDeviceLocation(new BDLocation(22.54, 113.95, "中国", "广东省", "深圳市", "南山区", "科技园"));
    }

    /**
     * Encodes the text as a QR code and copies it pixel by pixel, black on white; the loop assumes
     * the matrix is exactly 200 by 200, as asked of encode.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        return bitmap;
    }

    private static RecyclerView deviceList() {
        DeviceListActivity list = Ui.launch(DeviceListActivity.class);
        RecyclerView view = list.findViewById(R.id.device_list);
        Ui.waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > 0);
        return view;
    }

    /**
     * Ui.row lays the list out first, so the row's view holder exists.
     */
    private static String nameAt(RecyclerView list, int position) {
        return ((TextView) Ui.row(list, position).findViewById(R.id.tv_device_name)).getText().toString();
    }

    /** Locate, then bind: DeviceAddrActivity. */
    private static void locateAndBind() {
        // Confirm is tapped only once the located address is shown; binding is done when the
        // screen finishes.
        DeviceAddrActivity addr = Ui.launch(DeviceAddrActivity.class);
        assertTrue(Ui.waitFor(() -> ((TextView) addr.findViewById(R.id.tv_location_addr)).getText().length() > 0));
        Ui.click(addr, R.id.tv_confirm);
        assertTrue(Ui.waitFor(addr::isFinishing));
    }

    @Test
    public void addADeviceByItsQrCode() throws Exception {
        Ui.logIn("13700000001");
        // What the scan screen's camera will see.
        ZXingView.showToCamera(qr("ACCF23000001"));
        DeviceScanActivity scan = Ui.launch(DeviceScanActivity.class);
        assertEquals(DeviceAddrActivity.class.getName(), Ui.started(scan).getComponent().getClassName());
        locateAndBind();
        // The name a newly bound device is expected to get.
        assertEquals("DT净水器", nameAt(deviceList(), 0));
    }

    @Test
    public void addADeviceThatPairsOverWifi() throws Exception {
        Ui.logIn("13700000002");
        // A connected Wi-Fi network named home, so the connect screen has a network to pair the
        // device on.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ZXingView.showToCamera(qr(Backends.DEVICE_MAC));
        DeviceScanActivity scan = Ui.launch(DeviceScanActivity.class);
        assertEquals(DeviceConnectActivity.class.getName(), Ui.started(scan).getComponent().getClassName());

        DeviceConnectActivity connect = Ui.launch(DeviceConnectActivity.class);
        Ui.type(connect, R.id.et_wifi_psd, "wifi-pass");
        Ui.click(connect, R.id.tv_connect);
        Intent connecting = Ui.started(connect);
        assertEquals(DeviceConnectingActivity.class.getName(), connecting.getComponent().getClassName());
        // The typed Wi-Fi password travels to the pairing screen as the password extra.
        assertEquals("wifi-pass", connecting.getStringExtra("password"));

        DeviceConnectingActivity pairing = Ui.launch(DeviceConnectingActivity.class, connecting);
        assertEquals(DeviceAddrActivity.class.getName(), Ui.started(pairing).getComponent().getClassName());
        locateAndBind();
        assertEquals("DT净水器", nameAt(deviceList(), 0));
    }

    @Test
    public void addADeviceByBrandSeriesAndModel() {
        Ui.logIn("13700000003");
        AddDeviceActivity add = Ui.launch(AddDeviceActivity.class);
        // Series before brand is refused with a toast.
        Ui.click(add, R.id.tv_device_series);
        assertTrue(Ui.toast("请选择品牌"));
        Ui.click(add, R.id.tv_device_brand);
        // The brand list comes in a dialog once loaded; the wait is not asserted, and the clicks
        // below fail if it never shows.
        Ui.waitFor(() -> Ui.dialogList(R.id.device_recycler) != null);
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 1);
        Ui.click(add, R.id.tv_device_series);
        // Half a second for the series dialog's list to load; positions count from 0, so 1 is the
        // second row.
        Ui.idle(500);
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 1);
        Ui.click(add, R.id.tv_device_model);
        Ui.idle(500);
        // The third model row, expected to read R7.
        Ui.clickItem(Ui.dialogList(R.id.device_recycler), 2);
        assertEquals("R7", ((TextView) add.findViewById(R.id.tv_device_model)).getText().toString());
        Ui.click(add, R.id.tv_next_step);
        assertEquals(DeviceConnectActivity.class.getName(), Ui.started(add).getComponent().getClassName());
    }

    @Test
    public void theDeviceTabShowsDevicesBannerAndRedDot() {
        Ui.logIn("13700000004");
        // Bound after logging in but before MainActivity is built, so the first load of the tab
        // sees it.
        Backends.cloud.bindDevice("13700000004", "ACCF23000004", "1");
        MainActivity main = Ui.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView devices = main.findViewById(R.id.device_recycler);
        // Exactly one device: the one bound above.
        assertTrue(Ui.waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1));
        assertTrue("a new user has an unread welcome message",
                Ui.waitFor(() -> main.findViewById(R.id.view_red_point).getVisibility() == View.VISIBLE));
        // Fragment 1 is taken to be the device tab opened above; its banner handler is called
        // directly instead of tapping a banner image.
        DeviceFragment fragment = (DeviceFragment) main.getSupportFragmentManager().getFragments().get(1);
        fragment.OnBannerClick(0);
        Intent web = Ui.started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("image_url").startsWith("http://127.0.0.1"));
    }

    /** Renames a device on its edit screen, where it is located as the location device says. */
    private static void editDevice(String deviceId, String name) {
        // Waits for the device's saved name to load before typing over it.
        DeviceEditActivity editor = Ui.launch(DeviceEditActivity.class, new Intent().putExtra("device_id", deviceId));
        Ui.waitFor(() -> ((TextView) editor.findViewById(R.id.et_device_name)).getText().length() > 0);
        Ui.type(editor, R.id.et_device_name, name);
        Ui.type(editor, R.id.et_detail_addr, "科技园2号");
        Ui.click(editor, R.id.tv_confirm);
        assertTrue(Ui.waitFor(editor::isFinishing));
    }

    @Test
    public void locationTurnedOnInTheSettingsLocatesTheDevice() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS off, so the address screen asks to open the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DeviceAddrActivity addr = Ui.launch(DeviceAddrActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(100);
        // The settings screen opened for result; GPS is turned on while it is away.
        Intent settings = shadowOf(addr).getNextStartedActivityForResult().intent;
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A cancelled result, yet the screen is expected to locate now that GPS is on.
        shadowOf(addr).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue("the settings screen answers cancelled", Ui.waitFor(() ->
                "广东省-深圳市-南山区".contentEquals(((TextView) addr.findViewById(R.id.tv_location_addr)).getText())));
    }

    @Test
    public void eachDeviceKeepsItsOwnRegionWhenEdited() {
        Ui.logIn("13700000011");
        // Two devices of one user, edited under different locations.
        String kitchen = Backends.cloud.bindDevice("13700000011", "ACCF23700101", "1");
        String bedroom = Backends.cloud.bindDevice("13700000011", "ACCF23700102", "1");
        LocationClient.setDeviceLocation(new BDLocation(39.98, 116.31, "中国", "北京市", "北京市", "海淀区", "中关村"));
        editDevice(bedroom, "卧室净水器");
        LocationClient.setDeviceLocation(new BDLocation(22.54, 113.95, "中国", "广东省", "深圳市", "南山区", "科技园"));
        editDevice(kitchen, "厨房净水器");
        // With no location, the bedroom's third edit is expected to keep the Beijing region it got
        // first, not the region last located for the kitchen.
        LocationClient.setDeviceLocation(null);
        editDevice(bedroom, "主卧净水器");
        DeviceEditActivity check = Ui.launch(DeviceEditActivity.class, new Intent().putExtra("device_id", bedroom));
        assertTrue(Ui.waitFor(() -> "北京市-北京市-海淀区".contentEquals(((TextView) check.findViewById(R.id.tv_location_addr)).getText())));
    }

    @Test
    public void aNextPageOfDevicesThatFailsIsAskedForAgain() {
        Ui.logIn("13700000010");
        // Devices 10 through 30, 21 of them, so the list holds all 21 only after its next page
        // comes.
        for (int i = 10; i <= 30; i++) Backends.cloud.bindDevice("13700000010", "ACCF237000" + i, "1");
        MainActivity main = Ui.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView devices = main.findViewById(R.id.device_recycler);
        assertTrue(Ui.waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() > 20));
        // The device list, the feedback picker and the combo picker all page through the same
        // route, so each is tried in turn.
        Ui.nextPageFailsThenComes(devices, "device/device_list", 21);

        FeedbackDeviceActivity feedback = Ui.launch(FeedbackDeviceActivity.class);
        RecyclerView forFeedback = feedback.findViewById(R.id.device_recycler);
        assertTrue(Ui.waitFor(() -> forFeedback.getAdapter().getItemCount() > 20));
        Ui.nextPageFailsThenComes(forFeedback, "device/device_list", 21);

        ComboDeviceActivity combo = Ui.launch(ComboDeviceActivity.class);
        RecyclerView forCombo = combo.findViewById(R.id.combo_recycler);
        assertTrue(Ui.waitFor(() -> forCombo.getAdapter().getItemCount() > 20));
        Ui.nextPageFailsThenComes(forCombo, "device/device_list", 21);
    }

    /** The user answers the permission dialog the app opened, and Android hands the answer back to the activity. */
    private static void answerPermission(Activity activity, int result) {
        // The app's permission request reaches Robolectric as a started activity whose extras name
        // the permissions asked for.
        Intent ask = Ui.started(activity);
        String[] perms = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.CAMERA, perms[0]);
        // Answered as Android's permission screen does: the names come back with one result, which
        // covers only the first permission.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        // Lets the permission callback run.
        Ui.idle(100);
    }

    @Test
    public void theScanIconAsksForTheCamera() {
        // Camera denied so the scan icon has to ask for it; storage granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.logIn("13700000009");
        MainActivity main = Ui.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Ui.click(main, R.id.img_filter);
        // A grant goes on to the scan screen; the denial below ends in a toast.
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(DeviceScanActivity.class.getName(), Ui.started(main).getComponent().getClassName());
        Ui.click(main, R.id.img_filter);
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        assertTrue(Ui.toast("请求相机权限失败"));
    }

    @Test
    public void editShareAndUnbindADevice() {
        Backends.cloud.addUser("13700000006", "pass123");
        Ui.logIn("13700000005");
        String deviceId = Backends.cloud.bindDevice("13700000005", "ACCF23000005", "1");
        RecyclerView list = deviceList();
        // This first row stays in use below for sharing, after the list has been opened again.
        View row = Ui.row(list, 0);

        row.findViewById(R.id.ll_edit).performClick();
        // The edit screen is started for result, carrying the device id.
        Intent edit = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(deviceId, edit.getStringExtra("device_id"));
        DeviceEditActivity editor = Ui.launch(DeviceEditActivity.class, edit);
        Ui.waitFor(() -> ((TextView) editor.findViewById(R.id.et_device_name)).getText().length() > 0);
        Ui.type(editor, R.id.et_device_name, "厨房净水器");
        Ui.type(editor, R.id.et_detail_addr, "科技园2号");
        Ui.click(editor, R.id.tv_confirm);
        assertTrue(Ui.waitFor(editor::isFinishing));
        assertEquals("厨房净水器", nameAt(deviceList(), 0));

        row.findViewById(R.id.img_share_device).performClick();
        Intent shareIntent = Ui.started((Activity) list.getContext());
        ShareActivity share = Ui.launch(ShareActivity.class, shareIntent);
        // Ten digits, refused as an invalid phone number.
        Ui.type(share, R.id.et_share_mobile, "1370000000");
        Ui.click(share, R.id.tv_share);
        assertTrue(Ui.toast(share.getString(R.string.error_invalid_phone_text)));
        Ui.type(share, R.id.et_share_mobile, "13700000006");
        Ui.click(share, R.id.tv_share);
        assertTrue(Ui.toast(share.getString(R.string.share_success_text)));
        RecyclerView shares = share.findViewById(R.id.share_recycler);
        assertTrue(Ui.waitFor(() -> shares.getAdapter().getItemCount() == 1));
        // Cancelling a share asks for confirmation in a dialog.
        Ui.row(shares, 0).findViewById(R.id.tv_cancel_share).performClick();
        Ui.idle(100);
        Ui.clickInDialog(R.id.tv_confirm);
        assertTrue(Ui.toast(share.getString(R.string.cancel_share_succ_text)));

        RecyclerView again = deviceList();
        Ui.row(again, 0).findViewById(R.id.ll_delete).performClick();
        Ui.idle(100);
        Ui.clickInDialog(R.id.tv_confirm);
        // At most one item: the list's empty view counts as an item once the data is empty.
        assertTrue(Ui.waitFor(() -> again.getAdapter().getItemCount() <= 1 && ((BaseQuickAdapter) again.getAdapter()).getData().isEmpty()));
    }

    @Test
    public void onlyTheAdminEditsASharedDevice() {
        Backends.cloud.addUser("13700000007", "pass123");
        Ui.logIn("13700000008");
        // Bound to another user, so the signed-in user's list stays empty.
        Backends.cloud.bindDevice("13700000007", "ACCF23000007", "1");
        DeviceListActivity none = Ui.launch(DeviceListActivity.class);
        RecyclerView empty = none.findViewById(R.id.device_list);
        // A fixed wait, since an empty list gives no item to wait for.
        Ui.idle(1000);
        assertEquals(0, ((BaseQuickAdapter) empty.getAdapter()).getData().size());
        assertEquals("the empty view stands in the list", 1, empty.getAdapter().getItemCount());
        // Switches to the device's admin by logging in as that user.
        Ui.logIn("13700000007");
        RecyclerView list = deviceList();
        Ui.row(list, 0).findViewById(R.id.img_share_device).performClick();
        ShareActivity share = Ui.launch(ShareActivity.class, Ui.started((Activity) list.getContext()));
        Ui.type(share, R.id.et_share_mobile, "13700000008");
        Ui.click(share, R.id.tv_share);
        assertTrue(Ui.toast(share.getString(R.string.share_success_text)));

        // Back to the user it was shared with: the device now shows, but editing it is refused.
        Ui.logIn("13700000008");
        RecyclerView shared = deviceList();
        Ui.row(shared, 0).findViewById(R.id.ll_edit).performClick();
        assertTrue(Ui.toast(RuntimeEnvironment.getApplication().getString(R.string.permission_denied_text)));
    }
}
