/*
 * Fetches user information from new/user/get_user_info with uid and token; the sign is computed
 * over these plus all the common parameters.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class UserInfoRequest extends BaseRequest
{
	private String uid;
	private String token;

	public UserInfoRequest(String uid, String token)
	{
		this.uid = uid;
		this.token = token;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/get_user_info";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
