/*
 * Builds the signed request for one device's timer list, identified by its MAC, for the user given
 * by uid and token.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class GetDeviceTimersRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String deviceMac;

	public GetDeviceTimersRequest(String uid, String token, String deviceMac)
	{
		this.uid = uid;
		this.token = token;
		this.deviceMac = deviceMac;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/timer/get_list";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("device_mac", deviceMac);
		// Signed last so the signature covers device_mac and the user fields.
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
