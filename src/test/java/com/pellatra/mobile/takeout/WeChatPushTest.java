/*
 * Checks that login starts the WeChat order push and log out stops it. The test creates
 * SignalRService itself and registers its binder, so the app's bind at login receives it.
 * loginSuccess then fetches orders already waiting and binds the service, and orders added
 * afterwards reach the local table with the accept voice prompt. logOut must unbind that same
 * ServiceConnection, and destroying the service leaves its con field null.
 */
package com.pellatra.mobile.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pellatra.mobile.JavaScriptInterop;
import com.pellatra.mobile.R;
import com.pellatra.mobile.SignalRService;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testsupport.Pos;
import testsupport.Takeout;

/** The WeChat order push, joined at login success and log out, fetches the orders on each pushed message. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPushTest {

    @Test
    public void theLoginJoinsThePushWhichFetchesEachNewOrder() throws Exception {
        Takeout.loggedIn();
        // The openwxpush preference is set before login.
        Tools.savePreferences("pellatra", "openwxpush", true);
        String before = Takeout.add(0);
        Application app = RuntimeEnvironment.getApplication();

        // the service that Android creates and binds for the app (its onBind opens the push connection)
        ServiceController<SignalRService> service = Robolectric.buildService(SignalRService.class).create();
        // Calling onBind by hand yields the binder that the app's bind will receive.
        IBinder binder = service.get().onBind(new Intent(app, SignalRService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SignalRService.class), binder);

        JavaScriptInterop.getInstance().loginSuccess(app);
        Pos.waitUntil(() -> saved(before)); // fetched at login
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // New orders are added only after the connection has an id and MyApplication.SIGNALRSTATS
        // is 1.
        Pos.waitUntil(() -> service.get().con.getConnectionId() != null && com.pellatra.mobile.MyApplication.SIGNALRSTATS == 1);

        String wx = Takeout.add(0), mt = Takeout.add(11);
        Pos.waitUntil(() -> saved(wx) && saved(mt));
        Pos.waitUntil(() -> Takeout.voices.stream().anyMatch(v -> v.getSourceResId() == R.raw.wm_jiedan));

        JavaScriptInterop.getInstance().logOut();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        service.destroy();
        assertEquals(null, service.get().con);
    }

    /**
     * Stored with status 0, the status a newly fetched order has in these tests.
     */
    private static boolean saved(String uid) {
        TakeOutLocalModel m = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(uid)).querySingle();
        return m != null && m.getStatus() == 0;
    }
}
