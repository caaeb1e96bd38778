/*
 * Checks a package name at app/validate_package; unlike the user requests it sends no uid or
 * token, only the common parameters, package_name and sign.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

public class PackageValidateRequest extends BaseRequest
{
	private String packageName;

	public PackageValidateRequest(String packageName)
	{
		this.packageName = packageName;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "app/validate_package";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("package_name", packageName);
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}
}
