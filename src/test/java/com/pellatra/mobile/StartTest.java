/*
 * Launches the app from its start screen and checks that it lands on LoginActivity with the store
 * number, user name, password, remember-password, login, register, update-check and settings
 * labels on screen.
 */
package com.pellatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellatra.mobile.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Pos;
import testsupport.Start;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashMovesOnToTheLoginScreen() throws Exception {
        Activity screen = Start.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        // The collected text is also the assertion message, so a failure shows what was on screen.
        String shown = Pos.texts(screen.getWindow().getDecorView());
        for (String s : new String[]{"门店号", "用户名", "密码", "记住密码", "登录", "注册", "检查更新", "设置"}) {
            assertTrue(shown, shown.contains(s));
        }
    }
}
