/*
 * Checks that a saved User marked as current can be read back, that UserDBHelper.saveUserInfo
 * writes profile fields onto that current user, and how UserDBHelper's getters format or fall back
 * on their input. A second user of the other type is saved first, and the test checks that it is
 * still found unchanged by id afterwards.
 */
package com.bradavan.dtjingshuiqi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.util.AES256Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDBHelperTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    @Test
    public void theCurrentUserIsSavedAndReadBack() throws Exception {
        User other = new User();
        other.uid = "700";
        other.type = User.TYPE_OTHER_USER;
        other.save();
        User user = new User();
        user.uid = "701";
        user.token = "tok";
        user.phone = "13800000701";
        user.type = User.TYPE_CURRENT_USER;
        user.save();
        Application.getInstance().setCurrentUser(user);

        // The phone argument is passed as empty here; the district name "南山区" given here is read
        // back on the current user.
        UserDBHelper.saveUserInfo("http://img/a.png", "小王", "", "1", "1990-05-05", "广东省", "440000",
                "深圳市", "440300", "南山区", "440305", "科技园");
        User read = User.getCurrentUser();
        assertEquals("701", read.uid);
        assertEquals("小王", read.nickname);
        // The sex given as the string "1" is stored as the int 1, and getSex turns "1" into its
        // display text.
        assertEquals(1, read.sex);
        assertEquals("南山区", read.district);
        assertEquals("700", User.getUserById("700").uid);
        assertEquals(User.TYPE_OTHER_USER, User.getUserById("700").type);

        assertEquals("男", UserDBHelper.getSex("1"));
        // Empty input falls back: getNickname returns the current user's saved nickname, and
        // getSignature returns "--".
        assertEquals("小王", UserDBHelper.getNickname(""));
        assertEquals("--", UserDBHelper.getSignature(""));
        // getMobile takes the AES-encrypted phone and returns the plain number.
        assertEquals("13800000701", UserDBHelper.getMobile(AES256Cipher.AES_Encode("13800000701")));
        // An id with no stored user gives null, not an exception.
        assertNull(User.getUserById("no-such-user"));
    }
}
