/*
 * Builds one shared Retrofit client on top of OkHttp and exposes each server endpoint as a method
 * that returns an RxJava Observable of a Gson-parsed result class. Most methods follow the same
 * path: a ParamsHelper builder turns the arguments into a parameter map, a new ApiService proxy is
 * created from the single Retrofit instance, and the matching ApiService call is returned without
 * being subscribed, so nothing is sent until a caller subscribes. Every response passes through
 * one interceptor that logs it, parses its body as a BaseResult and signs the user out on a
 * particular error code. The two upload methods instead build a multipart body from a file path
 * and the helper's parameter map.
 */
package com.bradavan.dtjingshuiqi.http.api;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.AdverResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.BuyComboResult;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;
import com.bradavan.dtjingshuiqi.http.result.DetailUserAddrResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceDetailResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceModelResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;
import com.bradavan.dtjingshuiqi.http.result.FilterAdvResult;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;
import com.bradavan.dtjingshuiqi.http.result.FilterResetResult;
import com.bradavan.dtjingshuiqi.http.result.InfoDetailResult;
import com.bradavan.dtjingshuiqi.http.result.InfoListResult;
import com.bradavan.dtjingshuiqi.http.result.LoginResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationDetailResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationStatus;
import com.bradavan.dtjingshuiqi.http.result.PayOrderResult;
import com.bradavan.dtjingshuiqi.http.result.PurchasedComboResult;
import com.bradavan.dtjingshuiqi.http.result.RegisterResult;
import com.bradavan.dtjingshuiqi.http.result.ResetHistoryResult;
import com.bradavan.dtjingshuiqi.http.result.ServiceDetailResult;
import com.bradavan.dtjingshuiqi.http.result.ServiceListResult;
import com.bradavan.dtjingshuiqi.http.result.ShareListResult;
import com.bradavan.dtjingshuiqi.http.result.ShopJumpResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;
import com.bradavan.dtjingshuiqi.http.result.UserAddrResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static final String EXIT_APP = "com.bradavan.dtjingshuiqi.exitapp";
    /**
     * Given in seconds, and used for both the connect timeout and the read timeout of the shared
     * client.
     */
    private static final int CONNECT_TIMEOUT = 15;
    /**
     * Log tag used by the interceptor; prepareFilePart writes the same text as a literal instead.
     */
    private static final String TAG = "ApiManager";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiManager apiManager;
    /**
     * Media type given to every text part built by createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Media type declared for every file part built by prepareFilePart, whatever the file's actual
     * format.
     */
    public static final String IMGJPEG = "image/jpeg";
    /**
     * Built once in the constructor; each endpoint method creates its ApiService proxy from this
     * instance.
     */
    private Retrofit retrofit;
    /**
     * Static, but assigned in the private constructor, so it is only set once the singleton has
     * been created.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Application interceptor installed on the shared client. It sees each outgoing request and
     * each response, and it also holds the session-expiry check for every endpoint in this class.
     */
    private static Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Every request gets an application/json Content-Type header, multipart uploads
            // included; addHeader appends to the headers already on the request rather than
            // replacing them.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .build();

            // %n inserts the platform line separator, so the headers are logged on their own line
            // after the URL.
            Log.d(TAG, String.format("Sending request %s %n%s", request.url(), request.headers()));
            // Hands the request down the chain; everything after this point works on the real
            // server response.
            Response response = chain.proceed(request);

            Log.d(TAG, "intercept: response==" + response.headers());
            ResponseBody responseBody = response.body();
            // The body is pulled from the response's own source, so the steps below must leave
            // that source readable for the Gson converter that parses it afterwards.
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Starts as UTF-8 and is replaced by the charset named in the response's Content-Type
            // when there is one; charset(UTF8) returns the given default when the media type has
            // no charset parameter.
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                UTF8 = contentType.charset(UTF8);
            }
            // Reading from a clone leaves the original buffer untouched, so the converter
            // downstream still receives the complete body. Reading the buffer itself would consume
            // the bytes and leave the caller an empty body.
            String body = buffer.clone().readString(UTF8);
            Log.d(TAG, "intercept: body:" + body);

            // A new Gson per response is used only to pull out the errcode field that BaseResult
            // holds; Gson ignores the other fields in the body.
            Gson gson = new Gson();
            // Stays null when parsing fails, and the sign-out check below then does nothing.
            BaseResult baseResult = null;
            try {
                // A body that is not valid JSON throws JsonParseException or one of its
                // subclasses, which is caught below. An empty body makes fromJson return null. In
                // both cases the check is skipped.
                baseResult = gson.fromJson(body, BaseResult.class);
            } catch (JsonParseException e) {
                // 不是JSON对象的响应原样交给调用方
                e.printStackTrace();
            }
            // 400006: the session is no longer valid, so sign the user out
            if (baseResult != null && baseResult.errcode == 400006) {
                // Runs inside the interceptor, so it executes on whatever thread is carrying out
                // the HTTP call. The response is still returned to the subscriber afterwards.
                Application.getInstance().signOut();
            }

            // The response is returned unchanged; its body can still be read in full because only
            // a clone of the buffer was consumed.
            return response;
        }
    };

    /**
     * Creates the single ApiManager lazily with double-checked locking. The unsynchronized first
     * check skips the lock once the instance exists. The second check, inside the lock, stops two
     * threads that both saw null from building two clients.
     */
    public static ApiManager getInstance() {
        if (apiManager == null) {
            synchronized (ApiManager.class) {
                if (apiManager == null) {
                    apiManager = new ApiManager();
                }
            }
        }
        return apiManager;
    }

    /**
     * Private, so getInstance is the only way to get an instance. It wires the interceptor into
     * the client and the client into Retrofit.
     */
    private ApiManager() {
        // Added with addInterceptor, so the logging and sign-out logic runs once per call, even
        // when OkHttp follows redirects or retries internally.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor).build();

        // ApiService paths are resolved against Constants.BASE_URL. The RxJava2 adapter lets
        // ApiService methods return Observables, and the Gson converter turns each JSON body into
        // the declared result class.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * 登录
     *
     * @param username 账号
     * @param password 密码
     */
    public Observable<LoginResult> login(String username, String password) {
        // As in every map-based endpoint below, a fresh ApiService proxy is created from the
        // shared Retrofit and given the map built by ParamsHelper. The result is a cold Observable
        // that sends the request on subscribe.
        return retrofit.create(ApiService.class).
                login(ParamsHelper.buildLoginParams(username, password));
    }

    /**
     * 获取验证码
     */
    public Observable<BaseResult> getVCode(String username, String type) {
        // Returns a plain BaseResult, so a caller learns the outcome from its errcode rather than
        // from a dedicated result type.
        return retrofit.create(ApiService.class).getVCode(ParamsHelper.buildGetVCodeParams(username, type));
    }

    /**
     * 注册
     */
    public Observable<RegisterResult> register(String username, String password, String vcode) {
        // The three arguments go to the helper in signature order; resetPassword below takes the
        // same three values but uses a different builder and endpoint.
        return retrofit.create(ApiService.class).register(ParamsHelper.buildRegisterParams(username, password, vcode));
    }

    /**
     * 忘记密码
     */
    public Observable<BaseResult> resetPassword(String username, String password, String vcode) {
        return retrofit.create(ApiService.class).resetPassword(ParamsHelper.buildResetPsdParams(username, password, vcode));
    }


    /**
     * 修改密码
     */
    public Observable<BaseResult> modifyPassword(String oldPassword, String newPassword) {
        // Only the old and new passwords are passed in; the rest of the parameter map comes from
        // ParamsHelper.
        return retrofit.create(ApiService.class).modifyPassword(ParamsHelper.buildModifyPasswordParams(oldPassword, newPassword));
    }

    /**
     * 获取新闻列表
     */
    public Observable<InfoListResult> getInfoList(String page) {
        // page is passed as a String; every paged list method in this class takes its page number
        // the same way.
        return retrofit.create(ApiService.class).getInfoList(ParamsHelper.buildGetInfoListParams(page));
    }

    /**
     * 获取新闻详情
     */
    public Observable<InfoDetailResult> getInfoDetail(String id) {
        return retrofit.create(ApiService.class).getInfoDetail(ParamsHelper.buildGetInfoDetailParams(id));
    }

    /**
     * 获取用户信息
     */
    public Observable<UserInfoResult> getUserInfo() {
        // Takes no arguments, so the whole parameter map is built by ParamsHelper.
        return retrofit.create(ApiService.class).getUserInfo(ParamsHelper.buildGetUserInfoParams());
    }

    /**
     * @param nickname  昵称
     * @param signature 签名
     */
    public Observable<BaseResult> setUserInfo(String nickname, String signature, String sex,
                                              String birth, String province, String province_code, String city,
                                              String city_code, String district, String district_code, String address) {
        // All eleven arguments are passed to the helper in signature order, so reordering either
        // list would quietly swap fields such as a province name and its code.
        return retrofit.create(ApiService.class).setUserInfo(ParamsHelper.buildSetUserInfoParams(nickname, signature, sex,
                birth, province, province_code, city, city_code, district, district_code, address));
    }

    /**
     * 获取区域
     */
    public Observable<AddressZoneResult> getZone() {
        return retrofit.create(ApiService.class).getZone(ParamsHelper.buildGetZoneParams());
    }

    /**
     * 获取收货信息地址列表
     */
    public Observable<UserAddrResult> getUserAddrList(String page) {
        // Paged like the other list calls; delUserAddr, editUserAddr and getDetailUserAddr then
        // refer to a single address by its id.
        return retrofit.create(ApiService.class).getUserAddrList(ParamsHelper.buildGetUserAddrListParams(page));
    }


    /**
     * 删除地址
     */
    public Observable<BaseResult> delUserAddr(String id) {
        return retrofit.create(ApiService.class).deleteUserAddr(ParamsHelper.buildDelUserAddrParams(id));
    }


    /**
     * 添加地址
     */
    public Observable<BaseResult> addUserAddr(String province, String province_code, String city, String city_code,
                                              String district, String district_code, String address, String contact_name, String mobile, String post_code) {

        // Each location level is sent as both a name and a code. editUserAddr below takes the same
        // fields plus the address id.
        return retrofit.create(ApiService.class).addUserAddr(ParamsHelper.buildAddUserAddrParams(province, province_code, city, city_code,
                district, district_code, address, contact_name, mobile, post_code));
    }

    /**
     * 编辑地址
     */
    public Observable<BaseResult> editUserAddr(String id, String province, String province_code, String city, String city_code,
                                               String district, String district_code, String address,
                                               String contact_name, String mobile, String post_code) {
        return retrofit.create(ApiService.class).editUserAddr(ParamsHelper.buildEditUserAddrParams(id, province,
                province_code, city, city_code, district, district_code, address, contact_name, mobile, post_code));
    }

    /**
     * 获取地址详情
     */
    public Observable<DetailUserAddrResult> getDetailUserAddr(String id) {
        return retrofit.create(ApiService.class).getDetailUserAddr(ParamsHelper.buildGetDetailUserAddrParams(id));
    }

    /**
     * 获取系统消息列表
     */
    public Observable<NotificationResult> getNotificationList(String page) {
        // Paged list; delNotification and getNotificationDetailStatus below address one entry by
        // its id.
        return retrofit.create(ApiService.class).getNotificationList(ParamsHelper.buildGetNotificationListParams(page));
    }

    /**
     * 删除系统消息
     */
    public Observable<BaseResult> delNotification(String id) {
        return retrofit.create(ApiService.class).delNotification(ParamsHelper.buildDelNotificationParams(id));
    }

    /**
     * 获取消息
     */
    public Observable<NotificationStatus> getNotificationStatus(String uid, String token) {
        // Takes uid and token as explicit arguments. getShopUrl reuses this same parameter builder
        // with the same two values.
        return retrofit.create(ApiService.class).getNotificationStatus(ParamsHelper.buildGetNotificationStatusParams(uid, token));
    }

    /**
     * 获取推送消息详情
     */
    public Observable<NotificationDetailResult> getNotificationDetailStatus(String id) {
        return retrofit.create(ApiService.class).getNotificationDetail(ParamsHelper.buildGetNotificationDetailParams(id));
    }

    /**
     * 获取设备列表
     */
    public Observable<DeviceListResult> getDeviceList(String page) {
        return retrofit.create(ApiService.class).getDeviceList(ParamsHelper.buildGetDeviceListParams(page));
    }


    /**
     * 获取设备品牌
     */
    public Observable<DeviceBrandResult> getDeviceBrand() {
        return retrofit.create(ApiService.class).getDeviceBrand(ParamsHelper.buildGetDeviceBrand());
    }

    /**
     * 获取设备系列
     */
    public Observable<DeviceSeriesResult> getDeviceSeries(String brand) {
        // Brand, series, model and type form a chain of lookups in which each call takes the
        // values chosen in the earlier ones, ending with getDeviceType's three arguments.
        return retrofit.create(ApiService.class).getDeviceSeries(ParamsHelper.buildGetDeviceSeries(brand));
    }

    /**
     * 获取设备型号
     */
    public Observable<DeviceModelResult> getDeviceModel(String brand, String series) {
        return retrofit.create(ApiService.class).getDeviceModel(ParamsHelper.buildGetDeviceModel(brand, series));
    }

    /**
     * 获取设备类型
     */
    public Observable<DeviceTypeResult> getDeviceType(String brand, String series, String model) {
        return retrofit.create(ApiService.class).getDeviceType(ParamsHelper.buildGetDeviceTypeParams(brand, series, model));
    }

    /**
     * Calls the same ApiService method as getDeviceType, but with a map built from a MAC address
     * instead of brand, series and model, so the response also parses into DeviceTypeResult.
     */
    public Observable<DeviceTypeResult> getDeviceConnectInfo(String mac) {
        return retrofit.create(ApiService.class).getDeviceType(ParamsHelper.buildGetDeviceConnectInfoParams(mac));
    }

    /**
     * 绑定设备
     */
    public Observable<BaseResult> bindingDevice(String device_mac, String name, String type, String model_id, String province, String city, String district) {
        // Seven string fields are passed in signature order. province, city and district are sent
        // as names only, without the codes that the address methods include.
        return retrofit.create(ApiService.class).bindingDevice(ParamsHelper.buildBindingDeviceParams(device_mac, name, type, model_id, province, city, district));
    }

    /**
     * 解绑设备
     */
    public Observable<BaseResult> unbindingDevice(String deivce_id) {
        return retrofit.create(ApiService.class).unbindingDevice(ParamsHelper.buildUnbindingDeviceParams(deivce_id));
    }

    /**
     * 获取设备详情
     */
    public Observable<DeviceDetailResult> getDeviceDetail(String device_id) {
        // Looks up one device by its id; the filter, combo and reset methods below also key on
        // device_id.
        return retrofit.create(ApiService.class).getDeviceDetail(ParamsHelper.buildGetDeviceDetailParams(device_id));
    }

    /**
     * 设备（设置）开关接口
     */
    public Observable<BaseResult> setDeviceSwitch(String device_id, String device_mac, String switchStr) {
        // switchStr is forwarded as the switch value, together with both the device id and its
        // MAC.
        return retrofit.create(ApiService.class).setDeviceSwitch(ParamsHelper.buildSetDeviceSwitchParams(device_id, device_mac, switchStr));
    }

    /**
     * Same argument shape as setDeviceSwitch, but the map comes from its own builder and is sent
     * to the wash endpoint.
     */
    public Observable<BaseResult> setDeviceWash(String device_id, String device_mac, String switchStr) {
        return retrofit.create(ApiService.class).setDeviceWash(ParamsHelper.buildSetDeviceWashParams(device_id, device_mac, switchStr));
    }

    /**
     * 获取设备信息
     */
    public Observable<DeviceInfoResult> getDeviceInfo(String device_id) {
        return retrofit.create(ApiService.class).getDeviceInfo(ParamsHelper.buildGetDeviceInfoParams(device_id));
    }


    /**
     * 编辑设备信息
     */
    public Observable<BaseResult> editDeviceInfo(String device_id, String device_name, String province, String city, String district,
                                                 String address) {
        return retrofit.create(ApiService.class).editDeviceInfo(ParamsHelper.buildEditDeviceInfoParams(device_id, device_name,
                province, city, district, address));
    }

    /**
     * 添加意见反馈
     */
    public Observable<BaseResult> addFeedback(String device_id, String query_type, String description, String image) {
        // image goes into the parameter map as a plain string field, not as a multipart file part.
        return retrofit.create(ApiService.class).addFeedback(ParamsHelper.buildAddFeedbackParams(device_id, query_type, description, image));
    }

    /**
     * 滤芯详情
     */
    public Observable<FilterDetailResult> getFilterDetail(String device_id) {
        return retrofit.create(ApiService.class).getFilterDetail(ParamsHelper.buildGetFilterDetailParams(device_id));
    }

    /**
     * 押金列表
     */
    public Observable<DepositResult> getDepositeList(String type, String page) {
        // Both type and page are forwarded unchanged as strings to the deposit list endpoint.
        return retrofit.create(ApiService.class).getDepositList(ParamsHelper.buildGetDepositListParams(type, page));
    }

    /**
     * 查看设备可购买套餐列表
     */
    public Observable<BuyComboResult> getBuyComboList(String device_id) {
        return retrofit.create(ApiService.class).getBuyComboList(ParamsHelper.buildGetBuyComboListParams(device_id));
    }


    /**
     * 获取设备已经购买套餐的信息
     */
    public Observable<PurchasedComboResult> getPurchasedComboList(String device_id) {
        // Keyed by device id alone, like getBuyComboList above.
        return retrofit.create(ApiService.class).getPurchasedComboList(ParamsHelper.buildGetPurchasedComboListParams(device_id));
    }

    /**
     * 获取滤芯复位的信息
     */
    public Observable<FilterResetResult> getResetFilter(String device_id) {
        return retrofit.create(ApiService.class).getResetFilter(ParamsHelper.buildGetResetFilterParams(device_id));
    }


    /**
     * 滤芯复位
     */
    public Observable<BaseResult> resetFilter(String device_id, String type) {
        // Takes the device id and a type; resetVertifyFilter below adds a serial number.
        return retrofit.create(ApiService.class).resetFilter(ParamsHelper.buildResetFilterParams(device_id, type));
    }

    /**
     * Same device id and type as resetFilter plus serial_no, built by a separate helper and sent
     * to its own endpoint.
     */
    public Observable<BaseResult> resetVertifyFilter(String device_id, String type, String serial_no) {
        return retrofit.create(ApiService.class).resetVertifyFilter(ParamsHelper.buildResetVertifyFilterParams(device_id, type, serial_no));
    }

    /**
     * 查看设备复位历史记录
     */
    public Observable<ResetHistoryResult> getResetHistory(String device_id) {
        // Keyed by device id only, with no page argument, unlike the other list calls.
        return retrofit.create(ApiService.class).getResetHistory(ParamsHelper.buildGetResetHistoryParams(device_id));
    }

    /**
     * 分享
     *
     * @param id     设备编号
     * @param mobile 分享人手机号
     */
    public Observable<BaseResult> shareDevice(String id, String mobile) {
        // id and mobile are handed to the helper in that order; cancelShareDevice below takes only
        // the id.
        return retrofit.create(ApiService.class).shareDevice(ParamsHelper.buildShareDeviceParams(id, mobile));
    }

    /**
     * 取消分享设备
     */
    public Observable<BaseResult> cancelShareDevice(String id) {
        return retrofit.create(ApiService.class).cancelShareDevice(ParamsHelper.buildCancelShareDeviceParams(id));
    }

    /**
     * 获取设备分享列表
     */
    public Observable<ShareListResult> getShareList(String device_id, String page) {
        // Pages the share list of one device, so both a device id and a page string are needed.
        return retrofit.create(ApiService.class).getShareList(ParamsHelper.buildGetShareListParams(device_id, page));
    }

    /**
     * 支付订单
     */
    public Observable<PayOrderResult> payOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        // All five identifiers are passed as strings, in signature order, to buildPayOrderParams.
        return retrofit.create(ApiService.class).payOrder(ParamsHelper.buildPayOrderParams(type, pay_type, package_id, device_id, lease_id));

    }

    /**
     * 根据类型获取推广广告
     */
    public Observable<AdverResult> getAdver(String type) {
        return retrofit.create(ApiService.class).getAdver(ParamsHelper.buildGetAdverParams(type));
    }

    /**
     * Builds its parameters with the same helper as getAdver, so the two calls differ only in the
     * ApiService method and the result class.
     */
    public Observable<FilterAdvResult> getFilterAdv(String type) {
        return retrofit.create(ApiService.class).getFilterAdver(ParamsHelper.buildGetAdverParams(type));
    }


    /**
     * 向服务器发送推送设备标识
     */
    public Observable<BaseResult> sendJPushID(String uid, String token, String device_token) {
        // uid, token and the device token are all passed in explicitly by the caller.
        return retrofit.create(ApiService.class).sendJPushID(ParamsHelper.buildJPushParams(uid, token, device_token));
    }


    public Observable<ShopUrlResult> getShopUrl(String uid, String token) {
        // Reuses the notification-status builder, so this request carries the same uid and token
        // fields as getNotificationStatus.
        return retrofit.create(ApiService.class).getShop(ParamsHelper.buildGetNotificationStatusParams(uid, token));
    }

    public Observable<ShopJumpResult> getShopJumpUrl(String product_id, String page) {
        // product_id and page are both forwarded as strings to the helper.
        return retrofit.create(ApiService.class).getShopJumpUrl(ParamsHelper.buildGetShopJumpParams(product_id, page));
    }

    public Observable<DeviceInfoListResult> getDeviceInfoList() {
        return retrofit.create(ApiService.class).getDeviceInfoList(ParamsHelper.buildGetDeviceInfoListParams());
    }

    public Observable<BaseResult> applyInstall(String province, String city, String district, String address, String brand, String series, String model, String username, String mobile, String description) {
        // Ten string fields go to the helper in signature order. The device is described by brand,
        // series and model rather than by a device id.
        return retrofit.create(ApiService.class).applyInstall(ParamsHelper.buildApplyInstallParams(province, city, district, address, brand,
                series, model, username, mobile, description));
    }

    public Observable<DeviceProblemResult> getDeviceProblem() {
        return retrofit.create(ApiService.class).getDeviceProblem(ParamsHelper.buildGetDeviceProblemParams());
    }

    public Observable<BaseResult> applyDismantle(String brand, String series, String model, String question, String description) {
        // Shares brand, series, model and question with applyAftermarket, which also sends an
        // image string.
        return retrofit.create(ApiService.class).applyDismantle(ParamsHelper.buildApplyDismantleParams(brand, series,
                model, question, description));
    }

    public Observable<BaseResult> applyAftermarket(String brand, String series, String model, String question, String image, String description) {
        return retrofit.create(ApiService.class).applyAftermarket(ParamsHelper.buildApplyAftermarketParams(brand, series, model,
                question, image, description));
    }

    /**
     * 获取服务列表
     */
    public Observable<ServiceListResult> getServiceList(String page) {
        return retrofit.create(ApiService.class).getServiceList(ParamsHelper.buildGetServiceListParams(page));
    }

    /**
     * @param serviceId 服务编号
     * @return 服务详情
     */
    public Observable<ServiceDetailResult> getServiceDetail(String serviceId) {
        // Fetches one entry from the paged service list by its id.
        return retrofit.create(ApiService.class).getServiceDetail(ParamsHelper.buildGetServiceDetailParams(serviceId));
    }

    public Observable<BaseResult> commentService(String id, String star, String remark) {
        // star is forwarded exactly as given, as a string alongside the id and remark.
        return retrofit.create(ApiService.class).commentService(ParamsHelper.buildCommentServiceParams(id, star, remark));
    }

    /**
     * Sends the image file as the "image" part and the common request fields as separate text
     * parts of a multipart body, instead of the single parameter map used by the other endpoints.
     */
    public Observable<BaseResult> uploadAvatar(final String filePath) {
        final MultipartBody.Part body = prepareFilePart("image", filePath);
        // Only the twelve keys read below reach the request; any other entry the helper puts in
        // this map is left out.
        Map<String, String> paramMap = ParamsHelper.buildUploadAvatarParams();
        RequestBody productId = createPartFromString(paramMap.get("productId"));
        RequestBody mac = createPartFromString(paramMap.get("mac"));
        RequestBody Version = createPartFromString(paramMap.get("version"));
        RequestBody rTime = createPartFromString(paramMap.get("rtime"));
        RequestBody Platform = createPartFromString(paramMap.get("platform"));
        RequestBody Brand = createPartFromString(paramMap.get("brand"));
        RequestBody SystemVersion = createPartFromString(paramMap.get("systemVersion"));
        RequestBody Enterprise_id = createPartFromString(paramMap.get("enterprise_id"));
        RequestBody Enterprise_Pid = createPartFromString(paramMap.get("enterprise_pid"));
        RequestBody Uid = createPartFromString(paramMap.get("uid"));
        RequestBody Token = createPartFromString(paramMap.get("token"));
        RequestBody Sign = createPartFromString(paramMap.get("sign"));

        // The keys repeat the ones read from paramMap, so each text part is sent under the same
        // name the helper used.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("productId", productId);
        map.put("mac", mac);
        map.put("version", Version);
        map.put("rtime", rTime);
        map.put("platform", Platform);
        map.put("brand", Brand);
        map.put("systemVersion", SystemVersion);
        map.put("enterprise_id", Enterprise_id);
        map.put("enterprise_pid", Enterprise_Pid);
        map.put("uid", Uid);
        map.put("token", Token);
        map.put("sign", Sign);
        // The field map and the file part are both handed to uploadFile; as elsewhere, nothing is
        // sent until the Observable is subscribed.
        return retrofit.create(ApiService.class).uploadFile(map, body);
    }

    /**
     * Built the same way as uploadAvatar, except that the file part is named "myfile", the fields
     * come from the feedback-picture builder and the response parses into UploadPicResult.
     */
    public Observable<UploadPicResult> uploadFeedbackPic(final String myfile) {
        final MultipartBody.Part body = prepareFilePart("myfile", myfile);
        Map<String, String> paramMap = ParamsHelper.buildUploadFeedbackPicParams();
        RequestBody productId = createPartFromString(paramMap.get("productId"));
        RequestBody mac = createPartFromString(paramMap.get("mac"));
        RequestBody Version = createPartFromString(paramMap.get("version"));
        RequestBody rTime = createPartFromString(paramMap.get("rtime"));
        RequestBody Platform = createPartFromString(paramMap.get("platform"));
        RequestBody Brand = createPartFromString(paramMap.get("brand"));
        RequestBody SystemVersion = createPartFromString(paramMap.get("systemVersion"));
        RequestBody Enterprise_id = createPartFromString(paramMap.get("enterprise_id"));
        RequestBody Enterprise_Pid = createPartFromString(paramMap.get("enterprise_pid"));
        RequestBody Uid = createPartFromString(paramMap.get("uid"));
        RequestBody Token = createPartFromString(paramMap.get("token"));
        RequestBody Sign = createPartFromString(paramMap.get("sign"));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("productId", productId);
        map.put("mac", mac);
        map.put("version", Version);
        map.put("rtime", rTime);
        map.put("platform", Platform);
        map.put("brand", Brand);
        map.put("systemVersion", SystemVersion);
        map.put("enterprise_id", Enterprise_id);
        map.put("enterprise_pid", Enterprise_Pid);
        map.put("uid", Uid);
        map.put("token", Token);
        map.put("sign", Sign);
        // Sends the same twelve text parts as uploadAvatar, plus the "myfile" part, through
        // uploadFeedback.
        return retrofit.create(ApiService.class).uploadFeedback(map, body);
    }

    /**
     * 将本地文件转换为 Multipart 表单的文件部分
     *
     * @param partName 服务端约定的表单字段名
     * @param path     要上传的文件本地路径
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        // The path is not checked here. The file is only read when OkHttp writes the request body,
        // so a bad path shows up at send time rather than at this point.
        File file = new File(path);
        // 为file建立RequestBody实例
        RequestBody requestFile = RequestBody.create(MediaType.parse(IMGJPEG), file);
        // The name and size are logged separately. File.length returns 0 for a path that does not
        // exist, so a logged size of 0 points to a bad path.
        Log.d("ApiManager", "prepareFilePart: " + file.getName());
        Log.d("ApiManager", "prepareFilePart: " + file.length());
        // 将RequestBody实例绑定到具体的MultipartBody.Part上
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * 以 multipart/form-data 类型建立文本请求 Body
     */
    private RequestBody createPartFromString(String descriptionString) {
        // Each text field becomes its own part labeled multipart/form-data rather than text/plain.
        // Because that media type names no charset, OkHttp encodes the string as UTF-8.
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }
}
