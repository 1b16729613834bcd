/*
 * Drives the stock-take screen (menu tile 4), the stock-take bill list (tile 5) and the details
 * screen the list opens. Stock numbers are not fixed here: stockOf reads current quantities from
 * the server and fmt prints them as the screen does, so the checks hold whatever earlier tests
 * changed. open waits for four types and five goods, openCount and enter work through a row's
 * count button and dialog, and cart opens the cart popup. postCount creates bills on the server
 * with chosen dates for the list's date filter.
 */
package com.pellatra.reservelibrary;

import static com.pellatra.reservelibrary.Reserve.count;
import static com.pellatra.reservelibrary.Reserve.idle;
import static com.pellatra.reservelibrary.Reserve.row;
import static com.pellatra.reservelibrary.Reserve.rows;
import static com.pellatra.reservelibrary.Reserve.text;
import static com.pellatra.reservelibrary.Reserve.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** Stock-take (types, stock, search, counting, cart, submit and audit), its bill list and details. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

    @Test
    public void typesFilterTheStockAndSearchFindsByBarcode() throws Exception {
        Inventory_Activity screen = open();
        RecyclerView types = screen.findViewById(R.id.rlv_inventory_type);
        RecyclerView stock = screen.findViewById(R.id.rlv_inventory_list);
        assertEquals(Arrays.asList("全部", "蔬菜", "肉类", "饮料"), rows(types));
        // Until a row is counted, its count column shows the same value as its stock.
        double cola = stockOf("G05");
        row(types, "饮料").performClick();
        idle();
        assertEquals(Arrays.asList("物料名：可乐 | 库存量：" + fmt(cola) + " | 盘点量：" + fmt(cola) + " | 盘点"), rows(stock));

        EditText search = screen.findViewById(R.id.et_search_text);
        // Searches by barcode and expects exactly one result, the pork row.
        search.setText("6901000000035");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView found = popup().getContentView().findViewById(R.id.rlv_search_result);
        assertEquals(1, count(found));
        assertTrue(rows(found).get(0).startsWith("物料名：猪肉 | "));
    }

    @Test
    public void countsAreRefusedEmptyUndoneClearedAndSubmittedForAudit() throws Exception {
        Inventory_Activity screen = open();
        RecyclerView stock = screen.findViewById(R.id.rlv_inventory_list);
        double pork = stockOf("G03");
        double beef = stockOf("G04");
        TextView counted = screen.findViewById(R.id.tv_total_number);

        AlertDialog dialog = openCount(stock, "猪肉");
        // The count dialog's title shows the name and the server stock.
        assertEquals("猪肉(库存：" + fmt(pork) + ")", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // An empty count is refused with an error and the dialog stays open.
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        assertEquals("请输入盘点库存量", String.valueOf(((EditText) dialog.findViewById(R.id.et_number)).getError()));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_number)).setText("28");
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        idle();
        // Once pork is counted at 28, the row shows 28 in both columns and the counter reads one
        // product.
        assertEquals("物料名：猪肉 | 库存量：28 | 盘点量：28 | 已盘点", text(row(stock, "猪肉")));
        assertEquals("已盘点1种产品", counted.getText().toString());
        // Tapping the button of a counted row undoes the count, restoring the server stock and a
        // counter of 0.
        row(stock, "猪肉").findViewById(R.id.btn_materiel_modify).performClick();
        idle();
        assertEquals("物料名：猪肉 | 库存量：" + fmt(pork) + " | 盘点量：" + fmt(pork) + " | 盘点", text(row(stock, "猪肉")));
        assertEquals("已盘点0种产品", counted.getText().toString());

        enter(stock, "猪肉", "28");
        // A cart row reads name, then the two entered values.
        assertEquals(Arrays.asList("猪肉 | 28 | 28"), cart(screen));
        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals("已盘点0种产品", counted.getText().toString());
        enter(stock, "牛肉", "9");
        assertEquals(Arrays.asList("牛肉 | 9 | 9"), cart(screen));
        // The popup is dismissed so the submit button is tapped on the screen itself.
        popup().dismiss();

        screen.findViewById(R.id.btn_inventory).performClick();
        // Submitting shows the toast and resets the counter; the audit question follows as the
        // latest dialog.
        waitUntil(() -> "盘点入库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已盘点0种产品", counted.getText().toString());
        AlertDialog audit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要通过审核", ((TextView) audit.findViewById(android.R.id.message)).getText().toString());
        audit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject bill = Reserve.scm("ListEasyInventoryBill&page=1&rows=1").getJSONObject("Data").getJSONArray("rows").getJSONObject(0);
        assertTrue(bill.getString("BillCode").startsWith("KCPD"));
        assertEquals(1, bill.getInt("BillStatus"));
        JSONArray lines = Reserve.scm("LoadEasyScmInventoryBill&id=" + bill.getString("UID")).getJSONObject("Data").getJSONArray("details");
        assertEquals(1, lines.length());
        assertEquals("牛肉", lines.getJSONObject(0).getString("GoodsName"));
        // The line's Quantity holds beef's stock read before the count, and TotalQuantity holds
        // the counted 9; the audit then sets G04's stock to 9, while pork, whose count was
        // cleared, is unchanged.
        assertEquals(beef, lines.getJSONObject(0).getDouble("Quantity"), 0);
        assertEquals(9, lines.getJSONObject(0).getDouble("TotalQuantity"), 0);
        assertEquals(9, stockOf("G04"), 0);
        assertEquals(pork, stockOf("G03"), 0);
    }

    @Test
    public void afterAClearAndASubmitTheRowsShowTheServersStock() throws Exception {
        Inventory_Activity screen = open();
        RecyclerView stock = screen.findViewById(R.id.rlv_inventory_list);
        String cola = fmt(stockOf("G05"));
        String uncounted = "物料名：可乐 | 库存量：" + cola + " | 盘点量：" + cola + " | 盘点";
        // Counts cola at 45, opens the cart and clears it, so the row must go back to the server
        // stock.
        enter(stock, "可乐", "45");
        cart(screen);
        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals(uncounted, text(row(stock, "可乐")));
        AlertDialog dialog = openCount(stock, "可乐");
        // After the clear, the dialog still offers the server stock rather than the 45 entered
        // before.
        assertEquals("可乐(库存：" + cola + ")", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_number)).setText("45");
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        idle();
        // No audit is given here, so the server stock is unchanged and the row must match its
        // original text again.
        screen.findViewById(R.id.btn_inventory).performClick();
        waitUntil(() -> "盘点入库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uncounted, text(row(stock, "可乐")));
    }

    @Test
    public void billListShowsThisMonthFiltersByDateAndOpensTheBillTapped() throws Exception {
        // One bill is dated a month back and one today; going by the test name, the list opens on
        // this month, so only the newer bill may appear.
        LocalDate old = LocalDate.now().minusMonths(1);
        String oldNo = postCount(old, "G01", 44);
        String newNo = postCount(LocalDate.now(), "G05", 40);
        Inventory_List_Activity screen = Reserve.screen(5, Inventory_List_Activity.class).get();
        RecyclerView list = screen.findViewById(R.id.rlv_Inventory);
        waitUntil(() -> count(list) > 0);
        List<String> shown = rows(list);
        // The newest bill comes first, and its time follows the date after a space.
        assertTrue(shown.get(0), shown.get(0).startsWith("单据编号：" + newNo + " | 状态：未审核 | 开单时间：" + LocalDate.now() + " "));
        assertTrue(!shown.toString().contains(oldNo));

        Reserve.at(list, 0).performClick();
        // The tap records a started intent; details() builds that screen from it.
        Inventory_List_Item_Details_Activity details = details(screen);
        RecyclerView lines = details.findViewById(R.id.rlv_inventory_details);
        waitUntil(() -> count(lines) == 1);
        assertEquals("单据编号：" + newNo, ((TextView) details.findViewById(R.id.tv_inventory_details_No)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tv_inventory_details_date)).getText().toString().startsWith("开单日期：" + LocalDate.now() + "  "));
        assertTrue(rows(lines).get(0), rows(lines).get(0).startsWith("物料名称：可乐 | 物料类别：饮料 | 物料单位：瓶 | 库存数量："));
        assertTrue(rows(lines).get(0).endsWith(" | 盘点数量：40"));

        // Setting both start and end to the older date must leave only the older bill.
        BottomSheetDialog sheet = HistoryTest.filter(screen);
        HistoryTest.pick(sheet, R.id.tv_filtrate_StartDate, old);
        HistoryTest.pick(sheet, R.id.tv_filtrate_EndDate, old);
        sheet.findViewById(R.id.btn_filter_ok).performClick();
        waitUntil(() -> !sheet.isShowing());
        idle();
        assertEquals(1, count(list));
        assertTrue(rows(list).get(0).startsWith("单据编号：" + oldNo));
        Reserve.at(list, 0).performClick();
        Inventory_List_Item_Details_Activity tapped = details(screen);
        // The details load from the server, so this waits until the bill number is filled in.
        waitUntil(() -> ((TextView) tapped.findViewById(R.id.tv_inventory_details_No)).getText().length() > 0);
        assertEquals("单据编号：" + oldNo, ((TextView) tapped.findViewById(R.id.tv_inventory_details_No)).getText().toString());
    }

    private static Inventory_Activity open() throws Exception {
        Inventory_Activity screen = Reserve.screen(4, Inventory_Activity.class).get();
        RecyclerView types = screen.findViewById(R.id.rlv_inventory_type);
        RecyclerView stock = screen.findViewById(R.id.rlv_inventory_list);
        waitUntil(() -> count(types) == 4 && count(stock) == 5);
        return screen;
    }

    private static AlertDialog openCount(RecyclerView stock, String name) {
        // The latest dialog is taken to be the count dialog; on a counted row the same tap undoes
        // the count instead.
        row(stock, name).findViewById(R.id.btn_materiel_modify).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Unlike the goods-in add helper, this does not check that the dialog closed.
     */
    private static void enter(RecyclerView stock, String name, String number) {
        AlertDialog dialog = openCount(stock, name);
        ((EditText) dialog.findViewById(R.id.et_number)).setText(number);
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        idle();
    }

    private static List<String> cart(Inventory_Activity screen) {
        screen.findViewById(R.id.iv_inventory_car).performClick();
        idle();
        return rows(popup().getContentView().findViewById(R.id.rlv_add_inventory));
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static Inventory_List_Item_Details_Activity details(Inventory_List_Activity list) {
        // Builds the details activity from the intent the list started, keeping its extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Inventory_List_Item_Details_Activity.class, next).setup().get();
    }

    private static String postCount(LocalDate day, String goodsId, double counted) throws Exception {
        // The number is "KCPD" followed by the nanosecond clock modulo 100000000, so each call
        // gives a bill number the list checks can tell apart.
        String no = "KCPD" + System.nanoTime() % 100000000;
        // An empty id creates a new bill dated the given day at 18:00, and the counted value is
        // sent as both Quantity and TotalQuantity.
        Reserve.scm("AddOrUpNewInventoryBill", "id", "", "BillNo", no, "BillName", "库存盘点单", "BillDate", day + " 18:00:00", "Memo", "",
                "materials", "[{\"MaterialID\":\"" + goodsId + "\",\"Quantity\":" + counted + ",\"TotalQuantity\":" + counted + "}]");
        return no;
    }

    private static double stockOf(String goodsId) throws Exception {
        // Scans the current goods for the UID and returns its Quantity, or throws an
        // AssertionError if it is missing.
        JSONArray goods = Reserve.scm("getCurrcentGoodsInfo").getJSONArray("Data");
        for (int i = 0; i < goods.length(); i++) {
            if (goodsId.equals(goods.getJSONObject(i).getString("UID"))) return goods.getJSONObject(i).getDouble("Quantity");
        }
        throw new AssertionError("no " + goodsId);
    }

    private static String fmt(double value) {
        // Whole values drop the decimal part, so 28.0 prints as "28", while 2.5 stays "2.5",
        // matching how the rows show stock.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
