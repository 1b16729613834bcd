/*
 * Checks the three takeout switches of SettingAct, which is opened by the intent that the login
 * screen's setting link starts. The first SettingAct must show the defaults, and each tap on a
 * switch must be written to the "pellatra" preferences at once. A second SettingAct, built from
 * the same intent, must show the saved states. The print panel linWaiMaiPrint follows the push
 * switch: it is hidden while push is off and shown while it is on.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.pellatra.mobile.activity.SettingAct;
import com.pellatra.mobile.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Start;

/** The takeout settings reached from the login screen are saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutSettingsTest {

    @Test
    public void theThreeSwitchesAreSavedAndReadBack() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        Screens.tap(login.findViewById(R.id.tv_setting));
        // Robolectric only records the start of the settings screen, so the test builds that
        // screen by hand from the captured intent and reuses the intent below.
        Intent asked = shadowOf(login).getNextStartedActivity();
        SettingAct settings = Robolectric.buildActivity(SettingAct.class, asked).setup().get();
        assertFalse(toggle(settings, R.id.toggleWmPushButton).isChecked());
        assertTrue(toggle(settings, R.id.toggleWmPrintButton).isChecked());
        assertFalse(toggle(settings, R.id.toggletgWmPrintButton).isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.linWaiMaiPrint).getVisibility());

        Screens.tap(toggle(settings, R.id.toggleWmPushButton));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linWaiMaiPrint).getVisibility());
        Screens.tap(toggle(settings, R.id.toggleWmPrintButton));
        Screens.tap(toggle(settings, R.id.toggletgWmPrintButton));
        // Each read passes the default opposite to the value expected, so the assertion holds only
        // when the tap has really stored that value.
        assertTrue(Tools.getPreferencesValue("pellatra", "openwmpush", false));
        assertFalse(Tools.getPreferencesValue("pellatra", "openwmprint", true));
        assertTrue(Tools.getPreferencesValue("pellatra", "opentgwmprint", false));
        Screens.tap(settings.findViewById(R.id.iv_back));
        assertTrue(settings.isFinishing());

        // A fresh activity carries no view state from the first one, so its toggles can only take
        // their states from the saved preferences.
        settings = Robolectric.buildActivity(SettingAct.class, asked).setup().get();
        assertTrue(toggle(settings, R.id.toggleWmPushButton).isChecked());
        assertFalse(toggle(settings, R.id.toggleWmPrintButton).isChecked());
        assertTrue(toggle(settings, R.id.toggletgWmPrintButton).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linWaiMaiPrint).getVisibility());
        Screens.tap(toggle(settings, R.id.toggleWmPushButton));
        // Turning push off is stored at once, and the print panel is hidden again in the same
        // step.
        assertFalse(Tools.getPreferencesValue("pellatra", "openwmpush", true));
        assertEquals(View.GONE, settings.findViewById(R.id.linWaiMaiPrint).getVisibility());
    }

    private static ToggleButton toggle(SettingAct screen, int id) {
        return screen.findViewById(id);
    }
}
