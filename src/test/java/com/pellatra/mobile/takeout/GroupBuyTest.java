/*
 * Exercises group-buy takeout orders. add posts orders carrying a groupBuy object to the backend's
 * test endpoint, and the app fetches them into TakeOutLocalModel. The tests then act on each group
 * from the 拼团 tab, from the group's details screen or from the group-buy screen. Outcomes are read
 * back from the backend through Takeout.order: state after a cancel, groupSuccess after a
 * delivery. Each group name is a fresh letter plus six UUID characters, so a row found by group
 * name belongs to this run. The later add of a group follows a two-second pause, and all orders
 * are awaited locally before any screen is read.
 */
package com.pellatra.mobile.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.PeiSongAct;
import com.pellatra.mobile.activity.PinTuanActivity;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.fragmnets.PtFialFragment;
import com.pellatra.mobile.fragmnets.PtFragment;
import com.pellatra.mobile.fragmnets.PtSucessFragment;
import com.pellatra.mobile.model.PinTuanPrintModel;
import com.pellatra.mobile.model.PinTuanPrintModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Takeout;

/** Group-buy orders gather into their group on 拼团; a failed group is cancelled (refunded), a successful one delivered; the group-buy screen sorts groups by outcome. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @After
    public void close() {
        Takeout.close();
    }

    @Test
    public void cancelAFailedGroupAndDeliverASuccessfulOne() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        // Each order's group succeeds at three orders (SuccessCount in add); the failed group gets
        // two orders and the done group three.
        String failedGroup = "A" + UUID.randomUUID().toString().substring(0, 6), doneGroup = "B" + UUID.randomUUID().toString().substring(0, 6);
        String[] failed = {add(failedGroup), add(failedGroup)};
        String[] done = {add(doneGroup), add(doneGroup)};
        // Pause before the last order, then wait until all five are stored on the device.
        Thread.sleep(2000);
        String last = add(doneGroup);
        for (String uid : new String[]{failed[0], failed[1], done[0], done[1], last}) Pos.waitUntil(() -> saved(uid));

        Takeout.showTab(main, 1);
        View tab = Takeout.tab(main, PtFragment.class);
        Takeout.pullDown(tab);
        RecyclerView list = tab.findViewById(R.id.rv);
        // Each row counts its group's orders: two for the failed group, three for the done one.
        assertTrue(Pos.texts(Takeout.row(list, failedGroup)).contains("已成2单"));
        assertTrue(Pos.texts(Takeout.row(list, doneGroup)).contains("已成3单"));

        // Cancelling the failed group refunds both its orders and drops its row, while the done
        // group's orders stay new.
        Takeout.click(Takeout.row(list, failedGroup), R.id.tv_cancel_pt);
        Takeout.dialog(TipsDialog.class).findViewById(R.id.btn_sure).performClick();
        for (String uid : failed) Pos.waitUntil(() -> state(uid).equals("refunded"));
        Pos.waitUntil(() -> Takeout.row(list, failedGroup) == null);
        assertEquals("new", state(done[0]));

        // Delivering the done group goes through a confirm and then the PeiSongAct channel screen.
        // getNextStartedActivityForResult consumes the recorded intent, which is reused below to
        // return the result.
        Takeout.click(Takeout.row(list, doneGroup), R.id.tv_peisong);
        Takeout.dialog(TipsDialog.class).findViewById(R.id.btn_sure).performClick();
        Pos.idle();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        PeiSongAct channels = Robolectric.buildActivity(PeiSongAct.class, started).setup().get();
        // Choosing self delivery finishes PeiSongAct; its result code and intent are then handed
        // to MainActivity.
        Takeout.clickText(channels.getWindow().getDecorView(), "自配送");
        shadowOf(main).receiveResult(started, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        Pos.idle();
        // Each of the three orders must end with groupSuccess set on the backend.
        for (String uid : new String[]{done[0], done[1], last}) Pos.waitUntil(() -> success(uid));
    }

    @Test
    public void aGroupsDetailsAcceptAndPrintOneOrder() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        String group = "C" + UUID.randomUUID().toString().substring(0, 6);
        // Customer names are the group plus a distinct character, so each order's row in the
        // details list can be found by its text.
        String first = add(group, group + "甲");
        Thread.sleep(2000);
        String second = add(group, group + "乙");
        for (String uid : new String[]{first, second}) Pos.waitUntil(() -> saved(uid));
        Takeout.showTab(main, 1);
        View tab = Takeout.tab(main, PtFragment.class);
        Takeout.pullDown(tab);
        Takeout.row(tab.findViewById(R.id.rv), group).performClick();
        Pos.idle();

        // Tapping the group row started PtDetailsActivity, which is built here from that intent.
        PtDetailsActivity details = Robolectric.buildActivity(PtDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView orders = details.findViewById(R.id.rv);
        assertTrue(Takeout.row(orders, group + "甲") != null);
        int before = PrinterListener.jobs().size();
        // Printing one order stores a PinTuanPrintModel, flagged printed, only for that UID, and
        // adds a print job carrying its order code.
        Takeout.click(Takeout.row(orders, group + "乙"), R.id.tv_print);
        PinTuanPrintModel printed = SQLite.select().from(PinTuanPrintModel.class).where(PinTuanPrintModel_Table.uid.eq(second)).querySingle();
        assertTrue(printed != null && printed.isPrint());
        assertEquals(null, SQLite.select().from(PinTuanPrintModel.class).where(PinTuanPrintModel_Table.uid.eq(first)).querySingle());
        Takeout.printed(before, Takeout.orderCode(second));
    }

    @Test
    public void theGroupBuyScreenSendsOutAFailedGroupWhole() throws Exception {
        Takeout.loggedIn();
        MainActivity main = Takeout.openTakeout();
        String group = "D" + UUID.randomUUID().toString().substring(0, 6);
        // A group of two, short of the three its orders ask for.
        String first = add(group);
        Thread.sleep(2000);
        String second = add(group);
        for (String uid : new String[]{first, second}) Pos.waitUntil(() -> saved(uid));
        // The 拼团 menu item starts PinTuanActivity, built here from the recorded intent.
        shadowOf(main).clickMenuItem(R.id.menu_pintuan);
        PinTuanActivity screen = Robolectric.buildActivity(PinTuanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Pos.idle();

        // The group is absent from the successful tab; its row is on the failed tab.
        assertNull(Takeout.row(Takeout.tab(screen, PtSucessFragment.class).findViewById(R.id.rv), group));
        RecyclerView failed = Takeout.tab(screen, PtFialFragment.class).findViewById(R.id.rv);
        // Sending out the failed group there marks both orders groupSuccess and removes the
        // group's row.
        Takeout.click(Takeout.row(failed, group), R.id.tv_peisong);
        Takeout.dialog(TipsDialog.class).findViewById(R.id.btn_sure).performClick();
        for (String uid : new String[]{first, second}) Pos.waitUntil(() -> success(uid));
        Pos.waitUntil(() -> Takeout.row(failed, group) == null);
    }

    /**
     * Adds a group order under the default customer name.
     */
    private static String add(String group) throws Exception {
        return add(group, "郑先生");
    }

    /**
     * Posts one group-buy order and returns the UID from the reply's Data field. The groupBuy UID
     * is fresh for each order. ChildUID and PeiSongGroupName come from the group, so orders added
     * with the same group share them. SuccessCount and MaxCount are both 3.
     */
    private static String add(String group, String customer) throws Exception {
        JSONObject g = new JSONObject().put("UID", UUID.randomUUID().toString().replace("-", "")).put("ChildUID", "R" + group)
                .put("SuccessCount", 3).put("MaxCount", 3).put("StartOrderTime", "00:00").put("EndOrderTime", "00:00").put("PeiSongGroupName", group)
                .put("PeiSongTime", "12:00").put("TimeName", "午餐").put("IsNeedNextDay", 0);
        JSONObject order = new JSONObject().put("StoreID", 100101).put("PlatCode", 0).put("Customer", customer).put("Phone", "13800005555")
                .put("Address", "人民路小区1栋").put("Memo", "拼团").put("groupBuy", g)
                .put("dishes", new org.json.JSONArray().put(new JSONObject().put("DishID", "954F2AC1D6E5528E978421435245CA33").put("DishNum", 1)));
        return new JSONObject(Pos.post(Pos.BACKEND + "_test/takeout/add", order.toString())).getString("Data");
    }

    /**
     * True once the app has stored the order locally, whatever its status.
     */
    private static boolean saved(String uid) {
        return SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(uid)).querySingle() != null;
    }

    /**
     * The order's backend state, rethrown unchecked so the lambdas can call it.
     */
    private static String state(String uid) {
        try {
            return Takeout.order(uid).getString("state");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * optBoolean yields false while groupSuccess is absent, so waits on it keep polling rather
     * than throwing.
     */
    private static boolean success(String uid) {
        try {
            return Takeout.order(uid).optBoolean("groupSuccess");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
