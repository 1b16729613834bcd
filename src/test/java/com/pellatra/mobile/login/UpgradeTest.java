/*
 * Checks what the login screen hands to Bugly's Beta, and that its check-upgrade button leaves the
 * screen working. With no upgrade known, automatic checks stay on, and the app's dialog layout
 * must carry every view that Bugly looks up by tag. After a manual check the screen must neither
 * close nor show a toast, and a login must still get its answer.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Pos;
import testsupport.Start;

/**
 * The upgrade check is Bugly's Beta (the real library). Here Bugly has no server to reach
 * (no network), so it finds no upgrade: the check shows nothing and the login screen stays usable.
 * What the app gives Bugly is tested: its upgrade dialog (views found by Bugly's tags) and the
 * automatic check, left on while there is no upgrade of type 0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void theCheckButtonAsksBuglyAndTheLoginScreenStaysUsable() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        assertNull(Beta.getUpgradeInfo());
        assertTrue(Beta.autoCheckUpgrade);
        assertEquals(R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        // The layout is inflated without a parent, which is enough to search it for tags.
        View dialog = LayoutInflater.from(login).inflate(Beta.upgradeDialogLayoutId, null);
        for (String tag : new String[]{"beta_title", "beta_upgrade_info", "beta_upgrade_feature", "beta_cancel_button", "beta_confirm_button"}) {
            // Each tag is also the assertion message, so a failure names the view Bugly would not
            // find.
            assertNotNull(tag, dialog.findViewWithTag(tag));
        }

        Screens.tap(login.findViewById(R.id.check_up));
        // Lets the work posted by the check run before the screen is examined.
        Pos.idle();
        assertFalse(login.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Still usable: a login answers as before.
        ((EditText) login.findViewById(R.id.et_store)).setText("100101");
        ((EditText) login.findViewById(R.id.et_user)).setText("admin");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("1");
        Screens.tap(login.findViewById(R.id.btn_login));
        // Waiting for the error toast of this login shows that the screen still answers after the
        // check.
        Pos.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
