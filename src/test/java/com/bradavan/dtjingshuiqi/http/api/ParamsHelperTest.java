/*
 * Checks the request maps built by ParamsHelper. Each map carries a "sign" that getSign recomputes
 * from all the other fields, login sends the account and password AES-encrypted, and uid and token
 * are added only while a user is logged in. verifies is the shared check: it strips the sign and
 * compares it with a fresh one.
 */
package com.bradavan.dtjingshuiqi.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.util.AES256Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParamsHelperTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    private static boolean verifies(Map<String, String> params) {
        // Works on a copy, so the caller's map still holds its sign. If "sign" is missing, remove
        // returns null and the check fails.
        Map<String, String> fields = new HashMap<>(params);
        String sign = fields.remove("sign");
        return ParamsHelper.getSign(fields).equals(sign);
    }

    @Test
    public void loginParamsAreSignedAndTheAccountIsEncrypted() throws Exception {
        Map<String, String> params = ParamsHelper.buildLoginParams("13800000001", "secret1");
        assertTrue(verifies(params));
        assertEquals(Constants.PRODUCT_ID, params.get("productId"));
        assertNotEquals("13800000001", params.get("username"));
        assertEquals("13800000001", AES256Cipher.AES_Decode(params.get("username")));
        assertEquals("secret1", AES256Cipher.AES_Decode(params.get("password")));

        // Replacing one field with another valid encrypted value still fails, because the sign
        // covers every field's value.
        params.put("username", AES256Cipher.AES_Encode("13800000002"));
        assertFalse("a changed field fails the sign", verifies(params));
    }

    @Test
    public void aLoggedInUsersRequestsCarryItsSession() {
        User user = new User();
        user.uid = "42";
        user.token = "t42";
        // A current user with uid 42 and token t42 must show up as the uid and token fields of the
        // request.
        Application.getInstance().setCurrentUser(user);
        Map<String, String> params = ParamsHelper.buildGetUserAddrListParams("2");
        assertTrue(verifies(params));
        assertEquals("42", params.get("uid"));
        assertEquals("t42", params.get("token"));
        assertEquals("2", params.get("page"));
        // With no current user, the built map must carry no uid key at all.
        Application.getInstance().setCurrentUser(null);
        assertFalse(ParamsHelper.buildGetInfoListParams("1").containsKey("uid"));
    }
}
