/*
 * Tracks one device's mac, ip and two online flags. Near state is set when the device is found
 * locally and expired by the manager; remote state is set from server data. A device counts as
 * online when either flag is 1. Both setters compare the combined online value before and after
 * the change under the object lock, and notify DeviceStateManager only on a transition.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.util.Logger;

public class DeviceState {
	private String mac;
	private String ip;
	/**
	 * -1 means not yet known; any value other than 1 counts as offline.
	 */
	private int remoteState = -1;
	private int nearState = -1;
	private long nearStateTime;

	public String getIp() {
		return ip;
	}

	public boolean isOnline() {
		return nearState == 1 || remoteState == 1;
	}

	public boolean isNearOnline() {
		return nearState == 1;
	}

	public boolean isRemoteOnline() {
		return remoteState == 1;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setRemoteState(int remoteState) {
		Logger.log("DeviceState","setRemoteState mac:" + mac +", remoteState:"+remoteState);
		synchronized (this){
			boolean beforeStateOnline = nearState == 1 || this.remoteState == 1;
			boolean nowStateOnline;

			this.remoteState = remoteState;

			nowStateOnline = nearState == 1 || this.remoteState == 1;

			// Example: with near 1 and remote 0, setRemoteState(1) leaves combined online true
			// before and after, so no notice is sent.
			if(!beforeStateOnline && nowStateOnline){
				DeviceStateManager.getInstance().notifyOnline(this);
			}else if(beforeStateOnline && !nowStateOnline){
				DeviceStateManager.getInstance().notifyOffline(this);
			}
		}
	}

	public void setNearState(int nearState) {
		Logger.log("DeviceState","setNearState mac:" + mac +", nearState:"+nearState);
		synchronized (this){
			boolean beforeStateOnline = this.nearState == 1 || remoteState == 1;
			boolean nowStateOnline;

			this.nearState = nearState;

			// Each sighting refreshes the timestamp the manager uses to expire near state after 30
			// seconds.
			if(nearState == 1){
				setNearStateTime(System.currentTimeMillis());
			}
			nowStateOnline = this.nearState == 1 || remoteState == 1;

			if(!beforeStateOnline && nowStateOnline){
				DeviceStateManager.getInstance().notifyOnline(this);
			}else if(beforeStateOnline && !nowStateOnline){
				DeviceStateManager.getInstance().notifyOffline(this);
			}
		}
	}

	public long getNearStateTime() {
		return nearStateTime;
	}

	public void setNearStateTime(long nearStateOnLastTime) {
		this.nearStateTime = nearStateOnLastTime;
	}
}
