/*
 * Binds a device to the user at device/bind; the device's MAC is sent as device_mac because the
 * common parameters already use mac for this phone's Wi-Fi MAC.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class BindByMatchingRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String type;
	private String mac;
	private String name;
	private String bindType;

	public BindByMatchingRequest(String uid, String token, String type, String mac, String name, String bindType)
	{
		this.uid = uid;
		this.token = token;
		this.type = type;
		this.mac = mac;
		this.name = name;
		this.bindType = bindType;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/bind";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("type", type);
		paramsMap.put("device_mac", mac);
		paramsMap.put("name", name);
		paramsMap.put("bind_type", bindType);
		// sign is added last because it covers every entry put before it; a field added afterwards
		// would go unsigned.
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
