/*
 * Builds a signed request that renames one device, identified by id, for the user given by uid and
 * token.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class RenameDeviceRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String id;
	private String name;

	public RenameDeviceRequest(String uid, String token, String id,String name)
	{
		// The constructor only assigns fields, so unlike most sibling requests it has no try
		// block.
		this.uid = uid;
		this.token = token;
		this.id = id;
		this.name = name;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "device/rename";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		// A failure while filling or signing is printed, and the partly filled map, which may lack
		// "sign", is still returned.
		try
		{
			paramsMap.put("uid", uid);
			paramsMap.put("token", token);
			paramsMap.put("id", id);
			paramsMap.put("name", name);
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
