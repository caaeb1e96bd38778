package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Backends.cloud.addUser("13800000010", "secret1");
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_phone, "13800000010");
        Ui.type(login, R.id.et_password, "123");
        Ui.click(login, R.id.tv_login);
        assertTrue(Ui.toast(login.getString(R.string.passworid_length_error_text)));

        Ui.type(login, R.id.et_password, "secret1");
        Ui.click(login, R.id.tv_login);
        Intent next = Ui.started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Application.getInstance().isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("13800000010", Application.getInstance().getCurrentUser().nickname);
    }
}
