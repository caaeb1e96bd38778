/*
 * Builds a signed login request in which username and password pass through Crypto.encrypt once,
 * in the constructor, so buildParams sends only the encrypted values.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.util.Crypto;

import java.util.Map;

public class LoginRequest extends BaseRequest
{
	private String username;
	private String password;

	public LoginRequest(String username, String password)
	{
		try
		{
			this.username = Crypto.encrypt(username);
			this.password = Crypto.encrypt(password);
		}
		catch(Exception e)
		{
			// If encryption throws, the trace is printed, and the field being set and any after it
			// stay null.
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/login";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();

		paramsMap.put("username", username);
		paramsMap.put("password", password);

		String mSign = getSign(paramsMap);
		paramsMap.put("sign", mSign);

		return paramsMap;
	}
}
