/*
 * App-wide constants: the backend base URL, product and enterprise IDs, AES key, signing suffix,
 * WeChat app ID, the preference key for the last login phone, and single-bit masks.
 */
package com.bradavan.dtjingshuiqi.common;

/**
 * 常量
 */
public class Constants {

    //后台接口地址，系统属性 dtjingshuiqi.base.url 可将其指向本机
    public static final String BASE_URL = System.getProperty("dtjingshuiqi.base.url", "https://api.vendor.example/");

    //产品ID、企业ID
    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    public static final String ENTERPRISE_ID = "YOUR_ENTERPRISE_ID";

    //AES密钥(32位)、签名附加串
    public static final String AES_KEY = "YOUR_AES_KEY_OF_32_CHARACTERS_XX";
    public static final String SIGN_EXTRA = "YOUR_SIGN_EXTRA";

    //微信AppID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    //上次登录的手机号
    public static final String PHONE = "phone";

    //设备多状态的位
    public static final int bit1 = 1;
    /**
     * bitN = 1 << (N - 1), so bit5 = 16. Combine masks with | and test them with &.
     */
    public static final int bit2 = 1 << 1;
    public static final int bit3 = 1 << 2;
    public static final int bit4 = 1 << 3;
    public static final int bit5 = 1 << 4;
    public static final int bit6 = 1 << 5;
    public static final int bit7 = 1 << 6;
    public static final int bit8 = 1 << 7;
    public static final int bit9 = 1 << 8;
}
