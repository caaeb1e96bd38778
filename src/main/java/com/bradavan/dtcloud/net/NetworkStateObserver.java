/*
 * Callback that NetworkStateManager calls with each received network or Wi-Fi broadcast intent.
 */
package com.bradavan.dtcloud.net;

import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化观察者
 */
public interface NetworkStateObserver {

    void onNetworkStateReceive(Context context, Intent intent);
}
