package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.AlertDialog;
import android.widget.TextView;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.db.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.CloudServer;

/**
 * Account and profile screens, used as a person would, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Backends.cloud.addUser("13800000010", "secret1");
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_phone, "13800000010");
        // Three characters: expected to be refused by the password length check.
        Ui.type(login, R.id.et_password, "123");
        Ui.click(login, R.id.tv_login);
        assertTrue(Ui.toast(login.getString(R.string.passworid_length_error_text)));

        Ui.type(login, R.id.et_password, "secret1");
        Ui.click(login, R.id.tv_login);
        // Waits up to ten seconds for the activity that a successful login asks to start.
        Intent next = Ui.started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Application.getInstance().isLogin(RuntimeEnvironment.getApplication()));
        // A user added without a nickname is expected to show the phone number as the nickname.
        assertEquals("13800000010", Application.getInstance().getCurrentUser().nickname);
    }

    @Test
    public void registerWithTheSmsCode() {
        RegisterActivity register = Ui.launch(RegisterActivity.class);
        // With the phone field still empty, the first tap only asks for a number.
        Ui.click(register, R.id.tv_get_vertifycode);
        assertTrue(Ui.toast(register.getString(R.string.input_phone_tip_text)));
        Ui.type(register, R.id.et_phone, "13800000011");
        Ui.click(register, R.id.tv_get_vertifycode);
        assertTrue(Ui.toast(register.getString(R.string.getcode_success_text)));
        // Long enough for the countdown to have ticked at least once and changed the button's
        // label.
        Ui.idle(1200);
        assertTrue("the code button counts down", text(register, R.id.tv_get_vertifycode).startsWith("重新发送"));
        assertFalse("no second code while it counts down", register.findViewById(R.id.tv_get_vertifycode).isEnabled());
        Ui.type(register, R.id.et_vertifycode, CloudServer.VCODE);
        Ui.type(register, R.id.et_password, "secret2");
        Ui.click(register, R.id.tv_register);
        assertEquals(RegisterSuccActivity.class.getName(), Ui.started(register).getComponent().getClassName());
        // Registration leaves the new user signed in.
        assertEquals("13800000011", Application.getInstance().getCurrentUser().phone);
    }

    @Test
    public void resetAForgottenPassword() {
        Backends.cloud.addUser("13800000012", "oldpass");
        ForgetPsdActivity forget = Ui.launch(ForgetPsdActivity.class);
        // Seven digits: expected to fail the phone-number check.
        Ui.type(forget, R.id.et_phone, "1380000");
        Ui.click(forget, R.id.tv_get_vertifycode);
        assertTrue(Ui.toast(forget.getString(R.string.error_invalid_phone_text)));
        Ui.type(forget, R.id.et_phone, "13800000012");
        Ui.click(forget, R.id.tv_get_vertifycode);
        assertTrue(Ui.toast(forget.getString(R.string.getcode_success_text)));
        assertFalse("no second code while it counts down", forget.findViewById(R.id.tv_get_vertifycode).isEnabled());
        Ui.type(forget, R.id.et_vertifycode, "111111");
        Ui.type(forget, R.id.et_password, "newpass");
        Ui.click(forget, R.id.tv_confirm);
        assertTrue(Ui.toast("验证码错误"));
        Ui.type(forget, R.id.et_vertifycode, CloudServer.VCODE);
        Ui.click(forget, R.id.tv_confirm);
        assertEquals(LoginActivity.class.getName(), Ui.started(forget).getComponent().getClassName());

        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_phone, "13800000012");
        Ui.type(login, R.id.et_password, "newpass");
        Ui.click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), Ui.started(login).getComponent().getClassName());
    }

    @Test
    public void editTheProfile() throws Exception {
        // Ui.logIn adds the user with the password pass123 and waits until LoginActivity finishes.
        Ui.logIn("13800000013");
        PersonInfoActivity info = Ui.launch(PersonInfoActivity.class);
        assertTrue(Ui.waitFor(() -> "13800000013".equals(text(info, R.id.tv_phone_num))));

        // The tap is recorded, not followed; the next line opens the nickname screen itself.
        Ui.click(info, R.id.ll_nickname);
        ModifyNicknameActivity nickname = Ui.launch(ModifyNicknameActivity.class);
        Ui.type(nickname, R.id.et_nickname, "净水达人");
        Ui.click(nickname, R.id.tv_save);
        assertTrue(Ui.waitFor(nickname::isFinishing));

        ModifySignatureActivity signature = Ui.launch(ModifySignatureActivity.class);
        // Twenty-one characters, one past the limit the toast names.
        Ui.type(signature, R.id.et_signature, "一二三四五六七八九十一二三四五六七八九十一");
        Ui.click(signature, R.id.tv_save);
        assertTrue(Ui.toast(signature.getString(R.string.signature_text_no_more_than20)));
        Ui.type(signature, R.id.et_signature, "喝好水");
        Ui.click(signature, R.id.tv_save);
        assertTrue(Ui.waitFor(signature::isFinishing));

        ModifyAddrActivity address = Ui.launch(ModifyAddrActivity.class);
        Ui.type(address, R.id.et_detail_addr, "科技园1号");
        Ui.click(address, R.id.tv_save);
        assertTrue(Ui.waitFor(address::isFinishing));

        Ui.click(info, R.id.ll_sex);
        // pick sets wheel values, not indexes: 1 on the first wheel is expected to give 女 below.
        Ui.pick(1);
        Ui.click(info, R.id.ll_birth);
        // Year, month and day wheels, read back below as 1990-05-20.
        Ui.pick(1990, 5, 20);
        Ui.click(info, R.id.ll_district);
        // The district wheels are picked only once their dialog is showing.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Ui.pick(0, 0, 1);

        // A fresh screen reads the saved profile back, so the checks see what was stored, not the
        // edited views.
        PersonInfoActivity again = Ui.launch(PersonInfoActivity.class);
        // The wait's result is not asserted; the assertEquals below reports both values if it
        // timed out.
        Ui.waitFor(() -> "净水达人".equals(text(again, R.id.tv_nickname)));
        assertEquals("净水达人", text(again, R.id.tv_nickname));
        assertEquals("喝好水", text(again, R.id.tv_signature));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("广东省深圳市福田区", text(again, R.id.tv_area));
        // Address and birth are checked on the stored user.
        User user = Application.getInstance().getCurrentUser();
        assertEquals("科技园1号", user.address);
        assertEquals("1990-05-20", user.birth);
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws Exception {
        Ui.logIn("13800000014");
        PersonInfoActivity info = Ui.launch(PersonInfoActivity.class);
        Ui.click(info, R.id.ll_header);
        Ui.clickInDialog(R.id.btn_photo);
        // The picture needs to exist only before the result is delivered, not before the tap.
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery request the app made; receiveResult needs this same intent to route the
        // answer back to the activity.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Ui.waitFor(() -> {
            User user = Application.getInstance().getCurrentUser();
            return user.avatar != null && user.avatar.startsWith("http://127.0.0.1");
        }));
    }

    @Test
    public void changeThePasswordThenLogInAgain() {
        Ui.logIn("13800000015");
        ModifyPsdActivity modify = Ui.launch(ModifyPsdActivity.class);
        Ui.type(modify, R.id.et_original_psd, "pass123");
        Ui.type(modify, R.id.et_new_psd, "pass456");
        // The confirmation differs from the new password, so the screen is expected to stay open.
        Ui.type(modify, R.id.et_confirm_psd, "pass789");
        Ui.click(modify, R.id.tv_confirm);
        assertTrue(Ui.waitFor(() -> !modify.isFinishing()));
        Ui.type(modify, R.id.et_confirm_psd, "pass456");
        Ui.click(modify, R.id.tv_confirm);
        // A changed password sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), Ui.started(modify).getComponent().getClassName());

        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_phone, "13800000015");
        Ui.type(login, R.id.et_password, "pass456");
        Ui.click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), Ui.started(login).getComponent().getClassName());
    }

    @Test
    public void logOut() {
        Ui.logIn("13800000016");
        PersonInfoActivity info = Ui.launch(PersonInfoActivity.class);
        Ui.click(info, R.id.ll_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling run on the main looper.
        Ui.idle(100);
        assertTrue(info.isFinishing());
        assertNull(Application.getInstance().getCurrentUser());
        assertFalse(Application.getInstance().isLogin(info));
        // The SDK's user id is cleared as well as the app's user.
        assertNull(UserManager.getUid());
    }

    @Test
    public void anExpiredSessionSignsOut() {
        Ui.logIn("13800000017");
        // Only the token held in memory changes; the screen's next request is expected to be
        // refused and to sign the user out.
        Application.getInstance().getCurrentUser().token = "expired";
        PersonInfoActivity info = Ui.launch(PersonInfoActivity.class);
        assertTrue(Ui.waitFor(() -> Application.getInstance().getCurrentUser() == null));
        assertFalse(Application.getInstance().isLogin(info));
        // Read from the application's record of started activities.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
