/*
 * Builds a signed request that shares one device, identified by id, with another account given by
 * a mobile value, on behalf of the user in uid and token.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

/**
 * 分享设备
 */
public class ShareDeviceRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String id;
	private String mobile;

	public ShareDeviceRequest(String uid, String token, String id, String mobile)
	{
		this.uid = uid;
		this.token = token;
		this.id = id;
		this.mobile = mobile;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/share";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		// An exception while filling or signing is printed, and the map is returned anyway,
		// possibly without "sign".
		try
		{
			paramsMap.put("uid", uid);
			paramsMap.put("token", token);
			paramsMap.put("id", id);
			paramsMap.put("mobile", mobile);
			String mSign = getSign(paramsMap);
			paramsMap.put("sign", mSign);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return paramsMap;

	}
}
