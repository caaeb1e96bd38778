/*
 * Static coordinator that ties network events to the local device servers and routes device
 * messages to app callbacks. init runs once: it stores the context, creates the callback list,
 * registers the network observer and starts the discovery and broadcast servers. The observer then
 * starts or stops those servers as Wi-Fi connects or drops, and turns remote states on or off
 * through DeviceStateManager as network availability changes. The start and stop methods are
 * synchronized and idempotent, so the observer, setConnectingDevice and the manager's periodic
 * check can all call them. Messages and MQTT connection results are forwarded to the registered
 * callbacks.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.NetworkUtils;
import com.bradavan.dtcloud.device.discovery.DiscoveryServer;
import com.bradavan.dtcloud.net.NetworkStateManager;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageSourceCallback;
import com.bradavan.dtcloud.push.DTIMqttConnectCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceInitializer {
	private static DeviceBroadcastServer broadcastServer = null;
	private static DiscoveryServer discoveryServer = null;
	private static boolean connectingDevice = false;

	private static Context context;
	private static CopyOnWriteArrayList<DTIDeviceMessageCallback> messageCallbacks = null;
	private static DTIMqttConnectCallback mqttConnectCallback;
	private static boolean initialized = false;

	private static NetworkStateObserver networkStateObserver = new NetworkStateObserver() {
		@Override
		public void onNetworkStateReceive(Context context, Intent networkRec) {
			final String action = networkRec.getAction();
			StringBuffer sbLog = new StringBuffer();

			sbLog.append("------action : " + action);

			// For supplicant connection changes, only the action itself is logged.
			if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				if (networkRec.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
				}
			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo tNetInfo = networkRec.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Wi-Fi CONNECTED starts both servers, each a no-op if already running. Any other
				// detailed state stops them and sets every device's near state to 0, which raises
				// offline notices for devices that are not also remote online.
				if (tNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (tNetInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
						sbLog.append("------TYPE_WIFI Connected");
						DeviceInitializer.startDiscoveryServer();
						DeviceInitializer.startBroadcastServer();
					} else {
						sbLog.append("------TYPE_WIFI Disconnected");
						DeviceInitializer.stopDiscoveryServer();
						DeviceInitializer.stopBroadcastServer();
						DeviceStateManager.getInstance().setAllNearStateOff();
					}
				}

				// On a Wi-Fi state change, an available network always triggers a fetch, whereas
				// the branches below fetch only when no device is remote online.
				if (true == NetworkUtils.isNetworkAvailable(DeviceInitializer.context)) {
					sbLog.append("------Network Connected");
					DeviceStateManager.getInstance().fetchRemoteStates();
				} else {
					sbLog.append("------Network Disconnected");
					DeviceStateManager.getInstance().setAllRemoteStateOff();
				}

			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (true == NetworkUtils.isNetworkAvailable(DeviceInitializer.context)) {
					sbLog.append("------Network Connected");
					boolean isAllRemoteStateOff = DeviceStateManager.getInstance().isAllRemoteOff();
					if (isAllRemoteStateOff) {
						DeviceStateManager.getInstance().fetchRemoteStates();
					}
				} else {
					sbLog.append("------Network Disconnected");
					DeviceStateManager.getInstance().setAllRemoteStateOff();
				}
			} else {
				// Any other action is handled like CONNECTIVITY_ACTION.
				if (true == NetworkUtils.isNetworkAvailable(DeviceInitializer.context)) {
					sbLog.append("------Network Connected");
					boolean isAllRemoteStateOff = DeviceStateManager.getInstance().isAllRemoteOff();
					if (isAllRemoteStateOff) {
						DeviceStateManager.getInstance().fetchRemoteStates();
					}
				} else {
					sbLog.append("------Network Disconnected");
					DeviceStateManager.getInstance().setAllRemoteStateOff();
				}
			}

			Logger.log("onNetworkStateReceive", sbLog.toString());
		}
	};

	/**
	 * Later calls are ignored, even with a different context. addMessageCallback and the server
	 * starters depend on fields set here, so this must run first.
	 */
	public synchronized static void init(Context applicationContext) {
		if (!initialized) {
			initialized = true;
			DeviceInitializer.context = applicationContext;
			messageCallbacks = new CopyOnWriteArrayList<DTIDeviceMessageCallback>();

			NetworkStateManager.getInstance(applicationContext).addObserver(networkStateObserver);
			DeviceInitializer.startDiscoveryServer();
			DeviceInitializer.startBroadcastServer();
		}
	}

	/**
	 * Adding the same callback twice keeps one entry, since contains compares with equals.
	 */
	public static void addMessageCallback(DTIDeviceMessageCallback callback) {
		if(!messageCallbacks.contains(callback)) {
			messageCallbacks.add(callback);
		}
	}

	public static void removeMessageCallback(final DTIDeviceMessageCallback callback) {
		if (callback != null) {
			messageCallbacks.remove(callback);
		}
	}

	public static void setMqttConnectCallback(DTIMqttConnectCallback dtiMqttConnectCallback) {
		mqttConnectCallback = dtiMqttConnectCallback;
	}

	public static void clearMqttConnectCallback() {
		mqttConnectCallback = null;
	}

	public static void notifyConnectionState(boolean isConnectingSuccess){
		if (mqttConnectCallback != null) {
			if (isConnectingSuccess) {
				mqttConnectCallback.onConnectionSuccess();
			} else  {
				mqttConnectCallback.onConnectionLost();
			}
		}
	}

	/**
	 * Delivery happens on the main thread. Callbacks implementing DTIDeviceMessageSourceCallback
	 * also receive msgSource; others get only mac, type and body. The copy-on-write list is
	 * iterated over a snapshot, so callbacks added or removed during delivery don't affect the
	 * current pass.
	 */
	public static void dispatchMessage(final String mac, final String msgType, final byte[] msgBody, final String msgSource) {
		Logger.log("onMessageReceive", "receive msgType: " + msgType);
		try{
			MainThreadRunner.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("onMessageReceive msgType = " + msgType);
					for (DTIDeviceMessageCallback callback : messageCallbacks) {
						if(callback instanceof DTIDeviceMessageSourceCallback){
							DTIDeviceMessageSourceCallback sourceCallback = (DTIDeviceMessageSourceCallback) callback;
							sourceCallback.onMessageReceive(mac, msgType, msgBody, msgSource);
						}else{
							callback.onMessageReceive(mac, msgType, msgBody);
						}
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Discovery is stopped while a device is being connected, and restarted when the flag clears
	 * if Wi-Fi is up. The state check thread also skips restarting discovery while the flag is
	 * set.
	 */
	public static void setConnectingDevice(boolean isConnectingDevice) {
		connectingDevice = isConnectingDevice;
		if(isConnectingDevice){
			DeviceInitializer.stopDiscoveryServer();
		}else{
			DeviceInitializer.startDiscoveryServer();
		}
	}

	public static boolean isConnectingDevice() {
		return connectingDevice;
	}

	/**
	 * Starts only when Wi-Fi is connected and no server exists. A fresh instance is built each
	 * time because a stopped server's fields are cleared and it cannot restart.
	 */
	public synchronized static void startBroadcastServer() {
		if (NetworkUtils.isWifiConnected(context)) {
			if (broadcastServer == null) {
				Logger.log("DeviceNoticeBroadcastServer", "startBroadcastServer");
				broadcastServer = new DeviceBroadcastServer();
				broadcastServer.startServer();
			}
		}
	}

	public synchronized static void startDiscoveryServer() {
		if (NetworkUtils.isWifiConnected(context)) {
			if (discoveryServer == null) {
				discoveryServer = new DiscoveryServer();
				discoveryServer.startServer();
			}
		}
	}

	public synchronized static void stopDiscoveryServer() {
		if (discoveryServer != null) {
			discoveryServer.stopServer();
		}
		// Cleared even when already null, so the next start builds a new server.
		discoveryServer = null;
	}

	private synchronized static void stopBroadcastServer() {
		if (broadcastServer != null) {
			broadcastServer.stopServer();
			Logger.log("DeviceNoticeBroadcastServer", "stopBroadcastServer");
		}
		broadcastServer = null;
	}
}
