/*
 * Scans a QR code with the camera-backed ZXingView and handles the decoded text in one of two
 * ways. Without a "type" extra, the text is taken as a device MAC: it is stored in preferences and
 * sent to the presenter for a device-type lookup. The presenter's success callback saves the type
 * and model id, then opens a connect or address screen based on connect_type. With "type" set, the
 * text goes back to the caller as a RESULT_OK result, together with the device_id and filterType
 * it was launched with. Camera preview follows onStart/onStop and recognition follows
 * onResume/onPause.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.DeviceScanContract;
import com.bradavan.dtjingshuiqi.http.presenter.DeviceScanPresenter;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;

/**
 * desc:扫码类
 */

public class DeviceScanActivity extends CommonMainBarActivity implements QRCodeView.Delegate, DeviceScanContract.View {

    @BindView(R.id.zxingview)
    ZXingView zXingView;

    /**
     * Read from the "type" extra; null or empty means add-device mode, any other value means
     * result mode.
     */
    private String type;
    private String device_id;  //设备id
    private String filterType; //滤芯类型

    private Context context;

    private DeviceScanPresenter deviceScanPresenter;

    private String deviceType;
    private String model_id;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_scan;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            device_id = extras.getString("device_id");
            filterType = extras.getString("filterType");
        }

        context = this;
        // The presenter reports back through showDialog, dismissDialog, getDeviceTypeSucc and
        // getDeviceTypeFail on this activity.
        deviceScanPresenter = new DeviceScanPresenter(this);
        // The delegate is set here, before onStart and onResume start the camera and recognition,
        // so decoded text reaches onScanQRCodeSuccess.
        zXingView.setDelegate(this);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.device_scan_title_text);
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

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        zXingView.showScanRect();

    }

    @Override
    protected void onResume() {
        super.onResume();
        zXingView.startSpot(); // 开始识别
    }

    @Override
    protected void onPause() {
        super.onPause();
        zXingView.stopSpot(); // 停止识别
    }

    @Override
    protected void onStop() {
        super.onStop();
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    public void onScanQRCodeSuccess(String deviceMac) {
        vibrate();

        Log.d(TAG, "deviceMac: " + deviceMac);

        if (StringUtils.isEmpty(type)) {//type为空则是添加设备
            // The MAC is written to preferences as soon as the lookup is sent, so it is stored
            // even when the lookup later fails.
            deviceScanPresenter.getDeviceType(deviceMac);
            PreferencesUtils.putString(context, "device_mac", deviceMac);
        } else {
            // Result mode: the caller gets the scanned text as "deviceMac" plus the device_id and
            // filterType it passed in.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("deviceMac", deviceMac);
            bundle.putString("device_id", device_id);
            bundle.putString("filterType", filterType);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d(TAG, "打开相机出错");
    }

    /**
     * 震动指定时间
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void showDialog(String text) {
        // Both flags are true here, while the feedback screen passes false for both.
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDeviceTypeSucc(DeviceTypeResult deviceTypeResult) {
        // Only errcode 0 counts as success; otherwise errmsg is shown and recognition restarts so
        // another code can be scanned.
        if (deviceTypeResult.errcode == 0) {
            DeviceTypeResult.DeviceTypeData data = deviceTypeResult.data;
            deviceType = data.type;
            model_id = data.model_id;

            PreferencesUtils.putString(context, "device_type", deviceType);
            PreferencesUtils.putString(context, "model_id", model_id);

            // connect_type 1 opens DeviceConnectActivity and 3 or 4 opens DeviceAddrActivity; any
            // other value opens nothing, but the activity still finishes.
            if (data.connect_type == 1) {
                Intent intent = new Intent(this, DeviceConnectActivity.class);
                startActivity(intent);
            } else if (data.connect_type == 3 || data.connect_type == 4) {
                Intent intent = new Intent(this, DeviceAddrActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            MyToast.showToast(deviceTypeResult.errmsg);
            zXingView.startSpot(); // 开始识别
        }
    }

    @Override
    public void getDeviceTypeFail(String error) {
        Log.d(TAG, "getDeviceTypeFail: " + error);
        // Recognition restarts so the user can scan again after a failed request.
        zXingView.startSpot(); // 开始识别
    }

    @Override
    protected void onDestroy() {
        // The scan view is destroyed before super.onDestroy runs.
        zXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }
}
