/*
 * Relays JPush custom messages as a device-status broadcast that carries the message text under
 * deviceStatus; other push actions are ignored.
 */
package com.bradavan.dtjingshuiqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息(设备状态)转发为设备状态广播，净水器页面据此刷新
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String DEVICE_STATUS_CHANGE = "com.bradavan.dtjingshuiqi.device.status";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom messages match; notifications and registration events arrive with other
        // actions.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent status = new Intent(DEVICE_STATUS_CHANGE);
            status.putExtra("deviceStatus", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            context.sendBroadcast(status);
        }
    }
}
