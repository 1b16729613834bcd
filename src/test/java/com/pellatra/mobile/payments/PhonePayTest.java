package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.lormenex.wzgathering.ScanPayActivity;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.SignalAPay;
import com.pellatra.mobile.tool.SignalRPayForSdk;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Payments;
import testsupport.Pos;

/**
 * Settling a bill with WeChat or Alipay on each path the app chooses between. The path is
 * Common.SIGNALA_SIGNALR, read from server.properties (2 there); the tests of paths 0 and 1 set it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePayTest {

    private final int path = Common.SIGNALA_SIGNALR;

    @After
    public void restorePath() {
        Common.SIGNALA_SIGNALR = path;
    }

    /**
     * Path 2 (server.properties): the pay centre hands the order to the e-pay SDK's checkstand and its gateway.
     * Both payments go on the connection the login opened, which is kept while it is up; the cashier stays on
     * the main screen.
     */
    @Test
    public void epaySdkCheckstandSettlesEachPaymentOnceTheGatewaySaysPaid() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the scan screen's beep
        MainActivity main = Payments.cashier();
        SignalRPayForSdk.getInstance().createConnection(); // as a login does
        Payments.run(1000);
        Payments.order(main, "宫保鸡丁", "鱼香肉丝");
        checkstandPay(main, "54.0");
        Payments.run(1000); // the cashier's pause before the next order
        assertFalse(main.isFinishing());
        Payments.order(main, "麻婆豆腐");
        checkstandPay(main, "18.0");
    }

    /** Settles the order with 支付宝 at the SDK's checkstand, unpaid until the gateway stand-in is told it is paid. */
    private static void checkstandPay(MainActivity main, String money) throws Exception {
        String order = OrderRound.instance().getCurrentOrder().UID;
        while (shadowOf(main).getNextStartedActivity() != null) ; // screens started before (the login's permission request)
        Payments.settleWith(main, "支付宝");
        Pos.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity checkstand = Payments.started(main);
        Pos.waitUntil(() -> Pos.texts(checkstand.getWindow().getDecorView()).contains("￥" + money + "\n支付宝扫码支付\n微信扫码支付"));
        Payments.press(checkstand.findViewById(com.lormenex.wzgathering.R.id.line2));
        ScanPayActivity scan = (ScanPayActivity) Payments.started(checkstand);
        scan.startPayment("280000000000000001"); // what the camera read from the customer's Alipay code
        Activity result = Payments.started(scan);
        String outTradeNo = trades(order).getJSONObject(0).getString("OutTradeNo");
        Pos.waitUntil(() -> Payments.gatewayQueries(outTradeNo) > 0);
        assertFalse(Pos.texts(result.getWindow().getDecorView()).contains("支付成功"));
        assertEquals(0, Payments.rows("select * from HisOrderJieSuan where OrderID='" + order + "'").length());

        Pos.get("http://127.0.0.1:18091/_test/paid?out_trade_no=" + outTradeNo);
        Pos.waitUntil(() -> Pos.texts(result.getWindow().getDecorView()).contains("支付成功"));
        Payments.press(result.findViewById(com.lormenex.wzgathering.R.id.affirm));
        JSONArray pays = Payments.settled(order);
        assertEquals("支付宝", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(Double.parseDouble(money), pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
        assertEquals(outTradeNo, pays.getJSONObject(0).getString("Memo3"));
    }

    /** Path 1 (set here): a SignalR connection per payment, the QR in the wait dialog. */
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

    /** Path 0 (set here): the SignalA long-polling connection a login opens, from the new cashier view's 支付宝 key. */
    @Test
    public void signalAOnTheNewViewSettlesOncePaid() throws Exception {
        Common.SIGNALA_SIGNALR = 0;
        Tools.savePreferences("pellatra", "opennewview", true); // the settings screen's 新版界面
        MainActivity main = Payments.cashier();
        SignalAPay.getInstance().createConnection(); // as a login does
        Payments.tap(main.findViewById(R.id.new_listDish), "宫保鸡丁");
        Payments.tap(main.findViewById(R.id.new_listDish), "麻婆豆腐");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.press(main.findViewById(R.id.keyZfb));
        Pos.waitUntil(() -> Payments.dialog().startsWith("支付宝\n46元\n"));

        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order);
        JSONArray pays = Payments.settled(order);
        assertEquals(46, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
    }

    /** Path 0: the answer for an order the cashier gave up on, paid late, leaves the next order's payment to settle. */
    @Test
    public void signalALateAnswerForAnEarlierOrderLeavesTheNextToSettle() throws Exception {
        Common.SIGNALA_SIGNALR = 0;
        Tools.savePreferences("pellatra", "opennewview", true);
        MainActivity main = Payments.cashier();
        SignalAPay.getInstance().createConnection();
        Payments.tap(main.findViewById(R.id.new_listDish), "宫保鸡丁");
        String first = OrderRound.instance().getCurrentOrder().UID;
        Payments.press(main.findViewById(R.id.keyZfb));
        Pos.waitUntil(() -> Payments.dialog().startsWith("支付宝\n28元\n"));

        Payments.newCart();
        Payments.tap(main.findViewById(R.id.new_listDish), "麻婆豆腐");
        String second = OrderRound.instance().getCurrentOrder().UID;
        Payments.press(main.findViewById(R.id.keyZfb));
        Pos.waitUntil(() -> Payments.dialog().startsWith("支付宝\n18元\n"));

        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + first);
        Payments.run(500);
        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + second);
        JSONArray pays = Payments.settled(second);
        assertEquals(18, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
    }

    /** Path 0: a pay centre that can't be reached is tried again after a pause, not at once. */
    @Test
    public void signalAWaitsBeforeTryingAnUnreachablePayCentreAgain() throws Exception {
        Payments.cashier();
        ServerSocket refusing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        AtomicInteger tries = new AtomicInteger();
        Thread server = new Thread(() -> {
            try {
                while (true) {
                    refusing.accept().close();
                    tries.incrementAndGet();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        server.setDaemon(true);
        server.start();
        SignalAPay pay = SignalAPay.getInstance();
        String url = pay.url;
        pay.url = "http://127.0.0.1:" + refusing.getLocalPort() + "/PayCenter";
        try {
            pay.createConnection();
            Pos.waitUntil(() -> tries.get() > 0);
            int firstTry = 0;
            for (int i = 0; i < 50; i++) { // a second of the main thread's clock, less than the pause
                if (i == 10) firstTry = tries.get(); // a client may try a dropped request once more
                Pos.idle();
                Thread.sleep(10);
            }
            assertEquals(firstTry, tries.get());
        } finally {
            pay.url = url;
            refusing.close();
        }
    }

    /** The scan path (setting openzfb): the camera reads the customer's code, the pay centre charges it. */
    @Test
    public void scanningTheCustomersCodeSettlesOncePaid() throws Exception {
        Tools.savePreferences("pellatra", "openzfb", true);
        MainActivity main = Payments.cashier();
        Payments.order(main, "鱼香肉丝", "麻婆豆腐");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.settleWith(main, "微支付");
        Activity scanResult = Payments.started(main);
        Intent camera = shadowOf(scanResult).getNextStartedActivityForResult().intent;
        shadowOf(scanResult).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "130000000000000001"));
        Pos.waitUntil(() -> trades(order).length() > 0);
        JSONObject trade = trades(order).getJSONObject(0);
        assertEquals(0, trade.getInt("PayMethod"));
        assertEquals(44, trade.getDouble("TotalMoney"), 0);

        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order);
        JSONArray pays = Payments.settled(order);
        assertEquals("微支付", pays.getJSONObject(0).getString("CWKMName"));
        assertEquals(44, pays.getJSONObject(0).getDouble("ShiShouMoney"), 0);
    }

    /** The order's trades at the pay centre (its TList call). */
    private static JSONArray trades(String order) {
        try {
            String list = Pos.get(Pos.BACKEND + "AjaxHandler.ashx?methodName=TList&StoreID=100101&OrderID=" + order);
            return new JSONArray(list.substring(1, list.length() - 1));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
