/*
 * Tests the login screen. Each empty field is reported in turn, store, then user, then password; a
 * wrong password is refused and no user is saved. Store 100101's Cashier with the right password
 * meets a dialog saying the licence has expired, nothing is saved and the screen stays. The
 * remember switch fills in the saved user and password on the next launch and clears them once it
 * is turned off.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.pellatra.mobile.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Pos;
import testsupport.Start;

/** Logging in from the start screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void emptyFieldsAndAWrongPasswordAreAnswered() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        // Each tap is answered with a toast for the first empty field only, so the fields are
        // filled one per step, in the order store, user, password.
        Screens.tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入门店号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_store)).setText("100101");
        Screens.tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_user)).setText("admin");
        Screens.tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        Screens.tap(login.findViewById(R.id.btn_login));
        // The answer to a wrong password comes back from the server, so the test polls for the
        // toast instead of reading it at once.
        Pos.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The "user" preference stays empty, so a refused login saves nothing.
        assertEquals("", Tools.getPreferencesValue("pellatra", "user", ""));
    }

    @Test
    public void aRightPasswordIsRefusedByTheLicenceCheck() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        ((EditText) login.findViewById(R.id.et_store)).setText("100101");
        ((EditText) login.findViewById(R.id.et_user)).setText("Cashier");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("888888");
        Screens.tap(login.findViewById(R.id.btn_login));
        // Polls until the latest dialog contains "有效期", the licence message.
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Pos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("有效期"));
        Dialog alert = ShadowDialog.getLatestDialog();
        String shown = Pos.texts(alert.getWindow().getDecorView());
        // (?s) lets .* cross the line breaks in the collected texts; the day count must be
        // positive with no leading zero, such as "有效期12天".
        assertTrue(shown, shown.matches("(?s).*您的门店软件许可已超过有效期[1-9]\\d*天，无法正常登录.*"));
        // Nothing of the user is kept and the app stays on the login screen.
        assertEquals("", Tools.getPreferencesValue("pellatra", "user", ""));
        assertEquals("", Tools.getPreferencesValue("pellatra", "loginuser", ""));
        // No activity was started, so the main screen was never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theRememberedPasswordIsFilledIn() throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", "waiter", "666666");
        LoginActivity login = (LoginActivity) Start.launch();
        // The first launch shows an empty user: remembering is off until the row below is tapped.
        assertEquals("", text(login, R.id.et_user));
        // With a store already saved, the store row is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.lin_store).getVisibility());
        // The tap turns remembering on, which the preference read next confirms.
        Screens.tap(login.findViewById(R.id.ll_rp));
        assertTrue(Tools.getPreferencesValue("pellatra", "isremember", false));

        // A fresh launch reads the switch and fills in user and password.
        login = (LoginActivity) Start.launch();
        assertEquals("waiter", text(login, R.id.et_user));
        assertEquals("666666", text(login, R.id.et_pwd));
        // Tapping again turns remembering off, so the third launch shows empty fields.
        Screens.tap(login.findViewById(R.id.ll_rp));

        login = (LoginActivity) Start.launch();
        assertEquals("", text(login, R.id.et_user));
        assertEquals("", text(login, R.id.et_pwd));
    }

    private static String text(LoginActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
