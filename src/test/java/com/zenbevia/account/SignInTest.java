/*
 * Checks sign-in against the backend stub: the Me tab sending a new user to LoginPhoneActivity,
 * the values stored after a successful login, the local checks on empty fields, and the server's
 * message for a wrong password.
 */
package com.zenbevia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbevia.AppTestCase;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

    @Test
    public void meTabWithoutTokenSendsToSignInWhichStoresTheUser() throws Exception {
        MainActivity main = startMain();
        openTab(main, R.id.tab_me);
        Intent intent = nextStarted(main);
        assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity finishes itself after starting the login screen.
        assertTrue(main.isFinishing());

        LoginPhoneActivity login = signIn(DOCTOR, "doctor123");
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        Tools tools = new Tools(RuntimeEnvironment.getApplication());
        // Tools values written by the login for the DOCTOR account; user_id and hospital must
        // match the stub's account data.
        assertEquals("12", tools.getValue("user_id"));
        assertTrue(tools.getValue("token").length() > 0);
        assertEquals("1002", tools.getValue("hospital"));
        // the stand-in accepted it, so it decrypted the RSA text
        assertNotEquals("doctor123", new JSONObject(backend.lastBody("user/login")).getString("passWord"));
    }

    @Test
    public void emptyFieldsSendNothingAndWrongPasswordShowsServerMessage() throws Exception {
        signIn("", "admin123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A lone space counts as an empty password, so the same toast appears and nothing is
        // posted.
        signIn(ADMIN, " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The pause gives any request posted by mistake time to reach the stub before lastBody is
        // checked.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertNull(backend.lastBody("user/login"));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        LoginPhoneActivity login = signIn(ADMIN, "admin124");
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        // A rejected login leaves the stored token empty.
        assertEquals("", new Tools(login).getValue("token"));
    }
}
