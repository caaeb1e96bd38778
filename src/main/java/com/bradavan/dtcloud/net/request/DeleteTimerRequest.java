/*
 * Deletes a single timer by its id at new/timer/delete, signing the common parameters together
 * with uid, token and id, with sign added after them all.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class DeleteTimerRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String id;

	public DeleteTimerRequest(String uid, String token, String id)
	{
		this.uid = uid;
		this.token = token;
		this.id = id;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/timer/delete";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("id", id);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
