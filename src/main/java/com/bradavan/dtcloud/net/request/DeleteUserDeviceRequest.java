/*
 * Builds a signed request that removes one user-device record, sending the caller's uid and token
 * plus the record identifier.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class DeleteUserDeviceRequest extends BaseRequest {
	private String uid;
	private String token;
	private String dataId;
	
	public DeleteUserDeviceRequest(String uid,String token,String dataId){
		try{
			this.uid = uid;
			this.token = token;
			this.dataId = dataId;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return getBaseUrl() + "device/del_user_device";
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> paramsMap = getCommonParams();
		
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		// The constructor's dataId is sent under the key "id", not under its field name.
		paramsMap.put("id", dataId);
		
		// Signing waits until every field is in the map, and its result is added separately under
		// "sign".
		String sign = getSign(paramsMap);
		
		paramsMap.put("sign", sign);
		
		return paramsMap;
	}

}
