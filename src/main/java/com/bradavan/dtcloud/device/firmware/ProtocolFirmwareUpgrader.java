/*
 * Drives a firmware upgrade or an upgrade-result query on one device over direct TCP to its IP,
 * using one of two protocol versions. Version 1 sends a text command inside a Packet whose command
 * is the mapped type, and it reads the outcome from the TCP reply. Version 2 sends a binary frame
 * inside a Packet with command 0xF and takes outcomes only from results pushed to onFirmwareData.
 * Each start call registers this object with DeviceManager, arms one timeout and sends. stop()
 * ends the run, and the shared cancelled flag then makes later replies, pushes or the timeout do
 * nothing.
 */
package com.bradavan.dtcloud.device.firmware;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.ProtocolEncoder;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.Timer;
import java.util.TimerTask;

public class ProtocolFirmwareUpgrader implements DTIFirmwareUpgradeCallback{

    String deviceMac;
    String ip;
    String cmdUser;
    long timeoutMillis = 180000;
    int type = 1;
    int protocolVersion = DeviceManager.defaultVersion;

    boolean cancelled = false;
    DTIOperateCallback<DTFirmwareUpgradeResult> callback;
    Timer timer = new Timer();

    public ProtocolFirmwareUpgrader(String deviceMac, String ip, String cmdUser, int type, int version) {
        this.deviceMac = deviceMac;
        this.ip = ip;
        this.cmdUser = cmdUser;
        this.type = type;
        // In version 1 the type becomes the Packet command: 13 for type 2, 11 otherwise. The
        // timeout choice below still tests the original type argument.
        if(version == 1){
            if(type == 2){
                this.type = 13;
            }else{
                this.type = 11;
            }
        }
        this.protocolVersion = version;

        if(type == 2){
            this.timeoutMillis = 60 * 1000;
        }else{
            this.timeoutMillis = TcpRequest.tcpTimeout + 1 * 1000;
        }
    }

    private void sendByVersion(byte[] msg, DTIOperateCallback callback){
        // Versions other than 1 or 2 send nothing, so only the timeout ends the run.
        if(protocolVersion == 1){
            sendV1Packet(msg, callback);
        }else if(protocolVersion == 2){
            sendV2Packet(msg, callback);
        }
    }

    private void scheduleTimeout(){
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(cancelled || callback == null) { return; }
                stop();

                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // The message depends on the stored type, which version 1 has remapped to
                        // 11 or 13, so those runs report the generic request timeout.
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

    private void sendV1Packet(byte[] msg, final DTIOperateCallback callback){
        Packet packet = new Packet();
        // The cast places the mapped type (11 or 13) in the command field, and the command text
        // bytes become the payload.
        packet.command = (short)this.type;
        packet.payload = msg;
        byte[] contentData = packet.toBytes();

        // Replies and errors arrive on the TCP receive thread, not the main thread; errors carry
        // the dispatcher's numeric codes such as 257.
        TcpDispatcher.getInstance().sendDefaultPort(deviceMac, ip, contentData, new TcpDispatcher.TcpCallback() {
            @Override
            public void onError(int code) {
                callback.onFail("执行错误", code, null);
            }

            @Override
            public void onReceive(String mac, byte[] data) {
                // The reply bytes are decoded with the platform default charset.
                callback.onSuccess(new String(data), 0);
            }
        });
    }

    private void sendV2Packet(byte[] msg, final DTIOperateCallback callback){
        // This builds the same 0x54 0x54 frame with a [length, uid bytes, 0x01] block, but it uses
        // the cmdUser given to the constructor. For cmdUser "u1" the block is 04 75 31 01.
        byte[] uidBytes = cmdUser.getBytes();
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

        Packet packet = new Packet();
        // 0xF marks the wrapped frame whatever the type is.
        packet.command = 0xF;
        packet.payload = contentData;
        byte[] packetData = packet.toBytes();

        TcpDispatcher.getInstance().sendDefaultPort(deviceMac, ip, packetData, new TcpDispatcher.TcpCallback() {
            @Override
            public void onError(int code) {
                callback.onFail("执行错误", code, null);
            }

            @Override
            public void onReceive(String mac, byte[] data) {
                callback.onSuccess(new String(data), 0);
            }
        });
    }

    public void stop(){
        this.cancelled = true;
        timer.cancel();
        DeviceManager.unregisterFirmwareUpgradeCallback(this);
    }

    /**
     * 启动升级
     */
    public void startUpgrade(DTIOperateCallback<DTFirmwareUpgradeResult> operateCallback){
        this.callback = operateCallback;
        this.cancelled = false;

        DeviceManager.registerFirmwareUpgradeCallback(this);

        // Version 1 sends "k0$8&k6$<cmdUser>", for example "k0$8&k6$u1"; version 2 sends the
        // encoder's binary upgrade command.
        byte[] msgData = ProtocolEncoder.upgradeCommand();//V2 default
        if(this.protocolVersion == 1){
            String cmd = CommandBuilder.buildQueryCommand(cmdUser);
            msgData = cmd.getBytes();
        }else if(this.protocolVersion == 2){
            msgData = ProtocolEncoder.upgradeCommand();//V2
        }

        // The timeout is armed before sending, so a request that never completes still ends the
        // run.
        scheduleTimeout();
        sendByVersion(msgData, new DTIOperateCallback() {
            @Override
            public void onFail(Object error, int code, String info) {
                // Only version 1 acts on the TCP reply. Version 2 ignores it here and gets its
                // results through onFirmwareData.
                if(protocolVersion == 1){
                    if(cancelled || callback == null) { return; }

                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            // stop runs on the main thread just before the callback, after the
                            // cancelled check made on the TCP receive thread.
                            stop();
                            callback.onFail(error, code, info);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data, int code) {
                if(protocolVersion == 1){
                    if(cancelled || callback == null) { return; }

                    // The reply text is parsed as a type 1 result, and reporting it always ends
                    // the run.
                    final DTFirmwareUpgradeResult upgradeResult = DTFirmwareUpgradeResult.instance(data.toString(), 1);//type=1

                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                            callback.onSuccess(upgradeResult, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * 主动查询升级结果
     */
    public void startQuery(DTIOperateCallback<DTFirmwareUpgradeResult> operateCallback){
        this.callback = operateCallback;
        this.cancelled = false;

        DeviceManager.registerFirmwareUpgradeCallback(this);

        byte[] msgData = ProtocolEncoder.queryCommand();
        if(this.protocolVersion == 1){
            // Version 1 sends "k0$9&k6$<cmdUser>" here, for example "k0$9&k6$u1".
            String cmd = CommandBuilder.buildResetCommand(cmdUser);
            msgData = cmd.getBytes();
        }else if(this.protocolVersion == 2){
            msgData = ProtocolEncoder.queryCommand();//V2
        }

        scheduleTimeout();
        sendByVersion(msgData, new DTIOperateCallback() {
            @Override
            public void onFail(Object error, int code, String info) {
                if(protocolVersion == 1){
                    if(cancelled || callback == null) { return; }

                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                            callback.onFail(error, code, info);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data, int code) {
                if(protocolVersion == 1){
                    if(cancelled || callback == null) { return; }

                    final DTFirmwareUpgradeResult upgradeResult = DTFirmwareUpgradeResult.instance(data.toString(), 2);//type=2
                    // Result 3 is reported and leaves the run open, with the timeout armed and
                    // pushes still accepted. Result 4 is reported and ends the run. Any other
                    // value goes to onFail with the result as its code.
                    if(upgradeResult.getResult() == 3 || upgradeResult.getResult() == 4){
                        if(upgradeResult.getResult() == 4){
                            stop();
                        }
                        MainThreadRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(upgradeResult, 0);
                            }
                        });
                    }else{
                        // report the failure before marking as stopped, otherwise onFail ignores it
                        onFail("固件下载失败", upgradeResult.getResult(), null);
                        stop();
                    }
                }
            }
        });
    }

    @Override
    public void onFirmwareData(final DTFirmwareUpgradeResult upgradeResult) {
        if(cancelled || callback == null) { return; }
        if(!upgradeResult.getMac().equals(deviceMac)) { return; }

        // Type 1 pushes end the run, and type 2 pushes end it unless the result is 3. Every push
        // for this MAC, final or not, is forwarded to onSuccess on the main thread.
        if(upgradeResult.getType() == 1){
            stop();
        }else if(upgradeResult.getType() == 2){
            if(upgradeResult.getResult() != 3){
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
