/*
 * Builds the signed parameters for submitting user feedback: the common parameters plus uid,
 * token, content, type_id and contact, sent to new/feedback/add under the base URL.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class FeedbackRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String content;
	private String typeId;
	private String contact;

	public FeedbackRequest(String uid, String token, String content, String typeId, String contact)
	{
		this.uid = uid;
		this.token = token;
		this.content = content;
		this.typeId = typeId;
		this.contact = contact;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/feedback/add";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("content", content);
		paramsMap.put("type_id", typeId);
		paramsMap.put("contact", contact);
		// The signature covers whatever the map holds at this point, so any new field must be put
		// before this line.
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
