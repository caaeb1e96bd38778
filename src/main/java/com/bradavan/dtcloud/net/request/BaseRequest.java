/*
 * Base for the signed form requests to the cloud: each subclass here supplies a path and builds
 * its parameters as the common set plus its own fields, then a sign over all of them. send adds
 * whatever createRequest returns to the shared DtVolley queue, and the base URL switches between
 * the test and formal hosts.
 */
package com.bradavan.dtcloud.net.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.volley.DtJsonRequest;
import com.bradavan.dtcloud.volley.DtVolley;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端请求：公共参数、签名，表单POST
 */
public abstract class BaseRequest {
    private Response.Listener<JSONObject> listener;
    private Response.ErrorListener errorListener;

    protected abstract String getUrl();

    protected abstract Map<String, String> buildParams();

    public void setListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void send() {
        // The request is built at send time, so listeners must be set before send, and each send
        // gets fresh parameters.
        DtVolley.getInstance().getRequestQueue().add(createRequest());
    }

    protected Request<JSONObject> createRequest() {
        return new DtJsonRequest(getUrl(), buildParams(), listener, errorListener);
    }

    protected String getBaseUrl() {
        return DtCloudManager.isTestEnvironment() ? DtCloudManager.getUrlTest() : DtCloudManager.getUrlFormal();
    }

    protected Map<String, String> getCommonParams() {
        // A new mutable map on each call, so subclasses can add their own fields and a sign.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productId", DtCloudManager.getAppId());
        paramsMap.put("mac", getMac());
        paramsMap.put("version", getVersion());
        paramsMap.put("rtime", System.currentTimeMillis() + "");
        paramsMap.put("platform", "1");
        paramsMap.put("enterprise_id", DtCloudManager.getmEnterpriseId());
        paramsMap.put("enterprise_pid", "0");
        return paramsMap;
    }

    /**
     * 签名：参数按key排序拼成 k1=v1&k2=v2 ，再加 &key=appSign 取MD5
     */
    protected String getSign(Map<String, String> paramsMap) {
        // Keys sort in natural String order: enterprise_id, enterprise_pid, mac, platform,
        // productId, rtime, version, with a subclass's token and uid falling between rtime and
        // version.
        List<String> keys = new ArrayList<>(paramsMap.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                // Skipping sign gives the same value whether or not a sign entry is already
                // present.
                continue;
            }
            sb.append(key).append('=').append(paramsMap.get(key)).append('&');
        }
        // Example: {a=1, b=2} with app sign S hashes "a=1&b=2&key=S"; a null value is written as
        // "null".
        sb.append("key=").append(DtCloudManager.getAppSign());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives two lowercase hex digits per byte, so the sign is 32 characters
                // long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected String getMac() {
        Context context = DtCloudManager.getApplicationContex();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Falls back to a fixed placeholder when the Wi-Fi manager, its connection info or the MAC
        // is unavailable.
        return mac == null ? "02:00:00:00:00:00" : mac;
    }

    protected String getVersion() {
        Context context = DtCloudManager.getApplicationContex();
        try {
            // The app's versionCode as text, or "0" if its own package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
