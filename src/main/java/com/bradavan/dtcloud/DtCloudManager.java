/*
 * Holds the SDK's process-wide configuration in static fields and drives start-up. init stores the
 * application context, sets up the user and device layers, and reads the app id and key from
 * manifest meta-data. It then either starts the push service or asks the server to validate the
 * package. Several getters and the observer registration call checkInit, so init must run before
 * them. reset stops the service, logs the user out and restores the environment defaults, and a
 * positive validation result is kept in PreferenceStore so later inits can skip the server check.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.util.NetworkUtils;
import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.device.DeviceInitializer;
import com.bradavan.dtcloud.net.NetworkStateManager;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.net.request.PackageValidateRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;

import org.json.JSONObject;

public class DtCloudManager {
	private static final String TAG = DtCloudManager.class.getSimpleName();
	/**
	 * Set true in init before package validation finishes, so it records that init ran, not that
	 * validation passed; only reset clears it.
	 */
	private static boolean isInit = false;
	private static Context mContext;
	private static String mAppId = "";
	private static String mAppKey = "";
	private static String mAppSign = "";
	private static String mServiceIp = "";
	
	private static String mUrlTest = "https://testapi.iotcloud.example/index.php/";
	private static String mUrlFormal = "https://api.iotcloud.example/index.php/";
	private static String mEnterpriseId = "YOUR_ENTERPRISE_ID";
	/**
	 * Defaults to the test environment; getServiceIp reads it only when no host is stored, and
	 * reset sets it back to true.
	 */
	private static boolean isTestEnvironment = true;
	/**
	 * Gates checkPackageValid; when false, init first consults PreferenceStore and then the server
	 * request in validPackageIfNeed.
	 */
	private static boolean isValidPackage = true;
	
	private static boolean isDebug = false;
	private static boolean isFileLog = false;
	
	private static int tcpTimeOut = 6000;
	
	private DtCloudManager() {}
	
	/**
	 * The observer is registered on the NetworkStateManager built from the stored application
	 * context, which exists only after init.
	 */
	public static void addNetworkStateObserver(NetworkStateObserver observer) {
		checkInit();
        NetworkStateManager.getInstance(mContext).addObserver(observer);
    }
	
	/**
	 * Shared with UserManager; it throws an unchecked exception instead of returning a flag, so
	 * any call made before init fails at once.
	 */
	protected static void checkInit() {
		if (!isInit) {
			throw new RuntimeException("Not have been init!");
		}
	}
	
	protected static void checkNullCallBack(DTIOperateCallback callback) {
		if (callback == null) {
			throw new RuntimeException("callback can not been null!");
		}
	}
	
	protected static void checkPackageValid() {
		if (!isValidPackage) {
			throw new RuntimeException("SDK valid error!");
		}
	}
	
	public static String getAppId() {
		checkInit();
		return mAppId;
	}
	
	public static String getAppKey() {
		checkInit();
		return mAppKey;
	}

	public static String getAppSign() {
		checkInit();
		return mAppSign;
	}
	
	public static Context getApplicationContex() {
		checkInit();
		return mContext;
	}

	/**
	 * Fills an empty host lazily and caches it. Example: with no host set and isTestEnvironment
	 * true, the test host is stored, so a later setTestEnvironment(false) has no effect until
	 * setServiceIp or reset changes mServiceIp.
	 */
	public static String getServiceIp() {
		if (StringUtils.isEmpty(mServiceIp)) {
			if (isTestEnvironment) {
		        mServiceIp = "testapi.iotcloud.example";
			} else {
		        mServiceIp = "api.iotcloud.example";
			}
        }
		return mServiceIp;
	}
	
	public static int getTcpTimeOut(){
		return tcpTimeOut;
	}
	
	public static String getUrlFormal() {
		return mUrlFormal;
	}
	public static String getUrlTest() {
		return mUrlTest;
	}
	
	public static String getmEnterpriseId() {
		checkInit();
		return mEnterpriseId;
	}

	/**
	 * A null callback throws; no network gives onFail with code 404 and changes no state. A repeat
	 * call only reports success again or reruns validation. The first call stores state, sets up
	 * the dependants and starts the service at once if the package is already known valid.
	 * synchronized keeps two concurrent first calls from both taking that branch.
	 */
	public synchronized static void init(final Context context, final DTIOperateCallback callback) {
		checkNullCallBack(callback);
		// Only the application context is kept in the static field, so no Activity is held for the
		// life of the process.
		final Context applicationContext = context.getApplicationContext();
		boolean network = NetworkUtils.isNetworkAvailable(applicationContext);
		if(network){
			if (isInit) {
				if (isValidPackage) {
					callback.onSuccess(null, 0);
				} else {
					validPackageIfNeed(callback);
				}
			} else {
				mContext = applicationContext;
				// Must come before startMQTTService, which reaches the context through the
				// checkInit-guarded getApplicationContex.
				isInit = true;
				UserManager.init(applicationContext);
				DeviceInitializer.init(applicationContext);
				initAppIdAndKey();
				// A positive result saved by an earlier validation lets init skip the network
				// check.
				if (!isValidPackage) {
					isValidPackage = PreferenceStore.isValidPackage(mContext);
				}
				if (isValidPackage) {
					startMQTTService();
					callback.onSuccess(null, 0);
				} else {
					validPackageIfNeed(callback);
				}
			}
		} else {
			callback.onFail("网络连接错误", 404, "network is not available");
		}
	}
	
	/**
	 * Reads the manifest only when no app id was given through setAppInfo, so explicit values win.
	 * Any exception, including missing meta-data, is printed and ends the method early.
	 */
	private static void initAppIdAndKey() {
		if (StringUtils.isEmpty(mAppId)) {
			try{
				PackageManager packageManager = mContext.getPackageManager();
				ApplicationInfo ai = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				// get is used instead of getString so that a numeric meta-data value also becomes
				// text; a missing key becomes the text "null" through the string concatenation.
				mAppId = ai.metaData.get("DTCLOUD_APPID") + "";
				mAppKey = ai.metaData.getString("DTCLOUD_APPKEY") + "";
				mAppSign = mAppKey;
			}catch (Throwable throwable){
				System.out.println("throwable = " + throwable.toString());
				return;
			}
			// Manifest meta-data values may be wrapped in single quotes
			if (mAppId.startsWith("'") && mAppId.endsWith("'")) {
				// Example: a value read as 'abc' becomes abc; a value quoted on one side only is
				// left as it is.
				mAppId = mAppId.substring(1, mAppId.length() - 1);
			}
			if (mAppKey.startsWith("'") && mAppKey.endsWith("'")) {
				mAppKey = mAppKey.substring(1, mAppKey.length() - 1);
			}
			
		}
	}
	
	public static boolean isDebug() {
		return isDebug;
	}
	
	public static boolean isFileLog() {
		return isFileLog;
	}
	
	public static boolean isInit() {
		return isInit;
	}

	public static boolean isTestEnvironment() {
		return isTestEnvironment;
	}
	
	public static void removeNetworkStateObserver(NetworkStateObserver observer) {
        NetworkStateManager.getInstance(mContext).removeObserver(observer);
	}
	
	/**
	 * Logout and the service stop run only if init had happened, because both use the stored
	 * context. App id, key, enterprise id and isValidPackage are kept, so a later init reuses
	 * them.
	 */
	public synchronized static void reset() {
		if (isInit) {
			UserManager.logoutUser();
			stopMQTTService();
		}
		isInit = false;
		isTestEnvironment = true;
		mUrlTest = "https://testapi.iotcloud.example/index.php/";
		mUrlFormal = "https://api.iotcloud.example/index.php/";
		mServiceIp = "";
	}
	
	/**
	 * Sets the host explicitly, so getServiceIp returns it whatever the environment flag says, and
	 * switches the base URL and flag to the formal environment.
	 */
	public static void setAmazonEnvironment() {
		setServiceIp("awsapi.iotcloud.example");
		isTestEnvironment = false;
		setUrlFormal("https://awsapi.iotcloud.example/index.php");
	}

	public static void setAppInfo(String appId, String appKey, String appSign) {
		mAppId = appId;
		mAppKey = appKey;
		mAppSign = appSign;
	}
	
	public static void setAppInfo(String appId, String appKey, String appSign,String EnterpriseId) {
		mAppId = appId;
		mAppKey = appKey;
		mAppSign = appSign;
		mEnterpriseId = EnterpriseId;
	}

	public static void setAppInfoEnterpriseId(String EnterpriseId) {
		mEnterpriseId = EnterpriseId;
	}
	
	public static void setDebug(boolean isDebug) {
		DtCloudManager.isDebug = isDebug;
	}
	
	/**
	 * Writes DeviceManager.defaultVersion directly; no init check applies.
	 */
	public static void setDefaultSendMsgVersion(int dtVersion) {
		DeviceManager.defaultVersion = dtVersion;
	}

	public static void setFileLog(boolean isFileLog) {
		DtCloudManager.isFileLog = isFileLog;
	}

	public static void setServiceIp(String mServiceIp) {
		DtCloudManager.mServiceIp = mServiceIp;
	}

	public static void setTcpTimeOut(int tcpTimeOut) {
		DtCloudManager.tcpTimeOut = tcpTimeOut;
	}

	public static void setTestEnvironment(boolean isTestEnvironment) {
		DtCloudManager.isTestEnvironment = isTestEnvironment;
	}
	
	public static void setUrlFormal(String url) {
		mUrlFormal = url;
	}
	
	public static void setUrlTest(String url) {
		mUrlTest = url;
	}

	/**
	 * Goes through getApplicationContex, so calling it while isInit is false throws.
	 */
	private static void startMQTTService() {
		Intent it = new Intent(getApplicationContex(), DTService.class);
		getApplicationContex().startService(it);
	}

	private static void stopMQTTService() {
		Intent it = new Intent(getApplicationContex(), DTService.class);
		getApplicationContex().stopService(it);
	}

	/**
	 * Contacts the server only when the cached flag is false. errcode 0 saves the result, starts
	 * the push service and reports success. Any other errcode reports errmsg with 40001, an
	 * unreadable reply reports 40000, and a transport error reports 30000.
	 */
	private static void validPackageIfNeed(final DTIOperateCallback callback) {
		if (isValidPackage) {
			System.out.println(TAG + ": valid true");
		} else {
			PackageValidateRequest request = new PackageValidateRequest(mContext.getPackageName());
			request.setErrorListener(new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					isValidPackage = false;
					callback.onFail(error.toString(), 30000, null);
				}
			});
			request.setListener(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

                    try {
                        int result = response.getInt("errcode");
                        String errmsg = response.getString("errmsg");
                        System.out.println("validPackage : "+response.toString()+"; name = "+mContext.getPackageName());
                        if (result == 0) {
                            isValidPackage = true;
                            PreferenceStore.setValidPackage(mContext, isValidPackage);
                            startMQTTService();
                            callback.onSuccess(null, 0);
                        } else {
                            callback.onFail(errmsg, 40001, null);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                        callback.onFail("",40000,null);
                    }


				}
			});
			request.send();
		}
	}
}
