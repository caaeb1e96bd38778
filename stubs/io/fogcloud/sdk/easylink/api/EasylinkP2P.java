/*
 * Stand-in for the MXCHIP EasyLink library (io.fogcloud.sdk.easylink), which no registry serves.
 * There is no Wi-Fi radio here: the credentials are accepted and the send is reported done (code 0),
 * after which the SDK finds the device on the LAN itself.
 */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {

    public EasylinkP2P(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        if (params == null || params.ssid == null) {
            callBack.onFailure(-1, "no ssid");
        } else {
            callBack.onSuccess(0, "easylink sent to " + params.ssid);
        }
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        callBack.onSuccess(0, "stopped");
    }
}
