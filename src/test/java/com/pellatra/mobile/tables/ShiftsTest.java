/*
 * Makes two cash sales in the open shift before each test and keeps that shift's OrderBanCi row.
 * The tests then work the 交接班 screen: closing the shift (结班), handing it over (交账) with and
 * without a reachable back end, browsing its orders and then the closed shift, and running the
 * timer's upload. Results are checked on printed slips, in the local shift tables, and in the back
 * end's _test/state. In that state, uploads holds the rows sent for each store and stockReports
 * lists the shift reports received.
 */
package com.pellatra.mobile.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.BanCiActivity;
import com.pellatra.mobile.activity.BanCiOrderActivity;
import com.pellatra.mobile.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimerTask;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Tables;

/** Handing over the shift, browsing shifts and their orders, the background upload. */
@RunWith(RobolectricTestRunner.class)
public class ShiftsTest {

    private MainActivity main;
    private String first;
    private String second;
    private JSONObject shift;

    @Before
    public void twoBills() throws Exception {
        main = Tables.main("admin", "123456", false);
        first = Tables.sale(main, 50, "宫保鸡丁", 1, "米饭", 2);
        second = Tables.sale(main, 100, "水煮牛肉", 1, "可乐", 2, "拍黄瓜", 1);
        // The shift row is read while the shift is still open, because closing empties OrderBanCi.
        // Its UID and BanCiHao identify the shift afterwards in history and on slips.
        shift = Tables.query("SELECT * FROM OrderBanCi").getJSONObject(0);
        Tables.slipsOfSales(first, second);
    }

    @Test
    public void theShiftIsUploadedClosedReportedAndPrinted() throws Exception {
        Tables.menu(main, "交接班");
        View screen = main.findViewById(R.id.linCWInfo).getRootView();
        String shown = Pos.texts(screen);
        // 合计：102 is the two bills' 32 and 70 together, and 尚未结班 marks the shift as still open.
        assertTrue(shown, shown.contains("张明\n") && shown.contains(shift.getString("BanCiHao")) && shown.contains("尚未结班") && shown.contains("合计：102"));
        Tables.click(screen, "结班");
        assertTrue(Tables.shown(Tables.dialog()).contains("确定要结班吗？"));
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        Pos.waitUntil(() -> "结班成功！".equals(ShadowToast.getTextOfLatestToast()));
        String slip = Tables.slip("结班单");
        // The slip must list each bill's code with its cash payment, 现金：32 and 现金：70, plus the 热菜
        // category line.
        assertTrue(slip, slip.contains("结班单") && slip.contains(shift.getString("BanCiHao")) && slip.contains(code(first)) && slip.contains(code(second))
                && slip.contains("现金：32") && slip.contains("现金：70") && slip.contains("热菜") && slip.contains("76"));

        JSONObject state = new JSONObject(Pos.get(Pos.BACKEND + "_test/state"));
        JSONObject uploaded = state.getJSONObject("uploads").getJSONObject("100101");
        assertTrue(uploaded.getJSONObject("HisOrderInfo").has(first) && uploaded.getJSONObject("HisOrderInfo").has(second));
        assertTrue(uploaded.getJSONObject("HisOrderBanCi").has(shift.getString("UID")));
        String reports = state.getJSONArray("stockReports").toString();
        // The report must name this shift's UID with uploadNum "5". It is matched as exact JSON
        // text, so key order and quoting matter.
        assertTrue(reports, reports.contains("{\"banciID\":\"" + shift.getString("UID") + "\",\"uploadNum\":\"5\""));
        // Closing with a reachable back end also hands the shift over: IfJieBan and IfJiaoZhang
        // are both 1, and JiaoZhangMoney holds the shift's 102.
        assertEquals("[{\"IfJieBan\":1,\"IfJiaoZhang\":1,\"JiaoZhangMoney\":102}]",
                Tables.query("SELECT IfJieBan, IfJiaoZhang, JiaoZhangMoney FROM HisOrderBanCi WHERE UID = ?", shift.getString("UID")).toString());
        assertEquals(0, Tables.query("SELECT * FROM OrderBanCi").length());
        // the closed shift's slip again
        PrinterListener.clear();
        Tables.click(screen, "打印结班单");
        Tables.slip("结班单", shift.getString("BanCiHao"));
    }

    @Test
    public void aShiftWhoseUploadFailsIsClosedWithoutBeingHandedOver() throws Exception {
        // Common.serverUrl is static and shared by every test, so it is saved here and restored in
        // finally, even when a wait or click inside fails.
        String serverUrl = Common.serverUrl;
        Common.serverUrl = "http://127.0.0.1:1/qiantaiweb/"; // the back end can't be reached
        try {
            Tables.menu(main, "交接班");
            View screen = main.findViewById(R.id.linCWInfo).getRootView();
            Tables.click(screen, "交账");
            Pos.waitUntil(() -> Tables.dialog() instanceof AlertDialog && Tables.shown(Tables.dialog()).contains("交账不成功"));
            // The failure dialog offers 先结班, which closes the shift without handing it over.
            Tables.click(Tables.dialog().getWindow().getDecorView(), "先结班");
            Pos.waitUntil(() -> "结班成功！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Common.serverUrl = serverUrl;
        }
        assertFalse(ShadowToast.showedToast("交账数据上传成功"));
        // The shift is closed but not handed over: IfJieBan is 1 and IfJiaoZhang is 0, while the
        // 102 is still totalled.
        assertEquals("[{\"IfJieBan\":1,\"IfJiaoZhang\":0,\"JiaoZhangMoney\":102}]",
                Tables.query("SELECT IfJieBan, IfJiaoZhang, JiaoZhangMoney FROM HisOrderBanCi WHERE UID = ?", shift.getString("UID")).toString());
        // No upload reached the back end, so its state never mentions the first bill's UID.
        assertFalse(Pos.get(Pos.BACKEND + "_test/state").contains(first));
    }

    @Test
    public void aClosedShiftIsHandedOverWithoutBeingClosedAgain() throws Exception {
        Tables.menu(main, "交接班");
        View screen = main.findViewById(R.id.linCWInfo).getRootView();
        Tables.click(screen, "结班");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        Pos.waitUntil(() -> "结班成功！".equals(ShadowToast.getTextOfLatestToast()));
        Pos.pause();
        Tables.click(screen, "交账");
        Pos.waitUntil(() -> ShadowToast.showedToast("交账数据上传成功"));
        // The pause after the toast leaves time for any further report on this shift to arrive
        // before the reports are counted.
        Thread.sleep(1000);
        Pos.idle();
        String reports = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONArray("stockReports").toString();
        // Splitting on the UID yields 2 parts when it occurs once, so this asserts a single report
        // for the shift despite both 结班 and 交账; a second report would give 3.
        assertEquals(reports, 2, reports.split(shift.getString("UID")).length);
    }

    @Test
    public void theShiftsOrdersAndThenTheClosedShiftAreBrowsed() throws Exception {
        Tables.menu(main, "交接班");
        View screen = main.findViewById(R.id.linCWInfo).getRootView();
        Tables.click(screen, "班次订单");
        // The 班次订单 screen is started with the open shift's UID as banciID, and the test builds it
        // from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(shift.getString("UID"), next.getStringExtra("banciID"));
        BanCiOrderActivity orders = Robolectric.buildActivity(BanCiOrderActivity.class, next).setup().get();
        Pos.idle();
        String shown = Pos.texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains(code(first)) && shown.contains(code(second)) && shown.contains("32") && shown.contains("70"));
        orders.finish();

        Tables.click(screen, "结班");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        Pos.waitUntil(() -> "结班成功！".equals(ShadowToast.getTextOfLatestToast()));
        Tables.menu(main, "历史班次");
        View list = main.findViewById(R.id.lstBanCi);
        shown = Pos.texts(list);
        // After 结班, the shift appears under 历史班次 with its number and 102.
        assertTrue(shown, shown.contains(shift.getString("BanCiHao")) && shown.contains("102"));
        // This is the same climb as in BillsTest: from the text showing BanCiHao up to the row
        // holding btnBanCiDetail.
        View row = (View) Tables.find(list, shift.getString("BanCiHao")).getParent();
        while (row.findViewById(R.id.btnBanCiDetail) == null) row = (View) row.getParent();
        Pos.pause();
        row.findViewById(R.id.btnBanCiDetail).performClick();
        next = shadowOf(main).getNextStartedActivity();
        BanCiActivity banCi = Robolectric.buildActivity(BanCiActivity.class, next).setup().get();
        Pos.idle();
        shown = Pos.texts(banCi.getWindow().getDecorView());
        // The closed shift's screen keeps the 102 total but no longer shows 尚未结班.
        assertTrue(shown, shown.contains(shift.getString("BanCiHao")) && shown.contains("合计：102") && !shown.contains("尚未结班"));
    }

    @Test
    public void theMinuteTimerUploadsTheLatestShift() throws Exception {
        // MainActivity schedules its upload every 60 s; the test runs that minute's tick.
        Field task = MainActivity.class.getDeclaredField("task");
        // getDeclaredField with setAccessible reads the field whatever its access; if the field is
        // renamed, this test fails with NoSuchFieldException.
        task.setAccessible(true);
        ((TimerTask) task.get(main)).run();
        JSONObject uploaded = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONObject("uploads").getJSONObject("100101");
        assertTrue(uploaded.getJSONObject("HisOrderInfo").has(first) && uploaded.getJSONObject("HisOrderInfo").has(second));
        // The uploaded row, keyed by the bill's UID, carries the second bill's 70 as
        // OrderShiJiMoney.
        assertEquals(70, uploaded.getJSONObject("HisOrderInfo").getJSONObject(second).getInt("OrderShiJiMoney"));
        String payments = uploaded.getJSONObject("HisOrderJieSuan").toString();
        assertTrue(payments, payments.contains(first) && payments.contains(second));
    }

    /**
     * Maps a UID to its OrderCode, as in BillsTest, and throws when the bill is not in
     * HisOrderInfo.
     */
    private static String code(String uid) throws Exception {
        return Tables.query("SELECT OrderCode FROM HisOrderInfo WHERE UID = ?", uid).getJSONObject(0).getString("OrderCode");
    }
}
