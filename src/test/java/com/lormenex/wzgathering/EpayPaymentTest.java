/*
 * Drives the e-pay module through EpaySDKHelper the way a host app would, against a local gateway
 * on port 18091 that also offers /_test endpoints for creating signed orders and reading trade
 * state. The paid flow goes from the host through CheckstandActivity and ScanPayActivity to
 * PaymentActivity, each built by Robolectric from the intent the previous screen started, and the
 * final result JSON reaches the listener that appends to results. The second test checks that a
 * tampered order and an unknown signing key both end in result code 25. Gateway replies arrive on
 * other threads, so every wait goes through until, which advances the main looper's clock.
 */
package com.lormenex.wzgathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lormenex.wzgathering.homepay.CheckstandActivity;
import com.lormenex.wzgathering.homepay.PaymentActivity;
import com.zbar.lib.decode.CaptureActivityHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import standin.epaygateway.EpayGateway;
import testsupport.StandIns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-pay module as the main app drives it (SignalRPayForSdk), against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpayPaymentTest {

    /**
     * Base URL of the local gateway; the port must match the one passed to StandIns.ensure in
     * setUp.
     */
    private static final String GATEWAY = "http://127.0.0.1:18091";

    /**
     * Collects, in order, each result string that the module hands to the listener given to init;
     * index 0 is the first outcome.
     */
    private final List<String> results = new ArrayList<>();
    private Activity host;
    private String outTradeNo;

    @Before
    public void setUp() throws Exception {
        StandIns.ensure(18091, EpayGateway::start);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any message left by an earlier test, because the signature test waits for
        // getResultMsg to become non-null.
        EpaySDKHelper.setResultMsg(null);
        // init must come before getInstance: the signature test shows that getInstance throws once
        // the context is null.
        EpaySDKHelper.init(host, results::add);
        // A nanoTime-based trade number keeps each test's trade separate at the gateway.
        outTradeNo = "O" + System.nanoTime();
    }

    @Test
    public void scannedCodePaysAndSuccessReachesTheHandlerOnceTheTradeIsPaid() throws Exception {
        // orderPay takes the gateway URL, the signed order, the merchant private key and the
        // gateway public key; a valid order makes the host start CheckstandActivity.
        EpaySDKHelper.getInstance().orderPay(GATEWAY + "/mapi/gateway.htm", newOrder(),
                key("merchant-private.key"), key("gateway-public.key"));
        // Robolectric only records started intents, so each next screen is built by hand from the
        // intent the previous one started.
        CheckstandActivity cashier = Robolectric.buildActivity(CheckstandActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> cashier.findViewById(R.id.line2).getVisibility() == View.VISIBLE);
        // The merchant-name field shows out_trade_no, and the amount has the ￥ sign in front.
        assertEquals(outTradeNo, text(cashier, R.id.merchant_name));
        assertEquals("￥12.50", text(cashier, R.id.order_money));
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.line3).getVisibility());

        // Tapping line2 starts the scanner; silent mode is set before the scanner is built.
        cashier.findViewById(R.id.line2).performClick();
        // silent mode: no beep (Robolectric can't open the raw sound's descriptor on JDK 17 without --add-opens)
        ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanPayActivity scan = Robolectric.buildActivity(ScanPayActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        // surfaceCreated is called by hand because there is no real preview; decoded then feeds in
        // an auth code as though the camera had read it.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());
        ((CaptureActivityHandler) scan.getHandler()).decoded("286512345678901234");
        // Runs the work posted by decoded, which starts the payment activity.
        shadowOf(getMainLooper()).idle();
        Intent pay = shadowOf(scan).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();

        // ten polls while the trade is unpaid; it is paid just before the last one
        until(() -> trade("trade").getIntValue("queries") >= 10);
        // While the trade is unpaid, the liner result panel stays hidden.
        assertEquals(View.GONE, payment.findViewById(R.id.liner).getVisibility());
        // Calls the gateway's paid endpoint for this trade and reads back the auth_code and
        // api_code that the module sent for the scanned code.
        com.alibaba.fastjson.JSONObject trade = trade("paid");
        assertEquals("286512345678901234", trade.getString("auth_code"));
        assertEquals("alipay_scan", trade.getString("api_code"));
        // Polling continues after payment, and liner appears with the success message once a query
        // sees the paid trade.
        until(() -> payment.findViewById(R.id.liner).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", text(payment, R.id.mesg));

        // Confirming delivers the result JSON to the listener: success and result_code come as
        // strings, and channel is ALIPAY_SCAN in upper case although api_code was alipay_scan.
        payment.findViewById(R.id.affirm).performClick();
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("true", result.getString("success"));
        assertEquals("00", result.getString("result_code"));
        assertEquals("ALIPAY_SCAN", result.getString("channel"));
    }

    @Test
    public void badSignaturesAreRefusedWithCode25() throws Exception {
        // With the context null, getInstance throws; init is then called again so the rest of the
        // test can use the instance.
        EpaySDKHelper.context = null;
        assertThrows(RuntimeException.class, EpaySDKHelper::getInstance);
        EpaySDKHelper.init(host, results::add);
        // The same order is used twice: once altered after signing, and once unaltered but sent
        // with a key the gateway does not know.
        String order = newOrder();

        // an order changed after the gateway signed it
        EpaySDKHelper.getInstance().orderPay(GATEWAY + "/mapi/gateway.htm", order.replace("12.50", "1.25"),
                key("merchant-private.key"), key("gateway-public.key"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("25", new JSONObject(results.get(0)).getString("result_code"));

        // requests signed with a key the gateway does not know: the cashier is refused, and closing
        // it reports that refusal
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit key that the gateway has never seen; the order is left intact, so only
        // the gateway's check of the request can fail.
        generator.initialize(1024);
        String otherKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        // This time the cashier opens, because the order's own signature is valid, and the refusal
        // comes back from the gateway later.
        EpaySDKHelper.getInstance().orderPay(GATEWAY + "/mapi/gateway.htm", order, otherKey, key("gateway-public.key"));
        CheckstandActivity cashier = Robolectric.buildActivity(CheckstandActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // setUp cleared the message, so this wait cannot pass before the refusal is recorded.
        until(() -> EpaySDKHelper.getResultMsg() != null);
        // line2 stays hidden because the order was refused.
        assertEquals(View.GONE, cashier.findViewById(R.id.line2).getVisibility());
        // Closing the cashier reports the stored refusal as the second result.
        cashier.findViewById(R.id.OD_close_button).performClick();
        assertEquals("25", new JSONObject(results.get(1)).getString("result_code"));
    }

    /** The signed order JSON that the back end gets from the gateway and hands to orderPay. */
    private String newOrder() throws Exception {
        // Posts the order fields as a form; the summary is URL-encoded as UTF-8 because it is
        // Chinese text, and 12.50 is the value the signature test alters.
        return http("/_test/order", "partner_id=M001&out_trade_no=" + outTradeNo
                + "&amount=12.50&summary=" + URLEncoder.encode("咖啡", "UTF-8"));
    }

    /**
     * Reads this test's trade from a /_test endpoint by GET, since no form is passed; call picks
     * the endpoint, such as trade or paid.
     */
    private com.alibaba.fastjson.JSONObject trade(String call) throws Exception {
        return JSON.parseObject(http("/_test/" + call + "?out_trade_no=" + outTradeNo, null));
    }

    /**
     * Reads a Base64 key file as ASCII and trims the trailing whitespace so the text can be passed
     * as a key.
     */
    private static String key(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/epay-gateway/" + file)), StandardCharsets.US_ASCII).trim();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and its clock) until the condition holds, while replies arrive. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds, each advancing the looper clock by 500 ms and sleeping 10 ms so that
        // replies from other threads can land: about 200 s of looper time and at least 4 s of real
        // time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        // Checks one last time, so a condition that is still false after the last round fails the
        // test.
        assertTrue(condition.call());
    }

    private static String http(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(GATEWAY + path).openConnection();
        // Writing a body turns the connection into a POST; with a null form it stays a GET.
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Responses with status 400 and above are read from the error stream, because
        // getInputStream throws for them; either way the body is returned as UTF-8 text.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
