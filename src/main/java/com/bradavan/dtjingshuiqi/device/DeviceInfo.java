/*
 * Holds the live state of one device: its mac, an on/off switch state and the latest JSON payload
 * for each message type. addGeneralDeviceData stores a payload and, when it carries an "online"
 * field of 0 or 1, copies that value into the switch state. Every access to the payload map
 * synchronizes on the map itself, so writers on different threads don't interleave.
 */
package com.bradavan.dtjingshuiqi.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;
    private int switchState = SWITCH_OFF;

    private String mac;

    private HashMap<String, JSONObject> generalDeviceDataMap = new HashMap<>();

    public DeviceInfo() {

    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns the map itself rather than a copy, so the lock is held only while the reference is
     * returned.
     */
    public HashMap<String, JSONObject> getGeneralDeviceDataMap() {
        synchronized (generalDeviceDataMap) {
            return generalDeviceDataMap;
        }
    }

    /**
     * Example: {"online":1} is stored and sets the state to SWITCH_ON; {"online":2} is stored and
     * then removed again, leaving the state as it was; a payload without "online" is kept and the
     * state is untouched. A null payload is ignored.
     */
    public void addGeneralDeviceData(String msgType, JSONObject generalDeviceData) {

        synchronized (generalDeviceDataMap) {
            if (generalDeviceData != null) {
                if (generalDeviceDataMap.containsKey(msgType)) {
                    generalDeviceDataMap.remove(msgType);
                }
                generalDeviceDataMap.put(msgType, generalDeviceData);
                try {
                    // isNull is true for both a missing key and a JSON null, so either case skips
                    // the state update; a non-numeric value makes getInt throw, which is printed
                    // and leaves the payload stored.
                    if (!generalDeviceData.isNull("online")) {
                        int isOnline = generalDeviceData.getInt("online");
                        if (isOnline == 1 || isOnline == 0) {
                            setSwitchState(isOnline);
                        } else {
                            generalDeviceDataMap.remove(msgType);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearGeneralDeviceDataMap() {
        synchronized (generalDeviceDataMap) {
            generalDeviceDataMap.clear();
        }
    }

    /**
     * Drops every payload whose "online" value differs from the current switch state; keys are
     * gathered first and removed after the loop, since removing from the HashMap during iteration
     * would throw ConcurrentModificationException.
     */
    private void synGeneralDeviceData() {
        synchronized (generalDeviceDataMap) {
            Iterator<Map.Entry<String, JSONObject>> iter = generalDeviceDataMap.entrySet().iterator();
            ArrayList<String> removeKeyList = new ArrayList<>();
            while (iter.hasNext()) {
                Map.Entry<String, JSONObject> entry = iter.next();
                String key = entry.getKey();
                JSONObject jRoot = entry.getValue();

                try {
                    if (!jRoot.isNull("online")) {
                        int isOnline = jRoot.getInt("online");
                        if (isOnline != switchState) {
                            removeKeyList.add(key);
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            for (String keyList : removeKeyList) {
                generalDeviceDataMap.remove(keyList);
            }

        }

    }

}
