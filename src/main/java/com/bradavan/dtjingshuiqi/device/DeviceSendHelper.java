/*
 * Sends command strings to the device returned by Application.getInstance().getCurrentDevice(),
 * addressing it by mac. sendCommand goes through DeviceManager.sendMessage and sendTCPCommand
 * through DeviceManager.sendGprsHttpMessage; both log the request and the result, and on failure
 * show the failure object's text as a toast. The current device must be set before either call, or
 * reading its mac throws NullPointerException.
 */
package com.bradavan.dtjingshuiqi.device;

import android.util.Log;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class DeviceSendHelper {

    private static final String TAG = "DeviceSendHelper";

    public static void sendCommand(final String msgType, final String msgBody) {

        Log.d(TAG, "sendCommand msgType---" + msgType + "  msgBody---" + msgBody);

        DeviceManager.sendMessage(Application.getInstance().getCurrentDevice().mac, msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.d(TAG, "sendSucc msgType====" + msgType + "  msgBody====" + msgBody);
                Log.d(TAG, "onSuccess() called with: o = [" + o + "], i = [" + i + "]");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                // Only the failure object's text is logged and shown; the int code and the message
                // string are not used.
                Log.d(TAG, "sendFail msgBody===" + o.toString());
                MyToast.showToast(o.toString());
            }
        });
    }

    public static void sendTCPCommand(final String msgType, final String msgBody) {

        Log.d(TAG, "sendCommand msgType---" + msgType + "  msgBody---" + msgBody);

        DeviceManager.sendGprsHttpMessage(Application.getInstance().getCurrentDevice().mac, msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.d(TAG, "sendSucc msgType====" + msgType + "  msgBody====" + msgBody);
                Log.d(TAG, "onSuccess() called with: o = [" + o + "], i = [" + i + "]");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d(TAG, "sendFail msgBody===" + o.toString());
                MyToast.showToast(o.toString());
            }
        });
    }
}
