/*
 * Runs three checkout flows on the counter screen in a landscape tablet layout: changing cart
 * quantities and then paying by bank card with a remark and a typed table number; a 10% discount
 * plus a write-off within the cashier's limits, paid in cash; and a bill written off in full,
 * which closes without payment. Each flow drives the UI through the Counter and Pos helpers, then
 * checks the saved HisOrder rows through CounterTest.one and the printed slips through
 * Counter.slip. Amounts on screen, in the database and on the receipt must all agree.
 */
package com.pellatra.mobile.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Counter.click;
import static testsupport.Counter.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Counter;
import testsupport.Pos;

/** The cart, discount and write-off, settling with a bank card, an order already paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartTest {

    /** Taps + or - on the row of the list that shows this name. */
    static void tap(ListView list, String name, int button) throws Exception {
        // Climbs from the view showing the name to the list's direct child, which is the whole
        // row, and taps that row's own + or - button.
        View row = Counter.text(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        Counter.tap(row.findViewById(button));
    }

    @Test
    public void theCartChangesQuantitiesTakesARemarkAndATableAndIsPaidByCard() throws Exception {
        // Saved before Counter.open, so the setting is in place when the counter screen starts.
        Tools.savePreferences("pellatra", "taikamode", 1); // the table number is typed in
        MainActivity main = Counter.open(false);
        View screen = main.getWindow().getDecorView();
        ListView dishes = main.findViewById(R.id.listDish);
        CounterTest.add(dishes, "麻婆豆腐");
        click(screen, "去结账");
        // Clearing asks for confirmation in a second dialog; afterwards the cart dialog shows its
        // empty message and the dish count falls to 0.
        View emptied = dialog();
        click(emptied, "清空");
        click(dialog(), "确定");
        assertTrue(Pos.texts(emptied), Pos.texts(emptied).contains("购物车中没有菜品"));
        assertEquals("0", ((TextView) main.findViewById(R.id.txtTotalDishNum)).getText().toString());

        // One of each dish; the cart then gets one more 鱼香肉丝 and one less 水煮牛肉, which at quantity
        // 1 prompts for removal.
        CounterTest.add(dishes, "宫保鸡丁");
        CounterTest.add(dishes, "鱼香肉丝");
        CounterTest.add(dishes, "水煮牛肉");
        click(screen, "去结账");
        View cart = dialog();
        ListView lines = cart.findViewById(R.id.listCartDish);
        tap(lines, "鱼香肉丝", R.id.btnCartAdd);
        tap(lines, "水煮牛肉", R.id.btnCartMinus);
        assertTrue(Pos.texts(dialog()), Pos.texts(dialog()).contains("是否移除菜品【水煮牛肉】"));
        click(dialog(), "确定");
        // Worked total: 28 × 1 + 26 × 2 = 80, which is the amount shown to pay.
        assertEquals("宫保鸡丁\n28\n-\n1\n+\n鱼香肉丝\n26\n-\n2\n+\n", Pos.texts(lines));
        assertEquals("80", ((TextView) cart.findViewById(R.id.txtCartShiShou)).getText().toString());

        click(cart, "备注");
        // The remark editor is a PopupWindow rather than a dialog, so it is taken from the
        // application's latest popup.
        PopupWindow remark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) remark.getContentView().findViewById(R.id.text_beizhu)).setText("少放盐");
        Counter.tap(remark.getContentView().findViewById(R.id.btn_detamin));
        click(cart, "结算");
        ((EditText) dialog().findViewById(R.id.edtNum)).setText("8");
        Counter.tap(dialog().findViewById(R.id.btnConfirm));
        click(dialog(), "银行卡");
        // The bank-card dialog fills in the full amount to pay, 80.
        assertEquals("银行卡支付：80", ((TextView) dialog().findViewById(R.id.edt_Cash_Money)).getText().toString());
        Counter.tap(dialog().findViewById(R.id.btn_cash_confirm));
        // The success toast is the wait condition before the stored order is read.
        Pos.waitUntil(() -> "银行卡结算成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject order = CounterTest.one("SELECT * FROM HisOrderInfo");
        // OrderShiJiMoney is read as a double and prints as 80.0; OrderDesc holds the remark.
        assertEquals("80.0 少放盐", order.getDouble("OrderShiJiMoney") + " " + order.getString("OrderDesc"));
        assertEquals("8", CounterTest.one("SELECT ZhuoTaiName FROM HisOrderZhuoTai").getString("ZhuoTaiName"));
        JSONObject card = CounterTest.one("SELECT * FROM HisOrderJieSuan");
        // Card settlement: 80 received, 0 change, 80 paid.
        assertEquals("银行卡 80 0 80", card.getString("CWKMName") + " " + card.getInt("ShouDaoMoney") + " "
                + card.getInt("ZhaoLingMoney") + " " + card.getInt("ShiShouMoney"));
        String receipt = Counter.slip("订单号：" + order.getString("OrderCode"));
        // Receipt lines are matched with their exact padding; 2 portions at 26 give 52.
        for (String line : new String[]{"鱼香肉丝          2份      52", "银行卡:        80", "实收金额:        80", "备注:少放盐"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }

    @Test
    public void aDiscountAndAWriteOffWithinTheCashiersLimits() throws Exception {
        MainActivity main = Counter.open(false, "cashier", "888888"); // write-off up to 20 and 10% of the bill
        ListView dishes = main.findViewById(R.id.listDish);
        // Two 宫保鸡丁 at 28 and one 鱼香肉丝 at 26 give a total of 82.
        CounterTest.add(dishes, "宫保鸡丁");
        CounterTest.add(dishes, "宫保鸡丁");
        CounterTest.add(dishes, "鱼香肉丝");
        click(main.getWindow().getDecorView(), "去结账");
        View cart = dialog();
        click(cart, "折扣");
        Counter.item(dialog().findViewById(R.id.listZheKou), "九折");
        Counter.tap(dialog().findViewById(R.id.btnConfirmZheKou));
        // 10% of 82 is 8.2, which shows as 8 off, leaving 82 − 8 = 74 to pay.
        assertEquals("购物车(九折) 82 8 74 折扣(8)", money(cart) + " " + ((TextView) cart.findViewById(R.id.btnCartZheKou)).getText());
        click(cart, "优免");
        View youMian = dialog();
        EditText amount = youMian.findViewById(R.id.edtYouMianMoney);
        // 30 is over the write-off limit of 20; 9 is under 20 but over 10% of the bill, so each is
        // refused with its own toast.
        for (String[] tryIt : new String[][]{{"30", "对不起，您的优免额度不足"}, {"9", "对不起，您的优免额度比例不足"}}) {
            amount.setText(tryIt[0]);
            Counter.tap(youMian.findViewById(R.id.btnConfirmYouMian));
            assertEquals(tryIt[1], ShadowToast.getTextOfLatestToast());
        }
        // 5 is within both limits, so the off amount becomes 8 + 5 = 13 and the amount to pay 82 −
        // 13 = 69.
        amount.setText("5");
        Counter.tap(youMian.findViewById(R.id.btnConfirmYouMian));
        assertEquals("购物车(九折) 82 13 69 优免(5)", money(cart) + " " + ((TextView) cart.findViewById(R.id.btnCartYouMian)).getText());
        click(cart, "结算");
        // Confirming cash without typing an amount settles the full 69, as the ShiShouMoney check
        // below shows.
        click(dialog(), "现金");
        Counter.tap(dialog().findViewById(R.id.btnCashConfirm));
        Pos.waitUntil(() -> "现金结算成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = CounterTest.one("SELECT * FROM HisOrderInfo");
        assertEquals("82 8 5 69", order.getInt("OrderYuanShiMoney") + " " + order.getInt("OrderZheKouMoney") + " "
                + order.getInt("OrderYouMianMoney") + " " + order.getInt("OrderShiJiMoney"));
        assertEquals(69, CounterTest.one("SELECT * FROM HisOrderJieSuan").getInt("ShiShouMoney"));
        String receipt = Counter.slip("订单号：" + order.getString("OrderCode"));
        // The receipt lists each reduction as a negative line under the 82 total.
        for (String line : new String[]{"消费合计:        82", "九折:        -8", "优免:        -5", "现金:        69", "实收金额:        69"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }

    @Test
    public void anOrderWrittenOffInFullIsClosedWithoutPayment() throws Exception {
        MainActivity main = Counter.open(false);
        ListView dishes = main.findViewById(R.id.listDish);
        CounterTest.add(dishes, "麻婆豆腐");
        click(main.getWindow().getDecorView(), "去结账");
        View cart = dialog();
        // A write-off of 18 equals the single dish's price, which leaves nothing to pay.
        click(cart, "优免");
        ((EditText) dialog().findViewById(R.id.edtYouMianMoney)).setText("18");
        Counter.tap(dialog().findViewById(R.id.btnConfirmYouMian));
        click(cart, "结算");
        // With 0 to pay, settling skips the payment choices and only asks to confirm closing the
        // bill.
        assertTrue(Pos.texts(dialog()), Pos.texts(dialog()).contains("账单已结清，是否完成结算?"));
        click(dialog(), "确定");
        Pos.waitUntil(() -> "结算成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = CounterTest.one("SELECT * FROM HisOrderInfo");
        assertEquals("18 18 0", order.getInt("OrderYuanShiMoney") + " " + order.getInt("OrderYouMianMoney") + " " + order.getInt("OrderShiJiMoney"));
        // Two slips carry the order code: the kitchen ticket under 开单号 and the receipt under 订单号.
        String kitchen = Counter.slip("开单号：" + order.getString("OrderCode")), receipt = Counter.slip("订单号：" + order.getString("OrderCode"));
        assertTrue(kitchen, kitchen.contains("麻婆豆腐                            1份"));
        for (String line : new String[]{"麻婆豆腐          1份      18", "优免:       -18", "实收金额:         0"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }

    /** The cart's title and its due, off and to-pay amounts. */
    static String money(View cart) {
        // For example, after the discount this gives 购物车(九折) 82 8 74.
        return ((TextView) cart.findViewById(R.id.txtCartTitle)).getText() + " " + ((TextView) cart.findViewById(R.id.txtCartYingShou)).getText()
                + " " + ((TextView) cart.findViewById(R.id.txtCartYouHui)).getText() + " " + ((TextView) cart.findViewById(R.id.txtCartShiShou)).getText();
    }
}
