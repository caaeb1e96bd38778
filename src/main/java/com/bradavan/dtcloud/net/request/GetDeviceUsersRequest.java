/*
 * Lists the users of the device given as device_id at device/share_users, authenticated by uid and
 * token and signed over all parameters, the common ones included.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class GetDeviceUsersRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String deviceId;

	public GetDeviceUsersRequest(String uid, String token, String deviceId)
	{
		this.uid = uid;
		this.token = token;
		this.deviceId = deviceId;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/share_users";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("device_id", deviceId);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
