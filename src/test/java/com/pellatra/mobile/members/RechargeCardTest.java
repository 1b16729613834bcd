/*
 * Drives the member-card recharge form of the main screen and checks the back end's balance after
 * each way of paying. open() builds the main screen and opens the form. read() looks up a card by
 * number and enters the amount, waiting until the name and gift show; payBy() and btSub then
 * submit. A recharge of 100 on card 8007 adds 105, the 5 gift included, and only once the payment
 * is done: at once for cash, after the AppHelper terminal approves, or after the scan trade is
 * marked paid. The SUNMI test instead reads the card number from the reader through
 * NfcresultChongZhiActivity.
 */
package com.pellatra.mobile.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.NfcresultChongZhiActivity;
import com.pellatra.mobile.activity.ScanResultActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;
import com.google.zxing.client.android.Intents;
import com.ums.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.printer.PrinterListener;
import testsupport.Pos;

/** Recharging a member card (MemberCardChongZhiFrament) by cash, UnionPay (UMS terminal) or a scan. */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardTest {

    /**
     * Set only by the tests that build these screens; close() destroys whichever was built.
     */
    private ActivityController<ScanResultActivity> scanning;
    private ActivityController<NfcresultChongZhiActivity> reading;

    @After
    public void close() {
        if (scanning != null) scanning.destroy();
        if (reading != null) reading.destroy();
        Members.close();
    }

    private MainActivity main;
    private View screen;

    @Test
    public void aCashRechargeIsCreditedWithItsGiftAndPrintsTheSlipButAWeChatOnlyCardIsRefused() throws Exception {
        open();
        read("8005", "100");
        Members.payBy(screen, "1001");
        screen.findViewById(R.id.btSub).performClick();
        // String.valueOf lets the wait run while no toast has shown yet, when the latest text is
        // null and would give "null".
        Pos.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("此卡为虚拟卡不允许在此充值"));
        // Card 8005 is refused, so its balance stays at 60.
        assertEquals(60, Members.card("8005").getDouble("mcardmoney"), 0.001);

        // The balance is read before the recharge, so the check holds whatever balance the card
        // starts with.
        double before = Members.card("8007").getDouble("mcardmoney");
        read("8007", "100");
        int printed = PrinterListener.jobs().size();
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The 100 paid plus the 5 gift: a card at 300 ends at 405.
        assertEquals(before + 105, Members.card("8007").getDouble("mcardmoney"), 0.001);
        assertEquals("", ((EditText) screen.findViewById(R.id.etCardNo)).getText().toString());
        assertTrue(PrinterListener.awaitJobs(printed + 1, 10000));
        String slip = PrinterListener.text(printed);
        // The slip must show the card, the member, the amount and the new balance as money()
        // formats it.
        assertTrue(slip, slip.contains("8007") && slip.contains("周婷") && slip.contains("100") && slip.contains(money(before + 105)));
    }

    @Test
    public void aUnionPayRechargeIsCreditedOnlyWhenTheTerminalPays() throws Exception {
        open();
        double before = Members.card("8007").getDouble("mcardmoney");
        read("8007", "100");
        Members.payBy(screen, "1018");
        screen.findViewById(R.id.btSub).performClick();
        // The terminal cancels the first trade after 100 is sent as 100.0, and the balance stays
        // unchanged.
        Pos.waitUntil(() -> "交易取消，未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100.0", AppHelper.lastTransData().getString("amt"));
        assertEquals(before, Members.card("8007").getDouble("mcardmoney"), 0.001);

        // Only the next trade is approved, so the second submit of the same form is credited and
        // recorded under UnionPay.
        AppHelper.approveNextTrans();
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 105, Members.card("8007").getDouble("mcardmoney"), 0.001);
        assertEquals("银联商务", Members.history("8007").getString("CWKMName"));
    }

    @Test
    public void aScanRechargeIsCreditedOnlyOnceItsTradeIsPaid() throws Exception {
        open();
        double before = Members.card("8007").getDouble("mcardmoney");
        read("8007", "100");
        Members.payBy(screen, "1007");
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMoney) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微支付", ((TextView) qr.findViewById(R.id.txtPayTitle)).getText().toString());
        assertTrue(((TextView) qr.findViewById(R.id.txtMoney)).getText().toString().startsWith("100"));
        // Nothing is credited while the scan waits.
        assertEquals(before, Members.card("8007").getDouble("mcardmoney"), 0.001);

        // The trade's order id is the UID of the card's latest history entry.
        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + Members.history("8007").getString("UID"));
        Pos.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()) && !qr.isShowing());
        assertEquals(before + 105, Members.card("8007").getDouble("mcardmoney"), 0.001);
    }

    @Test
    public void aRechargeByScanningTheCustomersCodeIsCreditedOnlyOnceItsTradeIsPaid() throws Exception {
        // Saved before open(), so the setting is already stored when the main screen and its form
        // are built.
        Tools.savePreferences("pellatra", "openzfb", true);
        open();
        double before = Members.card("8007").getDouble("mcardmoney");
        read("8007", "100");
        Members.payBy(screen, "1006");
        screen.findViewById(R.id.btSub).performClick();
        // Paying by 1006 starts ScanResultActivity.
        Pos.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        scanning = Robolectric.buildActivity(ScanResultActivity.class, next).setup();
        ScanResultActivity scan = scanning.get();
        // The scan screen asks for a code for a result as soon as it is set up, and the test
        // answers that request with the customer's code.
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "280000000000000001"));
        // The recharge's trade is looked up under the current order of OrderRound.
        String order = OrderRound.instance().getCurrentOrder().UID;
        // Polls the order's trades as text until one shows PaySource 1; the balance must still be
        // unchanged at that point.
        Pos.waitUntil(() -> Members.trades(order).contains("\"PaySource\":1"));
        assertEquals(before, Members.card("8007").getDouble("mcardmoney"), 0.001);

        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order);
        // Once the trade is paid, the success toast shows and the scan screen finishes.
        Pos.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()) && scan.isFinishing());
        assertEquals(before + 105, Members.card("8007").getDouble("mcardmoney"), 0.001);
    }

    @Test
    public void aCardOnTheSunmiReaderIsReadIntoTheRechargeForm() throws Exception {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P2");
        Tools.savePreferences("pellatra", "cardset", 1);
        open();
        // Waits until the app has set MyApplication.mReadCardOptV2.
        Pos.waitUntil(() -> MyApplication.mReadCardOptV2 != null);
        // The uuid comes from the clock, such as R1234567890123, and block 14 is given 8007, the
        // block the issue test finds the card number in.
        String uuid = "R" + System.nanoTime();
        Members.writeBlock(uuid, 14, "8007");
        screen.findViewById(R.id.btRead).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NfcresultChongZhiActivity.class.getName(), next.getComponent().getClassName());
        reading = Robolectric.buildActivity(NfcresultChongZhiActivity.class, next).setup();
        // Presenting the card lets the read screen take the number and finish, and the form then
        // fills from card 8007.
        MyApplication.mReadCardOptV2.presentCard(uuid);
        TextView name = screen.findViewById(R.id.etName);
        Pos.waitUntil(() -> name.getText().length() > 0);
        // Checked after the name shows, by which time the read screen must be finishing.
        assertTrue(reading.get().isFinishing());
        assertEquals("周婷", name.getText().toString());
        assertEquals("8007", ((TextView) screen.findViewById(R.id.etCardNo)).getText().toString());
        assertEquals("银卡", ((TextView) screen.findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("13800000007", ((TextView) screen.findViewById(R.id.etPhone)).getText().toString());
    }

    private void open() throws Exception {
        main = Members.main();
        Members.menu(main, "会员卡充值");
        // The form's root view, reached through its btRead button.
        screen = main.findViewById(R.id.btRead).getRootView();
    }

    /** Types the card number, reads the card, then types the amount, whose gift shows when the field is left. */
    private void read(String card, String money) throws Exception {
        Members.type(screen, R.id.etCardNo, card);
        TextView name = screen.findViewById(R.id.etName);
        // The name is cleared so that the wait below sees the result of this read and not of an
        // earlier one.
        name.setText("");
        screen.findViewById(R.id.btRead).performClick();
        Pos.waitUntil(() -> name.getText().length() > 0);
        assertFalse(((TextView) screen.findViewById(R.id.tvLevel)).getText().toString().isEmpty());
        EditText amount = screen.findViewById(R.id.etMoney);
        amount.setText(money);
        TextView gift = screen.findViewById(R.id.etMoneyZs);
        // The gift is cleared before the amount is left, so the wait sees the new gift.
        gift.setText("");
        // Calling the focus listener with false acts as leaving the field.
        amount.getOnFocusChangeListener().onFocusChange(amount, false);
        Pos.waitUntil(() -> gift.getText().length() > 0);
    }

    private static String money(double v) {
        // Whole amounts lose their decimal part: 165.0 gives "165", while 165.5 stays "165.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
