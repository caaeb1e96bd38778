/*
 * Static entry point for the device side of the SDK. It puts devices on Wi-Fi through one of
 * several link implementations, binds them to the logged-in account over HTTP, finds devices on
 * the LAN, and asks DTService to subscribe to or publish for a MAC. It also sends commands,
 * routing them over TCP when the device is reachable on the LAN and through DTService otherwise,
 * and runs timer, sharing, account and firmware operations. Per-MAC online and remote state lives
 * in DeviceStateManager and decides the route each send takes. Two static fields hold the current
 * link session and the current LAN search, so only one of each runs at a time. Most public calls
 * first check DtCloudManager initialisation and package validity, and many also check login, so
 * the SDK must be set up before they are used.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.config.AppConfig;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.ProtocolEncoder;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.device.search.DeviceSearchListener;
import com.bradavan.dtcloud.device.firmware.CommandBuilder;
import com.bradavan.dtcloud.device.firmware.FirmwareUpgrader;
import com.bradavan.dtcloud.device.firmware.Packet;
import com.bradavan.dtcloud.device.firmware.ProtocolFirmwareUpgrader;
import com.bradavan.dtcloud.device.firmware.TcpDispatcher;
import com.bradavan.dtcloud.device.link.DeviceLink;
import com.bradavan.dtcloud.device.link.LinkListener;
import com.bradavan.dtcloud.device.link.smartlink.SmartLinkBroadcast;
import com.bradavan.dtcloud.device.link.easylink.EasyLinkManager;
import com.bradavan.dtcloud.device.link.lx.LxLiangMingLinkManipulator;
import com.bradavan.dtcloud.device.link.lx.LxLinkManipulator;
import com.bradavan.dtcloud.device.link.mwr.MwrApLinkManipulator;
import com.bradavan.dtcloud.device.link.mwr.MwrLinkManipulator;
import com.bradavan.dtcloud.device.link.wifi6060.Wifi6060LinkManipulator;
import com.bradavan.dtcloud.device.link.hf.HfLinkManipulator;
import com.bradavan.dtcloud.device.link.xlw.XlwLinkManipulator;
import com.bradavan.dtcloud.device.link.realtek.RealtekLinkManipulator;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.device.protocol.DeviceInfo;
import com.bradavan.dtcloud.net.request.BindByMatchingRequest;
import com.bradavan.dtcloud.net.request.ControlGprsDeviceRequest;
import com.bradavan.dtcloud.net.request.DeleteDeviceUsersRequest;
import com.bradavan.dtcloud.net.request.DeleteTimerRequest;
import com.bradavan.dtcloud.net.request.DeleteUserDeviceRequest;
import com.bradavan.dtcloud.net.request.DeviceBindGprsRequest;
import com.bradavan.dtcloud.net.request.DeviceBindingRequest;
import com.bradavan.dtcloud.net.request.GetDeviceTimersRequest;
import com.bradavan.dtcloud.net.request.GetDeviceUsersRequest;
import com.bradavan.dtcloud.net.request.RenameDeviceRequest;
import com.bradavan.dtcloud.net.request.SaveTimerRequest;
import com.bradavan.dtcloud.net.request.SetTimerSwitchRequest;
import com.bradavan.dtcloud.net.request.ShareDeviceRequest;
import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIMqttConnectCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every method is static. The class has no instance state, and callers use it only through its
 * static members.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    /**
     * Protocol version used by the sendMessage overloads that take no version and by the
     * three-argument firmwareUpgrade. It is public and mutable, so changing it affects every later
     * call of those overloads. Only 1 and 2 get a branch in the version switches below.
     */
    public static int defaultVersion = 2;

    /**
     * The WIFI_ values are the module selectors that getWifiModular turns into a DeviceLink. Each
     * maps to a different link singleton; the numbers only select and are not sent anywhere by
     * this class.
     */
    public static final int WIFI_QK = 1;

    public static final int WIFI_HF = 2;

    public static final int WIFI_LX = 3;

    public static final int WIFI_MWR = 4;

    public static final int WIFI_6060 = 5;

    public static final int WIFI_XLW_6060 = 6;

    public static final int WIFI_LX_LIANG_MING = 7;

    public static final int WIFI_MWR_AP = 8;

    public static final int WIFI_BX_SMART = 9;

    public static final int WIFI_REAlTEK_8711 = 10;

    /**
     * Link used by the most recent provisioning or AP search. Both paths write this one field, so
     * starting either replaces the other's reference, and the stop methods act on whichever link
     * was stored last.
     */
    private static DeviceLink mLinkManipulator;
    /**
     * LAN search currently running, or null when none is running. startSearchDevice stops and
     * replaces it, and stopSearchDevice resets it to null.
     */
    private static DeviceSearchBroadcast mDeviceSearchBroadcast;

    /**
     * Maps a WIFI_ constant to its link singleton. Any other value falls through the switch and
     * returns null, and callers dereference the result immediately, so module must be one of the
     * constants. Because the links are singletons, the listener and configuration set by one
     * caller stay on that object until the next caller replaces them.
     */
    private static DeviceLink getWifiModular(int module) {
        DeviceLink link = null;
        switch (module) {
            case WIFI_QK:
                link = EasyLinkManager.getInstance();
                break;
            case WIFI_HF:
                link = HfLinkManipulator.getInstance();
                break;
            case WIFI_LX:
                link = LxLinkManipulator.getInstance();
                break;
            case WIFI_LX_LIANG_MING:
                link = LxLiangMingLinkManipulator.getInstance();
                break;
            case WIFI_MWR:
                link = MwrLinkManipulator.getInstance();
                break;
            case WIFI_MWR_AP:
                link = MwrApLinkManipulator.getInstance();
                break;
            case WIFI_6060:
                link = Wifi6060LinkManipulator.getInstance();
                break;
            case WIFI_XLW_6060:
                link = XlwLinkManipulator.getInstance();
                break;
            case WIFI_BX_SMART:
                link = SmartLinkBroadcast.getInstance();
                break;
            case WIFI_REAlTEK_8711:
                link = RealtekLinkManipulator.getInstance();
                break;
        }
        return link;
    }

    /**
     * 配网；配网成功后自动绑定设备
     *
     * @param context    上下文
     * @param module     配网方式，取值为 WIFI_ 开头的常量
     * @param type       设备类型
     * @param deviceName 设备名称
     * @param ssid       路由器
     * @param pwd        密码
     * @param callback   完成配网返回连接设备信息的回调
     */
    public static void startDeviceMatchingNetwork(final Context context, final int module, final int type, final String deviceName,
                                                  final String ssid, final String pwd, final DTIDeviceConnectCallback callback) {
        // Passes the type as both device type and bind type and sets hasBind to true. A device
        // whose model matches is bound to the account through bindDeviceByMatchingNetwork before
        // the callback hears about it.
        startDeviceMatchingNetwork(context, module, type, type, true, deviceName, ssid, pwd, callback);
    }

    /**
     * 配网成功不用请求绑定，让设备直接上线
     */
    public static void startDeviceMatchingLan(final Context context, final int module, final int type, final String deviceName,
                                              final String ssid, final String pwd, final DTIDeviceConnectCallback callback) {
        // Sets hasBind to false, so a matching device is subscribed and reported with dataId "0",
        // and no bind request is sent.
        startDeviceMatchingNetwork(context, module, type, type, false, deviceName, ssid, pwd, callback);
    }

    /**
     * Shared provisioning routine. The order is: validate the callback, check login, stop any run
     * of the chosen link singleton, configure it, attach the listener, then start it. If start ran
     * before setListener, devices found early could reach an older listener left on the singleton.
     */
    private static void startDeviceMatchingNetwork(final Context context, final int module, final int deviceType, final int bindType, boolean hasBind, final String deviceName, final String ssid, final String pwd, final DTIDeviceConnectCallback callback) {
        // A null callback throws here, before the link is touched, so a rejected call leaves any
        // running session unchanged.
        if (callback == null) {
            throw new RuntimeException("callback can not been null!");
        }
        UserManager.checkLogin();
        mLinkManipulator = getWifiModular(module);
        // The link is a singleton, so stopping it first ends an earlier session that may still run
        // on the same object before its configuration is overwritten.
        mLinkManipulator.stop();
        // The device type is sent as its decimal string together with the default command user.
        // The listener below compares the reported model against the same string.
        mLinkManipulator.configure(context, ssid, pwd, AppConfig.defaultCmdUser, String.valueOf(deviceType));
        mLinkManipulator.setListener(new LinkListener() {
            @Override
            public boolean onDeviceFound(final DeviceInfo deviceBasicInfo) {
                final String type = deviceBasicInfo.getModel();
                Logger.log(TAG, "onConnect type=" + type + ", mac=" + deviceBasicInfo.getMac());
                boolean isMatch = false;
                // Exact string comparison. With deviceType 12, a model of "12" matches, while
                // "012", an empty model or a null model does not. Non-matching devices are ignored
                // and false is returned.
                if (!StringUtils.isEmpty(type) && type.equals(String.valueOf(deviceType))) {
                    if (hasBind) {
                        // Binding is asynchronous. Success or failure reaches the caller later,
                        // through the bind request's listeners.
                        bindDeviceByMatchingNetwork(deviceBasicInfo.getMac(), deviceBasicInfo.getModel(), deviceBasicInfo.getModuleIp(), deviceName, callback);
                    } else {
                        // Work is posted through MainThreadRunner rather than run on the link's
                        // callback, the same way as the timeout below.
                        MainThreadRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                                dTConnectedDevice.setMac(deviceBasicInfo.getMac());
                                // No cloud binding exists on this path, so there is no server
                                // record id and "0" is used in its place.
                                dTConnectedDevice.setDataId("0");
                                dTConnectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                                dTConnectedDevice.setType(deviceBasicInfo.getModel());
                                // The subscribe intent is issued before onSuccess, so the service
                                // is asked to follow this MAC before the caller reacts.
                                subscribeDevice(deviceBasicInfo.getMac());
                                callback.onSuccess(dTConnectedDevice);
                            }
                        });
                    }
                    // A match is reported even on the bind path, where the HTTP result is not yet
                    // known. A later bind failure arrives only through callback.onFail.
                    isMatch = true;
                }
                return isMatch;
            }

            @Override
            public void onTimeout() {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // 30100 is the fail code this class uses for a link timeout. The
                        // lan-search and AP-search paths use the same code.
                        callback.onFail(30100, "连接超时");
                    }
                });
            }
        });
        // The link starts only after the listener is in place.
        mLinkManipulator.start();
    }

    /**
     * 停止配网
     */
    public static void stopDeviceMatchingNetwork() {
        // Guards against calls made before any provisioning or AP search has set the field.
        if (mLinkManipulator != null) {
            mLinkManipulator.stop();
        }
    }

    /**
     * 配网完成后，绑定设备
     *
     * @param renameDevice 设备名称
     * @param type         设备类型
     * @param mac          设备mac号
     * @param deviceIp     设备ip
     * @param callback     请求设备绑定的回调
     */
    public static void bindDeviceByMatchingNetwork(final String mac, final String type, final String deviceIp, final String renameDevice, final DTIDeviceConnectCallback callback) {
        // Binds a provisioned device to the current uid. Unlike the other account operations in
        // this class, it does not call UserManager.checkLogin, so the uid and token are read as
        // they stand.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // The final argument "1" is the value this path sends. bindDeviceBySearch sends "2" to the
        // same request type, and that is the only difference between the two requests.
        BindByMatchingRequest request = new BindByMatchingRequest(UserManager.getUid(), UserManager.getToken(), String.valueOf(type), mac, renameDevice, "1");
        // Transport-level failures report 30101 with the Volley error text. That code separates
        // them from server errcodes and from 404 parse failures.
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(30101, error.toString());
                }
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body is reported as 404.
                if (response == null) {
                    callback.onFail(404, "网络错误");
                    return;
                }
                // 400010 表示设备已绑定，同样按成功处理
                try {
                    // getInt and getString throw JSONException when a key is missing. The catch
                    // below turns that into 404 with the raw response attached.
                    int errCode = response.getInt("errcode");
                    String errMsg = response.getString("errmsg");
                    // Besides 0, errcode 400010 also continues to the success branch, so binding
                    // an already-bound device yields a normal DTConnectedDevice.
                    if (errCode != 0 && errCode != 400010) {
                        // 未绑定成功
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                        return;
                    }
                    // The success branch needs data.device_id and data.id. If either is absent,
                    // the call goes to the catch instead of onSuccess.
                    JSONObject dataObject = response.getJSONObject("data");
                    String deviceId = dataObject.getString("device_id");
                    String dataId = dataObject.getString("id");
                    DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                    dTConnectedDevice.setMac(mac);
                    dTConnectedDevice.setDataId(dataId);
                    dTConnectedDevice.setDeviceId(deviceId);
                    // This path keeps the module IP from provisioning. bindDeviceBySearch does not
                    // set it.
                    dTConnectedDevice.setModuleIp(deviceIp);
                    dTConnectedDevice.setType(type);
                    // The push subscription starts only once the server has accepted the binding.
                    subscribeDevice(mac);
                    if (callback != null) {
                        callback.onSuccess(dTConnectedDevice);
                    }
                } catch (Throwable throwable) {
                    // The try also encloses subscribeDevice and callback.onSuccess. An exception
                    // thrown from either also lands here and is reported through onFail with code
                    // 404.
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFail(404, response.toString() + "; Throwable : " + throwable.toString());
                    }
                }
            }
        });
        // send only queues the request. All outcomes arrive later through the two listeners set
        // above.
        request.send();
    }

    /**
     * 设备绑定
     *
     * @param type       设备类型
     * @param mac        设备mac
     * @param deviceName 设备别名
     * @param callback   绑定设备的回调
     */
    public static void bindDeviceBySearch(final String mac, final int type, final String deviceName, final DTIDeviceConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // Same request as the provisioning bind, but with "2" as the final argument and the
        // numeric type turned into its decimal string.
        BindByMatchingRequest request = new BindByMatchingRequest(UserManager.getUid(), UserManager.getToken(), String.valueOf(type), mac, deviceName, "2");
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(30101, error.toString());
                }
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail(404, "网络错误");
                    return;
                }
                // 400010 表示设备已绑定，同样按成功处理
                try {
                    int errCode = response.getInt("errcode");
                    String errMsg = response.getString("errmsg");
                    // As in the provisioning bind, errcode 400010 is handled as success.
                    if (errCode != 0 && errCode != 400010) {
                        // 未绑定成功
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                        return;
                    }
                    JSONObject dataObject = response.getJSONObject("data");
                    String deviceId = dataObject.getString("device_id");
                    String dataId = dataObject.getString("id");
                    DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                    dTConnectedDevice.setMac(mac);
                    dTConnectedDevice.setDataId(dataId);
                    dTConnectedDevice.setDeviceId(deviceId);
                    // No module IP is known when binding from a search, so the connected device
                    // carries only MAC, ids and type.
                    dTConnectedDevice.setType(String.valueOf(type));
                    subscribeDevice(mac);
                    if (callback != null) {
                        callback.onSuccess(dTConnectedDevice);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFail(404, response.toString() + "; Throwable : " + throwable.toString());
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 使用imei绑定Gprs设备
     */
    public static void bindGprsDevBySearch(final String imei, final int type, final String deviceName, final DTIDeviceConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // The IMEI takes the place of the MAC in the request, and everywhere below.
        DeviceBindGprsRequest request = new DeviceBindGprsRequest(UserManager.getUid(), UserManager.getToken(), String.valueOf(type), imei, deviceName);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(30101, error.toString());
                }
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail(404, "网络错误");
                    return;
                }
                try {
                    int errCode = response.getInt("errcode");
                    String errMsg = response.getString("errmsg");
                    // errcode 400010 also counts as success here.
                    if (errCode != 0 && errCode != 400010) {
                        // 未绑定成功
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                        return;
                    }
                    JSONObject dataObject = response.getJSONObject("data");
                    String deviceId = dataObject.getString("device_id");
                    String dataId = dataObject.getString("id");
                    DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                    // The IMEI is stored in the MAC field and used as the subscription key. Later
                    // state lookups and sends for this device therefore use the IMEI as its MAC.
                    dTConnectedDevice.setMac(imei);
                    dTConnectedDevice.setDataId(dataId);
                    dTConnectedDevice.setDeviceId(deviceId);
                    dTConnectedDevice.setType(String.valueOf(type));
                    subscribeDevice(imei);
                    if (callback != null) {
                        callback.onSuccess(dTConnectedDevice);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFail(404, response.toString() + "; Throwable : " + throwable.toString());
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 搜索已连接上AP的设备
     */
    public static void startApSearch(final DTIDeviceConnectCallback callback) {
        // The AP search always uses the WIFI_LX link, whatever module was used for provisioning,
        // and it overwrites the shared link field.
        mLinkManipulator = getWifiModular(WIFI_LX);
        // Any search already running on that singleton is stopped before its listener is replaced.
        mLinkManipulator.stopSearch();
        mLinkManipulator.setListener(new LinkListener() {
            @Override
            public boolean onDeviceFound(final DeviceInfo deviceBasicInfo) {
                final String type = deviceBasicInfo.getModel();
                Logger.log(TAG, "apSearch type=" + type + ", mac=" + deviceBasicInfo.getMac());
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                        dTConnectedDevice.setMac(deviceBasicInfo.getMac());
                        dTConnectedDevice.setDataId("0");
                        dTConnectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                        dTConnectedDevice.setType(deviceBasicInfo.getModel());
                        subscribeDevice(deviceBasicInfo.getMac());
                        callback.onSuccess(dTConnectedDevice);
                    }
                });
                // Every device is accepted, so true is always returned.
                return true;
            }

            @Override
            public void onTimeout() {
                callback.onFail(30100, "连接超时");
            }
        });
        // The search starts only after the listener is attached.
        mLinkManipulator.startSearch();
    }

    /**
     * 停止搜索已连接上AP的设备
     */
    public static void stopApSearch() {
        // This stops a search on whatever link is stored. After a provisioning call, that is the
        // provisioning link, not the WIFI_LX one.
        if (mLinkManipulator != null) {
            mLinkManipulator.stopSearch();
        }
    }

    /**
     * 搜索局域网内已连接上路由器的设备
     *
     * @param deviceType 设备类型，为0时不过滤
     * @param callback   连接设备信息的回调
     */
    public static void startSearchDevice(final int deviceType, final DTIDeviceConnectCallback callback) {
        // The earlier search is stopped first, so at most one DeviceSearchBroadcast is running.
        // Each call builds a fresh instance.
        stopSearchDevice();
        mDeviceSearchBroadcast = new DeviceSearchBroadcast(AppConfig.defaultCmdUser);
        mDeviceSearchBroadcast.setListener(new DeviceSearchListener() {
            @Override
            public void onDeviceFound(DeviceInfo deviceBasicInfo) {
                String type = deviceBasicInfo.getModel();
                System.out.println("onSearch type=" + type + ", mac=" + deviceBasicInfo.getMac());
                // 过滤
                if (deviceType == 0 || (!StringUtils.isEmpty(type) && type.equals(String.valueOf(deviceType)))) {
                    DTConnectedDevice dTConnectedDevice = new DTConnectedDevice();
                    dTConnectedDevice.setMac(deviceBasicInfo.getMac());
                    dTConnectedDevice.setDataId("0");
                    dTConnectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                    dTConnectedDevice.setType(deviceBasicInfo.getModel());
                    callback.onSuccess(dTConnectedDevice);
                }
            }
        });
        // Results keep arriving until stopSearchDevice or another startSearchDevice call.
        mDeviceSearchBroadcast.start();
    }

    /**
     * 停止搜索连接上路由器的设备
     */
    public static void stopSearchDevice() {
        if (mDeviceSearchBroadcast != null) {
            mDeviceSearchBroadcast.stop();
            // Clearing the field makes a second stop a no-op and lets the next start build a new
            // broadcast.
            mDeviceSearchBroadcast = null;
        }
    }

    /**
     * 设备解绑
     *
     * @param mac      设备mac号
     * @param dataId   设备绑定数据id
     * @param callback 删除结果回调
     */
    public static void unbindDevice(final String mac, final String dataId, final DTIOperateCallback<BaseResult> callback) {
        // Removes a binding by its record id. errcode 0 and 400011 both count as success, and both
        // trigger the unsubscribe.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // Only dataId goes to the server. The MAC is used only for the local unsubscribe that
        // follows success.
        DeleteUserDeviceRequest request = new DeleteUserDeviceRequest(UserManager.getUid(), UserManager.getToken(), dataId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail("网络错误", 404, "response is null");
                    return;
                }

                try {
                    // The response is parsed into BaseResult by Gson. A parse error, or a null
                    // result leading to a NullPointerException, reaches the catch as a 404.
                    BaseResult result = new Gson().fromJson(response.toString(), BaseResult.class);
                    if (result.getErrcode() == 0 || result.getErrcode() == 400011) {
                        // Unsubscribing happens before onSuccess, so the service request is
                        // already issued when the caller is told.
                        unsubscribeDevice(mac);
                        callback.onSuccess(result, 0);
                    } else {
                        callback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
                    }
                } catch (Throwable throwable) {
                    callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + throwable.toString());
                }
            }
        });
        request.send();
    }

    /**
     * 根据uid获取绑定设备列表
     *
     * @param callback 查询设备信息回调
     */
    public static void getBindDevices(final DTIOperateCallback<UserDevicesResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // The request is sent with "0" as its third argument.
        DeviceBindingRequest request = new DeviceBindingRequest(UserManager.getUid(), UserManager.getToken(), "0");
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail("网络错误", 404, "response is null");
                    return;
                }

                try {
                    UserDevicesResult result = new Gson().fromJson(response.toString(), UserDevicesResult.class);
                    // Example: data [{mac "A", status "1"}, {mac "B", status "0"}] gives remote
                    // states A=1 and B=0, two subscribe intents, and the map {A:1, B:0} passed to
                    // updateBoundStates.
                    if (result.getErrcode() == 0) {
                        HashMap<String, Integer> bindMacMap = new HashMap<>();
                        // A null data list throws here. It is caught and reported as 404, before
                        // any state has been touched.
                        int lenght = result.getData().size();
                        for (int i = 0; i < lenght; i++) {
                            UserDevicesResult.DataBean dataBean = result.getData().get(i);
                            String mac = dataBean.getMac();
                            // 绑定列表中设备的远程开关状态
                            int remoteStatus = Integer.parseInt(dataBean.getStatus());
                            // 存储设备远程开关状态信息
                            DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
                            // A state record is created and registered on first sight, so later
                            // sends and upgrades can find this MAC.
                            if (deviceData == null) {
                                deviceData = new DeviceState();
                                deviceData.setMac(mac);
                                DeviceStateManager.getInstance().putDeviceState(mac, deviceData);
                            }
                            deviceData.setRemoteState(remoteStatus);
                            subscribeDevice(mac);
                            // If the same MAC appears twice, the later entry's status overwrites
                            // the earlier one in both the state and the map.
                            bindMacMap.put(mac, remoteStatus);
                        }
                        // The complete map is handed over once, after the loop, rather than one
                        // entry at a time.
                        DeviceStateManager.getInstance().updateBoundStates(bindMacMap);
                    } else if (result.getErrcode() == 400011) {
                        // For errcode 400011, the remote states for this uid are reset through
                        // DeviceStateManager, and the call is then still reported as success.
                        DeviceStateManager.getInstance().resetRemoteStates(UserManager.getUid(), true);
                    }
                    // Any other errcode is passed to onFail with the server's message and code.
                    if (result.getErrcode() == 0 || result.getErrcode() == 400011) {
                        callback.onSuccess(result, 0);
                    } else {
                        callback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + throwable.toString());
                }
            }
        });
        request.send();
    }

    /**
     * 订阅设备主题
     *
     * @param mac 设备mac号
     */
    public static void subscribeDevice(String mac) {
        // Only asks DTService to subscribe, through an intent with type code 101 and the MAC. The
        // subscription itself happens in the service, after this returns.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 101);
        intent.putExtra("extra_key_mac", mac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 取消订阅设备主题
     *
     * @param mac 设备mac号
     */
    public static void unsubscribeDevice(String mac) {
        // The mirror of subscribeDevice, using type code 102 with the MAC.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 102);
        intent.putExtra("extra_key_mac", mac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Sends type code 103 with no MAC extra.
     */
    private static void clearSubscribeDevice() {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 103);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 发送消息，设备近场在线时走局域网，否则通过云端发送
     *
     * @param mac                 设备mac号
     * @param msgType             消息类型
     * @param msgBody             消息体
     * @param firmwareVersionCode 协议版本，1 或 2
     * @param callback            结果回调，仅局域网发送时回调
     */
    public static void sendMessage(String mac, String msgType, String msgBody, int firmwareVersionCode, DTIOperateCallback callback) {
        // Builds a framed command from type and body, then sends it over TCP when the device is
        // near-online or through DTService otherwise. The online check uses only locally held
        // state, not a live probe.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        // An unknown MAC and an offline device both fail right away with code -1, before any
        // encoding.
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }
        String msg = null;
        // Version 1 uses buildMessageV1 and version 2 uses buildMessageV2.
        if(firmwareVersionCode == 1) {
            msg = ProtocolEncoder.buildMessageV1(msgType, msgBody);
        } else if(firmwareVersionCode == 2) {
            msg = ProtocolEncoder.buildMessageV2(msgType, msgBody);
        }
        // For a version other than 1 or 2, msg stays null and the method returns without calling
        // the callback.
        if(msg == null) return;
        Logger.log(TAG, "sendMessage msgType:" + msgType + " msgBody:" + msgBody + " msg:" + msg + " mac:" + mac);

        byte[] data = ByteUtils.hexToBytes(msg);
        // Version 1 sends the built string's bytes in the default charset. Version 2 passes it
        // through ByteUtils.hexToBytes.
        if(firmwareVersionCode == 1) {
            data = msg.getBytes();
        } else if(firmwareVersionCode == 2) {
            data = ByteUtils.hexToBytes(msg);
        }
        // Near-online wins. A device that is online but not near goes through the remote path,
        // where this callback is never invoked.
        if (deviceState.isNearOnline()) {
            // Both senders use command 15. Under that command they wrap the payload with the
            // encoder matching the version.
            sendNearMsg(mac, deviceState.getIp(), 15, data, firmwareVersionCode, callback);
        } else {
            sendRemoteMsg(mac, 15, data, firmwareVersionCode);
        }
    }

    /**
     * 使用默认协议版本发送消息
     *
     * @param mac      设备mac号
     * @param msgType  消息类型
     * @param msgBody  消息体
     * @param callback 结果回调，仅局域网发送时回调
     */
    public static void sendMessage(String mac, String msgType, String msgBody, DTIOperateCallback callback) {
        // Reads defaultVersion at call time, so a change to the field applies to the next call.
        sendMessage(mac, msgType, msgBody, defaultVersion, callback);
    }

    /**
     * 直接发送字节消息
     */
    @Deprecated
    public static void sendMessage(String mac, byte[] msg, DTIOperateCallback callback) {
        // The given bytes go into the same routing unchanged. Because command 15 is used, they are
        // still wrapped by the encoder selected by defaultVersion.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }

        if (deviceState.isNearOnline()) {
            sendNearMsg(mac, deviceState.getIp(), 15, msg, defaultVersion, callback);
        } else {
            sendRemoteMsg(mac, 15, msg, defaultVersion);
        }
    }

    /**
     * 通过云端HTTP接口向Gprs设备发送消息
     */
    public static void sendGprsHttpMessage(String mac, String msgType, String msgBody, final DTIOperateCallback callback) {
        // Sends through the cloud HTTP API, but still requires the locally held state to say the
        // device is online.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }
        Logger.log(TAG, "sendMessage msgType:" + msgType + " msgBody:" + msgBody);
        // The uid and token are read without a login check, and the MAC field carries whatever
        // identifier the device was stored under, the IMEI for GPRS bindings.
        ControlGprsDeviceRequest request = new ControlGprsDeviceRequest(UserManager.getUid(), UserManager.getToken(), mac, msgType, msgBody);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg;
                if (error instanceof NoConnectionError) {
                    msg = "网络连接错误";
                } else if (error instanceof TimeoutError) {
                    msg = "网络超时";
                } else {
                    msg = "网络错误";
                }
                callback.onFail(msg, 404, error.toString());
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    // Every failure from the response side reports code 0 here, while transport
                    // failures above report 404.
                    callback.onFail("网络错误", 0, "response is null");
                    return;
                }

                try {
                    BaseResult result = new Gson().fromJson(response.toString(), BaseResult.class);
                    if (result.getErrcode() == 0) {
                        callback.onSuccess(result, 0);
                    } else {
                        // The server errmsg is passed through, but the code stays 0 instead of the
                        // server errcode.
                        callback.onFail(result.getErrmsg(), 0, response.toString());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    callback.onFail("网络错误", 0, response.toString() + ",  Throwable : " + throwable.toString());
                }
            }
        });
        request.send();
    }

    /**
     * Prepares the payload and hands it to DTService with type code 104 for publishing. There is
     * no result callback on this path.
     */
    private static void sendRemoteMsg(String mac, int protocolType, byte[] msg, int firmwareVersionCode) {
        byte[] data = null;
        // Only command 15 is wrapped, choosing encodeV1 or encodeV2 by version. Any other command
        // publishes its bytes as given.
        if(protocolType == 15) {
            if (firmwareVersionCode == 1) {
                data = ProtocolEncoder.encodeV1(msg);
            } else if (firmwareVersionCode == 2) {
                data = ProtocolEncoder.encodeV2(msg);
            }
        } else {
            data = msg;
        }
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", mac);
        // The encoded bytes travel as the publish-data extra, next to the target MAC.
        intent.putExtra("extra_key_publish_data", data);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Wraps the payload for command 15, frames it in a Packet whose command is the protocol type,
     * and sends it over TCP to the device's IP. Both the error and the reply callbacks are posted
     * through MainThreadRunner.
     */
    private static void sendNearMsg(final String mac, String ip, final int protocolType, byte[] msg, int firmwareVersionCode, final DTIOperateCallback callback) {
        byte[] data = null;
        // As in sendRemoteMsg, only command 15 is wrapped by version. getAccounts and
        // deleteAccounts pass commands 6 and 7 with version 0, so their command bytes go out
        // unwrapped.
        if(protocolType == 15) {
            if(firmwareVersionCode == 1) {
                data = ProtocolEncoder.encodeV1(msg);
            } else if(firmwareVersionCode == 2) {
                data = ProtocolEncoder.encodeV2(msg);
            }
        } else {
            data = msg;
        }

        Packet packet = new Packet();
        // The protocol type is narrowed to short for the packet header. The values used in this
        // class, 6, 7 and 15, fit without change.
        packet.command = (short) protocolType;
        packet.payload = data;
        // packet.toBytes produces the framed bytes that go on the wire, which is the "final data"
        // logged next.
        byte[] contentData = packet.toBytes();
        Logger.log(TAG, "final data:" + ByteUtils.bytesToHex(contentData));
        Logger.log(TAG, "data:" + ByteUtils.bytesToHex(data));

        // Sent to the dispatcher's default port at the IP taken from the device state. The MAC
        // goes along with the IP.
        TcpDispatcher.getInstance().sendDefaultPort(mac, ip, contentData, new TcpDispatcher.TcpCallback() {
            @Override
            public void onError(final int errorCode) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dispatcher's error code is passed through unchanged with a fixed
                        // message, and there is no error text.
                        callback.onFail("执行错误", errorCode, null);
                    }
                });
            }

            @Override
            public void onReceive(String mac, final byte[] data) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // 这些命令的应答带有数据内容
                        if (protocolType == 6 ||
                                protocolType == 7 ||
                                protocolType == 11 ||
                                protocolType == 13) {
                            callback.onSuccess(new String(data), 0);
                        } else {
                            callback.onSuccess(null, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置远程控制开关
     *
     * @param mac          设备mac号
     * @param remoteStatus 是否开启远程控制
     */
    public static void changeDeviceRemoteState(String mac, int remoteStatus) {
        // Updates only the local state record, with no network call. A record is created and
        // registered if this MAC has none yet.
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData == null) {
            deviceData = new DeviceState();
            deviceData.setMac(mac);
            DeviceStateManager.getInstance().putDeviceState(mac, deviceData);
        }
        deviceData.setRemoteState(remoteStatus);
    }

    /**
     * 获取设备状态
     *
     * @param mac 设备mac号
     * @return 设备状态，无记录时为null
     */
    public static DTDeviceState getDevicesState(String mac) {
        // Returns null for an unknown MAC. Otherwise it returns the DTDeviceState that
        // DTDeviceState.instance builds from the stored record.
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        return deviceData == null ? null : DTDeviceState.instance(deviceData);
    }

    /**
     * 设置设备状态
     *
     * @param mac      设备mac号
     * @param isOnline 设备是否在线
     */
    public static void setDeviceState(String mac, boolean isOnline) {
        // Sets the local remote state from a boolean and subscribes to the MAC. For example,
        // setDeviceState("X", false) stores remote state 0 and still sends a subscribe intent.
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData == null) {
            deviceData = new DeviceState();
        }
        // The MAC is written for existing records too, and the record is put back under the same
        // key.
        deviceData.setMac(mac);
        if (isOnline) {
            deviceData.setRemoteState(1);
        } else {
            deviceData.setRemoteState(0);
        }
        DeviceStateManager.getInstance().putDeviceState(mac, deviceData);
        subscribeDevice(mac);
    }

    /**
     * 注册设备连接状态监听
     *
     * @param callback 设备连接状态回调
     */
    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        // Delegates to DeviceStateManager. Unlike the message and MQTT registrations, this does
        // not check SDK initialisation.
        DeviceStateManager.getInstance().addCallback(callback);
    }

    /**
     * 注销设备连接状态监听
     *
     * @param callback 设备连接状态回调
     */
    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().removeCallback(callback);
    }

    /**
     * 注册设备消息监听
     */
    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // Message callbacks are held by DeviceInitializer. Registration requires an initialised
        // SDK, and removal does not.
        DeviceInitializer.addMessageCallback(callback);
    }

    /**
     * 取消注册设备信息监听
     */
    public static void unregisterDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        DeviceInitializer.removeMessageCallback(callback);
    }

    /**
     * 注册MQTT连接状态监听
     *
     * @param callback MQTT连接状态回调
     */
    public static void registerMqttConnectCallback(DTIMqttConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // Stored through a setter on DeviceInitializer. Removal below takes no argument and goes
        // through clearMqttConnectCallback.
        DeviceInitializer.setMqttConnectCallback(callback);
    }

    /**
     * 移除MQTT连接状态监听
     */
    public static void unRegisterMqttConnectCallback() {
        DeviceInitializer.clearMqttConnectCallback();
    }

    /**
     * 注册固件升级监听
     *
     * @param callback 固件升级回调
     */
    public static void registerFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        // Firmware upgrade callbacks are held by DeviceDataDispatcher. Neither registration nor
        // removal checks initialisation.
        DeviceDataDispatcher.getInstance().addCallback(callback);
    }

    /**
     * 注销固件升级监听
     *
     * @param callback 固件升级回调
     */
    public static void unregisterFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        DeviceDataDispatcher.getInstance().removeCallback(callback);
    }

    /**
     * 设备重命名
     *
     * @param dataId   设备绑定的id
     * @param name     新名称
     * @param callback result
     */
    public static void renameDevice(String dataId, String name, final DTIOperateCallback<BaseResult> callback) {
        // The account operations below share one pattern: checks, a request built with uid and
        // token, transport errors through handleErrorBase, and responses through handleBaseResult
        // with the result class to parse into.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        RenameDeviceRequest request = new RenameDeviceRequest(UserManager.getUid(), UserManager.getToken(), dataId, name);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsed as BaseResult, so only errcode 0 counts as success.
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 设置定时开关
     *
     * @param dataId          设备绑定的id
     * @param openCloseSwitch 是否打开定时器
     * @param callback        result
     */
    public static void setTimerSwitch(String dataId, String openCloseSwitch, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        SetTimerSwitchRequest request = new SetTimerSwitchRequest(UserManager.getUid(), UserManager.getToken(), dataId, openCloseSwitch);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Same handling as renameDevice, with the switch value passed to the server as
                // given.
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 删除定时器
     *
     * @param dataId   设备绑定的id
     * @param callback result
     */
    public static void deleteTimer(String dataId, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        DeleteTimerRequest request = new DeleteTimerRequest(UserManager.getUid(), UserManager.getToken(), dataId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Same handling as renameDevice. The request carries only the record id.
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 保存定时器
     *
     * @param dataId      设备绑定的id
     * @param deviceType  设备类型
     * @param deviceMac   设备mac地址
     * @param openTime    开启时间
     * @param openSwitch  开启开关
     * @param closeTime   关闭时间
     * @param closeSwitch 关闭开关
     * @param days        重复日期
     * @param callback    result
     */
    public static void saveTimer(String dataId, String deviceType, String deviceMac, String openTime, String openSwitch, String closeTime, String closeSwitch, String days, DTIOperateCallback<SaveTimerResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        SaveTimerRequest request = new SaveTimerRequest(UserManager.getUid(), UserManager.getToken(), dataId, deviceType, deviceMac, openTime, openSwitch, closeTime, closeSwitch, days);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is parsed as SaveTimerResult, so onSuccess receives that type.
                handleBaseResult(callback, response, SaveTimerResult.class);
            }
        });
        request.send();
    }

    /**
     * 获取定时器数据
     *
     * @param deviceMac 设备mac地址
     * @param callback  result
     */
    public static void getDeviceTimers(String deviceMac, DTIOperateCallback<DeviceTimersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        GetDeviceTimersRequest request = new GetDeviceTimersRequest(UserManager.getUid(), UserManager.getToken(), deviceMac);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsed as DeviceTimersResult for the MAC given.
                handleBaseResult(callback, response, DeviceTimersResult.class);
            }
        });
        request.send();
    }

    /**
     * 设备共享列表
     *
     * @param deviceId 设备id
     * @param callback result
     */
    public static void getDeviceUsers(String deviceId, DTIOperateCallback<DeviceUsersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        GetDeviceUsersRequest request = new GetDeviceUsersRequest(UserManager.getUid(), UserManager.getToken(), deviceId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsed as DeviceUsersResult for the device id given.
                handleBaseResult(callback, response, DeviceUsersResult.class);
            }
        });
        request.send();
    }

    /**
     * 设备共享删除
     *
     * @param deviceId 设备id
     * @param deleteId 删除id
     * @param callback result
     */
    public static void deleteDeviceUsers(String deviceId, String deleteId, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        DeleteDeviceUsersRequest request = new DeleteDeviceUsersRequest(UserManager.getUid(), UserManager.getToken(), deviceId, deleteId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsed as BaseResult, so only errcode 0 is success.
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 设备共享
     *
     * @param devTd    设备绑定的id
     * @param mobiles  被共享人手机号
     * @param callback result
     */
    public static void shareDevice(String devTd, String mobiles, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        ShareDeviceRequest request = new ShareDeviceRequest(UserManager.getUid(), UserManager.getToken(), devTd, mobiles);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                // The response is parsed with DeviceUsersResult as the target class.
                handleBaseResult(callback, response, DeviceUsersResult.class);
            }
        });
        request.send();
    }

    /**
     * Gprs设备固件升级
     *
     * @param mac      设备的imei
     * @param fireType 固件类型
     * @param callback result
     */
    public static void gprsFirmwareUpgrade(String mac, int fireType, DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        // Cloud-side upgrade for a GPRS device. It requires remote-online state, and fireType 1
        // picks startUpgrade while every other value picks startUpgradeV2.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // The upgrader is built before the state check, so it is constructed even when the device
        // turns out to be offline. There is no login check before the uid is read.
        FirmwareUpgrader upgrader = new FirmwareUpgrader(mac, UserManager.getUid(), fireType);
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData != null && deviceData.isRemoteOnline()) {
            if(fireType == 1) {
                upgrader.startUpgrade(callback);
            } else {
                upgrader.startUpgradeV2(callback);
            }
        } else {
            // Offline, or an unknown identifier, fails with -2, distinct from sendMessage's -1.
            callback.onFail("设备不在线", -2, null);
        }
    }

    /**
     * 近场固件升级
     *
     * @param mac            设备的mac
     * @param fireType       固件类型
     * @param defaultVersion 协议版本，1 或 2
     * @param callback       result
     */
    public static void firmwareUpgrade(String mac, int fireType, int defaultVersion ,DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        // LAN upgrade over the device's IP. The defaultVersion parameter shadows the static field,
        // and only this argument decides the identity and protocol used.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData != null && deviceData.isNearOnline()) {
            // The uid starts as the account uid, so any version other than 1 or 2 keeps it.
            // Version 1 swaps in the default command user. For example, version 1 with fireType 1
            // runs startUpgrade as the default command user.
            String uid = UserManager.getUid();
            if(defaultVersion == 1) {
                uid = AppConfig.defaultCmdUser;
            } else if(defaultVersion == 2) {
                uid = UserManager.getUid();
            }
            ProtocolFirmwareUpgrader upgrader = new ProtocolFirmwareUpgrader(mac, deviceData.getIp(), uid, fireType, defaultVersion);
            // fireType 1 starts an upgrade. Every other value only runs startQuery.
            if(fireType == 1) {
                upgrader.startUpgrade(callback);
            } else {
                upgrader.startQuery(callback);
            }
        } else {
            // A device that is not near-online fails with -2, even if it is reachable remotely.
            callback.onFail("设备近场不在线", -2, null);
        }
    }

    /**
     * 固件升级
     *
     * @param mac             设备的mac
     * @param fireType        固件类型
     */
    public static void firmwareUpgrade(String mac, int fireType , DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        // Uses the static defaultVersion as read at call time.
        firmwareUpgrade(mac, fireType, defaultVersion, callback);
    }

    /**
     * 查询设备账户列表
     *
     * @param mac        设备的mac
     * @param serialCode 命令用户，为空时使用默认值
     * @param callback   result
     */
    private static void getAccounts(String mac, String serialCode, final DTIOperateCallback<DTAccountListResult> callback) {
        // Queries the device's account list over the LAN. Only a null serialCode falls back to the
        // default command user; an empty string is used as given.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        if (serialCode == null) {
            serialCode = AppConfig.defaultCmdUser;
        }
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData != null && deviceData.isNearOnline()) {
            String cmd = CommandBuilder.buildStatusCommand(serialCode);
            // Command 6 with version 0 sends the command bytes unwrapped. Since 6 is in
            // sendNearMsg's reply list, data arrives as the decoded reply String.
            sendNearMsg(mac, deviceData.getIp(), 6, cmd.getBytes(), 0, new DTIOperateCallback() {
                @Override
                public void onFail(Object data, int errorCode, String errorMsg) {
                    callback.onFail("执行错误", errorCode, null);
                }

                @Override
                public void onSuccess(Object data, int errorCode) {
                    // The reply text is parsed by DTAccountListResult.instance, and success always
                    // reports code 0.
                    DTAccountListResult result = DTAccountListResult.instance(data.toString());
                    callback.onSuccess(result, 0);
                }

            });
        } else {
            callback.onFail("设备近场不在线", -2, null);
        }
    }

    /**
     * 删除设备账号
     *
     * @param mac        设备的mac
     * @param serialCode 命令用户，为空时使用默认值
     * @param account    删除的账户
     * @param callback   result
     */
    private static void deleteAccounts(String mac, String serialCode, String account, final DTIOperateCallback<DTAccountDeleteResult> callback) {
        // Deletes an account on the device over the LAN. The null-only fallback for serialCode
        // works as in getAccounts.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        if (serialCode == null) {
            serialCode = AppConfig.defaultCmdUser;
        }
        DeviceState deviceData = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceData != null && deviceData.isNearOnline()) {
            String cmd = CommandBuilder.buildBindCommand(serialCode, account);
            // The command built by buildBindCommand goes out as command 7, unwrapped. Since 7 is
            // in the reply list, the String reply is parsed by DTAccountDeleteResult.instance.
            sendNearMsg(mac, deviceData.getIp(), 7, cmd.getBytes(), 0, new DTIOperateCallback() {

                @Override
                public void onFail(Object data, int errorCode, String errorMsg) {
                    callback.onFail("执行错误", errorCode, null);
                }

                @Override
                public void onSuccess(Object data, int errorCode) {
                    DTAccountDeleteResult result = DTAccountDeleteResult.instance(data.toString());
                    callback.onSuccess(result, 0);
                }
            });
        } else {
            callback.onFail("设备近场不在线", -2, null);
        }
    }

    /**
     * Shared response handler. A null body gives 404, errcode 0 gives onSuccess with the parsed
     * object of classOfT, and any other errcode gives onFail with the server's message and code.
     * Unlike unbindDevice and getBindDevices, errcode 400011 counts as failure here.
     */
    private static void handleBaseResult(DTIOperateCallback callback, JSONObject response, Class<? extends BaseResult> classOfT) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }

        try {
            // Parsed into the requested subclass, so callers get that type back even though it is
            // declared as BaseResult.
            BaseResult result = new Gson().fromJson(response.toString(), classOfT);
            if (result.getErrcode() == 0) {
                callback.onSuccess(result, 0);
            } else {
                callback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A JSON mismatch or a null parse result ends here as 404, with the raw response and
            // the exception text.
            callback.onFail("网络错误", 404, response.toString() + ",  Throwable : " + throwable.toString());
        }
    }

    /**
     * Transport error mapper. The message depends on whether the error is a NoConnectionError, a
     * TimeoutError or anything else; the code is always 404 and the detail is the error's
     * toString.
     */
    private static void handleErrorBase(DTIOperateCallback callback, VolleyError error) {
        String msg;
        if (error instanceof NoConnectionError) {
            msg = "网络连接错误";
        } else if (error instanceof TimeoutError) {
            msg = "网络超时";
        } else {
            msg = "网络错误";
        }
        callback.onFail(msg, 404, error.toString());
    }
}
