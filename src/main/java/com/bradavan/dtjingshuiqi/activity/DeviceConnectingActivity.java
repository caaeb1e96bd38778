package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;

public class DeviceConnectingActivity extends CommonSecBarActivity {


    @BindView(R.id.img_connecting)
    ImageView imgConnecting;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private String password;
    private String ssid;

    private Context context;
    private boolean isStop = false;
    private Animation connectingAnim;
    private TimerRunnable timerRunnable;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int second = msg.arg1;
            tvTime.setText(second + "s");
            if (second >= 60) {
                isStop = true;
                imgConnecting.clearAnimation();
                MyToast.showToast(getResources().getString(R.string.connect_error_text));
                finish();
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_connecting;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        timerRunnable = new TimerRunnable();
        Bundle bundle = getIntent().getExtras();
        password = bundle.getString("password");
        ssid = bundle.getString("ssid");

        //设置动画
        connectingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        connectingAnim.setInterpolator(interpolator);
        imgConnecting.startAnimation(connectingAnim);

        connectDevice();
    }

    private void connectDevice() {
        String deviceTypeStr = PreferencesUtils.getString(context, "device_type");
        Log.d(TAG, "connectDevice: " + deviceTypeStr);
        int deviceType = Integer.parseInt(deviceTypeStr);
        String deviceName = getResources().getString(R.string.device_name);
        DeviceManager.startDeviceMatchingLan(this, 2, deviceType, deviceName, ssid, password, new DTIDeviceConnectCallback() {
            @Override
            public void onSuccess(DTConnectedDevice dtConnectedDevice) {
                String macStr = dtConnectedDevice.getMac();
                Log.d(TAG, "onSuccess: " + macStr);
                Bundle bundle = new Bundle();
                bundle.putString("addDeviceType", "DEVICE_CONNECTING");
                startActivity(DeviceAddrActivity.class, bundle);
                ActivityStack.finishActivity(DeviceConnectActivity.class.getSimpleName());
                finish();
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                Log.d(TAG, "errcode: " + errcode + "  errmsg: " + errmsg);
                isStop = true;
                imgConnecting.clearAnimation();
                MyToast.showToast(errmsg);
                connectError();
            }
        });

        new Thread(timerRunnable).start();
    }

    private void connectError() {
        isStop = true;
        imgConnecting.clearAnimation();
        finish();
        MyToast.showToast(getResources().getString(R.string.connect_error_text));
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

    @OnClick({R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            int time = 0;
            while (!isStop) {
                time++;
                Message message = Message.obtain();
                message.arg1 = time;
                handler.sendMessage(message);

                SystemClock.sleep(1000L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
        imgConnecting.clearAnimation();
        DeviceManager.stopDeviceMatchingNetwork();
    }
}
