/*
 * Tests recovering a WeChat payment the till never heard about. The cashier cancels the payment
 * while it waits and starts a new cart; the customer then pays at the backend. The 补单 screen lists
 * the lost payment, searches the pay service, refuses while the order is unpaid, and rebuilds the
 * bill once it is paid. The checks cover the payment row, the dish rows and the AccidentsSaveModel
 * records; the path field restores Common.SIGNALA_SIGNALR after the test.
 */
package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.pellatra.mobile.model.AccidentsSaveModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Payments;
import testsupport.Pos;

/** A WeChat payment whose answer never reached the till is found at the pay centre and the bill completed (补单). */
@RunWith(RobolectricTestRunner.class)
public class RecoverPaymentTest {

    /**
     * The static's value before the test changed it.
     */
    private final int path = Common.SIGNALA_SIGNALR;

    @After
    public void restorePath() {
        Common.SIGNALA_SIGNALR = path;
    }

    @Test
    public void aPaymentTheTillMissedIsFoundAndTheBillCompleted() throws Exception {
        Common.SIGNALA_SIGNALR = 1; // set here: a connection per payment, which the cancel below closes
        MainActivity main = Payments.cashier();
        Payments.order(main, "宫保鸡丁", "鱼香肉丝");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.settleWith(main, "微支付");
        Pos.waitUntil(() -> Payments.dialog().contains("54元"));
        Payments.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付");
        // Confirms the cancel through the alert's positive button, which ends the wait for this
        // order.
        Payments.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Payments.newCart();

        // The 补单 screen lists the cancelled payment with its total and pay type.
        Payments.press(main.findViewById(R.id.btn_bu));
        Activity buDan = Payments.started(main);
        assertTrue(Pos.texts(buDan.getWindow().getDecorView()).contains("总金额：54.0\n支付方式：微支付\n"));
        Payments.press(buDan.findViewById(R.id.btn_search));
        Pos.waitUntil(() -> Payments.dialog().startsWith("平台：微支付\n金额：54.0\n"));
        Dialog payments = ShadowDialog.getLatestDialog();
        // The customer has not paid yet, so pressing 补 only shows the failure toast.
        Payments.press(payments.findViewById(R.id.btn_bu)); // not paid yet
        Pos.waitUntil(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()));

        String paid = new JSONObject(Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order)).getString("OutTradeNo"); // the customer pays after all
        String payOf = "select * from HisOrderJieSuan where Memo3='" + paid + "'";
        // After paying at the backend, the till still has no row with that trade number: since the
        // cancel, only 补单 can settle it.
        Payments.run(500);
        assertEquals(0, Payments.rows(payOf).length());
        Payments.press(payments.findViewById(R.id.btn_bu));
        Pos.waitUntil(() -> Payments.dialog().contains("当前订单支付成功，是否补单"));
        // Confirming the prompt makes one payment row carrying the paid trade number.
        Payments.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));

        Pos.waitUntil(() -> Payments.rows(payOf).length() == 1);
        JSONObject pay = Payments.rows(payOf).getJSONObject(0);
        assertEquals("微支付", pay.getString("CWKMName"));
        assertEquals(54, pay.getDouble("ShiShouMoney"), 0);
        JSONArray dishes = Payments.rows("select DishName from HisOrderZhuoTaiDish where OrderID='" + pay.getString("OrderID") + "'");
        // Both dishes of the lost order are rebuilt under the recovered payment's OrderID.
        assertEquals("[{\"DishName\":\"宫保鸡丁\"},{\"DishName\":\"鱼香肉丝\"}]", dishes.toString());
        // No AccidentsSaveModel rows with payStatus 0 are left after the recovery.
        assertEquals(0, SQLite.select().from(AccidentsSaveModel.class).where(AccidentsSaveModel_Table.payStatus.eq(0)).queryList().size());
    }
}
