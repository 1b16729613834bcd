/*
 * Makes two cash sales before each test, then works the bill-lookup screen. The tests list and
 * search bills, open a bill's detail screen, reprint its receipt, reverse it (反结算) with a reason,
 * refund an Alipay bill through the back end, and run the one-key refund (退单). Bills are held by
 * UID but screens show their OrderCode, so code() maps one to the other through HisOrderInfo and
 * detail() finds the list row by that code. Each test checks both the texts shown and the rows the
 * action leaves in the local tables.
 */
package com.pellatra.mobile.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.OrderDetailActivity;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.printer.PrinterListener;
import testsupport.Pos;
import testsupport.Tables;

/** Looking up a bill, reprinting its receipt, reversing it, the one-key refund. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    private MainActivity main;
    /**
     * UIDs of the two sales made in twoBills: first holds 宫保鸡丁 and 米饭, and second holds the other
     * three dishes.
     */
    private String first;
    private String second;

    @Before
    public void twoBills() throws Exception {
        main = Tables.main("admin", "123456", false);
        first = Tables.sale(main, 50, "宫保鸡丁", 1, "米饭", 2);
        second = Tables.sale(main, 100, "水煮牛肉", 1, "可乐", 2, "拍黄瓜", 1);
        Tables.slipsOfSales(first, second);
    }

    @Test
    public void theBillsAreListedAndOneShowsItsDishesAndMoney() throws Exception {
        Tables.menu(main, "账单查询");
        String list = Pos.texts(main.findViewById(R.id.lstOrder));
        // With no filter, both bills' codes and their amounts 32 and 70 must appear in the list.
        assertTrue(list, list.contains(code(first)) && list.contains(code(second)) && list.contains("32") && list.contains("70"));
        // searched by its amount (a bill whose code, made of the clock, holds "70" is found too)
        ((EditText) main.findViewById(R.id.edtOrderSearch)).setText("70");
        Pos.pause();
        main.findViewById(R.id.imgOrderSearch).performClick();
        Pos.idle();
        list = Pos.texts(main.findViewById(R.id.lstOrder));
        // Comparing with == ties the first bill's presence to its code: it is absent when the code
        // lacks "70" and present when it has it, so the check holds whatever clock value built the
        // code.
        assertTrue(list, list.contains(code(second)) && list.contains(code(first)) == code(first).contains("70"));
        OrderDetailActivity detail = detail(second);
        assertEquals(code(second), ((TextView) detail.findViewById(R.id.txtOrderCode)).getText().toString());
        // The detail screen shows the paid amount followed by a space and the unit 元.
        assertEquals("70 元", ((TextView) detail.findViewById(R.id.txtShiShou)).getText().toString());
        String dishes = Tables.rows((ListView) detail.findViewById(R.id.lstOrderDish));
        // 米饭 belongs only to the first bill, so its absence shows the dish list is limited to the
        // opened bill.
        assertTrue(dishes, dishes.contains("水煮牛肉") && dishes.contains("可乐") && dishes.contains("拍黄瓜") && !dishes.contains("米饭"));
    }

    @Test
    public void itsReceiptIsPrintedAgain() throws Exception {
        Tables.menu(main, "账单查询");
        OrderDetailActivity detail = detail(first);
        Tables.click(detail.getWindow().getDecorView(), "打印结账单");
        // The reprinted 结账单 must carry the first bill's code, its dishes, the 50 passed to
        // Tables.sale and the 32 charged, and nothing from the second bill.
        String receipt = Tables.slip("结账单");
        assertTrue(receipt, receipt.contains(code(first)) && receipt.contains("宫保鸡丁") && receipt.contains("米饭") && receipt.contains("50")
                && receipt.contains("32") && !receipt.contains("可乐"));
    }

    @Test
    public void aReversedBillGoesBackToTheCounterWithItsReason() throws Exception {
        Tables.menu(main, "账单查询");
        OrderDetailActivity detail = detail(second);
        Tables.click(detail.getWindow().getDecorView(), "反结算");
        assertTrue(Tables.shown(Tables.dialog()).contains("反结算将会退款，是否确定反结算？"));
        // Reversal needs three dialogs in this order: the refund warning answered 是, the reason
        // list where 收银出错 is picked, then 确定.
        Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "收银出错");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        // Once reversed, the second bill leaves HisOrderInfo and goes back to OrderInfo with
        // OrderStatus 0 and FanJieSuanNum 1, with its three dishes back in OrderZhuoTaiDish. The
        // first bill stays in history.
        assertEquals(0, Tables.query("SELECT * FROM HisOrderInfo WHERE UID = ?", second).length());
        assertEquals(1, Tables.query("SELECT * FROM HisOrderInfo WHERE UID = ?", first).length());
        assertEquals("[{\"OrderStatus\":0,\"FanJieSuanNum\":1}]", Tables.query("SELECT OrderStatus, FanJieSuanNum FROM OrderInfo WHERE UID = ?", second).toString());
        assertEquals(3, Tables.query("SELECT * FROM OrderZhuoTaiDish WHERE OrderID = ?", second).length());
        JSONArray reversal = Tables.query("SELECT * FROM OrderFanJieSuan WHERE OrderID = ?", second);
        assertTrue(reversal.toString(), reversal.toString().contains("收银出错"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aBillPaidByAlipayIsRefundedAtThePayCentreWhenReversed() throws Exception {
        // A third bill paid by Alipay gives the reversal a remote trade to refund.
        String third = Tables.alipaySale(main, "麻婆豆腐", 1, "奶茶", 1);
        Tables.menu(main, "账单查询");
        OrderDetailActivity detail = detail(third);
        // Memo3 of the bill's payment row is read before the reversal and used as the OutTradeNo
        // for the back-end trade query.
        String outTradeNo = Tables.query("SELECT Memo3 FROM HisOrderJieSuan WHERE OrderID = ?", third).getJSONObject(0).getString("Memo3");
        Tables.click(detail.getWindow().getDecorView(), "反结算");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "顾客要求");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        // The reversal finishes only when the detail screen closes, so the test waits for that
        // before asking the back end.
        Pos.waitUntil(() -> detail.isFinishing());
        String trade = Pos.get(Pos.BACKEND + "AjaxHandler.ashx?methodName=TQuery&StoreID=100101&OutTradeNo=" + outTradeNo);
        // The back end's record of the trade must then report Status 6.
        assertTrue(trade, trade.contains("\"Status\":6"));
        assertEquals(0, Tables.query("SELECT * FROM HisOrderInfo WHERE UID = ?", third).length());
        assertEquals("[{\"OrderStatus\":0,\"FanJieSuanNum\":1}]", Tables.query("SELECT OrderStatus, FanJieSuanNum FROM OrderInfo WHERE UID = ?", third).toString());
        assertTrue(Tables.query("SELECT * FROM OrderFanJieSuan WHERE OrderID = ?", third).toString().contains("顾客要求"));
    }

    @Test
    public void aRetailBillPaidByAlipayIsReversedOnce() throws Exception {
        String third = Tables.alipaySale(main, "麻婆豆腐", 1, "奶茶", 1);
        // Retail mode is switched on only after the sale, so it affects the reversal alone, which
        // then asks for one more 是 after 确定.
        Tools.savePreferences("pellatra", "openretail", true);
        Tables.menu(main, "账单查询");
        OrderDetailActivity detail = detail(third);
        Tables.click(detail.getWindow().getDecorView(), "反结算");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "顾客要求");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "确定");
        Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        Pos.waitUntil(() -> detail.isFinishing());
        // A single HisOrderFanJieSuan row shows the reversal was recorded once. The latest dialog
        // must not be the warning about unfinished orders at the counter.
        assertEquals(1, Tables.query("SELECT * FROM HisOrderFanJieSuan WHERE OrderID = ?", third).length());
        assertFalse(Tables.shown(Tables.dialog()).contains("您在收银端还有订单未能结算完成"));
    }

    @Test
    public void aOneKeyRefundReturnsEveryDishAndZeroesTheBill() throws Exception {
        Tables.menu(main, "账单查询");
        OrderDetailActivity detail = detail(first);
        Tables.click(detail.getWindow().getDecorView(), "退单");
        assertTrue(Tables.shown(Tables.dialog()).contains("是否一键退单？"));
        Tables.click(Tables.dialog().getWindow().getDecorView(), "是");
        // The one-key refund keeps the bill in HisOrderInfo but sets OrderShiJiMoney to 0 and
        // FanJieSuanNum to 1, with OrderStatus 1.
        assertEquals("[{\"OrderStatus\":1,\"OrderShiJiMoney\":0,\"FanJieSuanNum\":1}]",
                Tables.query("SELECT OrderStatus, OrderShiJiMoney, FanJieSuanNum FROM HisOrderInfo WHERE UID = ?", first).toString());
        // Every dish is returned in full: DishTuiCaiNum equals the ordered count (1 宫保鸡丁, 2 米饭)
        // and DishTotalMoney drops to 0. ORDER BY fixes the order of the JSON text compared.
        assertEquals("[{\"DishName\":\"宫保鸡丁\",\"DishTuiCaiNum\":1,\"DishTotalMoney\":0},{\"DishName\":\"米饭\",\"DishTuiCaiNum\":2,\"DishTotalMoney\":0}]",
                Tables.query("SELECT DishName, DishTuiCaiNum, DishTotalMoney FROM HisOrderZhuoTaiDish WHERE OrderID = ? ORDER BY DishName", first).toString());
        assertEquals(2, Tables.query("SELECT * FROM HisOrderTuiCaiDish WHERE OrderID = ?", first).length());
        // The reversal row records the 32 the bill had charged, under the fixed description 一建退单.
        assertEquals("[{\"OrderFanJieSuanDesc\":\"一建退单\",\"FanJieSuanMoney\":32}]",
                Tables.query("SELECT OrderFanJieSuanDesc, FanJieSuanMoney FROM HisOrderFanJieSuan WHERE OrderID = ?", first).toString());
        // Unlike 反结算, nothing is reopened: OrderInfo stays empty and the second bill keeps its 70.
        assertEquals(0, Tables.query("SELECT * FROM OrderInfo").length());
        assertEquals(1, Tables.query("SELECT * FROM HisOrderInfo WHERE UID = ? AND OrderShiJiMoney = 70", second).length());
        assertTrue(detail.isFinishing());
    }

    /**
     * Throws a JSONException when the UID has no HisOrderInfo row, e.g. after a reversal has moved
     * the bill out of history.
     */
    private static String code(String uid) throws Exception {
        return Tables.query("SELECT OrderCode FROM HisOrderInfo WHERE UID = ?", uid).getJSONObject(0).getString("OrderCode");
    }

    /** 详情 on the bill's row, and the detail screen it starts. */
    private OrderDetailActivity detail(String uid) throws Exception {
        // The text view holding the code lies somewhere inside the row, so the loop climbs parents
        // until it reaches a view containing the row's btnOrderDetail button.
        View row = (View) Tables.find(main.findViewById(R.id.lstOrder), code(uid)).getParent();
        while (row.findViewById(R.id.btnOrderDetail) == null) row = (View) row.getParent();
        Pos.pause();
        row.findViewById(R.id.btnOrderDetail).performClick();
        // Robolectric only records the started intent, so the test checks that it carries the bill
        // UID as orderID and builds the detail activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(uid, next.getStringExtra("orderID"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        Pos.idle();
        return detail;
    }
}
