/*
 * Tests the warehousing history screen of the reserve library. postBill places purchase-in and
 * other-in bills through Reserve.scm, then each test opens Historical_WarehousingActivity and
 * reads its two lists as row strings through the Reserve helpers. Tapping a row opens a bottom
 * sheet of bill details, a long press audits the bill, and the filter sheet narrows both lists by
 * date. Dialogs are found with ShadowDialog.getLatestDialog, so each step idles the looper first,
 * making the dialog it wants the latest one.
 */
package com.pellatra.reservelibrary;

import static com.pellatra.reservelibrary.Reserve.at;
import static com.pellatra.reservelibrary.Reserve.count;
import static com.pellatra.reservelibrary.Reserve.idle;
import static com.pellatra.reservelibrary.Reserve.row;
import static com.pellatra.reservelibrary.Reserve.rows;
import static com.pellatra.reservelibrary.Reserve.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Warehousing history, with the filter sheet and date picker that the report and stock-take share. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * One shared generator for the bill numbers of all tests.
     */
    private static final Random RANDOM = new Random();

    /** Posts an in-bill to the stand-in as the in-warehouse screen does; returns its number. */
    static String postBill(String method, LocalDate day, String goodsId, double price, double quantity, String supplier) throws Exception {
        // Numbers run from 10000000 to 99999998, so eight digits always follow CGRK.
        String no = "CGRK" + (10000000 + RANDOM.nextInt(89999999));
        // The materials list holds one line. The bill date is the day in ISO form plus "
        // 09:30:00".
        Reserve.scm(method, "materials", "[{\"MaterialID\":\"" + goodsId + "\",\"Quantity\":" + quantity + ",\"UnitPrice\":" + price + "}]",
                "BillNo", no, "Memo", "", "id", "", "supplier", supplier, "supplierName", "", "BillName", "", "billDate", day + " 09:30:00");
        return no;
    }

    @Test
    public void bothKindsAreListedAndATapShowsTheBillsDetails() throws Exception {
        // 18 × 2 gives the purchase total 36 asserted below; the other bill is 3 × 10 = 30.
        String purchase = postBill("AddOrUpPurchaseInBillEasy", LocalDate.now(), "G03", 18, 2, "S02");
        String other = postBill("AddOrUpOtherInBillEasy", LocalDate.now(), "G05", 3, 10, "");
        Historical_WarehousingActivity screen = Reserve.screen(1, Historical_WarehousingActivity.class).get();
        TabLayout tabs = screen.findViewById(R.id.tb_historical);
        assertEquals(2, tabs.getTabCount());
        assertEquals("采购入库", tabs.getTabAt(0).getText().toString());
        assertEquals("其他入库", tabs.getTabAt(1).getText().toString());

        RecyclerView buys = screen.findViewById(R.id.rlv_history);
        RecyclerView others = screen.findViewById(R.id.rlv_history_other);
        waitUntil(() -> count(buys) > 0 && count(others) > 0);
        String first = rows(buys).get(0);
        // The row starts with the number, total, unaudited state and bill date; the time after the
        // date is not checked.
        assertTrue(first, first.startsWith("单据编号：" + purchase + " | 总价：36 | 状态：未审核 | 开单时间：" + LocalDate.now() + " "));
        assertTrue(first, first.endsWith(" | 供应商：鲜达肉业"));
        assertTrue(rows(others).get(0), rows(others).get(0).startsWith("单据编号：" + other + " | 总价：30 | 状态：未审核"));
        // Other-in bills carry no supplier, and their rows show none.
        assertFalse(rows(others).get(0).contains("供应商"));

        // Tapping the first purchase row opens its details sheet, with one line for its single
        // material.
        at(buys, 0).performClick();
        BottomSheetDialog details = awaitDetails(purchase);
        assertEquals("总价：36", label(details, R.id.tv_history_alltotalmoney));
        assertEquals("添加员：cashier1001", label(details, R.id.tv_history_detail_Person));
        assertEquals(Arrays.asList("物料：猪肉 | 物料类型：肉类 | 单位：斤 | 单价：18 | 数量：2.0 | 总价：36"),
                rows(details.findViewById(R.id.rlv_history_details)));
    }

    @Test
    public void aLongPressAuditsAnUnauditedBill() throws Exception {
        // 1.5 × 20 = 30, the total the row shows after the audit.
        String no = postBill("AddOrUpPurchaseInBillEasy", LocalDate.now(), "G01", 1.5, 20, "S01");
        Historical_WarehousingActivity screen = Reserve.screen(1, Historical_WarehousingActivity.class).get();
        RecyclerView buys = screen.findViewById(R.id.rlv_history);
        waitUntil(() -> count(buys) > 0);
        row(buys, no).performLongClick();
        idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // On this screen the negative button is the one that performs the audit.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(buys).get(0).contains(no + " | 总价：30 | 状态：已审核"));
        // The backend agrees: the first listed purchase bill's BillStatus becomes 1.
        assertEquals(1, Reserve.scm("ListPurchaseInBillEasy&page=1&rows=100").getJSONObject("Data").getJSONArray("rows")
                .getJSONObject(0).getInt("BillStatus"));
        // A second long press on an audited bill only toasts 已审核.
        row(buys, no).performLongClick();
        assertEquals("已审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDateFilterListsTheRangeAndATapOpensTheBillTapped() throws Exception {
        // Each kind gets one bill ten days old and one from today, so the date filters can tell
        // them apart.
        LocalDate old = LocalDate.now().minusDays(10);
        String[] olds = {postBill("AddOrUpPurchaseInBillEasy", old, "G02", 2, 5, "S01"), postBill("AddOrUpOtherInBillEasy", old, "G04", 50, 1, "")};
        String[] news = {postBill("AddOrUpPurchaseInBillEasy", LocalDate.now(), "G02", 2, 6, "S01"), postBill("AddOrUpOtherInBillEasy", LocalDate.now(), "G04", 50, 2, "")};
        Historical_WarehousingActivity screen = Reserve.screen(1, Historical_WarehousingActivity.class).get();
        ViewPager pager = screen.findViewById(R.id.vp_historcal);
        RecyclerView[] lists = {screen.findViewById(R.id.rlv_history), screen.findViewById(R.id.rlv_history_other)};
        waitUntil(() -> count(lists[0]) > 0 && count(lists[1]) > 0);
        for (int tab = 0; tab < 2; tab++) {
            // Tab 0 shows purchase bills and tab 1 other bills, indexed the same way as olds and
            // news.
            pager.setCurrentItem(tab);
            idle();
            RecyclerView list = lists[tab];
            assertTrue(rows(list).get(0).contains(news[tab]));

            BottomSheetDialog sheet = filter(screen);
            // Start and end both set to the old day leave exactly that day's bill.
            pick(sheet, R.id.tv_filtrate_StartDate, old);
            pick(sheet, R.id.tv_filtrate_EndDate, old);
            sheet.findViewById(R.id.btn_filter_ok).performClick();
            waitUntil(() -> !sheet.isShowing());
            idle();
            List<String> shown = rows(list);
            assertEquals(shown.toString(), 1, shown.size());
            assertTrue(shown.get(0).contains(olds[tab]));
            // Tapping the filtered row must open the old bill's details.
            at(list, 0).performClick();
            awaitDetails(olds[tab]);
            ShadowDialog.getLatestDialog().dismiss();

            BottomSheetDialog week = filter(screen);
            // The seven-day choice closes the sheet itself and drops the ten-day-old bill.
            week.findViewById(R.id.tv_filtrate_Seven).performClick();
            waitUntil(() -> !week.isShowing());
            idle();
            assertTrue(rows(list).get(0).contains(news[tab]));
            assertFalse(rows(list).toString().contains(olds[tab]));

            BottomSheetDialog all = filter(screen);
            // 全部 brings every bill back, newest first.
            all.findViewById(R.id.tv_filtrate_All).performClick();
            idle();
            assertTrue(rows(list).get(0).contains(news[tab]));
        }
    }

    /**
     * Opens the filter sheet and returns it as the latest dialog.
     */
    static BottomSheetDialog filter(android.app.Activity screen) {
        screen.findViewById(R.id.iv_filtrate).performClick();
        idle();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets a date label of the filter sheet through its date picker. */
    static void pick(BottomSheetDialog sheet, int label, LocalDate day) {
        sheet.findViewById(label).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so the month value is reduced by one: March, 3,
        // becomes 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label must show the picked day in yyyy-MM-dd form.
        assertEquals(day.toString(), ((TextView) sheet.findViewById(label)).getText().toString());
    }

    /**
     * Waits for a showing bottom sheet that contains the detail-number view, which tells it apart
     * from the filter sheet, then checks that the sheet belongs to the given bill.
     */
    private static BottomSheetDialog awaitDetails(String billNo) throws Exception {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof BottomSheetDialog && d.isShowing() && d.findViewById(R.id.tv_history_detail_NO) != null;
        });
        BottomSheetDialog details = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("单据编号：" + billNo, label(details, R.id.tv_history_detail_NO));
        return details;
    }

    /**
     * Text of a TextView inside a dialog.
     */
    private static String label(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
