/*
 * Robolectric end-to-end tests that drive MainActivity on a landscape 1280×800 dp screen: each
 * builds a cart by tapping dish rows, search, spec and cooking-style lists or sending key events,
 * pays it in cash, then checks the toasts and dialogs shown, the rows written to the history
 * tables and the text of the printed slips. Helpers in testsupport's Counter and Pos open the
 * activity, tap, find dialogs, wait for the UI and return slips by a line they contain, while add
 * and one here wrap the dish + button and single-row queries through DataManager. Totals, change
 * and slip lines all follow from the dish data the opened activity starts with.
 */
package com.pellatra.mobile.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Counter.click;
import static testsupport.Counter.dialog;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.Enum.E_Menu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.Counter;
import testsupport.Pos;

/** The old counter view: order at the counter, settle with cash, kitchen ticket and receipt printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CounterTest {

    /** Taps + on the dish row that shows this name. */
    static void add(ListView dishes, String name) {
        // Counter.text finds the view showing the name; climbing parents until the direct child of
        // the ListView gives the whole row, so the btnAdd found belongs to that dish.
        View row = Counter.text(dishes, name);
        while (row.getParent() != dishes) row = (View) row.getParent();
        Counter.tap(row.findViewById(R.id.btnAdd));
    }

    static JSONObject one(String sql) throws Exception {
        // Fails with the SQL as message unless exactly one row comes back, so each test expects a
        // single order and a single payment row.
        JSONArray rows = DataManager.executeQueryReturnJSONArray(sql);
        assertEquals(sql, 1, rows.length());
        return rows.getJSONObject(0);
    }

    @Test
    public void severalDishesAreOrderedSettledInCashAndPrinted() throws Exception {
        // false opens the old counter view; the third test passes true for the new one.
        MainActivity main = Counter.open(false);
        View screen = main.getWindow().getDecorView();
        ListView types = main.findViewById(R.id.listDishType);
        ListView dishes = main.findViewById(R.id.listDish);
        add(dishes, "宫保鸡丁");
        add(dishes, "宫保鸡丁");
        add(dishes, "鱼香肉丝");
        // In the cold-dish type the row shows 时价 with the special price 10.
        Counter.item(types, "凉菜");
        assertTrue(Pos.texts(dishes), Pos.texts(dishes).contains("凉拌木耳\n时价\n10\n"));
        add(dishes, "凉拌木耳"); // on special at 10
        Counter.item(types, "饮品");
        add(dishes, "可乐");
        // search by quick code, and a dish with specs asks for one
        ((EditText) main.findViewById(R.id.edtSearch)).setText("YZCF");
        // The quick-code search for YZCF lists 扬州炒饭, which add then taps.
        click(screen, "查找");
        add(dishes, "扬州炒饭");
        // A dish with specs opens a choice dialog; 大份 makes the line 扬州炒饭(大份) at 22, as the stored
        // rows and receipt below show.
        click(dialog(), "大份");
        click(dialog(), "确定");
        // a stray key is dropped after its pause, not put before the next code
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        // Advancing the main looper 200 ms lets the stray key's pause run out before the scan
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // a barcode scanner types the code and Enter
        for (char c : "6900000000028".toCharArray()) {
            // KEYCODE_0 plus the digit gives each character's key, sent down then up.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView num = main.findViewById(R.id.txtTotalDishNum);
        // Waits for 7 lines' worth of dishes: 2 宫保鸡丁, 2 鱼香肉丝 counting the scanned one, and one
        // each of 凉拌木耳, 可乐 and 扬州炒饭.
        Pos.waitUntil(() -> num.getText().toString().equals("7"));
        // 28*2 + 26*2 + 10 + 5 + 22
        assertEquals("145", ((TextView) main.findViewById(R.id.txtDishTotalPrice)).getText().toString());

        click(screen, "快速结算");
        click(dialog(), "现金");
        EditText money = dialog().findViewById(R.id.edtCashMoney);
        // The cash field starts at the amount due.
        assertEquals("145", money.getText().toString());
        money.setText("100");
        Counter.tap(dialog().findViewById(R.id.btnCashConfirm));
        // 100 is below 145, so the payment is refused with a toast and the dialog stays open for
        // another amount.
        assertEquals("支付金额不够！", ShadowToast.getTextOfLatestToast());
        money.setText("200");
        Counter.tap(dialog().findViewById(R.id.btnCashConfirm));
        String change = Counter.dialogs();
        // Change is 200 − 145 = 55.
        assertTrue(change, change.contains("收取200元\n找零55元"));
        Pos.waitUntil(() -> "现金结算成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful settlement empties the cart.
        assertEquals("0", num.getText().toString());

        // the order is kept in the open shift's tables with its dishes and the cash taken
        JSONObject order = one("SELECT * FROM HisOrderInfo");
        assertEquals(145, order.getDouble("OrderShiJiMoney"), 0);
        // The order is tied to the shift still open, the one with IfJieBan = 0.
        assertEquals(one("SELECT UID FROM OrderBanCi WHERE IfJieBan = 0").getString("UID"), order.getString("BanCiHaoID"));
        // ORDER BY DishPrice DESC fixes the line order for the string comparison (28, 26, 22, 10,
        // 5), and the chosen spec is stored inside DishName.
        assertEquals("[{\"DishName\":\"宫保鸡丁\",\"DishNum\":2},{\"DishName\":\"鱼香肉丝\",\"DishNum\":2},"
                        + "{\"DishName\":\"扬州炒饭(大份)\",\"DishNum\":1},{\"DishName\":\"凉拌木耳\",\"DishNum\":1},{\"DishName\":\"可乐\",\"DishNum\":1}]",
                DataManager.executeQueryReturnJSONArray("SELECT DishName, DishNum FROM HisOrderZhuoTaiDish WHERE OrderID = '"
                        + order.getString("UID") + "' ORDER BY DishPrice DESC").toString());
        JSONObject cash = one("SELECT * FROM HisOrderJieSuan");
        // The cash row records tendered, change and taken as 200, 55 and 145 under the 现金 payment
        // subject.
        assertEquals("现金 200 55 145", cash.getString("CWKMName") + " " + cash.getInt("ShouDaoMoney") + " "
                + cash.getInt("ZhaoLingMoney") + " " + cash.getInt("ShiShouMoney"));

        // the kitchen printer gets the dishes of its types (no drinks), the front printer the receipt
        String kitchen = Counter.slip("开单号：" + order.getString("OrderCode")), receipt = Counter.slip("订单号：" + order.getString("OrderCode"));
        assertTrue(kitchen, kitchen.contains("制作总单(厨房打印机)") && kitchen.contains("开单号：" + order.getString("OrderCode")));
        // Kitchen lines pad the name to a fixed column before the quantity; the drink 可乐 must be
        // absent.
        for (String line : new String[]{"宫保鸡丁                            2份", "鱼香肉丝                            2份",
                "扬州炒饭(大份)                      1份", "凉拌木耳                            1份"}) {
            assertTrue(kitchen, kitchen.contains(line));
        }
        assertFalse(kitchen, kitchen.contains("可乐"));
        // Receipt amounts are quantity times price, 2×28 = 56 and 2×26 = 52, and 可乐 is counted in
        // 瓶 rather than 份.
        for (String line : new String[]{"结账单", "订单号：" + order.getString("OrderCode"), "宫保鸡丁          2份      56",
                "鱼香肉丝          2份      52", "扬州炒饭(大份)    1份      22", "可乐              1瓶       5",
                "凉拌木耳          1份      10", "消费合计:       145", "现金:       200", "实收金额:       145"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }

    /** A payment way that isn't set up refuses the payment; once it is set up, the same bill is paid. */
    @Test
    public void aBillRefusedForAPaymentWayNotSetUpIsPaidOnceItIs() throws Exception {
        MainActivity main = Counter.open(false);
        add(main.findViewById(R.id.listDish), "宫保鸡丁");
        click(main.getWindow().getDecorView(), "快速结算");
        click(dialog(), "现金");
        // Kept so the same cash dialog's button can be tapped again after the refusal dialog
        // closes.
        View confirm = dialog().findViewById(R.id.btnCashConfirm);
        // Disabling 现金 after the dialog is open shows the check happens when confirming, not when
        // the dialog opens.
        DataManager.execute("UPDATE BaseCaiWuKeMu SET IsEnable = 0 WHERE CWKMName = '现金'");
        Counter.tap(confirm);
        assertTrue(Counter.dialogs(), Counter.dialogs().contains("尚未维护结算方式【现金】"));
        click(dialog(), "确定");
        // Re-enabling lets the same bill go through without reopening the dialog; 28 is the single
        // 宫保鸡丁.
        DataManager.execute("UPDATE BaseCaiWuKeMu SET IsEnable = 1 WHERE CWKMName = '现金'");
        Counter.tap(confirm);
        Pos.waitUntil(() -> "现金结算成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(28, one("SELECT * FROM HisOrderInfo").getDouble("OrderShiJiMoney"), 0);
    }

    /** The new view, with the receipt on 80 mm paper. */
    @Test
    public void theNewViewOrdersWithCookingStylesAndSettlesWithTheKeypad() throws Exception {
        MainActivity main = Counter.open(true);
        View screen = main.getWindow().getDecorView();
        // this terminal prints its receipts on the kitchen's 80 mm printer (settings, 本机打印机)
        main.showFragment(E_Menu.设置);
        Pos.idle();
        Counter.tap(main.findViewById(R.id.linLocalPrinter));
        click(dialog(), "确定");
        Counter.item(dialog().findViewById(R.id.listPrinter), "厨房打印机");
        Counter.tap(dialog().findViewById(R.id.btnConfirmPrinter));
        main.showFragment(E_Menu.收银);
        Pos.idle();
        RecyclerView dishes = main.findViewById(R.id.new_listDish);
        Counter.tap(main.findViewById(R.id.new_tvDelAll)); // a cart left from before is emptied
        // search by quick code on the on-screen keyboard
        Counter.tap(main.findViewById(R.id.new_ivSeach));
        // The search opens an on-screen keyboard in a popup window, taken as the application's
        // latest popup.
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(keys, "n");
        click(keys, "c");
        // Typing n then c narrows the list to 奶茶 at ¥12 alone.
        assertEquals("奶茶\n￥12\n", Pos.texts(dishes));
        // 清空 and 完成 clear the code and close the keyboard so the full dish list is back.
        click(keys, "清空");
        click(keys, "完成");
        click(dishes, "宫保鸡丁");
        click(main.findViewById(R.id.new_listZuoFa), "加辣  +￥2.0");
        click(dishes, "拍黄瓜");
        click(main.findViewById(R.id.new_listKouWei), "少盐");
        // 加 raises the last tapped dish, 拍黄瓜, to 2.
        click(screen, "加");
        click(main.findViewById(R.id.new_listType), "饮品");
        click(dishes, "可乐");
        click(dishes, "奶茶");
        Counter.tap(main.findViewById(R.id.new_tvDelOne)); // 删除 the selected line
        TextView due = main.findViewById(R.id.new_tvYinShou), tendered = main.findViewById(R.id.new_tvKeyPrice);
        // 28 + 2 (hot) + 12*2 + 5
        assertEquals("共4件商品 59", ((TextView) main.findViewById(R.id.new_tvTotalInfo)).getText() + " " + due.getText());

        Counter.tap(main.findViewById(R.id.key20));
        Counter.tap(main.findViewById(R.id.keyJieSuan));
        // 20 is below the 59 due, so settlement is refused.
        assertEquals("支付金额不够！", ShadowToast.getTextOfLatestToast());
        Counter.tap(main.findViewById(R.id.key50)); // the bills add up
        assertEquals("70", tendered.getText().toString());
        Counter.tap(main.findViewById(R.id.keyJieSuan));
        Pos.waitUntil(() -> "结算成功".equals(ShadowToast.getTextOfLatestToast()));
        // Change is 70 − 59 = 11.
        assertTrue(Pos.texts(dialog()), Pos.texts(dialog()).contains("请找零11元"));
        click(dialog(), "确定");
        assertEquals("共0件商品", ((TextView) main.findViewById(R.id.new_tvTotalInfo)).getText().toString());

        JSONObject order = one("SELECT * FROM HisOrderInfo");
        assertEquals(59, order.getDouble("OrderShiJiMoney"), 0);
        // 奶茶 is gone after its deletion; ZuoFaNames holds the priced style 加辣, while the taste 少盐
        // shows on the kitchen slip but not in this column.
        assertEquals("[{\"DishName\":\"宫保鸡丁\",\"DishNum\":1,\"ZuoFaNames\":\"加辣\"},{\"DishName\":\"拍黄瓜\",\"DishNum\":2,\"ZuoFaNames\":\"\"},"
                        + "{\"DishName\":\"可乐\",\"DishNum\":1,\"ZuoFaNames\":\"\"}]",
                DataManager.executeQueryReturnJSONArray("SELECT DishName, DishNum, ZuoFaNames FROM HisOrderZhuoTaiDish").toString());
        JSONObject cash = one("SELECT * FROM HisOrderJieSuan");
        assertEquals("现金 70 11 59", cash.getString("CWKMName") + " " + cash.getInt("ShouDaoMoney") + " "
                + cash.getInt("ZhaoLingMoney") + " " + cash.getInt("ShiShouMoney"));

        String kitchen = Counter.slip("开单号：" + order.getString("OrderCode")), receipt = Counter.slip("订单号：" + order.getString("OrderCode"));
        // Kitchen lines append chosen styles and tastes to the name, commas included as shown.
        assertTrue(kitchen, kitchen.contains("宫保鸡丁,加辣                       1份") && kitchen.contains("拍黄瓜,少盐,                        2份"));
        assertFalse(kitchen, kitchen.contains("可乐"));
        // The 80 mm receipt shows unit price and amount: 宫保鸡丁,加辣 at 30 and 拍黄瓜 2 × 12 = 24.
        for (String line : new String[]{"品名                 数量    单价   金额", "宫保鸡丁,加辣        1份      30      30",
                "拍黄瓜               2份      12      24", "可乐                 1瓶       5       5", "现金:        70", "实收金额:        59"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }
}
