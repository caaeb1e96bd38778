package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.WifiUtils;

import org.json.JSONObject;

public class DeviceConnectActivity extends CommonSecBarActivity implements NetworkStateObserver {
    @BindView(R.id.iv_splash_light)
    ImageView ivSplashLight;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.img_hide_wifi_psd)
    ImageView imgHidePsd;
    @BindView(R.id.tv_connect)
    TextView tvConnect;

    private final String WIFIPASSWORD = "wifi_password";
    private boolean passwordIsHint = false; // 将密码显示为点号
    private AnimationDrawable mAnimDrawable = null;
    private String ssid;
    private String password;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_connect;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        DtCloudManager.addNetworkStateObserver(this);
        initAppBar();
        initAnimation();
        initWifi();
    }

    private void initAnimation() {
        mAnimDrawable = (AnimationDrawable) ivSplashLight.getBackground();
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    private void initWifi() {
        String ssid = WifiUtils.getWifiSSID(this);
        Boolean isWifi = WifiUtils.isWifiConnected(this);
        if (ssid != null && isWifi) {
            tvWifiName.setText(ssid);
            getPassword(ssid);
        } else {
            tvWifiName.setText(null);
        }
    }

    private void getPassword(String ssid) {
        String passwordsStr = PreferencesUtils.getString(this, WIFIPASSWORD);
        String password = null;
        try {
            JSONObject jsonObject = new JSONObject(passwordsStr);
            password = jsonObject.getString(ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etWifiPsd.setText(password);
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

    @OnClick({R.id.img_hide_wifi_psd, R.id.tv_connect})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_hide_wifi_psd:
                passwordIsHint = !passwordIsHint;
                if (passwordIsHint) { // 隐藏密码
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    etWifiPsd.setTransformationMethod(method);
                } else { // 显示密码
                    TransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    etWifiPsd.setTransformationMethod(method);
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                }
                break;
            case R.id.tv_connect:
                connect();
                break;
        }
    }

    private void connect() {
        getSsid();
        getPassword();

        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, getResources().getString(R.string.connection_wifi), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getResources().getString(R.string.input_wifi_psd), Toast.LENGTH_SHORT).show();
            return;
        }

        rememberPassword(ssid, password);

        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        startActivity(DeviceConnectingActivity.class, bundle);
    }


    private void rememberPassword(String ssid, String password) {
        String passwordsStr = PreferencesUtils.getString(this, WIFIPASSWORD);

        try {
            JSONObject newPasswordJson;
            if (StringUtils.isEmpty(passwordsStr)) {
                newPasswordJson = new JSONObject();
            } else {
                newPasswordJson = new JSONObject(passwordsStr);
            }

            if (newPasswordJson.has(ssid)) {
                newPasswordJson.remove(ssid);
            }

            newPasswordJson.put(ssid, password);

            PreferencesUtils.putString(this, WIFIPASSWORD, newPasswordJson.toString());

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void getPassword() {

        String str = etWifiPsd.getText().toString().trim();
        password = str;
    }

    public void getSsid() {
        String str = tvWifiName.getText().toString().trim();
        ssid = str;
    }

    @Override
    public void onNetworkStateReceive(Context context, Intent intent) {
        initWifi();
    }

    @Override
    protected void onDestroy() {
        mAnimDrawable.stop();
        DtCloudManager.removeNetworkStateObserver(this);
        super.onDestroy();
    }
}
