/*
 * These Robolectric tests cover table service. After logging in, a test picks a table from the
 * grid, adds dishes by category and sends the order with 下单. It then reads the kitchen ticket that
 * PrinterListener records, takes dishes off or adds more, and settles in cash. Results are checked
 * on screen and in the local database through Tables.query, on the open-order tables and the His*
 * history tables. open waits for the order screen of the chosen table, and send clears the printer
 * record before and after reading one ticket, so each ticket covers one send.
 */
package com.pellatra.mobile.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.YiDianDish;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Tables;

/** Table service (opencanting) with two tables: open, order, send, add and return, settle. */
@RunWith(RobolectricTestRunner.class)
public class TableServiceTest {

    /**
     * Set by each test before the helpers use it; open, add, send and spec all read their views
     * from it.
     */
    private MainActivity main;

    @Test
    public void twoTablesAreOpenedOrderedSentAndOneIsSettledAndFreedAgain() throws Exception {
        main = Tables.main("admin", "123456", true);

        open("A01", true);
        add("热菜", "宫保鸡丁", 2);
        add("凉菜", "拍黄瓜", 1);
        String ticket = send();
        // The first ticket must name the table, the dish and its count with the unit 份.
        assertTrue(ticket, ticket.contains("A01") && ticket.contains("宫保鸡丁") && ticket.contains("2份") && ticket.contains("拍黄瓜"));

        // Back to the table grid, so A02 can be chosen.
        main.onBackPressed();
        Pos.idle();
        open("A02", true);
        // found by its quick code
        ((EditText) main.findViewById(R.id.edtSearch)).setText("MF");
        Tables.click(main.getWindow().getDecorView(), "查找");
        // Searching by the quick code MF puts the keyword in txtInfo and brings 米饭 into the dish
        // list.
        assertEquals("关键词：MF", ((android.widget.TextView) main.findViewById(R.id.txtInfo)).getText().toString());
        for (int i = 0; i < 3; i++) {
            Tables.row(main.findViewById(R.id.listDish), "米饭").findViewById(R.id.btnAdd).performClick();
            // Idle after each tap so every add is handled before the next one.
            Pos.idle();
        }
        ticket = send();
        // A02's ticket holds only its own dishes, with nothing carried over from A01.
        assertTrue(ticket, ticket.contains("A02") && ticket.contains("米饭") && ticket.contains("3碗") && !ticket.contains("宫保鸡丁"));

        JSONArray tables = Tables.query("SELECT UID, OrderID, ZhuoTaiName FROM OrderZhuoTai ORDER BY ZhuoTaiName");
        assertEquals(tables.toString(), 2, tables.length());
        assertNotEquals(tables.getJSONObject(0).getString("UID"), tables.getJSONObject(1).getString("UID"));
        // Two distinct table rows and two orders show that each table got an order of its own.
        assertEquals(2, Tables.query("SELECT * FROM OrderInfo").length());

        main.onBackPressed();
        Pos.idle();
        Tables.click(main.findViewById(R.id.llselect3), "已开台");
        // The 已开台 filter lists exactly the two opened tables.
        assertEquals("A01 \nA02 \n", Tables.rows((GridView) main.findViewById(R.id.gvtable)));

        // The busy table: sent dishes can't be taken off; an added dish is returned from the cart.
        open("A01", false);
        // A01 is reopened as busy and gets one new dish plus two 米饭 on top of what was sent.
        add("热菜", "鱼香肉丝", 1);
        add("主食", "米饭", 2);
        Tables.tap(main.findViewById(R.id.listDishType), "热菜");
        Tables.row(main.findViewById(R.id.listDish), "宫保鸡丁").findViewById(R.id.btnMinus).performClick();
        // A dish already sent cannot be reduced from the dish list.
        assertEquals("已送单菜品不能删减", ShadowToast.getTextOfLatestToast());
        Tables.click(main.getWindow().getDecorView(), "购物车");
        Dialog cart = Tables.dialog();
        ListView cartDishes = cart.findViewById(R.id.listCartDish);
        Pos.pause();
        Tables.row(cartDishes, "鱼香肉丝").findViewById(R.id.btnCartMinus).performClick();
        Pos.idle();
        // Taking the last unsent 鱼香肉丝 out of the cart asks for confirmation, and 确定 removes it.
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        // Closes the cart so the order can be sent again.
        Tables.click(cart.getWindow().getDecorView(), "继续点菜");
        ticket = send();
        // The second ticket for A01 carries only the new 米饭 x2, neither the sent 宫保鸡丁 nor the
        // removed 鱼香肉丝.
        assertTrue(ticket, ticket.contains("米饭") && ticket.contains("2碗") && !ticket.contains("宫保鸡丁") && !ticket.contains("鱼香肉丝"));

        // Settled in cash: the receipt, the shift's tables, and the table free again.
        Tables.click(main.getWindow().getDecorView(), "购物车");
        cart = Tables.dialog();
        // The cart total now reads 72.
        assertTrue(Tables.shown(cart).contains("72"));
        Tables.click(cart.getWindow().getDecorView(), "结算");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "现金");
        Dialog cash = Tables.dialog();
        ((EditText) cash.findViewById(R.id.edtCashMoney)).setText("100");
        // Pays 100 in cash against the 72 due.
        Tables.click(cash.getWindow().getDecorView(), "确定");
        // Settling returns to the table grid.
        Pos.waitUntil(() -> main.findViewById(R.id.gvtable).isShown());
        String receipt = Tables.slip("结账单", "A01");
        // The receipt lists the sent dishes with the paid 100 and total 72, and leaves out the
        // removed 鱼香肉丝.
        assertTrue(receipt, receipt.contains("结账单") && receipt.contains("A01") && receipt.contains("宫保鸡丁") && receipt.contains("米饭")
                && receipt.contains("100") && receipt.contains("72") && !receipt.contains("鱼香肉丝"));
        JSONArray bill = Tables.query("SELECT i.OrderShiJiMoney, i.OrderStatus, j.CWKMName, j.ShouDaoMoney FROM HisOrderInfo i"
                + " JOIN HisOrderJieSuan j ON j.OrderID = i.UID JOIN HisOrderZhuoTai z ON z.OrderID = i.UID WHERE z.ZhuoTaiName = ?", "A01");
        // Exactly one history order for A01, with 72 charged, status 1, paid in 现金 with 100
        // received.
        assertEquals("[{\"OrderShiJiMoney\":72,\"OrderStatus\":1,\"CWKMName\":\"现金\",\"ShouDaoMoney\":100}]", bill.toString());
        // The subquery with = relies on A01 having a single history table row at this point; a
        // second settled bill later would break it.
        assertEquals(3, Tables.query("SELECT * FROM HisOrderZhuoTaiDish WHERE OrderID = (SELECT OrderID FROM HisOrderZhuoTai WHERE ZhuoTaiName = ?)", "A01").length());
        Tables.click(main.findViewById(R.id.llselect2), "空桌");
        String free = Tables.rows((GridView) main.findViewById(R.id.gvtable));
        // A01 is free again and listed first, followed by A03, while A02 is still busy.
        assertTrue(free, free.startsWith("A01 \nA03 "));
        // The table's next bill, also settled on coming back to the busy table: both bills keep their table.
        Tables.click(main.findViewById(R.id.llselect1), "全部");
        open("A01", true);
        add("凉菜", "拍黄瓜", 1);
        send();
        main.onBackPressed();
        Pos.idle();
        // Reopened as busy, so open skips the 确定开桌吗？ step.
        open("A01", false);
        Tables.click(main.getWindow().getDecorView(), "购物车");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "结算");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "现金");
        cash = Tables.dialog();
        ((EditText) cash.findViewById(R.id.edtCashMoney)).setText("12");
        Tables.click(cash.getWindow().getDecorView(), "确定");
        Pos.waitUntil(() -> main.findViewById(R.id.gvtable).isShown());
        // Both settled bills stay linked to A01 in history.
        assertEquals(2, Tables.query("SELECT * FROM HisOrderInfo i JOIN HisOrderZhuoTai z ON z.OrderID = i.UID WHERE z.ZhuoTaiName = ?", "A01").length());
        Spinner halls = main.findViewById(R.id.spinner);
        assertEquals("包间", halls.getAdapter().getItem(2));
        // The hall spinner's third entry, 包间, limits the grid to its own tables.
        halls.setSelection(2);
        Pos.idle();
        assertEquals("V01 \nV02 \n", Tables.rows((GridView) main.findViewById(R.id.gvtable)));
    }

    @Test
    public void aDishOnPromotionIsChargedItsPromotionPrice() throws Exception {
        main = Tables.main("admin", "123456", true);
        open("A01", true);
        add("凉菜", "凉拌木耳", 2);
        send();
        Tables.click(main.getWindow().getDecorView(), "购物车");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "结算");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "现金");
        // The cash dialog starts filled with the amount due, here 20 for two 凉拌木耳, charged at the
        // dish's promotion price.
        assertEquals("20", ((EditText) Tables.dialog().findViewById(R.id.edtCashMoney)).getText().toString());
    }

    @Test
    public void aTableOpenedFromTheFreeTablesIsTheOneServed() throws Exception {
        main = Tables.main("admin", "123456", true);
        Tables.click(main.findViewById(R.id.llselect2), "空桌");
        // The same open path works when A01 is picked from the 空桌 filter rather than from all
        // tables.
        open("A01", true);
    }

    /** A dish with cooking styles ordered again in a spec already sent: its row's 做法 and minus act on that spec. */
    @Test
    public void theRowOfASpecOrderedAgainActsOnThatSpec() throws Exception {
        main = Tables.main("admin", "123456", true);
        // Turning on ChangeZuofa makes picking a spec of 扬州炒饭 also bring up the cooking styles.
        DataManager.execute("UPDATE BaseDish SET ChangeZuofa = 1 WHERE DishName = '扬州炒饭'");
        open("A01", true);
        Tables.tap(main.findViewById(R.id.listDishType), "主食");
        spec("扬州炒饭", "大份");
        Dialog styles = ShadowDialog.getLatestDialog(); // the cooking styles, asked for at once
        // The styles dialog is dismissed without a choice, so the spec is sent without a style.
        styles.dismiss();
        Pos.idle();
        send();
        View row = spec("扬州炒饭", "大份");
        // Adding the sent spec again answers with this toast at once instead of asking for styles.
        assertEquals("已送单不允许修改做法", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row.findViewById(R.id.btnDishZuoFa).performClick();
        // The row's 做法 button refuses in the same way.
        assertEquals("已送单不允许修改做法", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btnMinus).performClick();
        Pos.idle();
        // The minus removes the spec added again, leaving no 扬州炒饭 in the shared yiDianDishList.
        for (YiDianDish dish : Common.yiDianDishList) assertNotEquals("扬州炒饭", dish.DishName);
    }

    /** Taps + on the dish and picks one of its specs; returns the row, which shows the spec's count. */
    private View spec(String dish, String spec) throws Exception {
        // The row is fetched before the spec dialogs, and that same view is returned for later
        // clicks.
        View row = Tables.row(main.findViewById(R.id.listDish), dish);
        row.findViewById(R.id.btnAdd).performClick();
        Pos.idle();
        // The first dialog lists the specs and the second asks to confirm the choice.
        Tables.click(Tables.dialog().getWindow().getDecorView(), spec);
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        Pos.idle();
        return row;
    }

    private void open(String table, boolean free) throws Exception {
        Tables.tap(main.findViewById(R.id.gvtable), table);
        if (free) {
            // A free table asks 确定开桌吗？ and opens only on 是, while a busy one opens at once.
            assertTrue(Tables.shown(Tables.dialog()).contains("确定开桌吗？"));
            Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        }
        // The order screen counts as ready once its 下单 button is shown, and its header must name
        // the table asked for.
        Pos.waitUntil(() -> main.findViewById(R.id.btnXiaDan) != null && main.findViewById(R.id.btnXiaDan).isShown());
        assertEquals(table, ((android.widget.TextView) main.findViewById(R.id.txtZhuoTai)).getText().toString());
    }

    private void add(String type, String dish, int n) throws Exception {
        Tables.tap(main.findViewById(R.id.listDishType), type);
        for (int i = 0; i < n; i++) {
            // The row is fetched again before each tap, so an add that redraws the list does not
            // leave a stale view being clicked.
            View row = Tables.row(main.findViewById(R.id.listDish), dish);
            row.findViewById(R.id.btnAdd).performClick();
            Pos.idle();
        }
    }

    /** 下单, and the kitchen ticket it prints for the table. */
    private String send() throws Exception {
        // Cleared first so the slip found below can only come from this send.
        PrinterListener.clear();
        String table = ((android.widget.TextView) main.findViewById(R.id.txtZhuoTai)).getText().toString();
        Tables.click(main.getWindow().getDecorView(), "下单");
        // The ticket is printed when the task's reply reaches the main thread.
        String ticket = Tables.slip("制作总单", table);
        // Cleared again so a later slip search starts from nothing.
        PrinterListener.clear();
        return ticket;
    }
}
