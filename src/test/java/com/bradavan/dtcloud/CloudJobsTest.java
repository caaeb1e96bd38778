/*
 * Drives the SDK's account, binding, timer, sharing, device-state and init calls the way the app
 * does, against the cloud and device backends that Backends.start brings up on this machine. Each
 * call gets an Outcome as its callback, and await blocks until the SDK answers. That keeps the
 * steps in a test in order, so later calls can use what earlier ones returned, such as a uid,
 * token, dataId or timer id. Most tests log in first, which leaves the SDK holding that user's
 * session for the calls that follow.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudServer;

/**
 * The SDK's cloud jobs, called as the app calls them, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has the backends up and the SDK set to use them.
        Backends.start();
    }

    /**
     * Adds the account on the cloud server before logging in, so a phone never registered through
     * the SDK can still log in. On return the SDK holds this user's session, which the profile,
     * password and device calls below rely on.
     */
    private static void login(String phone, String password) {
        Backends.cloud.addUser(phone, password);
        Outcome<LoginResult> login = new Outcome<>();
        UserManager.loginUser(phone, password, login);
        assertTrue(login.await());
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAndOut() {
        // The registration code is requested before registering. The server accepts only
        // CloudServer.VCODE, so "000000" is refused and the second attempt succeeds.
        Outcome<BaseResult> vcode = new Outcome<>();
        UserManager.getRegisterVcode("13900000001", vcode);
        assertTrue(vcode.await());
        Outcome<RegisterResult> wrong = new Outcome<>();
        UserManager.registerUser("13900000001", "pass01", "000000", wrong);
        assertFalse(wrong.await());
        Outcome<RegisterResult> register = new Outcome<>();
        UserManager.registerUser("13900000001", "pass01", CloudServer.VCODE, register);
        assertTrue(register.await());
        // A successful registration also logs the user in: the SDK's stored uid equals the one in
        // the register reply.
        assertEquals(register.result.getData().getUid(), UserManager.getUid());

        UserManager.logoutUser();
        // Logging out clears the stored uid to null. The login after it stores the token from the
        // login reply.
        assertEquals(null, UserManager.getUid());
        Outcome<LoginResult> login = new Outcome<>();
        UserManager.loginUser("13900000001", "pass01", login);
        assertTrue(login.await());
        assertEquals(login.result.getData().getToken(), UserManager.getToken());
    }

    @Test
    public void resetAForgottenPasswordAndChangeIt() {
        // The reset needs an existing account, so one is added on the server with old001.
        Backends.cloud.addUser("13900000002", "old001");
        Outcome<BaseResult> vcode = new Outcome<>();
        UserManager.getResetPasswordVcode("13900000002", vcode);
        assertTrue(vcode.await());
        Outcome<BaseResult> reset = new Outcome<>();
        UserManager.resetPassword("13900000002", "new001", CloudServer.VCODE, reset);
        assertTrue(reset.await());
        // The helper calls addUser with this phone and password, then logs in. changePassword
        // takes no phone, so it acts on the session this login leaves.
        login("13900000002", "new001");

        Outcome<BaseResult> change = new Outcome<>();
        UserManager.changePassword("new001", "new002", change);
        assertTrue(change.await());
        login("13900000002", "new002");
    }

    @Test
    public void profileInfoAvatarAndFeedback() throws Exception {
        login("13900000003", "pass03");
        Outcome<BaseResult> set = new Outcome<>();
        UserManager.setUserInfo("小明", "1", "1990-01-01", "170", "60", set);
        assertTrue(set.await());
        Outcome<UserInfoResult> info = new Outcome<>();
        UserManager.getUserInfo(info);
        assertTrue(info.await());

        Outcome<BaseResult> missing = new Outcome<>();
        UserManager.changeUserAvatar("/no/such/file.jpg", missing);
        assertFalse(missing.await());
        assertEquals("文件不存在", missing.error);
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{1, 2, 3});
        }
        Outcome<BaseResult> upload = new Outcome<>();
        UserManager.changeUserAvatar(avatar.getPath(), upload);
        assertTrue(upload.await());

        Outcome<BaseResult> feedback = new Outcome<>();
        UserManager.userFeedback("出水慢", "1", "13900000003", feedback);
        assertTrue(feedback.await());
    }

    @Test
    public void bindListRenameAndUnbindADevice() {
        login("13900000004", "pass04");
        Outcome<Object> bind = new Outcome<>();
        // Search binding takes the mac, device type 2 and a display name. The DTConnectedDevice it
        // returns carries the dataId that rename and unbind need.
        DeviceManager.bindDeviceBySearch("ACCF23000104", 2, "厨房净水器", bind);
        assertTrue(bind.await());
        String dataId = bind.device.getDataId();
        Outcome<Object> again = new Outcome<>();
        DeviceManager.bindDeviceBySearch("ACCF23000104", 2, "厨房净水器", again);
        assertTrue("already bound (400010) counts as bound", again.await());

        Outcome<UserDevicesResult> list = new Outcome<>();
        // After one bind, the first entry in the list is this mac.
        DeviceManager.getBindDevices(list);
        assertTrue(list.await());
        assertEquals("ACCF23000104", list.result.getData().get(0).getMac());

        Outcome<BaseResult> rename = new Outcome<>();
        DeviceManager.renameDevice(dataId, "客厅净水器", rename);
        assertTrue(rename.await());
        Outcome<BaseResult> unbind = new Outcome<>();
        // Unbinding needs both the mac and the dataId returned by the bind.
        DeviceManager.unbindDevice("ACCF23000104", dataId, unbind);
        assertTrue(unbind.await());
        Outcome<BaseResult> gone = new Outcome<>();
        DeviceManager.unbindDevice("ACCF23000104", dataId, gone);
        assertTrue("no such binding (400011) counts as unbound", gone.await());
        Outcome<UserDevicesResult> empty = new Outcome<>();
        DeviceManager.getBindDevices(empty);
        assertTrue("an empty list (400011) is a success", empty.await());

        Outcome<Object> gprs = new Outcome<>();
        // A GPRS device binds by a 15-digit id instead of a mac, here with type 3.
        DeviceManager.bindGprsDevBySearch("860000000000001", 3, "GPRS净水器", gprs);
        assertTrue(gprs.await());
    }

    @Test
    public void timersAndSharing() {
        // The second account is only added, never logged in. It exists as the share target while
        // 13900000005 stays logged in.
        Backends.cloud.addUser("13900000006", "pass06");
        login("13900000005", "pass05");
        Outcome<Object> bind = new Outcome<>();
        DeviceManager.bindDeviceBySearch("ACCF23000105", 2, "净水器", bind);
        assertTrue(bind.await());

        Outcome<SaveTimerResult> save = new Outcome<>();
        // Every timer field goes as a string; the open time, open switch, close time, close switch
        // and days are read back below.
        DeviceManager.saveTimer("0", "2", "ACCF23000105", "08:00", "1", "22:00", "1", "1,2,3,4,5", save);
        assertTrue(save.await());
        Outcome<DeviceTimersResult> timers = new Outcome<>();
        DeviceManager.getDeviceTimers("ACCF23000105", timers);
        assertTrue(timers.await());
        DeviceTimersResult.DataBean timer = timers.result.getData().get(0);
        // The five fields joined with spaces are checked in one assertion, "08:00 1 22:00 1
        // 1,2,3,4,5".
        assertEquals("08:00 1 22:00 1 1,2,3,4,5", timer.getOpenTime() + " " + timer.getOpenSwitch() + " "
                + timer.getCloseTime() + " " + timer.getCloseSwitch() + " " + timer.getDays());
        Outcome<BaseResult> switched = new Outcome<>();
        // Switching needs the timer's own id from the list. After switching to "0", a fresh
        // getDeviceTimers reports switchState "0".
        DeviceManager.setTimerSwitch(timer.getId(), "0", switched);
        assertTrue(switched.await());
        Outcome<DeviceTimersResult> after = new Outcome<>();
        DeviceManager.getDeviceTimers("ACCF23000105", after);
        assertTrue(after.await());
        assertEquals("0", after.result.getData().get(0).getSwitchState());
        Outcome<BaseResult> delete = new Outcome<>();
        // Deleting an id the server doesn't know fails. This differs from the bind and unbind
        // cases above, where a duplicate still counts as success.
        DeviceManager.deleteTimer("no-such-timer", delete);
        assertFalse(delete.await());

        Outcome<BaseResult> share = new Outcome<>();
        // Sharing goes by the bind's dataId and the other user's phone, but listing and removing
        // users go by the deviceId.
        DeviceManager.shareDevice(bind.device.getDataId(), "13900000006", share);
        assertTrue(share.await());
        Outcome<DeviceUsersResult> users = new Outcome<>();
        DeviceManager.getDeviceUsers(bind.device.getDeviceId(), users);
        assertTrue(users.await());
        assertEquals("13900000006", users.result.getData().get(0).getMobile());
        Outcome<BaseResult> unshare = new Outcome<>();
        // Removal takes the user record's id from getDeviceUsers, not the phone. Afterwards the
        // list call still succeeds, with an empty list.
        DeviceManager.deleteDeviceUsers(bind.device.getDeviceId(), users.result.getData().get(0).getId(), unshare);
        assertTrue(unshare.await());
        Outcome<DeviceUsersResult> none = new Outcome<>();
        DeviceManager.getDeviceUsers(bind.device.getDeviceId(), none);
        assertTrue(none.await());
        assertTrue(none.result.getData().isEmpty());
    }

    @Test
    public void deviceStateCallbacksAndGprsMessage() {
        login("13900000007", "pass07");
        List<String> notices = new ArrayList<>();
        // Notices are collected in arrival order, so the final string also checks that online came
        // before offline.
        DTIDeviceStateCallback callback = new DTIDeviceStateCallback() {
            @Override
            public void onDeviceOnlineNotice(DTDeviceState state) {
                notices.add("online " + state.getMac());
            }

            @Override
            public void onDeviceOfflineNotice(DTDeviceState state) {
                notices.add("offline " + state.getMac());
            }
        };
        DeviceManager.registerDeviceStateCallback(callback);
        // getDevicesState reflects setDeviceState straight away. The notices may come later, so
        // the test waits for both before comparing.
        DeviceManager.setDeviceState("860000000000007", true);
        assertTrue(DeviceManager.getDevicesState("860000000000007").isOnline());
        DeviceManager.setDeviceState("860000000000007", false);
        Ui.waitFor(() -> notices.size() == 2);
        DeviceManager.unregisterDeviceStateCallback(callback);
        assertEquals("[online 860000000000007, offline 860000000000007]", notices.toString());

        Outcome<Object> offline = new Outcome<>();
        // While the device is offline a GPRS message fails. Once it is set online the same send
        // succeeds, and the server's last recorded GPRS command has cmd 1080.
        DeviceManager.sendGprsHttpMessage("860000000000007", "1080", "01", offline);
        assertFalse(offline.await());
        DeviceManager.setDeviceState("860000000000007", true);
        Outcome<Object> sent = new Outcome<>();
        DeviceManager.sendGprsHttpMessage("860000000000007", "1080", "01", sent);
        assertTrue(sent.await());
        assertEquals("1080", Backends.cloud.gprsCommands().get(Backends.cloud.gprsCommands().size() - 1).get("cmd"));

        // an upgrade the device never answers times out, and what it pushes after that no longer reaches the caller
        Outcome<DTFirmwareUpgradeResult> upgrade = new Outcome<>();
        DeviceManager.gprsFirmwareUpgrade("860000000000007", 1, upgrade);
        assertFalse(upgrade.await());
        assertEquals("设备请求超时", upgrade.error);
        // A result pushed after the timeout goes straight through the dispatcher. After 300 ms
        // answers is still 1, the timeout's failure.
        DeviceDataDispatcher.getInstance().dispatchFirmwareResult(
                DTFirmwareUpgradeResult.instance("860000000000007", "7801", new byte[]{1}));
        Ui.idle(300);
        assertEquals(1, upgrade.answers);
    }

    @Test
    public void nothingRunsBeforeInit() {
        // The first reset returns the SDK to its uninitialised state; the second checks that reset
        // is allowed then too.
        DtCloudManager.reset();
        // again, now before init: it only clears
        DtCloudManager.reset();
        try {
            // Any SDK call before init throws a RuntimeException carrying this message.
            DeviceManager.subscribeDevice("ACCF23000199");
            fail("the SDK must be initialised first");
        } catch (RuntimeException expected) {
            assertEquals("Not have been init!", expected.getMessage());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back after trying init without one.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome<Object> offline = new Outcome<>();
        // With no active network, init fails with the error text checked below. Restoring the
        // saved network lets the second init succeed and keep the application context.
        DtCloudManager.init(RuntimeEnvironment.getApplication(), offline);
        assertFalse(offline.await());
        assertEquals("网络连接错误", offline.error);
        shadowOf(cm).setActiveNetworkInfo(network);
        Outcome<Object> init = new Outcome<>();
        DtCloudManager.init(RuntimeEnvironment.getApplication(), init);
        assertTrue(init.await());
        assertTrue(DtCloudManager.isInit());
        assertNotNull(DtCloudManager.getApplicationContex());
    }

    /**
     * Runs after every test, so a test that reset the SDK doesn't leave the next one pointed away
     * from this machine.
     */
    @After
    public void pointTheSdkBackAtThisMachine() throws Exception {
        // reset() puts back the SDK's own cloud hosts
        Backends.start();
    }
}
