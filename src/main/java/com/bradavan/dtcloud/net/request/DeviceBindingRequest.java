/*
 * Asks device/get_user_devices for the user's devices, sending type alongside uid and token; like
 * the other requests here, it signs only after every field has been added.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class DeviceBindingRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String type;

	public DeviceBindingRequest(String uid, String token, String type)
	{
		this.uid = uid;
		this.token = token;
		this.type = type;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/get_user_devices";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("type", type);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
