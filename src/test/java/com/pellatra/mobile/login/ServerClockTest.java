/*
 * Tests the server clock. With enable_time on, starting the main screen starts TimeMyService with
 * the server's time in its "time" extra; once started, the service sets MyApplication.TIME and
 * advances it in whole seconds, and the settings screen shows that value.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.TimeMyService;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;

import testsupport.Pos;

/** With the clock switch on, the server's time starts TimeMyService, which keeps MyApplication.TIME ticking. */
@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {

    @After
    public void clockOff() {
        // The flag is static and would carry into later tests run in the same JVM, so it is reset
        // after each one.
        MyApplication.IS_ENABLE_TIME = false;
    }

    @Test
    public void theServerTimeStartsTheClockAndItTicks() throws Exception {
        Tools.savePreferences("pellatra", "enable_time", true);
        // What the app's start reads from that switch.
        MyApplication.IS_ENABLE_TIME = Tools.getPreferencesValue("pellatra", "enable_time", false);
        MainActivity main = Main.start("admin", "123456");
        Intent start = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling on each pass; queued services other than
        // TimeMyService are taken and skipped, and the loop sleeps 20 ms only when none is queued.
        while (start == null && System.currentTimeMillis() < end) {
            Pos.idle();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && TimeMyService.class.getName().equals(i.getComponent().getClassName())) start = i;
            else if (i == null) Thread.sleep(20);
        }
        assertTrue("TimeMyService not started", start != null);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Reads the server time again and parses its "Data" field with the same format.
        long server = f.parse(new JSONObject(Pos.get(Pos.BACKEND
                + "qiantaiweb/AjaxHandler.ashx?methodName=GetServerTimeHandler")).getString("Data")).getTime();
        long given = start.getLongExtra("time", 0);
        // The two reads of the server clock happen at different moments, so they must agree only
        // within 10 seconds.
        assertTrue(given + " vs " + server, Math.abs(server - given) < 10000);

        // Robolectric records a started service without running it, so the test creates it and
        // delivers the same intent with flags 0 and start id 1.
        Robolectric.buildService(TimeMyService.class, start).create().startCommand(0, 1);
        // Right after start, TIME equals the extra it was given.
        assertEquals(given, (long) MyApplication.TIME);
        Thread.sleep(2500);
        long ticked = MyApplication.TIME - given;
        // After 2.5 seconds at least two ticks have passed, and a multiple of 1000 shows TIME
        // moves only in whole seconds, for example by 2000.
        assertTrue("ticked " + ticked, ticked >= 2000 && ticked % 1000 == 0);

        // The settings screen shows it.
        TextView shown = SettingsTest.settings(main).findViewById(R.id.tv_this_time);
        // Advances the main looper by 1.1 seconds, so the screen's display is updated at least
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long onScreen = f.parse(shown.getText().toString()).getTime();
        // The screen shows whole seconds, so it may lag TIME by up to 1000 ms.
        assertTrue(shown.getText().toString(), Math.abs(MyApplication.TIME - onScreen) <= 1000);
    }
}
