/*
 * Keeps one process-wide registry of devices, fed by the push callbacks it implements. Incoming
 * messages arrive at onMessageReceive and are handed to every registered OnMessageListener; online
 * and offline notices make sure a DeviceInfo exists for the mac, and an offline notice whose state
 * is not online also discards that mac's last saved JSON. Concurrent collections hold all of this
 * state, so the maps and the listener list can be read and changed from several threads without
 * outside locking.
 */
package com.bradavan.dtjingshuiqi.device;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DeviceInfoManager implements DTIDeviceStateCallback, DTIDeviceMessageCallback {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DeviceInfoManager mInstance;

    private ConcurrentHashMap<String, DeviceInfo> mDeviceInfoMap = null;
    private CopyOnWriteArrayList<OnMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    private ConcurrentHashMap<String, JSONObject> lastDeviceDataMap = new ConcurrentHashMap<>();

    public static DeviceInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (DeviceInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceInfoManager();
                }
            }
        }
        return mInstance;
    }

    private DeviceInfoManager() {
        mDeviceInfoMap = new ConcurrentHashMap<>();
        messageListeners = new CopyOnWriteArrayList<>();
    }


    /**
     * ConcurrentHashMap rejects null keys, so a null mac throws NullPointerException in this and
     * the other last-data methods; addLastDeviceData also throws on a null deviceData.
     */
    public JSONObject getLastDeviceData(String mac) {
        if (lastDeviceDataMap.containsKey(mac)) {
            return lastDeviceDataMap.get(mac);
        }
        return null;
    }

    public void addLastDeviceData(String mac, JSONObject deviceData) {
        if (lastDeviceDataMap.containsKey(mac)) {
            lastDeviceDataMap.remove(mac);
        }
        lastDeviceDataMap.put(mac, deviceData);
    }

    public void removeLastDeviceData(String mac) {

        if (lastDeviceDataMap.containsKey(mac)) {
            lastDeviceDataMap.remove(mac);
        }
    }

    /**
     * The empty check returns null before the lookup, so a null mac never reaches the map.
     */
    public DeviceInfo getDeviceInfo(String deviceMac) {
        if (StringUtils.isEmpty(deviceMac)) {
            return null;
        }

        DeviceInfo deviceInfo = null;

        try {
            deviceInfo = mDeviceInfoMap.get(deviceMac);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * No checks here: a null mac or deviceInfo throws NullPointerException, and any existing entry
     * for the mac is replaced.
     */
    public void putDeviceInfo(String deviceMac, DeviceInfo deviceInfo) {
        mDeviceInfoMap.put(deviceMac, deviceInfo);
    }


    public void removeDeviceInfo(String mac) {
        if (StringUtils.isEmpty(mac)) return;

        try {
            mDeviceInfoMap.remove(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contains check keeps each listener registered once, so a repeated add doesn't cause
     * duplicate callbacks.
     */
    public void addMessageListener(OnMessageListener l) {
        if (!messageListeners.contains(l)) {
            messageListeners.add(l);
        }
    }

    public void removeMessageListener(OnMessageListener l) {
        messageListeners.remove(l);
    }

    /**
     * Iterates a snapshot of the copy-on-write list, so listeners may add or remove themselves
     * during dispatch; an exception from one listener ends the loop before the remaining listeners
     * are called.
     */
    public void onMessage(String mac, String type, byte[] body) {
        for (OnMessageListener messageListener : messageListeners) {
            messageListener.onMessage(mac, type, body);
        }
    }

    @Override
    public void onMessageReceive(String mac, String type, byte[] body) {
        try {
            onMessage(mac, type, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceOnlineNotice(DTDeviceState deviceOnlineState) {
        deviceStateChanged(deviceOnlineState);
    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState deviceOfflineState) {
        // Only a notice whose state reports offline clears the cached data.
        if (!deviceOfflineState.isOnline()) {
            removeLastDeviceData(deviceOfflineState.getMac());
        }

        deviceStateChanged(deviceOfflineState);
    }


    /**
     * Creates and registers a DeviceInfo only when none exists for the mac; an existing one keeps
     * its switch state and payloads.
     */
    private void deviceStateChanged(DTDeviceState deviceState) {

        DeviceInfo deviceInfo = getDeviceInfo(deviceState.getMac());
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setMac(deviceState.getMac());
            putDeviceInfo(deviceState.getMac(), deviceInfo);
        }
    }

    public interface OnMessageListener {
        void onMessage(String mac, String msgType, byte[] msgBody);
    }

}
