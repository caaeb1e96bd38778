/*
 * Builds a signed request that binds a GPRS device to the user by its IMEI, name and type. The
 * constructor only stores the values, and buildParams merges them into the common parameters,
 * signs the map and returns it.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class DeviceBindGprsRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String timestamp;
	private String sign;
	private String imei;
	private String deviceName;
	private String deviceType;

	public DeviceBindGprsRequest(String uid, String token, String deviceType, String imei, String deviceName)
	{
		try
		{
			this.deviceType = deviceType;
			this.uid = uid;
			this.token = token;
			this.imei = imei;
			this.deviceName = deviceName;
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
		return getBaseUrl() + "device/bind_gprs";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();

		// Any exception from the puts or from getSign is printed, and the map is returned as far
		// as it was built, possibly without "sign".
		try
		{
			paramsMap.put("uid", uid);
			paramsMap.put("token", token);
			paramsMap.put("name", deviceName);
			paramsMap.put("device_imei", imei);
			paramsMap.put("type", deviceType);

			// The result is also kept in the sign field, which is overwritten on each call.
			sign = getSign(paramsMap);
			paramsMap.put("sign", sign);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return paramsMap;
	}
}
