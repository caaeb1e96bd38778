/*
 * Builds a signed request that saves a timer for a device, sent with the device type and MAC, a
 * days value, and optional open and close settings. Every field is set once in the constructor.
 * buildParams reads the fields, leaves out any open or close value that is null, and then signs
 * whatever keys remain.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class SaveTimerRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String id;
	private String openTime;
	private String openSwitch;
	private String closeTime;
	private String closeSwitch;
	private String deviceType;
	private String deviceMac;
	private String days;
	private String timestamp;

	public SaveTimerRequest(String uid, String token, String id, String deviceType, String deviceMac,String openTime, String
			openSwitch, String closeTime, String closeSwitch, String days)
	{
		try
		{
			this.uid = uid;
			this.token = token;
			this.id = id;
			this.deviceType = deviceType;
			this.deviceMac = deviceMac;
			this.openTime = openTime;
			this.openSwitch = openSwitch;
			this.closeTime = closeTime;
			this.closeSwitch = closeSwitch;
			this.days = days;
			timestamp = System.currentTimeMillis() + "";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/timer/save";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("id", id);
		paramsMap.put("type", deviceType);
		paramsMap.put("device_mac", deviceMac);
		// Null open or close values are left out entirely rather than sent. For example, passing
		// only openTime and openSwitch yields a map without closeTime or closeSwitch, and the sign
		// covers only the keys that are present.
		if(openTime != null) paramsMap.put("openTime", openTime);
		if(openSwitch != null) paramsMap.put("openSwitch", openSwitch);
		if(closeTime != null) paramsMap.put("closeTime", closeTime);
		if(closeSwitch != null) paramsMap.put("closeSwitch", closeSwitch);
		// Unlike the four timer values above, days is put without a null check.
		paramsMap.put("days", days);

		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
