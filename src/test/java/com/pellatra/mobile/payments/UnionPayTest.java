/*
 * Drives a cashier screen through two UnionPay settlements of one order against the AppHelper
 * terminal. The first attempt is left unapproved, so the terminal receives the amount but no
 * payment row may be written. After AppHelper.approveNextTrans, the second attempt must leave
 * exactly one payment row that carries the terminal's reply.
 */
package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.ums.AppHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Payments;

/** Settling a bill with UnionPay through the UMS terminal (stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @Test
    public void unionPayChargesTheTerminalAndSettlesOnlyAnApprovedSale() throws Exception {
        MainActivity main = Payments.cashier();
        Payments.order(main, "宫保鸡丁", "麻婆豆腐");
        String order = OrderRound.instance().getCurrentOrder().UID;

        Payments.settleWith(main, "银联商务"); // the terminal is not approved: the sale is cancelled
        // The refused charge still reaches the terminal, so its amount is read from AppHelper
        // right after the first attempt and before the database is checked.
        assertEquals("46.0", AppHelper.lastTransData().getString("amt"));
        Payments.run(300);
        assertEquals(0, Payments.rows("select * from HisOrderJieSuan where OrderID='" + order + "'").length());

        // Approval is armed for the next transaction, so it must come after the refused attempt
        // and before the second settleWith.
        AppHelper.approveNextTrans();
        Payments.settleWith(main, "银联商务");
        JSONArray pays = Payments.settled(order);
        assertEquals(1, pays.length());
        assertEquals("银联商务", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(46, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
        // The Memo3 value doubles as the failure message, so a mismatch prints the stored terminal
        // reply.
        assertTrue(pays.getJSONObject(0).getString("Memo3"), pays.getJSONObject(0).getString("Memo3").contains("\"resCode\":\"00\""));
    }
}
