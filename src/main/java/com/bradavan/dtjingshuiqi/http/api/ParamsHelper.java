/*
 * Builds signed maps of string request parameters, with one builder per operation. Every build
 * method starts from addCommonParams, which holds the device MAC, app version, timestamp,
 * platform, device brand, OS release, product id and enterprise ids. Most builders then add uid
 * and token from Application's current user, then the operation's own fields. Each one finishes by
 * passing the map to getSign and storing the result under sign. Because getSign reads the map as
 * it stands, sign must be the last key added, and any key put afterwards is not covered by it. The
 * credential builders run their values through AES256Cipher.AES_Encode first, while
 * addShopCommonParams and getShopSign form a separate map with its own signing scheme.
 */
package com.bradavan.dtjingshuiqi.http.api;

import android.os.Build;
import android.text.TextUtils;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.util.AES256Cipher;
import com.bradavan.dtjingshuiqi.util.MD5Utils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.VersionUtil;
import com.bradavan.dtjingshuiqi.util.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * All members are static and the only shared state is the comparator. Each builder call returns a
 * new HashMap that the caller owns; changing it after the call leaves the stored sign describing
 * the old content.
 */
public class ParamsHelper {

    /**
     * Orders signature keys with String.compareTo, which compares UTF-16 code units. Uppercase
     * letters and the underscore therefore sort before lowercase letters, and a prefix sorts
     * before its extensions. For example, productId precedes province because d (100) is below v
     * (118), and city precedes city_code. A null key would throw here, but every key in this class
     * is a non-null literal.
     */
    private static Comparator myComparator = new Comparator<String>() {
        public int compare(String cmp1, String cmp2) {
            return cmp1.compareTo(cmp2);
        }
    };

    /**
     * 登录参数
     */
    public static Map<String, String> buildLoginParams(String username, String password) {
        // The common map comes first so that rtime and the device fields are already present when
        // the signature is taken at the end.
        Map<String, String> paramsMap = addCommonParams();
        try {
            // Both credentials are replaced by their AES256Cipher.AES_Encode results before
            // entering the map. If a call throws, the trace is printed and building goes on. A
            // failure on the username line leaves both values as passed in; a failure on the
            // password line leaves username encoded and password as passed in.
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        // Signing runs after username and password are stored, so the signature covers the encoded
        // values. Sign is not part of its own input because it is put only after getSign returns.
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取验证码参数
     */
    public static Map<String, String> buildGetVCodeParams(String username, String vCodeType) {
        // Needs no logged-in user: only the common fields, the username and the code type are
        // sent.
        Map<String, String> paramsMap = addCommonParams();
        try {
            // Only the username is encoded here; vCodeType is stored as given. On any caught
            // exception username stays as passed in, and the map is still built and signed.
            username = AES256Cipher.AES_Encode(username);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("type", vCodeType);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 注册参数
     */
    public static Map<String, String> buildRegisterParams(String username, String password,
                                                          String vcode) {
        Map<String, String> paramsMap = addCommonParams();
        try {
            // Uses the same encode-then-sign order as buildLoginParams. vcode is stored unencoded,
            // and like every unchecked put in this class, a null vcode is stored as null and
            // appears as the text null in the signature input.
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", vcode);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 重置密码参数
     */
    public static Map<String, String> buildResetPsdParams(String username, String password,
                                                          String vcode) {
        // Produces the same keys as buildRegisterParams. For equal arguments the two maps differ
        // only through time-dependent common values such as rtime and the sign derived from them.
        Map<String, String> paramsMap = addCommonParams();
        try {
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", vcode);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 修改密码参数
     */
    public static Map<String, String> buildModifyPasswordParams(String oldPassword, String newPassword) {
        Map<String, String> paramsMap = addCommonParams();
        // uid and token come from the application's current user. When there is none, both keys
        // are left out and the map is signed without them; no error is raised here.
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        try {
            // Old and new passwords are encoded one after the other. As in the other credential
            // builders, an exception on the first line leaves both unencoded, and the map is
            // returned either way.
            oldPassword = AES256Cipher.AES_Encode(oldPassword);
            newPassword = AES256Cipher.AES_Encode(newPassword);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException |
                BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("old_pwd", oldPassword);
        paramsMap.put("new_pwd", newPassword);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取资讯列表
     */
    public static Map<String, String> buildGetInfoListParams(String page) {
        // No user fields are added, so this request is signed over the common parameters and page
        // alone and can be built without a logged-in user.
        Map<String, String> paramsMap = addCommonParams();
        paramsMap.put("page", page);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取资讯详情参数
     */
    public static Map<String, String> buildGetInfoDetailParams(String id) {
        Map<String, String> paramsMap = addCommonParams();
        // id is the only operation field. Like page elsewhere it is a string stored without
        // checks, so a null id becomes a null value.
        paramsMap.put("id", id);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取用户信息
     */
    public static Map<String, String> buildGetUserInfoParams() {
        Map<String, String> paramsMap = addCommonParams();
        // The user is read at call time, so calling this before login or after the user is cleared
        // yields a map without uid and token.
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * 设置用户信息
     */
    public static Map<String, String> buildSetUserInfoParams(String nickname, String signature,
                                                             String sex, String birth, String province,
                                                             String province_code, String city,
                                                             String city_code, String district,
                                                             String district_code, String address) {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        // Each profile field is added only when TextUtils.isEmpty is false, meaning the value is
        // neither null nor zero-length. Callers pass null or an empty string for fields they leave
        // unchanged, and those keys are absent from both the map and the signature input. For
        // example, passing only nickname A yields the common keys, uid, token, nickname and sign.
        if (!TextUtils.isEmpty(nickname)) {
            paramsMap.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(signature)) {
            paramsMap.put("signature", signature);
        }
        if (!TextUtils.isEmpty(sex)) {
            paramsMap.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birth)) {
            paramsMap.put("birth", birth);
        }
        if (!TextUtils.isEmpty(province)) {
            paramsMap.put("province", province);
        }
        if (!TextUtils.isEmpty(province_code)) {
            paramsMap.put("province_code", province_code);
        }
        if (!TextUtils.isEmpty(city)) {
            paramsMap.put("city", city);
        }
        if (!TextUtils.isEmpty(city_code)) {
            paramsMap.put("city_code", city_code);
        }
        if (!TextUtils.isEmpty(district)) {
            paramsMap.put("district", district);
        }
        if (!TextUtils.isEmpty(district_code)) {
            paramsMap.put("district_code", district_code);
        }
        if (!TextUtils.isEmpty(address)) {
            paramsMap.put("address", address);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 上传头像
     */
    public static Map<String, String> buildUploadAvatarParams() {
        // The map carries no file data, only the common and identity fields plus sign.
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 意见反馈图片上传
     */
    public static Map<String, String> buildUploadFeedbackPicParams() {
        // Produces exactly the same key set as buildUploadAvatarParams.
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取行政乡镇 省市区
     */
    public static Map<String, String> buildGetZoneParams() {
        // Takes no arguments, so the result depends only on device, app and user state at the
        // moment of the call.
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取用户地址列表
     */
    public static Map<String, String> buildGetUserAddrListParams(String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // page is added after uid and token, but insertion order has no effect on the signature
        // because getSign sorts the keys.
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 删除用户地址
     */
    public static Map<String, String> buildDelUserAddrParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // The argument is stored under id; a null id is kept as a null value and signed as the
        // text null.
        paramsMap.put("id", id);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 新增用户地址
     */
    public static Map<String, String> buildAddUserAddrParams(String province, String province_code,
                                                             String city, String city_code,
                                                             String district, String district_code,
                                                             String address, String contact_name,
                                                             String mobile, String post_code) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // All ten address fields are put unconditionally, unlike in buildSetUserInfoParams, which
        // skips empty values. An empty string is therefore sent and signed as an empty value:
        // district set to an empty string contributes district= to the signature input.
        paramsMap.put("province", province);
        paramsMap.put("province_code", province_code);
        paramsMap.put("city", city);
        paramsMap.put("city_code", city_code);
        paramsMap.put("district", district);
        paramsMap.put("district_code", district_code);
        paramsMap.put("address", address);
        paramsMap.put("contact_name", contact_name);
        paramsMap.put("mobile", mobile);
        paramsMap.put("post_code", post_code);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 编辑用户地址
     */
    public static Map<String, String> buildEditUserAddrParams(String id, String province, String province_code,
                                                              String city, String city_code,
                                                              String district, String district_code,
                                                              String address, String contact_name,
                                                              String mobile, String post_code) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Adds the record id ahead of the same ten unconditional fields as buildAddUserAddrParams.
        paramsMap.put("id", id);
        paramsMap.put("province", province);
        paramsMap.put("province_code", province_code);
        paramsMap.put("city", city);
        paramsMap.put("city_code", city_code);
        paramsMap.put("district", district);
        paramsMap.put("district_code", district_code);
        paramsMap.put("address", address);
        paramsMap.put("contact_name", contact_name);
        paramsMap.put("mobile", mobile);
        paramsMap.put("post_code", post_code);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取某条地址详情
     */
    public static Map<String, String> buildGetDetailUserAddrParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // The address id is the only operation field; user identity comes from the current user as
        // in the other address builders.
        paramsMap.put("id", id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取系统通知列表
     */
    public static Map<String, String> buildGetNotificationListParams(String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Paging is passed through as the caller's string; no range or number check happens here.
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 删除系统通知
     */
    public static Map<String, String> buildDelNotificationParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // The single argument is stored under the key ids_str, not id, and the string is kept
        // unchanged.
        paramsMap.put("ids_str", id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取系统通知状态
     */
    public static Map<String, String> buildGetNotificationStatusParams(String uid, String token) {
        Map<String, String> paramsMap = addCommonParams();
        // Unlike most builders, uid and token come from the arguments rather than the current
        // user. Each is added only when StringUtils.isEmpty reports it non-empty, so a caller can
        // get a signed map with one, both or neither.
        if (!StringUtils.isEmpty(uid)) {
            paramsMap.put("uid", uid);
        }

        if (!StringUtils.isEmpty(token)) {
            paramsMap.put("token", token);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 账号打通登录中转(商城跳转)
     */
    public static Map<String, String> buildGetShopJumpParams(String product_id, String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // product_id and page are both put unchecked, so a null for either is stored as a null
        // value.
        paramsMap.put("product_id", product_id);
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备添加-设备信息获取
     */
    public static Map<String, String> buildGetDeviceInfoListParams() {
        // Adds no operation field, so the map holds only the common values, identity and sign.
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备添加-申请安装
     */
    public static Map<String, String> buildApplyInstallParams(String province, String city,
                                                              String district, String address, String brand, String series,
                                                              String model, String username, String mobile,
                                                              String description) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("district", district);
        paramsMap.put("address", address);
        // brand overwrites the Build.BRAND value that addCommonParams stored under the same key.
        // Both the map and the signature therefore carry the caller's brand instead of the
        // phone's.
        paramsMap.put("brand", brand);
        paramsMap.put("series", series);
        paramsMap.put("model", model);
        paramsMap.put("username", username);
        paramsMap.put("mobile", mobile);
        // description is skipped when StringUtils.isEmpty reports it empty; every other field,
        // including username, is stored as given.
        if (!StringUtils.isEmpty(description)) {
            paramsMap.put("description", description);
        }


        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取出现的故障
     */
    public static Map<String, String> buildGetDeviceProblemParams() {
        // Same identity-only map as the other no-argument lookups.
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备添加-申请拆机
     */
    public static Map<String, String> buildApplyDismantleParams(String brand, String series,
                                                                String model, String question, String description) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // As in buildApplyInstallParams, the brand key replaces the common Build.BRAND entry.
        paramsMap.put("brand", brand);
        paramsMap.put("series", series);
        paramsMap.put("model", model);
        paramsMap.put("question", question);
        if (!StringUtils.isEmpty(description)) {
            paramsMap.put("description", description);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 申请售后
     */
    public static Map<String, String> buildApplyAftermarketParams(String brand, String series,
                                                                  String model, String question,
                                                                  String image, String description) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("brand", brand);
        paramsMap.put("series", series);
        paramsMap.put("model", model);
        paramsMap.put("question", question);
        // image and description are each optional and checked separately. The four device fields
        // before them are always stored.
        if (!StringUtils.isEmpty(image)) {
            paramsMap.put("image", image);
        }
        if (!StringUtils.isEmpty(description)) {
            paramsMap.put("description", description);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 我的服务列表
     */
    public static Map<String, String> buildGetServiceListParams(String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Built the same way as the other paged lists: identity fields, then page, then sign.
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 我的服务详情
     */
    public static Map<String, String> buildGetServiceDetailParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // A single id selects the record; it is stored unchecked.
        paramsMap.put("id", id);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 我的服务评论
     */
    public static Map<String, String> buildCommentServiceParams(String id, String star, String remark) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("id", id);
        // star and remark are stored as strings without range checks, so no limit on the rating is
        // enforced here.
        paramsMap.put("star", star);
        paramsMap.put("remark", remark);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取系统通知详情
     */
    public static Map<String, String> buildGetNotificationDetailParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Same shape as buildGetServiceDetailParams: identity fields plus one id.
        paramsMap.put("id", id);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备列表
     */
    public static Map<String, String> buildGetDeviceListParams(String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // page goes in unchecked after the identity fields.
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取设备品牌
     */
    public static Map<String, String> buildGetDeviceBrand() {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // This builder adds no operation field. Of the device lookup builders, it is the only one
        // that leaves the common Build.BRAND entry in place.
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取设备系列
     */
    public static Map<String, String> buildGetDeviceSeries(String brand) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // The brand argument overwrites the common Build.BRAND value, so the signed brand is the
        // caller's. A null argument replaces it with null.
        paramsMap.put("brand", brand);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取设备型号
     */
    public static Map<String, String> buildGetDeviceModel(String brand, String series) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // brand again replaces the common entry, and series is added beside it.
        paramsMap.put("brand", brand);
        paramsMap.put("series", series);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取设备类型
     */
    public static Map<String, String> buildGetDeviceTypeParams(String brand, String series,
                                                               String model) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Three caller values are stored, brand again replacing the common one.
        paramsMap.put("brand", brand);
        paramsMap.put("series", series);
        paramsMap.put("model", model);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取设备连接信息
     */
    public static Map<String, String> buildGetDeviceConnectInfoParams(String mac) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // mac collides with the common mac key from getMac. The caller's value replaces this
        // phone's WifiUtils MAC in both the map and the signature, so the phone's own MAC is not
        // sent with this request.
        paramsMap.put("mac", mac);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备绑定
     */
    public static Map<String, String> buildBindingDeviceParams(String device_mac,
                                                               String name, String type,
                                                               String model_id, String province,
                                                               String city, String district) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // device_mac is a separate key, so unlike in buildGetDeviceConnectInfoParams the common
        // mac from getMac stays alongside it. The name, type, model and region fields are all
        // stored unchecked.
        paramsMap.put("device_mac", device_mac);
        paramsMap.put("name", name);
        paramsMap.put("type", type);
        paramsMap.put("model_id", model_id);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("district", district);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备解绑
     */
    public static Map<String, String> buildUnbindingDeviceParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // The device is identified only by device_id here, with no MAC field besides the common
        // one.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备详情
     */
    public static Map<String, String> buildGetDeviceDetailParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Same single-field shape as buildUnbindingDeviceParams.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备开关
     */
    public static Map<String, String> buildSetDeviceSwitchParams(String device_id, String device_mac,
                                                                 String switchStr) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        paramsMap.put("device_mac", device_mac);
        // The state is sent under the key switch; the parameter is named switchStr because switch
        // is a Java keyword.
        paramsMap.put("switch", switchStr);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备冲洗
     */
    public static Map<String, String> buildSetDeviceWashParams(String device_id, String device_mac,
                                                               String switchStr) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        paramsMap.put("device_mac", device_mac);
        // Uses the same three keys, switch included, as buildSetDeviceSwitchParams. The two maps
        // are identical for equal arguments apart from time-dependent common values.
        paramsMap.put("switch", switchStr);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设备信息
     */
    public static Map<String, String> buildGetDeviceInfoParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Only device_id is added after the identity fields.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 编辑设备信息
     */
    public static Map<String, String> buildEditDeviceInfoParams(String device_id,
                                                                String device_name,
                                                                String province, String city,
                                                                String district, String address) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        paramsMap.put("device_name", device_name);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("district", district);
        // address is optional, while device_name and the three region fields are always stored.
        if (!StringUtils.isEmpty(address)) {
            paramsMap.put("address", address);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 提交反馈
     */
    public static Map<String, String> buildAddFeedbackParams(String device_id,
                                                             String query_type,
                                                             String description, String image) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        paramsMap.put("query_type", query_type);
        paramsMap.put("description", description);
        // image is optional; device_id, query_type and description are stored even when null.
        if (!StringUtils.isEmpty(image)) {
            paramsMap.put("image", image);
        }

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 滤芯详情和维护
     */
    public static Map<String, String> buildGetFilterDetailParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Single device_id field, signed with the identity and common values.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 我的押金
     */
    public static Map<String, String> buildGetDepositListParams(String type, String page) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // type and page are both stored unchecked; nothing here limits type to particular values.
        paramsMap.put("type", type);
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 更换滤芯-获取套餐购买信息
     */
    public static Map<String, String> buildGetBuyComboListParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Same device_id-only shape as the filter detail builder.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 更换滤芯-已购套餐
     */
    public static Map<String, String> buildGetPurchasedComboListParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Builds the same keys as buildGetBuyComboListParams, so the two maps are told apart only
        // by the caller's choice of builder.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 滤芯维护-重置滤芯获取验证码
     */
    public static Map<String, String> buildGetResetFilterParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Again only device_id is added.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 重置滤芯
     */
    public static Map<String, String> buildResetFilterParams(String device_id,
                                                             String type) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        // type is stored next to device_id without any check on its value.
        paramsMap.put("type", type);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 滤芯维护-重置验证
     */
    public static Map<String, String> buildResetVertifyFilterParams(String device_id, String type,
                                                                    String serial_no) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // All three fields are put unchecked, so a null serial_no is stored and signed as null.
        paramsMap.put("device_id", device_id);
        paramsMap.put("type", type);
        paramsMap.put("serial_no", serial_no);
        System.out.println("device_id: " + device_id);
        System.out.println("type: " + type);
        System.out.println("serial_no: " + serial_no);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 重置记录
     */
    public static Map<String, String> buildGetResetHistoryParams(String device_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        // Keyed by device_id like the other filter builders.
        paramsMap.put("device_id", device_id);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 分享设备
     */
    public static Map<String, String> buildShareDeviceParams(String id, String mobile) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        //分享/取消分享时传值id
        paramsMap.put("id", id);
        // mobile is stored as given; no format check happens here.
        paramsMap.put("mobile", mobile);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 取消分享设备
     */
    public static Map<String, String> buildCancelShareDeviceParams(String id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        //分享/取消分享时传值id
        paramsMap.put("id", id);

        // Sends only the share record id, without the mobile field used when sharing.
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取分享设备列表参数
     */
    public static Map<String, String> buildGetShareListParams(String device_id,
                                                              String page) {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        paramsMap.put("device_id", device_id);
        // device_id and page are both put unchecked.
        paramsMap.put("page", page);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取广告
     */
    public static Map<String, String> buildGetAdverParams(String type) {
        Map<String, String> paramsMap = addCommonParams();

        // Like the info list builders, this one carries no uid or token, so it can be built
        // without a logged-in user.
        paramsMap.put("type", type);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 极光推送
     */
    public static Map<String, String> buildJPushParams(String uid, String token,
                                                       String device_token) {
        Map<String, String> paramsMap = addCommonParams();

        // uid and token come from the arguments and are put even when null, unlike in
        // buildGetNotificationStatusParams, which skips empty ones. device_token joins them under
        // its own key.
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);
        paramsMap.put("device_token", device_token);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Signs the common fields plus a uid and token taken from the arguments rather than the
     * current user; both are stored without checks.
     */
    public static Map<String, String> buildGetShopUrlParams(String uid, String token) {
        Map<String, String> paramsMap = addCommonParams();

        paramsMap.put("uid", uid);
        paramsMap.put("token", token);

        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * 统一下单
     *
     * @param type      支付类型
     * @param pay_type  支付方式
     */
    public static Map<String, String> buildPayOrderParams(
            String type, String pay_type,
            String package_id, String device_id,
            String lease_id) {
        Map<String, String> paramsMap = addCommonParams();

        User currentUser = Application.getInstance().getCurrentUser();
        if (null != currentUser) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
        }

        //支付类型
        paramsMap.put("type", type);
        //支付方式
        paramsMap.put("pay_type", pay_type);
        //购买滤芯
        if (!StringUtils.isEmpty(package_id)) {
            // package_id is added only when StringUtils.isEmpty reports it non-empty.
            paramsMap.put("package_id", package_id);
        }
        //购买滤芯/租赁设备
        paramsMap.put("device_id", device_id);
        //租赁设备
        if (!StringUtils.isEmpty(lease_id)) {
            paramsMap.put("lease_id", lease_id);
        }

        // type, pay_type and device_id are always put, while package_id and lease_id appear only
        // when non-empty. A call with just one of the two optional ids yields a map and signature
        // containing only that one.
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * 公用参数
     */
    public static Map<String, String> addCommonParams() {
        // A fresh HashMap per call means no two requests share a map. HashMap iteration order is
        // unspecified, which is why getSign sorts the keys before building its input.
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMac();
        String version = getVersion();
        // rtime is the current time in milliseconds as a decimal string. Two maps built in
        // different milliseconds get different sign values even when every other field matches.
        String rtime = System.currentTimeMillis() + "";

        // Build.BRAND and Build.VERSION.RELEASE are Android's brand and OS release strings.
        // Builders that later put their own brand key replace the first of these.
        String brand = Build.BRAND;
        String systemVersion = Build.VERSION.RELEASE;

        // productId, enterprise_id and the fixed platform and enterprise_pid values are the same
        // on every call; only mac, version and rtime can vary.
        paramsMap.put("productId", Constants.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform", "1");//platform平台 1:android
        paramsMap.put("brand", brand);
        paramsMap.put("systemVersion", systemVersion);
        paramsMap.put("enterprise_id", Constants.ENTERPRISE_ID);
        paramsMap.put("enterprise_pid", "0");//子企业id 默认为0
        return paramsMap;
    }

    /**
     * b2c公用参数
     */
    public static Map<String, String> addShopCommonParams(String uid) {
        // Independent of addCommonParams: none of the device, version or enterprise fields are
        // included, and the map is signed with getShopSign rather than getSign.
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("format", "json");//电商字段
        paramsMap.put("v", "v1");//电商字段--版本
        paramsMap.put("method", "b2c.outside.account");//电商字段--授权方法
        paramsMap.put("timestamp", System.currentTimeMillis() + "");//电商字段--时间戳
        paramsMap.put("sign_type", "MD5");//电商字段--签名类型
        // The uid argument is stored under the key username.
        paramsMap.put("username", uid);//电商字段--用户名
        // The signature is computed over the six fields above before sign is added, so sign is not
        // part of its own input.
        String shopSign = ParamsHelper.getShopSign(paramsMap);
        paramsMap.put("sign", shopSign);

        return paramsMap;
    }

    /**
     * 获取签名
     */
    public static String getSign(Map<String, String> paramsMap) {
        StringBuilder sign = new StringBuilder();
        // Keys are copied to an array and sorted, so maps with equal content always produce the
        // same input string whatever order HashMap iterates them in.
        String[] lists = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(lists, myComparator);
        int number = 0;
        for (String str : lists) {
            // number counts the pairs already written, so & appears only between pairs and never
            // before the first.
            if (number > 0) {
                sign.append("&");
            }
            // String concatenation renders a null value as the text null, so such a key still
            // contributes key=null. Worked example: for a map holding mac=m1, page=2 and rtime=9,
            // the loop writes mac=m1&page=2&rtime=9.
            sign.append(str + "=" + paramsMap.get(str));
            number++;
        }
        // Constants.SIGN_EXTRA is appended under the name key, giving mac=m1&page=2&rtime=9&key=
        // followed by that constant. The whole string is then passed to MD5Utils.stringToMD5. A
        // map entry that was itself named key would appear in sorted position in addition to this
        // suffix.
        sign.append("&key=" + Constants.SIGN_EXTRA);
        String signStr = MD5Utils.stringToMD5(sign.toString());
        return signStr;

    }

    /**
     * Produces the shop signature in two hashing rounds. Unlike getSign, it puts no separators
     * between names and values and does not sort the keys.
     */
    public static String getShopSign(Map<String, String> paramsMap) {
        StringBuilder sign = new StringBuilder();
        String[] lists = paramsMap.keySet().toArray(new String[0]);
        // Keys follow the HashMap's key-set order, and each name is joined directly to its value.
        // If format=json and v=v1 are iterated in that order, the input begins formatjsonvv1.
        for (String str : lists) {
            sign.append(str + paramsMap.get(str));
        }
        /**
         * 1、将参数名和参数值依次拼接起来
         * 2、将上一步生成的字符串做一次MD5
         * 3、将上一步生成的字符串转换成大写
         * 4、将上一步生成的字符串加上token
         * 5、将上一步生成的字符串做一次MD5
         * 6 上一步生成的字符串转换成大写
         */

        String noTokenSign = MD5Utils.stringToMD5(sign.toString()).toUpperCase();
        System.out.println("noTokenSign===" + noTokenSign);
        // The uppercased first-round hash is concatenated with the fixed string literal, hashed
        // again and uppercased; this is the value addShopCommonParams stores as sign.
        String tokenSign = MD5Utils.stringToMD5(noTokenSign + "YOUR_SHOP_TOKEN").toUpperCase();
        System.out.println("tokenSign==" + tokenSign);
        return tokenSign;

    }

    /**
     * Delegates to WifiUtils.getMacAddress. The value becomes the common mac field of every
     * request map unless a builder overwrites that key.
     */
    public static String getMac() {
        return WifiUtils.getMacAddress();
    }

    /**
     * String concatenation turns whatever VersionUtil.getVersionCode returns into text, which is
     * stored as the common version field.
     */
    public static String getVersion() {
        return "" + VersionUtil.getVersionCode();
    }
}
