/*
 * Builds a signed request that sends a command and a message body to a device, identified by its
 * IMEI, through the control endpoint. The caller's uid and token are added to the base class's
 * common parameters before signing.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class ControlGprsDeviceRequest extends BaseRequest
{
	private String uid;
	private String token;
	private String imei;
	private String cmd;
	private String msg;

	public ControlGprsDeviceRequest(String uid,String token, String imei,String cmd, String megBody)
	{
		try
		{
			this.uid = uid;
			this.token = token;
			this.imei = imei;
			this.cmd = cmd;
			this.msg = megBody;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "pwaterpurifier/device/control_gprs_device";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		paramsMap.put("imei", imei);
		paramsMap.put("cmd", cmd);
		paramsMap.put("msg", msg);

		// The sign is computed only after all five fields are in the map and before "sign" itself
		// is added, so any parameter put after this line would not be covered by it.
		String mSign = getSign(paramsMap);
		paramsMap.put("sign", mSign);
		return paramsMap;
	}

}
