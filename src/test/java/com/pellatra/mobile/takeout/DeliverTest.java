/*
 * Drives the takeout screen's delivery tab end to end under Robolectric. Orders are added and
 * accepted through the Takeout helpers, then delivered by a rider or by the store itself,
 * cancelled or finished. Each step is checked three ways: the backend's order JSON, the local
 * TakeOutLocalModel table and the rows on screen. Robolectric never launches PeiSongAct by itself,
 * so peiSong builds it from the intent the list click recorded. back must then follow to consume
 * that same intent and return PeiSongAct's result to MainActivity. Row clicks are spaced a second
 * apart because the list drops quicker repeats.
 */
package com.pellatra.mobile.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.PeiSongAct;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.dialog.PSddDialog;
import com.pellatra.mobile.dialog.PeiSongFinishDialog;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.fragmnets.FinishTOrderFragment;
import com.pellatra.mobile.fragmnets.PeiSongTOrderFragment;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Takeout;

/** Delivering accepted takeout orders: the channel's fee and a delivery order, self delivery, cancel, finish. */
@RunWith(RobolectricTestRunner.class)
public class DeliverTest {

    /**
     * Runs Takeout's teardown after every test, whether it passed or failed.
     */
    @After
    public void close() {
        Takeout.close();
    }

    @Test
    public void deliverCancelSelfDeliverAndFinish() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        // Two orders of platform code 0: orders[0] goes out by rider, orders[1] by self delivery.
        String[] orders = Takeout.addAll(0, 2);
        Takeout.accept(main, orders);
        // Tab 2 hosts PeiSongTOrderFragment, whose list the rest of the test reads.
        Takeout.showTab(main, 2);
        RecyclerView list = Takeout.tab(main, PeiSongTOrderFragment.class).findViewById(R.id.rv);
        String rider = orders[0], self = orders[1];
        Takeout.pullDown(Takeout.tab(main, PeiSongTOrderFragment.class));

        // a rider's delivery: the fee shown, then the delivery order
        PeiSongAct channels = peiSong(main, list, rider);
        Takeout.clickText(channels.getWindow().getDecorView(), "骑手配送");
        Dialog fee = Takeout.dialog(PSddDialog.class);
        // The delivery is confirmed only once the fee dialog's text includes ¥5.00.
        Pos.waitUntil(() -> Pos.texts(fee.getWindow().getDecorView()).contains("¥5.00"));
        fee.findViewById(R.id.btn_sure).performClick();
        // PeiSongAct finishing means its result is set, ready for back to pass on to MainActivity.
        Pos.waitUntil(channels::isFinishing);
        back(main, channels);
        JSONObject delivering = Takeout.order(rider);
        assertEquals("delivering", delivering.getString("state"));
        // The delivery id the backend recorded must equal the one kept in the order's local row.
        String deliveryId = delivering.getString("delivery");
        assertEquals(deliveryId, local(rider).getDeliverOrderID());
        assertTrue(Pos.texts(Takeout.row(list, Takeout.orderCode(rider))).contains("配送中"));

        // cancel it: the delivery order is cancelled, the order waits again
        Thread.sleep(1000);
        Takeout.click(Takeout.row(list, Takeout.orderCode(rider)), R.id.tv_cancel_ps);
        Takeout.dialog(TipsDialog.class).findViewById(R.id.btn_sure).performClick();
        // After cancelling, the row reads 等待配送 again, the backend state returns to accepted and
        // the local delivery id is emptied.
        Pos.waitUntil(() -> Pos.texts(Takeout.row(list, code(rider))).contains("等待配送"));
        assertEquals("accepted", Takeout.order(rider).getString("state"));
        assertEquals("", local(rider).getDeliverOrderID());

        // self delivery, then finish: the order goes into the shift's tables
        PeiSongAct again = peiSong(main, list, self);
        Takeout.clickText(again.getWindow().getDecorView(), "自配送");
        // No fee dialog is confirmed here; the channel screen's result goes straight back.
        back(main, again);
        View row = Takeout.row(list, Takeout.orderCode(self));
        assertTrue(Pos.texts(row).contains("配送中"));
        Thread.sleep(1000);
        Takeout.click(row, R.id.tv_peisong_end);
        Takeout.dialog(PeiSongFinishDialog.class).findViewById(R.id.btn_sure).performClick();
        Pos.idle();
        // After finishing, the local status is 2, the row is gone from the list and the UID is
        // found in HisOrderInfo.
        assertEquals(2, local(self).getStatus());
        assertEquals(null, Takeout.row(list, Takeout.orderCode(self)));
        // The query result doubles as the failure message, showing what HisOrderInfo returned.
        String his = MyDb.getDb().executeQuery("SELECT UID FROM HisOrderInfo WHERE UID=?", new String[]{self});
        assertTrue(his, his.contains(self));
    }

    /** Finished orders are listed on 已完成 and their takeout slip reprinted. */
    @Test
    public void finishedOrdersAreListedAndReprinted() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        // One order of platform 0 and one of platform 11, so the finished list is checked across
        // two platforms.
        String wx = Takeout.add(0);
        String[] mt = Takeout.addAll(11, 1);
        Takeout.accept(main, wx, mt[0]);
        Takeout.showTab(main, 2);
        RecyclerView open = Takeout.tab(main, PeiSongTOrderFragment.class).findViewById(R.id.rv);
        Takeout.pullDown(Takeout.tab(main, PeiSongTOrderFragment.class));
        // Each order is self delivered and finished the same way as in the first test.
        for (String uid : new String[]{wx, mt[0]}) {
            PeiSongAct channels = peiSong(main, open, uid);
            Takeout.clickText(channels.getWindow().getDecorView(), "自配送");
            back(main, channels);
            Thread.sleep(1000);
            Takeout.click(Takeout.row(open, Takeout.orderCode(uid)), R.id.tv_peisong_end);
            Takeout.dialog(PeiSongFinishDialog.class).findViewById(R.id.btn_sure).performClick();
            Pos.idle();
        }

        // Tab 3 holds FinishTOrderFragment; it is refreshed by pulling down before its rows are
        // read.
        Takeout.showTab(main, 3);
        View finished = Takeout.tab(main, FinishTOrderFragment.class);
        Takeout.pullDown(finished);
        RecyclerView list = finished.findViewById(R.id.rv);
        View row = Takeout.row(list, Takeout.orderCode(mt[0]));
        assertTrue(Pos.texts(Takeout.row(list, Takeout.orderCode(wx))).contains("人民路120号3单元502"));

        // Counting print jobs first lets Takeout.printed look only at the jobs the reprint added.
        int before = PrinterListener.jobs().size();
        Takeout.click(row, R.id.tv_print);
        Takeout.printed(before, Takeout.orderCode(mt[0]));
    }

    /**
     * Clicks the row's delivery button and builds the PeiSongAct it asked for.
     * peekNextStartedActivityForResult leaves the recorded intent in place, so back can still take
     * it with getNextStartedActivityForResult; taking it here would leave back nothing to consume.
     */
    private static PeiSongAct peiSong(MainActivity main, RecyclerView list, String uid) throws Exception {
        Thread.sleep(1000); // the list drops a second click within a second
        Takeout.click(Takeout.waitRow(list, Takeout.orderCode(uid)), R.id.tv_peisong);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PeiSongAct.class, intent).setup().get();
    }

    /** Hands the finished delivery screen's result back to the takeout screen. */
    private static void back(MainActivity main, Activity done) {
        // Takes the intent that peiSong only peeked at, then delivers the finished activity's
        // result code and intent to MainActivity's result handling.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Pos.idle();
    }

    /**
     * The order's local row by UID, or null when the app has not stored it.
     */
    private static TakeOutLocalModel local(String uid) {
        return SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(uid)).querySingle();
    }

    /**
     * Lets the lambdas given to Pos.waitUntil look up an order code, rethrowing any failure
     * unchecked.
     */
    private static String code(String uid) {
        try {
            return Takeout.orderCode(uid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
