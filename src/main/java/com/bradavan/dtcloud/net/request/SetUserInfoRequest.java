/*
 * Builds a signed request that updates the user's profile. uid and token are always sent, while
 * nickname, sex, birth, height and weight are each sent only when not null, so a caller can change
 * just a subset of them.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class SetUserInfoRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String nickname;
	private String sex;
	private String birth;
	private String height;
	private String weight;

	public SetUserInfoRequest(String uid, String token, String nickName, String sex, String birthday, String height, String weight)
	{
		try
		{
			this.uid = uid;
			this.token = token;
			this.nickname = nickName;
			this.sex = sex;
			// The constructor's birthday argument is stored as birth and sent under the key
			// "birth".
			this.birth = birthday;
			this.height = height;
			this.weight = weight;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/set_user_info";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();


		paramsMap.put("uid", uid);
		paramsMap.put("token", token);

		// A null value leaves its key out of both the map and the sign. For example, supplying
		// only a new nickname yields the common parameters plus uid, token and nickname.
		if(nickname != null) paramsMap.put("nickname", nickname);
		if(sex != null) paramsMap.put("sex", sex);
		if(birth != null) paramsMap.put("birth", birth);
		if(height != null) paramsMap.put("height", height);
		if(weight != null) paramsMap.put("weight", weight);

		String mSign = getSign(paramsMap);
		paramsMap.put("sign", mSign);
		return paramsMap;
	}

}
