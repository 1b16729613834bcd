package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Payments;
import testsupport.Pos;

/** M13: settling a bill with WeChat or Alipay on each path the app chooses between. */
@RunWith(RobolectricTestRunner.class)
public class PhonePayTest {

    private final int path = Common.SIGNALA_SIGNALR;

    @After
    public void restorePath() {
        Common.SIGNALA_SIGNALR = path;
    }

    /** Common.SIGNALA_SIGNALR 1 (set here; server.properties has 2): a SignalR connection per payment. */
    @Test
    public void signalRPerPaymentShowsTheQrAndSettlesOnlyOncePaid() throws Exception {
        Common.SIGNALA_SIGNALR = 1;
        MainActivity main = Payments.cashier();
        Payments.order(main, "宫保鸡丁", "鱼香肉丝");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.settleWith(main, "微支付");
        Pos.waitUntil(() -> Payments.dialog().contains("54元"));
        assertTrue(Payments.dialog(), Payments.dialog().startsWith("微支付\n54元\n"));

        Payments.run(2500); // the wait dialog asks PayQuery every 2 s: unpaid, nothing is settled
        assertEquals(0, Payments.rows("select * from HisOrderInfo where UID='" + order + "'").length());
        assertTrue(Payments.dialog().contains("54元"));

        JSONObject paid = new JSONObject(Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order));
        JSONArray pays = Payments.settled(order);
        assertEquals(1, pays.length());
        assertEquals("微支付", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(54, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
        assertEquals(paid.getString("OutTradeNo"), pays.getJSONObject(0).getString("Memo3"));
        assertEquals(1, Payments.rows("select * from HisOrderInfo where UID='" + order + "'").length());
    }
}
