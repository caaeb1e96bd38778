/*
 * Collects device details. The constructor reads brand, model and OS release from Build, and fills
 * the telephony fields only when a TelephonyManager exists and READ_PHONE_STATE is granted;
 * otherwise those fields stay null. Static helpers read this app's version name and code from its
 * PackageInfo.
 */
package com.bradavan.dtjingshuiqi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.bradavan.dtjingshuiqi.Application;

public class PhoneUtils {

	public String brand;
	public String mtype;
	public String imei;
	public String imsi;
	public String numer;
	public String serviceName;
	public String systemVersion;

	public PhoneUtils(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		brand = android.os.Build.BRAND; // 手机品牌
		mtype = android.os.Build.MODEL; // 手机型号
		systemVersion = android.os.Build.VERSION.RELEASE; // 系统版本
		if (telephonyManager!=null) {
			// The permission is checked against the Application instance, not the context passed
			// in.
			if (ActivityCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				// imei 设备号
				imei = telephonyManager.getDeviceId(); // IMEI，即设备Id
				imsi = telephonyManager.getSubscriberId(); // 取出IMSI
				numer = telephonyManager.getLine1Number(); // 手机号
				serviceName = telephonyManager.getSimOperatorName(); // 运营商名称
			}
		}
	}
	//获取版本名称
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionName;
	}

	//获取版本号
	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionCode;
	}


	/**
	 * Looks up this app's own package. On any exception the stack trace is printed and null is
	 * returned, and getVersionName and getVersionCode dereference that result directly.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
