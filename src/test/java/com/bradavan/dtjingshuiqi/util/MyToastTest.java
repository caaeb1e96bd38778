package com.bradavan.dtjingshuiqi.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradavan.dtjingshuiqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyToastTest {

    @Test
    public void showsTheAppStringFromItsResources() {
        new MyToast(RuntimeEnvironment.getApplication());
        MyToast.showToast(R.string.app_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DT净水器", ShadowToast.getTextOfLatestToast());
    }
}
