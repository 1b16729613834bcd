/*
 * Drives the goods-in screen, opened from menu tile 0, through Robolectric against the local back
 * end on port 18080. The tests cover the type filter and quick-code search, the add dialog's
 * checks, the running total and item count, the cart popup and its clear, and the submit flow with
 * its kind, supplier and audit dialogs. Every test starts after open() has waited for four types
 * and five goods, and close() takes the activity down afterwards. The helper add goes through
 * openAdd and confirms the dialog, and submit returns the kind question. Bills are then read back
 * from the server with Reserve.scm.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Goods in, by purchase or other, with the running total, the cart and the audit. */
@RunWith(RobolectricTestRunner.class)
public class InWarehouseTest {

    /**
     * Kept so that close() can run the lifecycle down after each test.
     */
    private ActivityController<InWarehouse_Activity> controller;
    private InWarehouse_Activity screen;
    private RecyclerView goods;

    @Before
    public void open() throws Exception {
        // Opens the module as store 1001 and taps tile 0, which must start InWarehouse_Activity.
        controller = Reserve.screen(0, InWarehouse_Activity.class);
        screen = controller.get();
        goods = screen.findViewById(R.id.rlv_materiel_list);
        RecyclerView types = screen.findViewById(R.id.rlv_materiel_type);
        // Lists fill from server replies on other threads, so this polls; every test below assumes
        // these four types and five goods are already loaded.
        waitUntil(() -> count(types) == 4 && count(goods) == 5);
    }

    @After
    public void close() {
        // Pause, stop and destroy are called in lifecycle order on the same controller that set
        // the screen up.
        controller.pause().stop().destroy();
    }

    @Test
    public void typesFilterTheGoodsAndSearchFindsByQuickCode() throws Exception {
        RecyclerView types = screen.findViewById(R.id.rlv_materiel_type);
        assertEquals(Arrays.asList("全部", "蔬菜", "肉类", "饮料"), rows(types));
        // Picking a type narrows the goods to two rows; each row reads as its visible texts joined
        // by " | ", so "猪肉 | 添加" is the name followed by the button label.
        row(types, "肉类").performClick();
        idle();
        assertEquals(Arrays.asList("猪肉 | 添加", "牛肉 | 添加"), rows(goods));

        EditText search = screen.findViewById(R.id.et_search_text);
        // The query is a quick code rather than a name, and the result appears in a popup list
        // instead of the goods list.
        search.setText("zr");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView found = popup().getContentView().findViewById(R.id.rlv_search_result);
        assertEquals(Arrays.asList("猪肉 | 添加"), rows(found));
    }

    @Test
    public void anEmptyPriceOrCountIsRefusedAndTheTotalFollowsAddsUndoesAndClear() throws Exception {
        AlertDialog dialog = openAdd("青椒");
        EditText price = dialog.findViewById(R.id.et_price);
        EditText number = dialog.findViewById(R.id.et_number);
        // With both fields empty, only the price error is shown; the count error appears once a
        // price is set, and the dialog stays open with the total still 0.0.
        dialog.findViewById(R.id.btn_add_ok).performClick();
        assertEquals("单价不能为空", String.valueOf(price.getError()));
        price.setText("2.5");
        dialog.findViewById(R.id.btn_add_ok).performClick();
        assertEquals("数量不能为空", String.valueOf(number.getError()));
        assertTrue(dialog.isShowing());
        assertEquals("总价：0.0", total());

        number.setText("4");
        // 2.5 × 4 gives a total of 10.0, and the row's button switches to its added label.
        dialog.findViewById(R.id.btn_add_ok).performClick();
        idle();
        assertEquals("青椒 | 已添加", text(row(goods, "青椒")));
        assertEquals("总价：10.0", total());
        // 2 × 3 = 6 raises the total to 16.0 and the count to two products.
        add("土豆", "2", "3");
        assertEquals("总价：16.0", total());
        assertEquals("2件产品", label(R.id.tv_total_number));
        // Tapping the button of a row already added removes it instead of opening a dialog, so the
        // total falls back to 10.0 and the count to 1.
        row(goods, "土豆").findViewById(R.id.btn_materiel_add).performClick();
        idle();
        assertEquals("总价：10.0", total());
        assertEquals("1件产品", label(R.id.tv_total_number));

        screen.findViewById(R.id.iv_shopping_car).performClick();
        idle();
        PopupWindow cart = popup();
        // A cart row shows name, price per unit, count and line money; the line money reads 10,
        // with no decimal, while the total label reads 10.0.
        assertEquals(Arrays.asList("青椒 | 2.5/斤 | 4 | 10"), rows(cart.getContentView().findViewById(R.id.rlv_add_materiel)));
        // Clearing shows a toast, zeroes the total and turns the row's button back to its add
        // label.
        cart.getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals("清空入库车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("总价：0.0", total());
        assertEquals("青椒 | 添加", text(row(goods, "青椒")));

        // An add after a clear starts from zero: 3 × 2 gives 6.0, with nothing kept from the
        // cleared cart.
        add("可乐", "3", "2");
        assertEquals("总价：6.0", total());
    }

    @Test
    public void aLonePointAsPriceIsRefusedAndTheDialogStaysOpen() throws Exception {
        // A price made only of a decimal point counts as non-empty, so it reaches the format check
        // and is refused there.
        AlertDialog dialog = openAdd("青椒");
        ((EditText) dialog.findViewById(R.id.et_price)).setText(".");
        ((EditText) dialog.findViewById(R.id.et_number)).setText("4");
        dialog.findViewById(R.id.btn_add_ok).performClick();
        assertEquals("单价格式不正确", String.valueOf(((EditText) dialog.findViewById(R.id.et_price)).getError()));
        assertTrue(dialog.isShowing());
        assertEquals("总价：0.0", total());
    }

    @Test
    public void theCartListsWhatTheBillHoldsAfterAClear() throws Exception {
        // After one add and a clear, the cart must show only the two later lines: 68 × 2.5 = 170
        // and 21 × 4 = 84, which also shows that a fractional count is kept.
        add("土豆", "2", "3");
        screen.findViewById(R.id.iv_shopping_car).performClick();
        idle();
        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        add("牛肉", "68", "2.5");
        add("猪肉", "21", "4");
        screen.findViewById(R.id.iv_shopping_car).performClick();
        idle();
        assertEquals(Arrays.asList("牛肉 | 68/公斤 | 2.5 | 170", "猪肉 | 21/斤 | 4 | 84"),
                rows(popup().getContentView().findViewById(R.id.rlv_add_materiel)));
    }

    @Test
    public void purchaseInGoesToTheChosenEnabledSupplierAndIsAudited() throws Exception {
        // 2.5 × 4 + 60 × 1.5 = 10 + 90 = 100, which is the TotalMoney checked on the bill.
        add("青椒", "2.5", "4");
        add("牛肉", "60", "1.5");
        AlertDialog kind = submit();
        // The neutral button chooses purchase-in; the negative one, used in the next test, chooses
        // other-in, which asks for no supplier.
        kind.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The supplier dialog is seen once its list view exists; its rows come later from the
        // server, hence the second wait.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rlv_supplier_list) != null);
        RecyclerView suppliers = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_supplier_list);
        waitUntil(() -> count(suppliers) > 0);
        assertTrue(rows(suppliers).containsAll(Arrays.asList("绿源蔬菜(王强)", "鲜达肉业(李娜)")));
        // Going by the test name, only enabled suppliers are offered, so this one must be missing.
        assertTrue(!rows(suppliers).toString().contains("旧城饮品"));
        row(suppliers, "绿源蔬菜").performClick();
        // Picking a supplier posts the bill; the success toast and the reset of total and count
        // come before the audit question.
        AlertDialog audit = awaitAuditQuestion();
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("总价：0.0", total());
        assertEquals("0件产品", label(R.id.tv_total_number));
        audit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the first row of page one with one row per page, which is expected to be the bill
        // just posted.
        JSONObject bill = Reserve.scm("ListPurchaseInBillEasy&page=1&rows=1").getJSONObject("Data").getJSONArray("rows").getJSONObject(0);
        assertEquals("绿源蔬菜", bill.getString("SupplierName"));
        assertEquals("采购入库单", bill.getString("BillName"));
        assertEquals(100, bill.getDouble("TotalMoney"), 0);
        // A status of 1 follows the audit; the declined case in the next test leaves 0.
        assertEquals(1, bill.getInt("BillStatus"));
        // The user name comes from the cookie that Reserve builds for store 1001.
        assertEquals("cashier1001", bill.getString("AddUserName"));
        assertTrue(bill.getString("BillCode").startsWith("CGRK"));
    }

    @Test
    public void otherInIsKeptUnauditedWhenTheAuditIsDeclined() throws Exception {
        add("猪肉", "18", "5");
        AlertDialog kind = submit();
        kind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog audit = awaitAuditQuestion();
        // Declining the audit leaves the bill stored but unaudited.
        audit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        JSONObject bill = Reserve.scm("ListOtherInBillEasy&page=1&rows=1").getJSONObject("Data").getJSONArray("rows").getJSONObject(0);
        assertEquals("其他入库单", bill.getString("BillName"));
        assertEquals(0, bill.getInt("BillStatus"));
        // 18 × 5 = 90.
        assertEquals(90, bill.getDouble("TotalMoney"), 0);
        // The bill's lines are loaded by its UID, and the first line must be the one pork entry.
        JSONObject line = Reserve.scm("LoadOtherInBillEasy&id=" + bill.getString("UID"))
                .getJSONObject("Data").getJSONArray("details").getJSONObject(0);
        assertEquals("猪肉", line.getString("GoodsName"));
        assertEquals(5, line.getDouble("Quantity"), 0);
        assertTrue(bill.isNull("SupplierName"));
    }

    /**
     * The latest dialog is taken to be the add dialog; on a row already added, the same tap
     * removes the row instead.
     */
    private AlertDialog openAdd(String name) {
        row(goods, name).findViewById(R.id.btn_materiel_add).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void add(String name, String price, String number) {
        AlertDialog dialog = openAdd(name);
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        ((EditText) dialog.findViewById(R.id.et_number)).setText(number);
        dialog.findViewById(R.id.btn_add_ok).performClick();
        idle();
        // The dialog has to close, so any refused input stops the calling test here.
        assertTrue(!dialog.isShowing());
    }

    private AlertDialog submit() {
        screen.findViewById(R.id.btn_InWarehouse).performClick();
        idle();
        AlertDialog kind = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the kind question by its message before a test presses one of its buttons.
        assertEquals("本次入库是?", ((TextView) kind.findViewById(android.R.id.message)).getText().toString());
        return kind;
    }

    private AlertDialog awaitAuditQuestion() throws Exception {
        // The question comes only after the server reply, and earlier dialogs may still be the
        // latest, so this waits for a shown alert with exactly this message.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null
                    && "是否要通过审核".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private PopupWindow popup() {
        // Takes the newest popup window of the application and requires that it is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private String total() {
        return label(R.id.tv_total_price);
    }

    /**
     * Returns the current text of a TextView on the goods-in screen.
     */
    private String label(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
