/*
 * Lazily created singleton that keeps one DeviceState per mac and relays online and offline
 * transitions to registered callbacks on the main thread. States are fed by local discovery
 * through onDeviceFound, by pushed state data through onDeviceStateReceived, by server device
 * lists fetched by DeviceStateFetcher, and by network events from DeviceInitializer. Creating the
 * instance starts StateCheckThread. Every 5 seconds that thread restarts the local servers if
 * needed and expires near states older than 30 seconds.
 */
package com.bradavan.dtcloud.device;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.device.protocol.ResponseData;
import com.bradavan.dtcloud.net.request.DeviceBindingRequest;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DeviceStateManager {
	private static final String TAG = DeviceStateManager.class.getSimpleName();
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile DeviceStateManager instance;
	private CopyOnWriteArrayList<DTIDeviceStateCallback> callbacks = null;
	private ConcurrentHashMap<String, DeviceState> deviceStates = null;
	private StateCheckThread stateCheckThread = null;

	private DeviceStateManager() {
		callbacks = new CopyOnWriteArrayList<DTIDeviceStateCallback>();
		deviceStates = new ConcurrentHashMap<String, DeviceState>();

		// Started once with the singleton and never stopped here.
		stateCheckThread = new StateCheckThread();
		stateCheckThread.start();
	}

	public static DeviceStateManager getInstance() {

		if (instance == null) {
			synchronized (DeviceStateManager.class) {
				if (instance == null) {
					instance = new DeviceStateManager();
				}
			}
		}
		return instance;
	}

	public void addCallback(DTIDeviceStateCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	/**
	 * Replaces any existing entry without sending notices.
	 */
	public void putDeviceState(String mac, DeviceState deviceState) {
		deviceStates.put(mac, deviceState);
	}

	public void removeCallback(DTIDeviceStateCallback callback) {
		callbacks.remove(callback);
	}

	public DeviceState getDeviceState(String mac) {
		if (StringUtils.isEmpty(mac)) {
			return null;
		} else {
			try {
				return deviceStates.get(mac);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Creates the entry when absent; an empty ip keeps the previously known one. setNearState(1)
	 * refreshes the sighting time and may raise an online notice.
	 */
	public void onDeviceFound(String mac, String ip) {
		if (!StringUtils.isEmpty(mac)) {
			DeviceState deviceState = deviceStates.get(mac);
			if (deviceState == null) {
				deviceState = new DeviceState();
				deviceState.setMac(mac);
				putDeviceState(mac, deviceState);
			}

			if (!StringUtils.isEmpty(ip)) {
				deviceState.setIp(ip);
			}

			deviceState.setNearState(1);
		}
	}

	public void refreshDevice(String mac) {
		if (!StringUtils.isEmpty(mac)) {
			DeviceState deviceState = deviceStates.get(mac);
			if (deviceState == null) {
				deviceState = new DeviceState();
				deviceState.setMac(mac);
				putDeviceState(mac, deviceState);
			}
			deviceState.setRemoteState(1);
		}
	}

	/**
	 * A device not yet in the map gets its state set, and any notice sent, before it is stored. A
	 * k5 other than "1" or "0" leaves remote state unchanged.
	 */
	public void onDeviceStateReceived(ResponseData responseData) {
		// k1 carries the device mac, k5 its remote online flag
		String mac = responseData.get("k1");
		String k5 = responseData.get("k5");
		DeviceState deviceState = deviceStates.get(mac);
		boolean found = true;

		if (deviceState == null) {
			deviceState = new DeviceState();
			deviceState.setMac(mac);
			found = false;
		}

		if (k5.equals("1")) {
			deviceState.setRemoteState(1);
		} else if (k5.equals("0")) {
			deviceState.setRemoteState(0);
		}

		if (!found) {
			putDeviceState(mac, deviceState);
		}
	}

	public void onDeviceOnlineHook(DeviceState desp) {

	}

	/**
	 * Callbacks run later on the main thread, so DTDeviceState.instance is called when the post
	 * runs, not when this method is called. onDeviceOnlineHook runs right after posting.
	 */
	public void notifyOnline(final DeviceState deviceState) {
		if (deviceState != null) {
			try{
				Logger.log("DeviceState", "OnlineNotice mac=" + deviceState.getMac()+",size = "+callbacks.size());
				MainThreadRunner.post(new Runnable() {
					@Override
					public void run() {

						for (DTIDeviceStateCallback observer : callbacks) {
							Logger.log("DeviceState", "down online:" + observer.getClass().getSimpleName());
							observer.onDeviceOnlineNotice(DTDeviceState.instance(deviceState));
						}
					}
				});
			}catch (Throwable t){
				t.printStackTrace();
			}

			onDeviceOnlineHook(deviceState);
		}
	}

	public void notifyOffline(final DeviceState deviceState) {
		if (deviceState != null) {
			try {
				Logger.log("DeviceState", "OfflineNotice mac=" + deviceState.getMac()+",size = "+callbacks.size());
				MainThreadRunner.post(new Runnable() {
					@Override
					public void run() {
						for (DTIDeviceStateCallback observer : callbacks) {
							Logger.log("DeviceState", "down offline:" + observer.getClass().getSimpleName());
							observer.onDeviceOfflineNotice(DTDeviceState.instance(deviceState));
						}
					}
				});
			}catch (Throwable t){
				t.printStackTrace();
			}
		}
	}

	/**
	 * Each device raises an offline notice only if its near state is not 1.
	 */
	public void setAllRemoteStateOff() {
		Enumeration<DeviceState> enumeration = deviceStates.elements();
		while (enumeration.hasMoreElements()) {
			DeviceState deviceState = enumeration.nextElement();
			deviceState.setRemoteState(0);
		}
	}

	/**
	 * With false, nothing changes.
	 */
	public void resetRemoteStates(String uid, boolean setAllRemoteStateOff) {
		if (setAllRemoteStateOff) {
			DeviceStateManager.getInstance().setAllRemoteStateOff();
		}
	}

	/**
	 * Devices missing from the fetched map drop to remote 0. For example, map {A:1} with stored
	 * devices A and B sets only B to 0.
	 */
	public void updateBoundStates(HashMap<String, Integer> bindMacMap) {
		Enumeration<DeviceState> enumeration = deviceStates.elements();
		while (enumeration.hasMoreElements()) {
			DeviceState deviceState = enumeration.nextElement();

			if (bindMacMap.get(deviceState.getMac()) == null) {
				deviceState.setRemoteState(0);
			}
		}
	}

	public void setAllNearStateOff() {
		Enumeration<DeviceState> enumeration = deviceStates.elements();
		while (enumeration.hasMoreElements()) {
			DeviceState deviceState = enumeration.nextElement();
			deviceState.setNearState(0);
		}
	}

	/**
	 * Returns true for an empty map.
	 */
	public boolean isAllRemoteOff() {
		boolean isAllRemoteStateOff = true;
		Enumeration<DeviceState> enumeration = deviceStates.elements();
		while (enumeration.hasMoreElements()) {
			DeviceState deviceState = enumeration.nextElement();
			if (deviceState.isRemoteOnline()) {
				isAllRemoteStateOff = false;
				break;
			}
		}
		return isAllRemoteStateOff;
	}

	/**
	 * Each call builds a new fetcher with its own log tracker.
	 */
	public void fetchRemoteStates() {
		new DeviceStateFetcher(true).fetch();
	}

	private class StateCheckThread extends Thread {
		long lastCheckTime;

		@Override
		public void run() {
			Logger.log(TAG, "DeviceStateCheckThread start");
			lastCheckTime = System.currentTimeMillis();

			while (true) {
				try {
					// An interrupt only cuts one sleep short and does not end the loop.
					Thread.sleep(5000);

					// The discovery restart is skipped while a device is being connected. Both
					// starters do nothing without Wi-Fi or when a server is already running.
					if (!DeviceInitializer.isConnectingDevice()) {
						DeviceInitializer.startDiscoveryServer();
					}

					DeviceInitializer.startBroadcastServer();

					checkDeviceStates();
				} catch (InterruptedException e) {
				}

			}
		}

		private void checkDeviceStates() {
			Logger.log(TAG, "checkDeviceState");
			Enumeration<DeviceState> enumeration = deviceStates.elements();
			long nowTime = System.currentTimeMillis();
			while (enumeration.hasMoreElements()) {
				DeviceState deviceState = enumeration.nextElement();

				if(deviceState.isNearOnline()) {
					// Example: a last sighting at 0 ms and a check at 35000 ms gives 35000 >
					// 30000, so near state goes to 0. With 5-second checks, expiry lands 30 to 35
					// seconds after the last sighting.
					if(nowTime - deviceState.getNearStateTime() > 30000) {
						deviceState.setNearState(0);
					}
				}
			}

		}
	}

	class DeviceStateFetcher {
		private String uid;
		private boolean refreshSwitchState = true;
		public LogTracker logTracker = new LogTracker("GetDeviceStateFromRemote");

		/**
		 * Parses the JSON with Gson. On errcode 0, each listed device gets its remote state from
		 * the status string and is created if unknown; unlisted devices are then set to remote 0.
		 * A non-numeric status throws, which is caught below, leaving later devices and the
		 * unlisted ones unchanged.
		 */
		private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
			public void onSuccess(JSONObject response) {

				if (response == null) {
					logTracker.append("response is null");
					logTracker.print();
					return;
				}

				try {
					UserDevicesResult userDevicesResult = new Gson().fromJson(response.toString(), UserDevicesResult.class);

					if (userDevicesResult.getErrcode() == 0) {
						// Passing false leaves all states as they are before the list is applied.
						DeviceStateManager.getInstance().resetRemoteStates(uid, false);
						HashMap<String, Integer> bindMacMap = new HashMap<>();

						int deviceSize = userDevicesResult.getData().size();

						for (int i = 0; i < deviceSize; i++) {
							UserDevicesResult.DataBean dataBean = userDevicesResult.getData().get(i);
							String mac = dataBean.getMac();
							int remoteStatus = Integer.parseInt(dataBean.getStatus());
							DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);

							if (deviceState == null) {
								deviceState = new DeviceState();
								deviceState.setMac(mac);
								DeviceStateManager.getInstance().putDeviceState(mac, deviceState);
							}

							deviceState.setRemoteState(remoteStatus);
							bindMacMap.put(mac, remoteStatus);
						}

						// Runs after the loop so listed devices keep the status just set.
						DeviceStateManager.getInstance().updateBoundStates(bindMacMap);

						logTracker.append("has data " + deviceSize);
					}  else if ((userDevicesResult.getErrcode() == 0) || (userDevicesResult.getErrcode() == 400011)) {
						// 400011 is handled like an empty device list
						DeviceStateManager.getInstance().resetRemoteStates(uid, true);
						logTracker.append("no data ");
					} else {
						logTracker.append("else result " + userDevicesResult);
					}


				} catch (Throwable t) {
					logTracker.append("Exception : " + t.toString());
				}
				logTracker.print();
			}

			// Volley calls onResponse, which delegates to onSuccess.
			@Override
			public void onResponse(JSONObject response) {
				onSuccess(response);
			}
		};

		private Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Request failures are only logged; device states stay as they were.
				logTracker.append("error : " + error.toString());
				logTracker.print();
			}
		};

		public DeviceStateFetcher(boolean refleshSwitchState) {
			this.refreshSwitchState = refleshSwitchState;
		}

		/**
		 * Sends nothing, and logs nothing, unless both uid and token are non-empty. uid is stored
		 * for the response handler.
		 */
		public void fetch() {
			String user_id = UserManager.getUid();
			String token = UserManager.getToken();

			if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {

				uid = user_id;
				DeviceBindingRequest dr = new DeviceBindingRequest(user_id, token, "0");
				dr.setErrorListener(errorListener);
				dr.setListener(successListener);
				dr.send();
			}
		}

	}
}
