/*
 * Builds a signed request that asks the server to send a verification code to a username. The
 * username is encrypted with Crypto.encrypt, and the int type is converted to a decimal string.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.util.Crypto;

import java.util.Map;

public class SendVcodeRequest extends BaseRequest
{
	private String username;
	private String type;

	public SendVcodeRequest(String username, int type)
	{
		try
		{
			this.username = Crypto.encrypt(username);
			// For example, type 1 becomes the string "1".
			this.type = type + "";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/send_vcode";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();

		paramsMap.put("username", username);
		paramsMap.put("type", type);

		String mSign = getSign(paramsMap);
		paramsMap.put("sign", mSign);

		return paramsMap;
	}
}
