/*
 * Builds a signed registration request in which username and password are encrypted with
 * Crypto.encrypt in the constructor. The verification code is sent as given.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.util.Crypto;

import java.util.Map;

public class RegisterRequest extends BaseRequest
{
	private String username;
	private String password;
	private String vcode;

	public RegisterRequest(String username, String password,String vcode)
	{
		try
		{
			// If either encrypt call throws, the failing field and every field assigned after it,
			// including vcode, stay null when buildParams runs.
			this.username = Crypto.encrypt(username);
			this.password = Crypto.encrypt(password);
			this.vcode = vcode;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/register";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();

		paramsMap.put("username", username);
		paramsMap.put("password", password);
		paramsMap.put("vcode", vcode);

		String mSign = getSign(paramsMap);
		paramsMap.put("sign", mSign);

		return paramsMap;
	}
}
