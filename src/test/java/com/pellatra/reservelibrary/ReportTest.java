/*
 * Checks the report screen, opened from menu tile 3, against bills posted and audited directly on
 * the server through HistoryTest.postBill and Reserve.scm. The first test reads the server's own
 * report row for G02 beforehand, so the in and current-total figures on screen are compared with
 * whatever earlier tests left behind. The opening and sales figures are fixed values. After that,
 * the date filter's seven-day choice reloads the report from a start date while the end date stays
 * disabled. The second test only requires that the beef row still renders in whole numbers after a
 * bill with a fractional quantity.
 */
package com.pellatra.reservelibrary;

import static com.pellatra.reservelibrary.Reserve.count;
import static com.pellatra.reservelibrary.Reserve.idle;
import static com.pellatra.reservelibrary.Reserve.row;
import static com.pellatra.reservelibrary.Reserve.text;
import static com.pellatra.reservelibrary.Reserve.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The store report, for all time and from a start date, following audited bills. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportFollowsAuditedBillsAndTheStartDate() throws Exception {
        // Posts an other-in bill for G02 dated today, with the arguments 2 and 3.
        HistoryTest.postBill("AddOrUpOtherInBillEasy", LocalDate.now(), "G02", 2, 3, "");
        String uid = Reserve.scm("ListOtherInBillEasy&page=1&rows=1").getJSONObject("Data").getJSONArray("rows").getJSONObject(0).getString("UID");
        // Audits the newest other-in bill by UID; the parameter name is the URL-encoded form of
        // "ids[]".
        Reserve.scm("VerifyBillEasy&ids%5B%5D=" + uid);
        // An empty begin asks for the all-time report, whose G02 row supplies the expected in and
        // current-total figures.
        JSONObject now = report("");

        Report_Activity screen = Reserve.screen(3, Report_Activity.class).get();
        RecyclerView list = screen.findViewById(R.id.rlv_report);
        waitUntil(() -> count(list) == 5);
        assertEquals("物料名称：青椒 | 物料类别：蔬菜 | 期初：20 | 入库：" + now.getInt("rk") + " | 实销：0 | 当前合计：" + now.getInt("en"),
                text(row(list, "青椒")));
        assertTrue(text(row(list, "土豆")).contains("期初：50 | 入库："));
        assertTrue(text(row(list, "土豆")).contains("实销：5 | "));

        BottomSheetDialog sheet = HistoryTest.filter(screen);
        TextView end = sheet.findViewById(R.id.tv_filtrate_EndDate);
        // On this screen only the start date can be chosen.
        assertFalse(end.isEnabled());
        // The seven-day choice closes the sheet and reloads: 土豆 goes from opening 50 with 5 sold
        // to opening 45 with 0 sold.
        sheet.findViewById(R.id.tv_filtrate_Seven).performClick();
        waitUntil(() -> !sheet.isShowing());
        idle();
        assertTrue(text(row(list, "土豆")).contains("期初：45 | 入库："));
        assertTrue(text(row(list, "土豆")).contains("实销：0 | "));
    }

    @Test
    public void reportOpensAfterAFractionalInBill() throws Exception {
        // Posts beef with the arguments 68 and 2.5, so a fractional quantity enters the report.
        HistoryTest.postBill("AddOrUpOtherInBillEasy", LocalDate.now(), "G04", 68, 2.5, "");
        String uid = Reserve.scm("ListOtherInBillEasy&page=1&rows=1").getJSONObject("Data").getJSONArray("rows").getJSONObject(0).getString("UID");
        Reserve.scm("VerifyBillEasy&ids%5B%5D=" + uid);

        RecyclerView list = Reserve.screen(3, Report_Activity.class).get().findViewById(R.id.rlv_report);
        waitUntil(() -> count(list) == 5);
        String beef = text(row(list, "牛肉"));
        // The pattern allows only whole numbers in the in, sales and current-total figures; the
        // row text is given as the message so a mismatch shows it.
        assertTrue(beef, beef.matches("物料名称：牛肉 \\| 物料类别：肉类 \\| 期初：10 \\| 入库：\\d+ \\| 实销：\\d+ \\| 当前合计：\\d+"));
    }

    private static JSONObject report(String begin) throws Exception {
        // Scans the report rows for UID G02 and throws an AssertionError if it is missing.
        JSONArray rows = Reserve.scm("GetSCMReportInfo&begin=" + begin).getJSONObject("Data").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if ("G02".equals(rows.getJSONObject(i).getString("UID"))) return rows.getJSONObject(i);
        }
        throw new AssertionError("no G02 in the report");
    }
}
