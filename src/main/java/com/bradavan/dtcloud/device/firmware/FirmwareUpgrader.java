/*
 * Starts a firmware upgrade on one device by publishing a framed command through DTService, then
 * waits for results that DeviceManager pushes to onFirmwareData. A start call registers this
 * object, sends the command and arms a single timeout. The run ends through stop(), called either
 * when a final result arrives or when the timeout fires. The cancelled flag and the callback field
 * are shared by the timer thread and the result path, so whichever finishes first makes the other
 * do nothing.
 */
package com.bradavan.dtcloud.device.firmware;

import android.content.Intent;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.ProtocolEncoder;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;

import java.util.Timer;
import java.util.TimerTask;

public class FirmwareUpgrader implements DTIFirmwareUpgradeCallback{

    String deviceMac;
    String cmdUser;
    long timeoutMillis = 60000;
    int type = 1;

    boolean cancelled = false;
    DTIOperateCallback<DTFirmwareUpgradeResult> callback;
    Timer timer = new Timer();

    /**
     * Type 2 gets a fixed 60 second timeout; any other type waits one second longer than the TCP
     * socket timeout. The field initialisers are always overwritten here.
     */
    public FirmwareUpgrader(String deviceMac, String cmdUser, int type) {
        this.deviceMac = deviceMac;
        this.cmdUser = cmdUser;
        this.type = type;
        if(type == 2){
            this.timeoutMillis = 60 * 1000;
        }else{
            this.timeoutMillis = TcpRequest.tcpTimeout + 1 * 1000;
        }
    }

    private static void sendCommand(String mac, byte[] msg){
        // The uid comes from UserManager, not from the cmdUser passed to the constructor.
        byte[] uidBytes = UserManager.getUid().getBytes();
        // The frame is two 0x54 bytes, then a user block of [length, uid bytes, 0x01] whose length
        // byte counts itself and the trailer, then the message. For uid "abc" the block is 05 61
        // 62 63 01, so the frame is 7 bytes plus the message. The byte cast keeps only the low 8
        // bits of the length.
        int userLen = 1 + uidBytes.length + 1;
        byte[] cmdUser = new byte[userLen];
        cmdUser[0] = (byte) userLen;
        System.arraycopy(uidBytes, 0, cmdUser, 1, uidBytes.length);
        cmdUser[userLen - 1] = 0x01;

        byte[] contentData = new byte[ 2 + cmdUser.length + msg.length];
        contentData[0] = 0x54;
        contentData[1] = 0x54;
        System.arraycopy(cmdUser, 0, contentData, 2, cmdUser.length);
        System.arraycopy(msg, 0, contentData, 2 + cmdUser.length, msg.length);

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", mac);
        intent.putExtra("extra_key_publish_data", contentData);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    private void scheduleTimeout(){
        // The timeout fires once, timeoutMillis after the start call; intermediate results do not
        // push it back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(cancelled || callback == null) { return; }
                // stop runs on the timer thread before the failure is posted, so results arriving
                // in between are dropped by onFirmwareData.
                stop();

                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if(type == 2){
                            callback.onFail("固件下载失败", -1, "下载超时");
                        }else{
                            callback.onFail("设备请求超时", -1, "");
                        }
                    }
                });

            }
        }, this.timeoutMillis);
    }

    public void stop(){
        this.cancelled = true;
        // A cancelled Timer accepts no new tasks, so scheduleTimeout after stop throws
        // IllegalStateException; each instance serves one run.
        timer.cancel();
        DeviceManager.unregisterFirmwareUpgradeCallback(this);
    }

    public void startUpgrade(DTIOperateCallback<DTFirmwareUpgradeResult> callback){
        this.callback = callback;
        this.cancelled = false;

        DeviceManager.registerFirmwareUpgradeCallback(this);

        String msg = ProtocolEncoder.encode("7001", "");
        byte[] msgData = ByteUtils.hexToBytes(msg);
        sendCommand(deviceMac, msgData);

        scheduleTimeout();
    }

    public void startUpgradeV2(DTIOperateCallback<DTFirmwareUpgradeResult> callback){
        this.callback = callback;
        this.cancelled = false;

        DeviceManager.registerFirmwareUpgradeCallback(this);

        String msg = ProtocolEncoder.encode("7002", "");
        byte[] msgData = ByteUtils.hexToBytes(msg);
        sendCommand(deviceMac, msgData);

        scheduleTimeout();
    }

    @Override
    public void onFirmwareData(final DTFirmwareUpgradeResult upgradeResult) {
        if(cancelled || callback == null) { return; }
        // Type 1 results are final. Type 2 results end the run only for result 5 or 6; other
        // values keep it listening with the timeout still armed. Every result for this MAC, final
        // or not, is forwarded through onSuccess on the main thread.
        if(!upgradeResult.getMac().equals(deviceMac)) { return; }

        if(upgradeResult.getType() == 1){
            stop();
        }else if(upgradeResult.getType() == 2){
            if(upgradeResult.getResult() == 5 || upgradeResult.getResult() == 6){
                stop();
            }
        }

        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(upgradeResult, 0);
            }
        });
    }
}
