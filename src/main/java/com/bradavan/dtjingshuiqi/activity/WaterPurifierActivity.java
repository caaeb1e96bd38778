/*
 * Shows one water purifier's state and forwards user commands for it. The device record arrives as
 * an Intent extra and seeds the id, MAC, name and filter fields, and the device's online flag in
 * DeviceManager. The presenter fetches details, and its callbacks fill the TDS texts and status
 * grid through refleshDeviceStatus. The status broadcast receiver feeds pushed JSON through that
 * same method. Power and rinse taps flip a local flag before the request is sent, and the failure
 * callbacks flip it back. Receivers and DeviceManager callbacks are registered in initView and
 * released in onDestroy.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.DeviceStatusAdapter;
import com.bradavan.dtjingshuiqi.dialogUtils.MyPopupUtil;
import com.bradavan.dtjingshuiqi.http.contact.WaterPurifierContact;
import com.bradavan.dtjingshuiqi.http.presenter.WaterPurifierPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceDetailResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceStatus;
import com.bradavan.dtjingshuiqi.http.result.JPushDeviceResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.view.WaveProgress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 净水器
 */
public class WaterPurifierActivity extends CommonPicActivity implements WaterPurifierContact.View,
        DTIDeviceMessageCallback, DTIDeviceStateCallback{

    /**
     * Key under which deviceListData is written into the saved-state bundle.
     */
    private final String DEVICE_INFO = "device_info";

    /**
     * Action the status receiver listens for; the sender must put the JSON payload in the
     * "deviceStatus" extra.
     */
    private final String DEVICE_STATUS_CHANGE = "com.bradavan.dtjingshuiqi.device.status";

    /**
     * Set to this activity at the start of initView, before any adapter, intent or popup uses it.
     */
    private Context context;

    @BindView(R.id.parent_ll)
    RelativeLayout llParent;

    @BindView(R.id.common_main_bar_rl)
    RelativeLayout rlCommonMainBar;

    @BindView(R.id.tv_right)
    TextView tvRight;           //标题栏右侧文字

    @BindView(R.id.wave_progress)
    WaveProgress waveProgress;  //水波进度

    @BindView(R.id.tv_after_tds)
    TextView tvAfterTds;        //出水TDS

    @BindView(R.id.tv_before_tds)
    TextView tvBeforeTds;       //原水TDS

    @BindView(R.id.ll_water_data)
    LinearLayout llWaterData;   //TDS水质详细数据区域

    @BindView(R.id.status_recycler)
    RecyclerView statusRecycler;//展示制水、冲洗、水满、缺水、检修状态

    @BindView(R.id.ll_open)
    LinearLayout llOpen;        //通电开关区域

    @BindView(R.id.img_open)
    ImageView imgOpen;          //通电开关

    @BindView(R.id.ll_wash)
    LinearLayout llWash;        //冲洗开关区域

    @BindView(R.id.img_wash)
    ImageView imgWash;          //冲洗开关

    @BindView(R.id.ll_lock)
    LinearLayout llLock;        //安全锁

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;      //滤芯寿命

    /**
     * Created near the end of initView; the presenter reports back through the View callbacks
     * below.
     */
    private WaterPurifierPresenter waterPurifierPresenter;

    /**
     * Read from the "deviceListData" extra; when absent, device_id, device_mac, device_name and
     * the filter fields all stay null.
     */
    private DeviceListResult.DeviceListData deviceListData;        //设备详情

    private String device_id;

    /**
     * Key for DeviceManager state lookups and messages; when empty, isDeviceOffline reports online
     * and sendCommand shows a network error instead.
     */
    private String device_mac;

    private String device_name;

    private String filter_type;

    private String filter_verify;

    /**
     * Power and rinse flags are flipped before a request is sent and flipped back in the failure
     * callbacks, so they hold the requested state while a call is pending.
     */
    private boolean deviceIsOpen = false;                          //设备是否开机状态

    private boolean deviceIsWashing = false;                       //设备是否正在冲洗

    /**
     * This flag and deviceIsLack are set only from status codes 2 and 6 in refleshDeviceStatus,
     * and either one blocks the rinse button.
     */
    private boolean deviceIsRepair = false;                        //设备是否检修

    private boolean deviceIsLack = false;                          //设备是否缺水

    private DeviceStatusAdapter statusAdapter;

    /**
     * One entry per statusTitle index, in the same order, built by initDeviceStatus and updated in
     * place.
     */
    private List<DeviceStatus> mDataList;

    /**
     * Each icon array has five entries and is indexed in parallel with statusTitle and stateCode.
     */
    public static int[] defStatusImgs = {R.mipmap.icon_water_sel,R.mipmap.icon_rinse_sel,
            R.mipmap.icon_waterfull_sel,R.mipmap.icon_nowater_sel,R.mipmap.icon_repair_sel};

    public static int[] selStatusImgs = {R.mipmap.icon_water_nor, R.mipmap.icon_rinse_nor,
            R.mipmap.icon_waterfull_nor,R.mipmap.icon_nowater_nor,R.mipmap.icon_repair_nor};

    public static String[] statusTitle = {"制水","冲洗","水满","缺水","检修"};

    /**
     * Pairs by index with statusTitle, e.g. index 1 "冲洗" has code 1 and index 4 "检修" has code 2;
     * code 9 (power) has no grid entry.
     */
    public static int[] stateCode = {4, 1, 3, 6, 2};    //5个状态，分别对应着的状态码

    /**
     * Created on the first settings tap and reused for later taps.
     */
    private MyPopupUtil myPopupUtil;             //菜单

    /**
     * Created once and reused if registerDisconnectBroadcast runs again.
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_water_purifier;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Builds on the bar object prepared by the super call, so that call must come first.
        mImmersionBar.titleBar(rlCommonMainBar,false)
                .transparentBar()
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        // These two registrations and the receiver below are undone in onDestroy in reverse order.
        DeviceManager.registerDeviceStateCallback(this);
        DeviceManager.registerDeviceMessageCallback(this);
        registerDisconnectBroadcast();   //注册设备状态广播
        //初始化设备详情
        Intent intent = getIntent();
        deviceListData = (DeviceListResult.DeviceListData) intent.getSerializableExtra("deviceListData");
        if (deviceListData != null){
            device_id = deviceListData.device_id;
            device_mac = deviceListData.mac;
            // Seeds DeviceManager with the list's online state, so isDeviceOffline has a value
            // before any live notice arrives; any netstate other than 1 counts as offline.
            if (deviceListData.netstate == 1){
                DeviceManager.setDeviceState(device_mac,true);  //设备在线
            } else {
                DeviceManager.setDeviceState(device_mac,false); //设备离线
            }
            Log.d(TAG, "device_mac: " + device_mac);
            device_name = deviceListData.device_name;
            filter_type = deviceListData.filter_type;           //滤芯类型
            filter_verify = deviceListData.filter_verify;       //滤芯验证码
        }
        initAppBar(true,true, R.color.transparent, -1,
                R.mipmap.icon_set_nor);
        if (savedInstanceState != null){
            savedInstanceState.getBundle(DEVICE_INFO);
            Log.d(TAG, "savedInstanceState: ");
        }
        // Five columns, so all status cells fit on one row.
        statusRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        statusAdapter = new DeviceStatusAdapter(context);
        statusRecycler.setAdapter(statusAdapter);
        // Must follow setAdapter, because initDeviceStatus hands its list straight to
        // statusAdapter.
        initDeviceStatus();
        //初始化Presenter
        waterPurifierPresenter = new WaterPurifierPresenter(this);
        waterPurifierPresenter.getDeviceDetail(device_id);  //获取设备详情
    }

    /**
     * 初始化设备的制水、缺水等状态
     */
    private void initDeviceStatus(){
        // Every status starts at value 0 until the device detail or a push reports real values.
        mDataList = new ArrayList<>();
        for (int i = 0; i < statusTitle.length; i++){
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.state_code = stateCode[i];
            deviceStatus.value = 0;
            mDataList.add(deviceStatus);
        }
        statusAdapter.setDataList(mDataList);
    }

    /**
     * Listens only for DEVICE_STATUS_CHANGE; onDestroy must unregister it, or the receiver
     * outlives the activity.
     */
    private void registerDisconnectBroadcast(){
        if (deviceStatusBroadcast == null){
            deviceStatusBroadcast = new DeviceStatusBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DEVICE_STATUS_CHANGE);
        registerReceiver(deviceStatusBroadcast, intentFilter);
    }

    private void unregisterDisconnectBroadcast(){
        if (deviceStatusBroadcast != null){
            unregisterReceiver(deviceStatusBroadcast);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only a non-null device record is saved, under DEVICE_INFO.
        if (deviceListData != null){
            outState.putSerializable(DEVICE_INFO,deviceListData);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected String setTitle() {
        // A null title is returned when the device name is null or empty.
        return !StringUtils.isEmpty(device_name) ? device_name : null;
    }

    @Override
    protected String setRightText() {
        return "设置";
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // The popup helper is built lazily, and its two listeners open the filter reset and reset
        // history screens.
        if (myPopupUtil == null){
            myPopupUtil = new MyPopupUtil();
        }
        myPopupUtil.showLocationPopup(context,llParent,tvRight,new FilterResetListener(),
                new FilterHistoryListener());
    }

    @OnClick({R.id.ll_open, R.id.ll_wash, R.id.ll_water_data,R.id.ll_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open:
                //如果设备离线，显示断网提示信息
                if (isDeviceOffline()){
                    MyToast.showToast(getString(R.string.device_offline_text));
                    return;
                }
                //设备切换开关状态
                deviceIsOpen = !deviceIsOpen;
                if (deviceIsOpen)
                    waterPurifierPresenter.setDeviceSwitch(device_id, device_mac,"1");
                else
                    waterPurifierPresenter.setDeviceSwitch(device_id, device_mac,"0");
                break;
            case R.id.ll_wash:
                //如果设备离线，显示断网提示信息
                if (isDeviceOffline()){
                    MyToast.showToast(getString(R.string.device_offline_text));
                    return;
                }
                // Rinsing is refused while the device reports repair (code 2) or lack of water
                // (code 6) with value 1.
                if (deviceIsRepair || deviceIsLack){
                    MyToast.showToast(R.string.device_cannot_wash_text, Toast.LENGTH_LONG);
                    return;
                }
                deviceIsWashing = !deviceIsWashing;
                if (deviceIsWashing)
                    waterPurifierPresenter.setDeviceWash(device_id, device_mac,"1");
                else
                    waterPurifierPresenter.setDeviceWash(device_id, device_mac,"0");
                break;
            case R.id.ll_water_data:
                startActivity(WaterQualityActivity.class);
                break;
            case R.id.ll_filter:
                // The filter detail screen gets the device id and filter type from the record.
                Intent intent = new Intent(context, FilterDetailActivity.class);
                intent.putExtra("device_id", device_id);
                intent.putExtra("filter_type", filter_type);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发送开关指令
     * @param isOpen
     */
    private void switchOpen(boolean isOpen){
        // Sends message type "1080" with "00" for true and "01" for false.
        if (isOpen){
            sendCommand("1080", "00");
        } else {
            sendCommand("1080", "01");
        }
    }

    /**
     * 发送冲洗指令
     * @param isWash
     */
    private void switchWash(boolean isWash){
        // Same pattern as switchOpen, but with message type "1081".
        if (isWash){
            sendCommand("1081", "00");
        } else {
            sendCommand("1081", "01");
        }
    }

    /**
     * 判断设备是否离线
     * @return true = 离线，false = 在线
     */
    private boolean isDeviceOffline(){
        // Defaults to online, so an empty MAC never blocks the power or rinse buttons.
        boolean isOffline = false;
        if (!StringUtils.isEmpty(device_mac)) {
            DTDeviceState deviceState = DeviceManager.getDevicesState(device_mac);
            // The result comes from the last state stored in DeviceManager, including the value
            // seeded in initView.
            isOffline = !deviceState.isOnline(); //设备不在线即为离线
        }
        return isOffline;
    }

    /**
     * APP下发控制命令
     * @param msgType   消息类型
     * @param msgData   消息内容
     */
    private void sendCommand(String msgType, String msgData){
        // 判断设备MAC是否存在
        if (StringUtils.isEmpty(device_mac)) {
            MyToast.showToast(getString(R.string.network_error_text));
            return;
        }

        // Only failure gives feedback, a "操作失败" toast; the success callback does nothing.
        DeviceManager.sendMessage(device_mac, msgType, msgData,
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int code) {

                    }

                    @Override
                    public void onFail(Object errorInfo, int code, String userCallBackId) {
                        MyToast.showToast("操作失败");
                    }
                });

    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    /**
     * 获取设备详情成功
     * @param deviceDetailResult
     */
    @Override
    public void getDeviceDetailSucc(DeviceDetailResult deviceDetailResult) {
        // errcode 0 means success: both TDS texts are filled and the states are merged; any other
        // code shows errmsg as a toast.
        if (deviceDetailResult.errcode == 0){
            tvAfterTds.setText(deviceDetailResult.data.after_tds);
            tvBeforeTds.setText(deviceDetailResult.data.before_tds);
            refleshDeviceStatus(deviceDetailResult.data.states);
        } else {
            MyToast.showToast(deviceDetailResult.errmsg);
        }
    }

    /**
     * 刷新设备的各种状态
     * @param states
     */
    private void refleshDeviceStatus(List<DeviceStatus> states){
        // Example: states [{1,1},{9,0}] sets the rinse cell value to 1 and deviceIsWashing to
        // true, matches no grid cell for code 9, sets deviceIsOpen to false and redraws both
        // switches.
        if (states != null && states.size() > 0){
            for (int i = 0; i < states.size(); i++){
                // 将states中的value值同步到mDataList
                for (int j = 0; j < mDataList.size(); j++){
                    if (mDataList.get(j).state_code == (states.get(i)).state_code){
                        mDataList.get(j).value = states.get(i).value;
                    }
                }
                //刷新冲洗状态
                if (states.get(i).state_code == 1){
                    if (states.get(i).value == 1){
                        deviceIsWashing = true;
                    } else {
                        deviceIsWashing = false;
                    }
                    refleshDeviceWashing(deviceIsWashing);
                }
                //判断设备是否检修
                if (states.get(i).state_code == 2){
                    if (states.get(i).value == 1){
                        deviceIsRepair = true;
                    } else {
                        deviceIsRepair = false;
                    }
                    Log.d(TAG, "deviceIsRepair: " + deviceIsRepair);
                }
                //判断设备是否缺水
                if (states.get(i).state_code == 6){
                    if (states.get(i).value == 1){
                        deviceIsLack = true;
                    } else {
                        deviceIsLack = false;
                    }
                    Log.d(TAG, "deviceIsLack: " + deviceIsLack);
                }
                //刷新设备开关状态
                if (states.get(i).state_code == 9){
                    if (states.get(i).value == 1){
                        deviceIsOpen = true;
                    } else {
                        deviceIsOpen = false;
                    }
                    refleshDeviceSwitch(deviceIsOpen);
                }
            }
            // Pushes the merged list once, after every reported state has been applied.
            statusAdapter.setDataList(mDataList);
        }
    }

    @Override
    public void getDeviceDetaiFail(String errMsg) {
        Log.d(TAG, "getDeviceDetaiFail: " + errMsg);
    }

    /**
     * 设备开关状态切换成功
     * @param baseResult
     */
    @Override
    public void setDeviceSwitchSucc(BaseResult baseResult) {
        // On success the icon is redrawn from the flag set in onClick; otherwise the flag is
        // reverted so the next tap sends the opposite value again.
        if (baseResult.errcode == 0){
           MyToast.showToast("操作成功");
            refleshDeviceSwitch(deviceIsOpen);
        } else {
            deviceIsOpen = !deviceIsOpen;
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void setDeviceSwitchFail(String errMsg) {
        Log.d(TAG, "setDeviceSwitchFail: " + errMsg);
        // Transport failure reverts the optimistic toggle without a toast.
        deviceIsOpen = !deviceIsOpen;
    }

    /**
     * 设备冲洗状态切换成功
     * @param baseResult
     */
    @Override
    public void setDeviceWashSucc(BaseResult baseResult) {
        // On success only a toast is shown; the rinse icon changes only when a later status update
        // reports code 1.
        if (baseResult.errcode == 0)
            MyToast.showToast("操作成功");
        else {
            deviceIsWashing = !deviceIsWashing;
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void setDeviceWashFail(String errMsg) {
        Log.d(TAG, "setDeviceWashFail: " + errMsg);
        // Reverts the rinse toggle made in onClick.
        deviceIsWashing = !deviceIsWashing;
    }

    @Override
    public void onMessageReceive(String deviceMac, String messageType, byte[] messageData) {
    }

    /**
     * 设备上线
     * @param dtDeviceState
     */
    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {
    }

    /**
     * 设备离线
     * @param dtDeviceState
     */
    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {
    }

    /**
     * 根据设备上报的数据更新设备状态
     * @param messageData
     */
    private void updateDeviceStatus(byte[] messageData){
        //messageData下标0表示是否上电
        deviceIsOpen = (messageData[0] == 0x01)? true : false;
        refleshDeviceSwitch(deviceIsOpen);

        //messageData下标1表示冲洗状态
        deviceIsWashing = (messageData[1] == 0x03)? true : false;
        refleshDeviceWashing(deviceIsWashing);
    }

    /**
     * 刷新设备开关状态
     * @param isOpen
     */
    private void refleshDeviceSwitch(boolean isOpen){
        // Turning off also resets the rinse icon to the same image refleshDeviceWashing uses when
        // not rinsing.
        if (isOpen){
            imgOpen.setBackgroundResource(R.mipmap.btn_sw_nor);
        } else {
            imgOpen.setBackgroundResource(R.mipmap.btn_sw_sel);
            imgWash.setBackgroundResource(R.mipmap.btn_rinse_sel);
        }
    }

    /**
     * 刷新设备冲洗状态
     * @param isWashing
     */
    private void refleshDeviceWashing(boolean isWashing){
        if (isWashing)
            imgWash.setBackgroundResource(R.mipmap.btn_rinse_nor);
        else
            imgWash.setBackgroundResource(R.mipmap.btn_rinse_sel);
    }

    @Override
    protected void onDestroy() {
        // Unregisters in reverse order of initView before the base class tears down.
        unregisterDisconnectBroadcast();    //取消注册设备状态广播
        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
        super.onDestroy();
    }

    /**
     * Inner receiver, so it can update this activity's flags and views directly on delivery.
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            Log.d(TAG, "onReceive: " + intent.getStringExtra("deviceStatus"));
            // Compared against the filtered action; the receiver only ever registers for this one.
            if (action.equals(DEVICE_STATUS_CHANGE)){
                String jPushMsg = intent.getStringExtra("deviceStatus");
                // Empty or missing payloads are ignored; otherwise Gson parses the JSON and its
                // data list goes through the same merge as a detail fetch.
                if (!StringUtils.isEmpty(jPushMsg)){
                    Gson gson = new Gson();
                    JPushDeviceResult jPushDeviceResult = gson.fromJson(jPushMsg, JPushDeviceResult.class);
                    refleshDeviceStatus(jPushDeviceResult.data);
                }
            }
        }
    }

    /**
     * Closes the menu first, then opens the reset screen with the id, verify code and filter type
     * from the device record.
     */
    private class FilterResetListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            myPopupUtil.dismissPopup();
            Intent logIntent = new Intent(context, FilterResetActivity.class);
            logIntent.putExtra("device_id", device_id);
            logIntent.putExtra("filter_verify", filter_verify);
            logIntent.putExtra("filter_type", filter_type);
            startActivity(logIntent);
        }
    }

    /**
     * Closes the menu and opens the reset history screen for this device id.
     */
    private class FilterHistoryListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            myPopupUtil.dismissPopup();
            Intent logIntent = new Intent(context, ResetHistoryActivity.class);
            logIntent.putExtra("device_id", device_id);
            startActivity(logIntent);
        }
    }
}
