/*
 * Drives MainActivity under Robolectric with the backends started and the user logged out. It
 * checks three things: the three tab fragments and which one is visible after each tab click; that
 * the account and notify views send a logged-out user to LoginActivity, tagged with the fragment
 * that asked; and that a second back press finishes the activity. Each test launches a fresh
 * activity through Ui, and setUp resets the login state before every launch.
 */
package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.bradavan.dtjingshuiqi.fragment.DeviceFragment;
import com.bradavan.dtjingshuiqi.fragment.InfoFragment;
import com.bradavan.dtjingshuiqi.fragment.PersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
        // Forces the logged-out state before each test. The login redirects checked below then
        // happen whatever an earlier test left on the shared Application instance.
        Application.getInstance().setLogin(Application.getInstance(), false);
    }

    /**
     * Walks the fragments in manager order and keeps the last one that is not hidden. It returns
     * null if every fragment is hidden.
     */
    private static Fragment shown(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment visible = null;
        for (Fragment f : fragments) {
            if (!f.isHidden()) visible = f;
        }
        return visible;
    }

    @Test
    public void startsToTheThreeTabsAndSwitchesBetweenThem() {
        MainActivity activity = Ui.launch(MainActivity.class);
        // All three tab fragments are added at launch, so switching tabs below changes which one
        // is shown, not how many there are.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(activity) instanceof InfoFragment);
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        tabs.getChildAt(1).performClick();
        // Lets the main looper run for 100 ms so the fragment change from the click is applied
        // before the visible fragment is read.
        Ui.idle(100);
        assertTrue(shown(activity) instanceof DeviceFragment);
        tabs.getChildAt(2).performClick();
        Ui.idle(100);
        assertTrue(shown(activity) instanceof PersonFragment);
    }

    @Test
    public void loggedOutTheDeviceAndPersonTabsAskToLogIn() {
        MainActivity activity = Ui.launch(MainActivity.class);
        activity.findViewById(R.id.ll_account).performClick();
        // Ui.started gives the intent the activity launched. The sourceType extra names the
        // fragment that asked for the login.
        Intent login = Ui.started(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("PersonFragment", login.getStringExtra("sourceType"));
        activity.findViewById(R.id.img_notify).performClick();
        login = Ui.started(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("DeviceFragment", login.getStringExtra("sourceType"));
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = Ui.launch(MainActivity.class);
        // The first back press only shows a toast and keeps the activity alive. The second press,
        // made straight after, finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Ui.toast("再按一次，退出程序"));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
