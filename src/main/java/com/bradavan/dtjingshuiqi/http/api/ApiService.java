/*
 * Declares the app's HTTP API as a Retrofit interface, one POST method per server endpoint
 * covering accounts, devices and filters, service requests, payments, messages, news, addresses
 * and the shop. Retrofit builds the implementation, resolving each relative path against its base
 * URL, and every method returns an RxJava Observable that yields the response body converted into
 * the named result class. Callers usually pass the response to a DefaultObserver subclass, which
 * maps transport and parse failures to a toast and a failure callback.
 */
package com.bradavan.dtjingshuiqi.http.api;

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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Every method here is a POST. All but uploadFile and uploadFeedback are form-urlencoded, so the
 * caller builds a Map of String fields that Retrofit sends as the form body, and a null map, key
 * or value makes Retrofit reject the call. The two multipart methods take a map of RequestBody
 * parts plus one file part. uploadFile and setUserInfo both post to user/set_user_info, one as
 * multipart with a file and one as a plain form. Returning Observable requires an RxJava 2 call
 * adapter on the Retrofit instance.
 */
public interface ApiService {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/send_vcode")
    Observable<BaseResult> getVCode(@FieldMap Map<String, String> map);

    /**
     * user_register
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<RegisterResult> register(@FieldMap Map<String, String> map);

    /**
     * user_login
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResult> login(@FieldMap Map<String, String> map);

    /**
     * 上报Jpush的ID
     */
    @FormUrlEncoded
    @POST("jpush/upload_device_token")
    Observable<BaseResult> sendJPushID(@FieldMap Map<String, String> map);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/reset_pwd")
    Observable<BaseResult> resetPassword(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/change_pwd")
    Observable<BaseResult> modifyPassword(@FieldMap Map<String, String> map);

    /**
     * 获取设备类型
     */
    @FormUrlEncoded
    @POST("Device/get_bsm_info")
    Observable<DeviceTypeResult> getDeviceType(@FieldMap Map<String, String> map);

    /**
     * 获取设备品牌
     */
    @FormUrlEncoded
    @POST("Device/brands")
    Observable<DeviceBrandResult> getDeviceBrand(@FieldMap Map<String, String> map);

    /**
     * 获取设备Series
     */
    @FormUrlEncoded
    @POST("Device/brand_series")
    Observable<DeviceSeriesResult> getDeviceSeries(@FieldMap Map<String, String> map);

    /**
     * 获取设备Model
     */
    @FormUrlEncoded
    @POST("Device/brand_series_model")
    Observable<DeviceModelResult> getDeviceModel(@FieldMap Map<String, String> map);

    /**
     * 增加意见反馈
     */
    @FormUrlEncoded
    @POST("feedback/add")
    Observable<BaseResult> addFeedback(@FieldMap Map<String, String> map);

    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("Device/bind_device")
    Observable<BaseResult> bindingDevice(@FieldMap Map<String, String> map);

    /**
     * 设置用户信息
     */
    @Multipart
    @POST("user/set_user_info")
    Observable<BaseResult> uploadFile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * 上传图片,拿到图片Url
     */
    @Multipart
    @POST("Upload/upload_image")
    Observable<UploadPicResult> uploadFeedback(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * 设置用户信息
     */
    @FormUrlEncoded
    @POST("user/set_user_info")
    Observable<BaseResult> setUserInfo(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("user/get_user_info")
    Observable<UserInfoResult> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * 获取设备信息
     */
    @FormUrlEncoded
    @POST("Device/device_info")
    Observable<DeviceInfoResult> getDeviceInfo(@FieldMap Map<String, String> map);

    /**
     * 修改设备信息
     */
    @FormUrlEncoded
    @POST("Device/edit_device_info")
    Observable<BaseResult> editDeviceInfo(@FieldMap Map<String, String> map);

    /**
     * 删除设备
     */
    @FormUrlEncoded
    @POST("Device/delete_device")
    Observable<BaseResult> unbindingDevice(@FieldMap Map<String, String> map);

    /**
     * 获取设备列表
     */
    @FormUrlEncoded
    @POST("Device/device_list")
    Observable<DeviceListResult> getDeviceList(@FieldMap Map<String, String> map);

    /**
     * 获得设备滤芯列表
     */
    @FormUrlEncoded
    @POST("Device/device_filters")
    Observable<FilterDetailResult> getFilterDetail(@FieldMap Map<String, String> map);

    /**
     * 获得设备主面板信息
     */
    @FormUrlEncoded
    @POST("Device/device_dashboard")
    Observable<DeviceDetailResult> getDeviceDetail(@FieldMap Map<String, String> map);

    /**
     * 已经购买套餐列表
     */
    @FormUrlEncoded
    @POST("lease_package/get_package_for_paid")
    Observable<PurchasedComboResult> getPurchasedComboList(@FieldMap Map<String, String> map);

    /**
     * 可选购买套餐列表
     */
    @FormUrlEncoded
    @POST("lease_package/get_package_for_pay")
    Observable<BuyComboResult> getBuyComboList(@FieldMap Map<String, String> map);

    /**
     * 获取服务类型列表
     */
    @FormUrlEncoded
    @POST("server/model_menu")
    Observable<DeviceInfoListResult> getDeviceInfoList(@FieldMap Map<String, String> map);

    /**
     * 获取设备问题列表
     */
    @FormUrlEncoded
    @POST("server/questions")
    Observable<DeviceProblemResult> getDeviceProblem(@FieldMap Map<String, String> map);

    /**
     * 提交安装申请
     */
    @FormUrlEncoded
    @POST("server/install")
    Observable<BaseResult> applyInstall(@FieldMap Map<String, String> map);

    /**
     * 提交拆卸申请
     */
    @FormUrlEncoded
    @POST("server/uninstall")
    Observable<BaseResult> applyDismantle(@FieldMap Map<String, String> map);

    /**
     * 提交售后申请
     */
    @FormUrlEncoded
    @POST("server/after_sale")
    Observable<BaseResult> applyAftermarket(@FieldMap Map<String, String> map);

    /**
     * 获取服务列表
     */
    @FormUrlEncoded
    @POST("server/lists")
    Observable<ServiceListResult> getServiceList(@FieldMap Map<String, String> map);

    /**
     * 获取服务详情
     */
    @FormUrlEncoded
    @POST("server/detail")
    Observable<ServiceDetailResult> getServiceDetail(@FieldMap Map<String, String> map);

    /**
     * 售后评价
     */
    @FormUrlEncoded
    @POST("server/star")
    Observable<BaseResult> commentService(@FieldMap Map<String, String> map);

    /**
     * 获取押金设备列表
     */
    @FormUrlEncoded
    @POST("lease_deposit/get_pay_deposit_device")
    Observable<DepositResult> getDepositList(@FieldMap Map<String, String> map);

    /**
     * 获取支付交易号
     */
    @FormUrlEncoded
    @POST("order/create_order")
    Observable<PayOrderResult> payOrder(@FieldMap Map<String, String> map);

    /**
     * 获取首页广告信息
     */
    @FormUrlEncoded
    @POST("ad/get_ad")
    Observable<AdverResult> getAdver(@FieldMap Map<String, String> map);

    /**
     * 获取滤芯广告信息
     */
    @FormUrlEncoded
    @POST("ad/get_filter_ad")
    Observable<FilterAdvResult> getFilterAdver(@FieldMap Map<String, String> map);

    /**
     * 获取推送消息列表
     */
    @FormUrlEncoded
    @POST("user_msg/get_list")
    Observable<NotificationResult> getNotificationList(@FieldMap Map<String, String> map);

    /**
     * 获取推送消息详情
     */
    @FormUrlEncoded
    @POST("user_msg/get_detail")
    Observable<NotificationDetailResult> getNotificationDetail(@FieldMap Map<String, String> map);

    /**
     * 删除推送消息
     */
    @FormUrlEncoded
    @POST("user_msg/del")
    Observable<BaseResult> delNotification(@FieldMap Map<String, String> map);

    /**
     * 获取推送消息状态
     */
    @FormUrlEncoded
    @POST("user_msg/get_red_dot")
    Observable<NotificationStatus> getNotificationStatus(@FieldMap Map<String, String> map);

    /**
     * 获取需要更换的滤芯
     */
    @FormUrlEncoded
    @POST("Device/need_replace_filters")
    Observable<FilterResetResult> getResetFilter(@FieldMap Map<String, String> map);

    /**
     * 滤芯重置历史纪录
     */
    @FormUrlEncoded
    @POST("Device/filter_reset_log")
    Observable<ResetHistoryResult> getResetHistory(@FieldMap Map<String, String> map);

    /**
     * 重置滤芯
     */
    @FormUrlEncoded
    @POST("Device/reset_filter")
    Observable<BaseResult> resetFilter(@FieldMap Map<String, String> map);

    /**
     * 校验重置滤芯
     */
    @FormUrlEncoded
    @POST("Device/reset_filter_verify")
    Observable<BaseResult> resetVertifyFilter(@FieldMap Map<String, String> map);

    /**
     * 获取资讯列表
     */
    @FormUrlEncoded
    @POST("information/get_list")
    Observable<InfoListResult> getInfoList(@FieldMap Map<String, String> map);

    /**
     * 获取资讯详情
     */
    @FormUrlEncoded
    @POST("information/get_detail")
    Observable<InfoDetailResult> getInfoDetail(@FieldMap Map<String, String> map);

    /**
     * 设备分享给其他用户
     */
    @FormUrlEncoded
    @POST("device/share")
    Observable<BaseResult> shareDevice(@FieldMap Map<String, String> map);

    /**
     * 获取分享设备列表
     */
    @FormUrlEncoded
    @POST("device/get_my_share")
    Observable<ShareListResult> getShareList(@FieldMap Map<String, String> map);

    /**
     * 取消分享设备
     */
    @FormUrlEncoded
    @POST("device/del_my_share")
    Observable<BaseResult> cancelShareDevice(@FieldMap Map<String, String> map);

    /**
     * 设置设备冲洗开关
     */
    @FormUrlEncoded
    @POST("device/set_wash_switch")
    Observable<BaseResult> setDeviceWash(@FieldMap Map<String, String> map);

    /**
     * 设置设备开关
     */
    @FormUrlEncoded
    @POST("device/set_switch")
    Observable<BaseResult> setDeviceSwitch(@FieldMap Map<String, String> map);

    /**
     * 获得地区列表
     */
    @FormUrlEncoded
    @POST("area/get_list")
    Observable<AddressZoneResult> getZone(@FieldMap Map<String, String> map);

    /**
     * 获得收货地址列表
     */
    @FormUrlEncoded
    @POST("user_address/get_list")
    Observable<UserAddrResult> getUserAddrList(@FieldMap Map<String, String> map);

    /**
     * 编辑收货地址
     */
    @FormUrlEncoded
    @POST("user_address/edit")
    Observable<BaseResult> editUserAddr(@FieldMap Map<String, String> map);

    /**
     * 获取地址详情
     */
    @FormUrlEncoded
    @POST("user_address/get_detail")
    Observable<DetailUserAddrResult> getDetailUserAddr(@FieldMap Map<String, String> map);

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("user_address/del")
    Observable<BaseResult> deleteUserAddr(@FieldMap Map<String, String> map);

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("user_address/add")
    Observable<BaseResult> addUserAddr(@FieldMap Map<String, String> map);

    /**
     * 商城单点登录
     */
    @FormUrlEncoded
    @POST("shop/login_shop")
    Observable<ShopUrlResult> getShop(@FieldMap Map<String, String> map);

    /**
     * 商城单点登录跳转
     */
    @FormUrlEncoded
    @POST("shop/jump")
    Observable<ShopJumpResult> getShopJumpUrl(@FieldMap Map<String, String> map);
}
