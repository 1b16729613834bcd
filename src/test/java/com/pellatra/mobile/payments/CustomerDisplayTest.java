/*
 * Checks what the customer-facing screens show while a bill is being paid. Each test sets the
 * device brand and model through ShadowBuild, opens the cashier, orders dishes, starts a phone
 * payment, and then reads what the device layer recorded: the LED rows, the second screen's text
 * and files, or the Kivvi screen's QR. The QR found there is requested with Pos.get, the way a
 * customer would scan it, and the order must then show as settled for the full total. The tests
 * set Common.SIGNALA_SIGNALR, and the path field restores it after each one.
 */
package com.pellatra.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynovo.kivvidevicessdk.KivviDevice;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minipos.device.CustomerDisplay;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import sunmi.ds.DSKernel;
import testsupport.Payments;
import testsupport.Pos;

/** The customer displays (SUNMI second screen, MiniPOS LED, Kivvi screen) get the bill and the payment QR. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    /**
     * Holds the static value as it was when this test instance was created. JUnit makes a new
     * instance for each test, so this is the value before the test changed it.
     */
    private final int path = Common.SIGNALA_SIGNALR;

    @After
    public void restorePath() {
        // Puts the static back, so a path set by one test does not carry into the next.
        Common.SIGNALA_SIGNALR = path;
    }

    /** A SUNMI T1 (its start links the second screen and turns on the new view, which also drives the LED). */
    @Test
    public void sunmiSecondScreenAndLedShowTheBillAndTheQr() throws Exception {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("t1host");
        // Has to come after the two ShadowBuild calls, so the restart sees the SUNMI brand and the
        // t1host model rather than Robolectric's defaults.
        RuntimeEnvironment.getApplication().onCreate(); // the app's start on that device
        Common.SIGNALA_SIGNALR = 1;
        MainActivity main = Payments.cashier();
        Payments.tap(main.findViewById(R.id.new_listDish), "宫保鸡丁");
        // Row 1 of the LED holds the dish just added at its price (28); row 0 holds the running
        // total, checked below.
        assertEquals("宫保鸡丁   28元", CustomerDisplay.rows()[1].trim());
        Payments.tap(main.findViewById(R.id.new_listDish), "鱼香肉丝");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.press(main.findViewById(R.id.keyWeiXin));
        // The total is 54: 28 for 宫保鸡丁 plus 26 for 鱼香肉丝.
        Pos.waitUntil(() -> Payments.dialog().startsWith("微支付\n54元\n"));
        assertEquals("消费总额: 54元", CustomerDisplay.rows()[0].trim());

        JSONObject text = new JSONObject(DSKernel.shownText());
        assertEquals("微支付", text.getString("title"));
        // The second screen gets the amount as a decimal string, "54.0", while the dialog shows
        // "54元".
        assertEquals("54.0", text.getString("content"));
        // The first file sent to the second screen is the QR image; decode turns it into the
        // payment link that is requested next.
        String qr = decode(DSKernel.shownFiles().get(0));
        Pos.get(qr); // the customer scans the QR and pays
        assertEquals(54, Payments.settled(order).getJSONObject(0).getDouble("ShiShouMoney"), 0);
    }

    /** A Kivvi PAR6: its screen shows the payment QR, which pays this order's trade. */
    @Test
    public void kivviScreenShowsThePaymentQr() throws Exception {
        ShadowBuild.setModel("PAR6");
        Common.SIGNALA_SIGNALR = 1;
        MainActivity main = Payments.cashier();
        Payments.order(main, "麻婆豆腐", "鱼香肉丝");
        String order = OrderRound.instance().getCurrentOrder().UID;
        Payments.settleWith(main, "支付宝");
        // The total is 44: 18 for 麻婆豆腐 plus 26 for 鱼香肉丝.
        Pos.waitUntil(() -> Payments.dialog().startsWith("支付宝\n44元\n"));
        String qr = KivviDevice.shownQrCode();
        // The QR links to the local pay service on port 18080, so requesting it pays this order's
        // trade.
        assertTrue(qr, qr.startsWith("http://127.0.0.1:18080/"));
        Pos.get(qr);
        assertEquals(44, Payments.settled(order).getJSONObject(0).getDouble("ShiShouMoney"), 0);
    }

    /** A Kivvi PAR6: once the bill is paid, its screen stores the two pictures and shows them instead of the QR. */
    @Test
    public void kivviScreenShowsThePicturesOncePaid() throws Exception {
        ShadowBuild.setModel("PAR6");
        Common.SIGNALA_SIGNALR = 1;
        MainActivity main = Payments.cashier();
        Payments.order(main, "麻婆豆腐");
        Payments.settleWith(main, "支付宝");
        Pos.waitUntil(() -> Payments.dialog().startsWith("支付宝\n"));
        Pos.get(KivviDevice.shownQrCode());
        // Once the payment is in, the screen stops showing the QR; the recorded value goes back to
        // null.
        Pos.waitUntil(() -> KivviDevice.shownQrCode() == null);
        // The flag set when the two pictures are stored is "1"; "" is the default if it was never
        // written.
        assertEquals("1", Tools.getPreferencesValue("pellatra", "IsSetPic", ""));
    }

    /**
     * Reads the PNG or other image file, copies its ARGB pixels row by row (scan width = image
     * width), and makes them grey and binary for ZXing's QR reader. If the image has no readable
     * QR, ZXing throws NotFoundException and the test fails.
     */
    private static String decode(String file) throws Exception {
        BufferedImage img = ImageIO.read(new File(file));
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }
}
