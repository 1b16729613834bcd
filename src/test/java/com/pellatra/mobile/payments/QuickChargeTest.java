/*
 * Tests the quick charge of the business item bound in settings: keying a count on the cashier's
 * keypad and charging it by WeChat or by member card. boundCola saves the item's preferences and
 * the payment path before the cashier opens, and weChat and key drive the keypad and buttons. Each
 * charge is checked through the settled payment rows, the order's dish rows and the card balance.
 * The path field restores Common.SIGNALA_SIGNALR after each test.
 */
package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Payments;
import testsupport.Pos;

/** The quick charge of a bound business item, by WeChat and by member card. */
@RunWith(RobolectricTestRunner.class)
public class QuickChargeTest {

    /**
     * The static's value before this test changed it; JUnit creates a new instance for each test.
     */
    private final int path = Common.SIGNALA_SIGNALR;

    @After
    public void restorePath() {
        Common.SIGNALA_SIGNALR = path;
    }

    @Test
    public void aBoundItemIsChargedByWeChatAndByMemberCard() throws Exception {
        // Path 1 is set before the cashier opens, and the bound item's name must appear on the
        // main screen.
        MainActivity main = boundCola(1); // set here: a connection per payment
        assertTrue(Pos.texts(main.getWindow().getDecorView()).contains("可乐"));

        // Three at 5 yuan each charges 15.
        String first = weChat(main, "3", 15);
        JSONArray dishes = Payments.rows("select DishName,DishNum from HisOrderZhuoTaiDish where OrderID='" + first + "'");
        // The order holds a single dish row: the bound item with the count keyed in.
        assertEquals("[{\"DishName\":\"可乐\",\"DishNum\":3}]", dishes.toString());

        // 删 clears the 3 keyed for the first charge, so the count is 2 alone.
        key(main, "删");
        key(main, "2");
        Payments.press(main.findViewById(R.id.btnShuaKa));
        // The order UID is read after the press, because pressing the button is what starts this
        // order.
        String second = OrderRound.instance().getCurrentOrder().UID;
        Activity card = Payments.started(main);
        ((EditText) card.findViewById(R.id.tvCardNo)).setText("8004");
        Payments.press(card.findViewById(R.id.btnCommit));
        // Two at 5 yuan is 10; the member dialog offers it as the amount to confirm.
        Pos.waitUntil(() -> Payments.dialog().contains("确定消费10元"));
        Payments.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定消费10元");
        JSONArray pays = Payments.settled(second);
        assertEquals("会员卡", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(10, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
        // After the 10-yuan charge the balance is 70, so the card held 80 before.
        assertEquals(70, Payments.card("8004").getDouble("mcardmoney"), 0);
    }

    /** Path 0 (set here): the pay centre's connection is made on the first tap, and that tap's payment is sent once it is up. */
    @Test
    public void onTheSignalRPathTheFirstTapIsCharged() throws Exception {
        // On path 0 the first tap already charges 2 × 5 = 10 and settles, with no earlier
        // connection made.
        weChat(boundCola(0), "2", 10);
    }

    /** The cashier, payments on the given path, with the item bound on the settings screen (绑定营业项目): 可乐, 5 yuan. */
    private static MainActivity boundCola(int path) throws Exception {
        // Both preferences are saved before Payments.cashier, so the cashier starts with the item
        // already bound.
        Tools.savePreferences("pellatra", "bindingItemID", "7E4EC7BD3D5A5CFBB8BC3EC6A189E1BF");
        Tools.savePreferences("pellatra", "bindingItemName", "可乐");
        Common.SIGNALA_SIGNALR = path;
        return Payments.cashier();
    }

    /** Keys in the count, charges it by 微支付 and pays its QR at the pay centre; answers the settled order. */
    private static String weChat(MainActivity main, String count, int money) throws Exception {
        // Clears whatever count is keyed, so the count keyed next stands on its own.
        key(main, "删");
        key(main, count);
        Payments.press(main.findViewById(R.id.btn_wzf));
        String order = OrderRound.instance().getCurrentOrder().UID;
        // The dialog has to show the amount, count × 5, before the order is paid at the backend.
        Pos.waitUntil(() -> Payments.dialog().startsWith("微支付\n" + money + "元\n"));
        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order);
        assertEquals(money, Payments.settled(order).getJSONObject(0).getDouble("ShiShouMoney"), 0);
        return order;
    }

    /**
     * Finds the first keypad item equal to the given key and clicks it, passing its position as
     * both position and id. A key not on the pad ends the test with an AssertionError.
     */
    private static void key(MainActivity main, String key) {
        GridView keys = main.findViewById(R.id.gvKyeBoard);
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            if (key.equals(keys.getAdapter().getItem(i))) {
                // getView builds a view for the item, so the click does not depend on the grid
                // having laid out its children.
                keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }
}
