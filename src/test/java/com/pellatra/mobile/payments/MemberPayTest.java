/*
 * Tests settling a bill with a member card, and the points call made when a member is attached to
 * an order that is paid in cash. Both tests open the cashier, order dishes, and use the
 * member-card screen through Payments.memberCard. They then read the settled payment rows, the
 * card balance, the printed slip, or how many CardPayJiFen calls were kept.
 */
package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.printer.PrinterListener;
import testsupport.Counter;
import testsupport.Payments;
import testsupport.Pos;

/** Settling with a member card, and the member's points posted after a member order. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

    @Test
    public void memberCardPaysTheBillPrintsTheSlipAndLowersTheBalance() throws Exception {
        MainActivity main = Payments.cashier();
        Payments.order(main, "宫保鸡丁", "鱼香肉丝");
        String order = OrderRound.instance().getCurrentOrder().UID;

        // An unknown card number only brings up an error dialog; 确定 closes it, so the next card
        // can be read.
        Payments.memberCard(main, "9999"); // no such card
        assertTrue(Payments.dialog(), Payments.dialog().contains("未能读取会员卡信息"));
        Payments.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        // Clears the print output kept so far, so the slip found below can only come from this
        // payment.
        PrinterListener.clear();
        Payments.memberCard(main, "8002");
        // The dialog lines are the member's name, the card number, the level (银卡) and the balance
        // (550.00), followed by the button text.
        assertTrue(Payments.dialog(), Payments.dialog().startsWith("刘洋\n8002\n银卡\n550.00\n"));
        Payments.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定消费54元");
        JSONArray pays = Payments.settled(order);
        assertEquals("会员卡", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(54, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
        // The balance drops from 550 to 550 − 54 = 496.
        assertEquals(496, Payments.card("8002").getDouble("mcardmoney"), 0);
        String slip = Counter.slip("会员消费通知");
        assertTrue(slip, slip.contains("会员消费通知") && slip.contains("卡号：8002") && slip.contains("消费金额：54.0")
                && slip.contains("账户余额：496.0"));
    }

    /** A member read from the card screen, then cash: the order's points go to the member web (CardPayJiFen). */
    @Test
    public void pointsArePostedForAMemberOrderPaidInCash() throws Exception {
        MainActivity main = Payments.cashier();
        Payments.order(main, "宫保鸡丁", "麻婆豆腐");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Activity card = Payments.memberCard(main, "8001");
        // Closes the member dialog and then the card screen without paying, leaving the member
        // attached to the order that is still open.
        Payments.press(ShadowDialog.getLatestDialog().findViewById(R.id.imgCancel));
        Payments.press(card.findViewById(R.id.btnCancel));
        // Takes the count before paying, so the wait at the end needs exactly one more call,
        // whatever earlier tests added.
        int posted = Payments.kept("CardPayJiFen");

        Payments.settleWith(main, "现金");
        Payments.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnCashConfirm));
        // Called for the payment step; its rows are not checked here, and the query below reads
        // the order's MemberID.
        Payments.settled(order);
        assertEquals("8001", Payments.rows("select MemberID from HisOrderInfo where UID='" + order + "'").getJSONObject(0).getString("MemberID"));
        Pos.waitUntil(() -> Payments.kept("CardPayJiFen") == posted + 1);
    }
}
