package com.pellatra.mobile.frontdesk;

import static com.pellatra.mobile.frontdesk.Screen.click;
import static com.pellatra.mobile.frontdesk.Screen.dialog;
import static com.pellatra.mobile.frontdesk.Screen.lay;
import static com.pellatra.mobile.frontdesk.Screen.menu;
import static com.pellatra.mobile.frontdesk.Screen.row;
import static com.pellatra.mobile.frontdesk.Screen.tap;
import static com.pellatra.mobile.frontdesk.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.SendQTFailModel;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.printer.PrinterListener;
import testsupport.Pos;

/** With run mode 1 the settled order goes to the front-desk PC (which prints its bill); a failed one is kept and resent. */
@RunWith(RobolectricTestRunner.class)
public class FrontDeskTest {

    /** No one listens there: the front desk is off. */
    private static final String DOWN = "18099";

    /**
     * Virtual time for the resend timer. It moves only through advanceTimeBy, so timed behaviour
     * can be checked at exact seconds.
     */
    private final TestScheduler clock = new TestScheduler();
    private MainActivity main;
    /**
     * Maps an order's UID to its OrderCode. The code is read while the order is still in the cart,
     * because settling clears it.
     */
    private final Map<String, String> code = new HashMap<>();

    /**
     * Runs before each test, and so before Screen.main builds any activity. A timer created during
     * start-up therefore already gets the test clock.
     */
    @Before
    public void frontDeskMode() throws Exception {
        // the resend timer (Observable.interval) runs on this clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Pos.standIns();
        Pos.savedLogin("100101", "admin", "123456");
        // Run mode 1 is the setting that makes settling send the order to the front desk.
        Tools.savePreferences("pellatra", "runmode", 1);
    }

    @After
    public void realClock() {
        // Puts the normal schedulers back, so the replaced scheduler does not carry over into
        // other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void settledOrdersGoToTheFrontDesk() throws Exception {
        main = Screen.main();
        address("18080");
        PrinterListener.clear();
        String first = settle("宫保鸡丁", "宫保鸡丁", "可乐");
        // The toast is read before the second settle, because settle resets the toast again.
        assertEquals("现金结算成功", ShadowToast.getTextOfLatestToast());
        String second = settle("麻婆豆腐");

        JSONObject a = sent(first), b = sent(second);
        // 61 = 28×2 for 宫保鸡丁 + 5 for 可乐.
        assertEquals(61, a.getJSONObject("OrderInfo").getDouble("OrderShiJiMoney"), 0.001);
        assertEquals("[可乐 x1.0, 宫保鸡丁 x2.0]", dishes(a).toString());
        assertEquals("现金", a.getJSONArray("OrderJieSuan").getJSONObject(0).getString("CWKMName"));
        assertEquals("[麻婆豆腐 x1.0]", dishes(b).toString());
        // A successful send leaves no row in the failed-send table.
        assertEquals(0, SQLite.select().from(SendQTFailModel.class).queryList().size());
        assertEquals(0, OrderRound.instance().orderDishes.size());
        // the front desk's bill of each order is printed on the front printer
        assertTrue(PrinterListener.awaitJobs(2, 10000));
        String bills = "";
        // The texts of all jobs are joined, so the check does not depend on which bill was printed
        // first.
        for (int i = 0; i < PrinterListener.jobs().size(); i++) bills += PrinterListener.text(i);
        assertTrue(bills, bills.contains("单号：" + code.get(first)) && bills.contains("宫保鸡丁  2 x 28.00  56.00") && bills.contains("现金：61.00"));
        assertTrue(bills, bills.contains("单号：" + code.get(second)) && bills.contains("麻婆豆腐  1 x 18.00  18.00"));
    }

    @Test
    public void failedOrdersAreKeptAndResentFromTheUploadButton() throws Exception {
        main = Screen.main();
        address(DOWN);
        String first = failed("宫保鸡丁", "可乐");
        // The second order is settled after a restart, so the first failed order must survive the
        // activity being destroyed.
        main = Screen.reopen();
        String second = failed("米饭");
        assertEquals(2, SQLite.select().from(SendQTFailModel.class).queryList().size());

        address("18080");
        click(main.findViewById(R.id.btn_up));
        Dialog resend = dialog();
        String listed = Pos.texts(lay((RecyclerView) resend.findViewById(R.id.rv)));
        // The resend dialog lists each kept order as code, payment method and amount, in the order
        // they failed. 33 = 28 + 5, and 米饭 is 2.
        assertEquals(code.get(first) + "\n现金\n33\n" + code.get(second) + "\n现金\n2\n", listed);
        click(resend.findViewById(R.id.btn));
        // Waits for the dialog to close, which here marks the end of the resend.
        Pos.waitUntil(() -> !resend.isShowing());
        assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
        assertEquals("[可乐 x1.0, 宫保鸡丁 x1.0]", dishes(sent(first)).toString());
        assertEquals("[米饭 x1.0]", dishes(sent(second)).toString());
        assertEquals(0, SQLite.select().from(SendQTFailModel.class).queryList().size());
    }

    @Test
    public void retryingSendsTheKeptOrderUnderItsSerialNumber() throws Exception {
        main = Screen.main();
        address(DOWN);
        // settle, not failed, is called here so that the failure alert stays open for its positive
        // button to retry.
        String uid = settle("鱼香肉丝", "米饭");
        // Details of the failed-send row is a JSON array whose first element is the serial number
        // of that send.
        String serial = new JSONArray(SQLite.select().from(SendQTFailModel.class).querySingle().getDetails()).getString(0);
        // The port is changed straight in preferences, not through the settings screen, so the
        // open alert is left untouched.
        Tools.savePreferences("pellatra", "qiantai.port", "18080");
        ShadowToast.reset();
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Pos.waitUntil(() -> "现金结算成功".equals(ShadowToast.getTextOfLatestToast()));
        // The retry must reuse the kept serial number and not issue a new one.
        assertEquals(serial, sent(uid).getString("SerialNo"));
        assertEquals("[米饭 x1.0, 鱼香肉丝 x1.0]", dishes(sent(uid)).toString());
        assertEquals(0, SQLite.select().from(SendQTFailModel.class).queryList().size());
    }

    @Test
    public void theTimerResendsOneFailedOrderAMinute() throws Exception {
        main = Screen.main();
        address(DOWN);
        String first = failed("水煮牛肉", "凉拌木耳");
        main = Screen.reopen();
        String second = failed("拍黄瓜");
        Tools.savePreferences("pellatra", "qiantai.port", "18080");
        // At 59 s the timer has not fired, so nothing has been sent yet.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        Pos.idle();
        assertEquals(null, sent(first));
        // At 60 s one tick sends only the oldest kept order and leaves one failed row.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Pos.waitUntil(() -> SQLite.select().from(SendQTFailModel.class).queryList().size() == 1);
        assertEquals("[凉拌木耳 x1.0, 水煮牛肉 x1.0]", dishes(sent(first)).toString());
        assertEquals(null, sent(second));
        // The next minute's tick sends the remaining order and empties the table.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        Pos.waitUntil(() -> SQLite.select().from(SendQTFailModel.class).queryList().isEmpty());
        assertEquals("[拍黄瓜 x1.0]", dishes(sent(second)).toString());
    }

    /** Settles an order while the front desk is off: the app says so and keeps the order for a resend. */
    private String failed(String... names) throws Exception {
        String uid = settle(names);
        AlertDialog alert = (AlertDialog) dialog();
        // The message shown when the front desk cannot be reached and the order is kept for later.
        assertEquals("无法连接前台，订单暂时挂起", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the alert without retrying, and the front desk must not have
        // the order.
        click(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(null, sent(uid));
        return uid;
    }

    /** Sets the front desk's address on the settings screen, as the user does. */
    private void address(String port) throws Exception {
        // The address dialog is on the settings screen. Going back to 收银 afterwards brings back
        // the lists that settle needs.
        menu(main, "系统设置");
        click(main.findViewById(R.id.linAddress));
        Dialog d = dialog();
        type(d.findViewById(R.id.edtIP), "127.0.0.1");
        type(d.findViewById(R.id.edtPort), port);
        click(d.findViewById(R.id.btnSaveAddress));
        menu(main, "收银");
    }

    /** Orders the dishes on the counter and pays the whole bill in cash; returns the order's UID. */
    private String settle(String... names) throws Exception {
        ListView types = main.findViewById(R.id.listDishType);
        ListView dishes = main.findViewById(R.id.listDish);
        // Each dish type is tried in turn until a row's text shows the name. If none matches, the
        // last type stays selected and row() fails, listing the rows it saw.
        for (String name : names) {
            for (String type : new String[]{"热菜", "凉菜", "主食", "饮品"}) {
                tap(types, type);
                if (Pos.texts(lay(dishes)).contains(name + "\n")) break;
            }
            click(row(dishes, name).findViewById(R.id.btnAdd));
        }
        // UID and OrderCode are read from the current order before settling, because settling
        // clears it.
        String uid = OrderRound.instance().getCurrentOrder().UID;
        code.put(uid, OrderRound.instance().getCurrentOrder().OrderCode);
        click(main.findViewById(R.id.btnQuickJieSuan));
        tap(dialog().findViewById(R.id.rv), "现金");
        Dialog cash = dialog();
        // Cleared so that a toast from before cannot count as the result of this payment.
        ShadowToast.reset();
        click(cash.findViewById(R.id.btnCashConfirm));
        // The wait ends either on a toast (the send worked) or when a new AlertDialog replaces the
        // cash dialog (the front desk could not be reached).
        Pos.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || dialog() != cash && dialog() instanceof AlertDialog);
        return uid;
    }

    /** The order as the front desk keeps it. */
    private static JSONObject sent(String uid) throws Exception {
        JSONArray orders = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONArray("frontDesk");
        for (int i = 0; i < orders.length(); i++)
            if (orders.getJSONObject(i).getString("OrderUID").equals(uid)) return orders.getJSONObject(i);
        return null;
    }

    private static List<String> dishes(JSONObject order) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray a = order.getJSONArray("OrderZhuoTaiDish");
        for (int i = 0; i < a.length(); i++)
            out.add(a.getJSONObject(i).getString("DishName") + " x" + a.getJSONObject(i).getDouble("DishNum"));
        Collections.sort(out); // the rows' order is not the order they were tapped in
        return out;
    }
}
