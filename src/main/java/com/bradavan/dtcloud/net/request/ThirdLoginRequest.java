/*
 * Builds a signed third-party login request from an open id and a login type. Its parameter map is
 * assembled here from the app id, the enterprise id, the mac and version values supplied by the
 * base class, and the current time. The map is then signed in the same way as the other requests.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginRequest extends BaseRequest {

    private String openId;
    private String loginType;

    public ThirdLoginRequest(String openid,String type)
    {
        try
        {
            this.openId = openid;
            this.loginType = type;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl()
    {
        return getBaseUrl() + "new/user/third_login";
    }

    @Override
    protected Map<String, String> buildParams()
    {
        // Third-party login builds its own parameter set instead of the common one
        Map<String, String> paramsMap = new HashMap<>();

        String mac = getMac();
        String version = getVersion();
        // rtime is the current time in milliseconds as a decimal string, so each call of
        // buildParams carries a new value.
        String rtime = System.currentTimeMillis() + "";
        paramsMap.put("productId", DtCloudManager.getAppId());
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        // platform is fixed to "1" and enterprise_pid to "0" on every call.
        paramsMap.put("platform", "1");
        paramsMap.put("enterprise_id",DtCloudManager.getmEnterpriseId());
        paramsMap.put("enterprise_pid","0");

        // When StringUtils.isEmpty reports openId or loginType as empty, that key is left out of
        // the map and so is not covered by the sign.
        if (!StringUtils.isEmpty(openId)) {
            paramsMap.put("openid", openId);
        }
        if (!StringUtils.isEmpty(loginType)) {
            paramsMap.put("type", loginType);
        }
        String mSign = getSign(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }

}
