/*
 * Builds a signed request that turns one timer, identified by id, on or off. The switchState
 * passed to the constructor is sent under the key "switch".
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class SetTimerSwitchRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String timestamp;
	private String id;
	private String switchState;

	public SetTimerSwitchRequest(String uid, String token, String id, String switchState)
	{
		try
		{
			this.uid = uid;
			this.token = token;
			this.id = id;
			this.switchState = switchState;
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
		return getBaseUrl() + "new/timer/set_switch";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("id", id);
		paramsMap.put("switch", switchState);
		// getSign is evaluated before put, so the sign is computed over the common parameters plus
		// uid, token, id and switch, but not over itself.
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
