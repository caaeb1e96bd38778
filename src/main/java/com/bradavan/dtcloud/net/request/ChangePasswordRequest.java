/*
 * Changes the password at new/user/change_pwd, sending both the old and the new password
 * AES-encrypted by Crypto rather than as plain text.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.util.Crypto;

import java.util.Map;

public class ChangePasswordRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String oldPassword;
	private String newPassword;

	public ChangePasswordRequest(String uid, String token, String oldPassword, String newPassword)
	{
		this.uid = uid;
		this.token = token;
		try
		{
			// Encryption runs once, here; if a call throws, the stack trace is printed and the
			// fields from the failing call onward stay null.
			this.oldPassword = Crypto.encrypt(oldPassword);
			this.newPassword = Crypto.encrypt(newPassword);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/change_pwd";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("old_pwd", oldPassword);
		paramsMap.put("new_pwd", newPassword);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
