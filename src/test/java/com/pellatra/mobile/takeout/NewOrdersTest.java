/*
 * Exercises the takeout screen of MainActivity under Robolectric, with testsupport helpers that
 * add orders on the back-end side and wait for rows in the new-orders list. Each test logs in,
 * opens the screen, acts through the UI (row buttons, the refuse dialog, the 补单 menu), and checks
 * two records: the back end's order state read through Takeout.order, and the local DBFlow row in
 * TakeOutLocalModel read by status. Static state that tests change (the RxJava computation
 * scheduler hook, Common.SIGNALR_URL) is undone by close or inside the test itself.
 */
package com.pellatra.mobile.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.activity.HisOrderActivity;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.dialog.RefuseOrdersDialog;
import com.pellatra.mobile.fragmnets.NewTOrderFragment;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.signalr.SignalRWaiMai_Service;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Takeout;

/** New takeout orders arrive by the push connection and by the poll, with the voice prompt; accept and refuse them, again from 补单; a sold-out dish stops the accept. */
@RunWith(RobolectricTestRunner.class)
public class NewOrdersTest {

    /**
     * Runs after every test. RxJavaPlugins.reset drops the TestScheduler hook that
     * newOrdersArriveByThePoll installs, so later tests do not get timers that never fire.
     */
    @After
    public void close() {
        Takeout.close();
        RxJavaPlugins.reset();
    }

    /**
     * The RecyclerView with id rv inside the NewTOrderFragment tab. Rows in it are looked up by
     * order code.
     */
    private static RecyclerView newOrders(MainActivity main) {
        return Takeout.tab(main, NewTOrderFragment.class).findViewById(R.id.rv);
    }

    @Test
    public void newOrdersArriveByThePushWithTheVoicePrompt() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        RecyclerView list = newOrders(main);
        String mt = Takeout.add(11);
        // Spaces the two adds into separate fetches, the same pause that
        // acceptAndRefuseOrdersOfEachPlatform explains.
        Thread.sleep(2000);
        String ele = Takeout.add(12);
        Takeout.waitRow(list, code(mt));
        assertTrue(Pos.texts(Takeout.waitRow(list, code(ele))).contains("十全街18号"));
        // status gives -1 when there is no local row, so 0 here also proves that both orders were
        // stored in TakeOutLocalModel.
        assertEquals(0, status(mt));
        assertEquals(0, status(ele));
        Pos.waitUntil(() -> Takeout.voices.stream().anyMatch(v -> v.getSourceResId() == R.raw.wm_jiedan));
    }

    @Test
    public void newOrdersArriveByThePoll() throws Exception {
        Takeout.loggedIn();
        String wx = Takeout.orderCode(Takeout.add(0)); // before the screen listens: only the poll brings it
        // Installed before openTakeout so that any interval the screen starts on the computation
        // scheduler runs on this virtual clock and waits for advanceTimeBy instead of real time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity main = Takeout.openTakeout();
        RecyclerView list = newOrders(main);
        Pos.idle();
        // No row yet, because the order was added before the push listener existed and no poll
        // tick has fired on the frozen clock.
        assertNull(Takeout.row(list, wx));
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // Advancing the virtual clock only fires the tick; idling the main looper then lets the
        // results posted to the UI thread be applied.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Takeout.waitRow(list, wx);
    }

    @Test
    public void anUnreachablePushServerIsNotTriedAgainAtOnce() throws Exception {
        Takeout.loggedIn();
        // Port 0 picks a free loopback port, and closing the socket at once leaves a port with
        // nothing listening, so connecting is refused quickly instead of timing out.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        String url = Common.SIGNALR_URL;
        Common.SIGNALR_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/PushConnection";
        int[] errors = {0};
        SignalRWaiMai_Service push = new SignalRWaiMai_Service(RuntimeEnvironment.getApplication()).setListener((info, what) -> {
            if (what == SignalRWaiMai_Service.CONNECT_ERROR) errors[0]++;
        });
        // Restored right after construction, so the test depends on the service taking the URL
        // when it is built.
        Common.SIGNALR_URL = url;
        push.reconnect();
        Pos.waitUntil(() -> errors[0] > 0);
        int firstTry = 0;
        for (int i = 0; i < 50; i++) { // a second of the main thread's clock, less than the pause
            if (i == 10) firstTry = errors[0]; // one try may report more than one error
            Pos.idle();
            Thread.sleep(10);
        }
        // Stops the service before the assert so it makes no further attempts once the test ends.
        push.stop();
        assertEquals(firstTry, errors[0]);
    }

    @Test
    public void acceptAndRefuseOrdersOfEachPlatform() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        RecyclerView list = newOrders(main);
        // orders[p][k]: p indexes plats, k 0 is the order to accept and k 1 the one to refuse. For
        // example, orders[1][1] is the second order added with 11.
        String[][] orders = new String[3][2];
        int[] plats = {0, 11, 12};
        for (int p = 0; p < 3; p++) {
            for (int k = 0; k < 2; k++) {
                if (p == 2 && k == 1) Thread.sleep(2000); // the listener fetches once a second at most
                orders[p][k] = Takeout.add(plats[p]);
            }
        }
        for (int p = 0; p < 3; p++) {
            String accept = orders[p][0], refuse = orders[p][1];
            Takeout.click(Takeout.waitRow(list, Takeout.orderCode(accept)), R.id.tv_accept);
            Pos.waitUntil(() -> Takeout.row(list, code(accept)) == null);
            Takeout.click(Takeout.waitRow(list, Takeout.orderCode(refuse)), R.id.tv_cancel);
            // Platform 0 refuses straight from tv_cancel; the others open RefuseOrdersDialog
            // first.
            if (plats[p] != 0) {
                Dialog d = Takeout.dialog(RefuseOrdersDialog.class);
                ((Spinner) d.findViewById(R.id.spinner_reason)).setSelection(3);
                // Lets the spinner's selection listener run before the button reads the chosen
                // reason.
                Pos.idle();
                d.findViewById(R.id.btn_sure).performClick();
            }
            Pos.waitUntil(() -> Takeout.row(list, code(refuse)) == null);
        }
        for (int p = 0; p < 3; p++) {
            String accept = orders[p][0], refuse = orders[p][1];
            // The back end is checked at once, but the local status may be updated later, so
            // status is polled.
            assertEquals("accepted", Takeout.order(accept).getString("state"));
            Pos.waitUntil(() -> status(accept) == 1);
            // A refused order of platform 0 only becomes "refunded" after a delay, so its state is
            // polled, while the other platforms are "refused" at once.
            if (plats[p] == 0) Pos.waitUntil(() -> state(refuse).equals("refunded"));
            else {
                assertEquals("refused", state(refuse));
                assertEquals("商家太忙", Takeout.order(refuse).getString("reason"));
                assertEquals("4", Takeout.order(refuse).getString("reasonCode"));
            }
        }
        assertTrue(Pos.texts(main.getWindow().getDecorView()).contains("未完成(3)"));
    }

    @Test
    public void anOrderKeptOnTheDeviceIsAcceptedFromTheMakeUpList() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        String wx = Takeout.add(0);
        Takeout.waitRow(newOrders(main), code(wx));
        // Robolectric records the intent for HisOrderActivity without starting it, so the next
        // line builds that activity from the recorded intent.
        shadowOf(main).clickMenuItem(R.id.menu_budan);
        HisOrderActivity kept = Robolectric.buildActivity(HisOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Counts print jobs first so that Takeout.printed can judge only the jobs added by this
        // accept.
        int before = PrinterListener.jobs().size();
        Takeout.click(Takeout.waitRow(kept.findViewById(R.id.rv), code(wx)), R.id.tv_accept);
        Pos.waitUntil(() -> status(wx) == 1);
        assertEquals("accepted", state(wx));
        Takeout.printed(before, code(wx));
    }

    @Test
    public void anOrderAskingMoreOfASoldOutDishThanIsLeftIsNotAccepted() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        RecyclerView list = newOrders(main);
        String wx = Takeout.add(0); // two 米饭
        OrderGuQingModel rice = new OrderGuQingModel();
        // Has to be the dish ID of the 米饭 line in the order added above, or the sold-out check
        // would not apply to it.
        rice.setDishID("2F8C64E8961B5385A72E095CE4A84E0E");
        rice.setDishName("米饭");
        rice.setGQEndTime("2090-01-01T00:00:00");
        // One left against two ordered, so the accept is refused with the toast and the back-end
        // state stays "new".
        rice.setDishNumber(1);
        CmmSaveUtils.saveGuQingModel(Collections.singletonList(rice));
        // Clears earlier toasts so the latest one is the toast from this click.
        ShadowToast.reset();
        Takeout.click(Takeout.waitRow(list, code(wx)), R.id.tv_accept);
        assertEquals("米饭数量不足无法接单", ShadowToast.getTextOfLatestToast());
        Pos.idle();
        assertEquals("new", state(wx));

        // Three left now covers the two ordered. After the accept the stored count drops to 3 - 2
        // = 1, which the last assert checks with delta 0.
        rice.setDishNumber(3);
        CmmSaveUtils.saveGuQingModel(Collections.singletonList(rice));
        Takeout.click(Takeout.waitRow(list, code(wx)), R.id.tv_accept);
        Pos.waitUntil(() -> status(wx) == 1);
        assertEquals(1.0, SQLite.select().from(OrderGuQingModel.class).querySingle().getDishNumber(), 0);
    }

    /**
     * Wraps the checked exception so the lookup can be used inside the lambdas given to waitUntil.
     * state below does the same.
     */
    private static String code(String uid) {
        try {
            return Takeout.orderCode(uid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String state(String uid) {
        try {
            return Takeout.order(uid).getString("state");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns -1 when the order has no local row yet, so waitUntil keeps waiting instead of
     * failing on null.
     */
    private static int status(String uid) {
        TakeOutLocalModel m = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(uid)).querySingle();
        return m == null ? -1 : m.getStatus();
    }
}
