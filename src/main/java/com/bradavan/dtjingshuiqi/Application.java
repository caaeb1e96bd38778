/*
 * Process-wide Android Application that starts the app's libraries and holds session state shared
 * by all screens. At startup it installs multidex, prepares the toast helper, database, share SDK,
 * push service, cloud SDK and crash reporting, then loads the current user. Other code reaches the
 * instance through the static getInstance and reads or replaces the current user, device, device
 * list, device type, balance and exit flag. The login flag is kept in preferences rather than in
 * memory, so it survives restarts. signOut clears the session, returns to MainActivity and
 * broadcasts the logout.
 */
package com.bradavan.dtjingshuiqi;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtjingshuiqi.activity.MainActivity;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.Device;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.util.ActivityStack;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class Application extends MultiDexApplication {

    private static final String TAG ="Application" ;

    //是否退出app的标记
    private boolean exitApp;
    private static Application myApplication;

    private User currentUser;
    private Device currentDevice;
    private List<Device> deviceList;
    private String deviceType;
    /**
     * The string "-1" marks a balance not yet fetched. hasGetedBalance and resetUserBalance both
     * compare against this same value.
     */
    private String userBalance = "-1";
    private static final String EXIT_APP = "com.bradavan.dtjingshuiqi.exitapp";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set first, so any code run during the rest of onCreate can
        // already call getInstance.
        myApplication = this;
        //初始化Toast
        new MyToast(this);


        //初始化数据库
        ActiveAndroid.initialize(this);
        //初始化ShareSDK
        MobSDK.init(this);
        //极光消息推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // The cloud SDK and database are set up before initCurrentUser, which loads the user
        // through User.
        initDtCloud();
        //初始化当前用户
        initCurrentUser();

        //异常收集
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    public static Application getInstance() {
        return myApplication;
    }


    /**
     * 初始化当前用户
     */
    private void initCurrentUser() {
        // The result may be null when no user is stored; setCurrentUser accepts null and later
        // getCurrentUser calls return it.
        User currentUser = User.getCurrentUser();
        getInstance().setCurrentUser(currentUser);
    }

    /**
     * 初始化云SDK
     */
    private void initDtCloud() {
        //是否开启DTCloudSDK的log
        DtCloudManager.setDebug(true);
        //设置AppInfo
        DtCloudManager.setAppInfo(Constants.PRODUCT_ID,Constants.AES_KEY,Constants.SIGN_EXTRA);
        //设置是否是测试环境 true：测试环境 false：正式环境
        DtCloudManager.setTestEnvironment(false);
        //安全校验的企业ID
        DtCloudManager.setAppInfoEnterpriseId(Constants.ENTERPRISE_ID);
        //初始化
        DtCloudManager.init(this, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                System.out.println("初始化成功");
            }

            @Override
            public void onFail(Object errmsg, int errcode, String message) {
                // Init failure is only printed; app startup carries on regardless.
                System.out.println("初始化错误："+errmsg+",errcode="+errcode);
            }
        });
    }

    public boolean isExitApp() {
        return exitApp;
    }

    public void setExitApp(boolean exitApp) {
        this.exitApp = exitApp;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public User getCurrentUser(){
        return currentUser;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public void addDeviceList(Device device) {
        // The list is created on first add; duplicates are kept, since nothing checks for an
        // existing device.
        if (deviceList == null){
            deviceList = new ArrayList<Device>();
        }
        deviceList.add(device);
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    public String getCurrentDeviceType(){
        return deviceType;
    }
    public void setCurrentDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getUserBalance() {
        return userBalance;
    }

    public boolean hasGetedBalance(){
        // Any value other than exactly "-1" counts as fetched, including null: "-1".equals(null)
        // is false, so this returns true.
        return !"-1".equals(userBalance);
    }

    public void resetUserBalance(){
        this.userBalance = "-1";
    }

    /**
     * 是否登陆
     * @param context
     */
    public boolean isLogin(Context context){
        // The flag is read from preferences on every call, separately from currentUser, so the two
        // can disagree.
        boolean isLogin= PreferencesUtils.getBoolean(context, "isLogin");
        return isLogin;
    }
    public void setLogin(Context context,boolean isLogin){
        PreferencesUtils.putBoolean(context,"isLogin",isLogin);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // 应用终止时关闭数据库
    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate: ");
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    /**
     * 退出登录
     */
    public void signOut(){
        // Expects a current user to be set, because its type field is written next.
        User currentUser= Application.getInstance().getCurrentUser();
        //更改用户登陆状态：退出
        currentUser.type= 2;
        currentUser.save();
        //设置全局标记：未登陆
        Application.getInstance().setLogin(this,false);
        Application.getInstance().setCurrentUser(null);
        UserManager.logoutUser();

        // Other activities are closed first, then MainActivity is started. FLAG_ACTIVITY_NEW_TASK
        // is required when starting an activity from an Application context, which is not an
        // Activity.
        ActivityStack.finishOther(MainActivity.class.getSimpleName());
        //返回MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // The broadcast goes out after navigation has been started.
        sendLogoutBroadcast();
    }

    /**
     * Receivers must register for this exact action string to hear the logout.
     */
    private final String LOGOUT_BROADCAST = "com.bradavan.dtjingshuiqi.logout";
    /**
     * 发送退出通知
     */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction(LOGOUT_BROADCAST);
        sendBroadcast(intent);
    }
}
