/*
 * Removes one share of the device given as device_id at device/del_share; delete_id is the id of
 * an entry listed in DeviceUsersResult, and the request carries the caller's uid and token, signed
 * together with the common parameters.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class DeleteDeviceUsersRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String deviceId;
	private String deleteId;

	public DeleteDeviceUsersRequest(String uid, String token, String deviceId, String deleteId)
	{
		this.uid = uid;
		this.token = token;
		this.deviceId = deviceId;
		this.deleteId = deleteId;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/del_share";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("device_id", deviceId);
		paramsMap.put("delete_id", deleteId);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
