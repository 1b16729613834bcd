/*
 * Drives the member-card issue form of the main screen through each way of paying, then checks the
 * result in the back end's member state. fill() opens the form on a fresh MainActivity and fills
 * it for a new member with a clock-based card number, which sets main and no for the test. payBy
 * then picks the way of payment and btSub submits. Cash issues the card at once, UnionPay waits
 * for the AppHelper terminal, a scan waits for its trade to be marked paid, and on a SUNMI P2 the
 * card is first written by NfcresultWriteCardActivity. Every issue of 200 ends with 220 on the
 * card.
 */
package com.pellatra.mobile.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.NfcresultWriteCardActivity;
import com.pellatra.mobile.tool.Tools;
import com.ums.AppHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.printer.PrinterListener;
import testsupport.Pos;

/** Issuing a member card (MemberCardFrament), paid by cash, UnionPay (UMS terminal) or a scan, or bound to a known member. */
@RunWith(RobolectricTestRunner.class)
public class IssueCardTest {

    /**
     * Set only by the SUNMI test; close() destroys the write screen it built.
     */
    private ActivityController<NfcresultWriteCardActivity> writing;

    @After
    public void close() {
        if (writing != null) writing.destroy();
        Members.close();
    }

    @Test
    public void aCardPaidInCashIsIssuedWithItsMoneyGiftAndPoints() throws Exception {
        View screen = fill("200");
        Members.payBy(screen, "1001");
        // Cash needs no further step: one click issues the card.
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> "发卡成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject card = Members.card(no);
        assertEquals("王芳", card.getString("mcardmemtruename"));
        assertEquals(3, card.getInt("mcardlevel"));
        // 220 is the 200 paid plus the 20 gift that fill() saw, and the 400 points match its
        // etJiFenZs.
        assertEquals(220, card.getDouble("mcardmoney"), 0.001);
        assertEquals(20, card.getDouble("mcardzengsongmoney"), 0.001);
        assertEquals(400, card.getInt("mcardjifen"));
        // After the success the card number field is emptied, ready for the next card.
        assertEquals("", ((EditText) screen.findViewById(R.id.etCardNo)).getText().toString());
    }

    @Test
    public void aCardPaidByScanIsCreditedOnlyOnceItsTradeIsPaidAndPrintsItsSlip() throws Exception {
        View screen = fill("200");
        Members.payBy(screen, "1007");
        // The print jobs already made are counted first, so the slip of this issue is the job at
        // this index.
        int printed = PrinterListener.jobs().size();
        screen.findViewById(R.id.btSub).performClick();
        // The wait needs a showing dialog that holds txtMoney, the view the payment dialog is
        // checked by below.
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMoney) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微支付", ((TextView) qr.findViewById(R.id.txtPayTitle)).getText().toString());
        assertTrue(((TextView) qr.findViewById(R.id.txtMoney)).getText().toString().startsWith("200"));
        // While the trade is unpaid, the card already exists but holds no money.
        assertEquals(0, Members.card(no).getDouble("mcardmoney"), 0.001);

        // Marks the trade paid on the back end. Its order id is the UID of the card's latest
        // history entry.
        Pos.get(Pos.BACKEND + "_test/pay?orderid=" + Members.history(no).getString("UID"));
        Pos.waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qr.isShowing());
        assertEquals(220, Members.card(no).getDouble("mcardmoney"), 0.001);
        // Waits up to 10000 ms for one print job more than before.
        assertTrue(PrinterListener.awaitJobs(printed + 1, 10000));
        String slip = PrinterListener.text(printed);
        assertTrue(slip, slip.contains(no) && slip.contains("王芳") && slip.contains("200"));
    }

    @Test
    public void aCancelledScanDropsTheWaitingCardSoItsNumberCanBeIssuedAgain() throws Exception {
        View screen = fill("200");
        Members.payBy(screen, "1007");
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelPay) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        // While the trade waits, the card exists with a balance of 0.
        assertEquals(0, Members.card(no).getDouble("mcardmoney"), 0.001);
        // The cancel click would come soon after the submit, so the test first waits past the
        // app's double-click window.
        Members.pace();
        qr.findViewById(R.id.btnCancelPay).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消微支付支付吗？", shadowOf(sure).getMessage().toString());
        // Only the positive button confirms the cancel. The wait for a null card below shows that
        // the back end no longer has the waiting card.
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pos.waitUntil(() -> "取消充值发卡".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qr.isShowing());
        Pos.waitUntil(() -> Members.card(no) == null);

        // The same form, still holding the same number, is now paid in cash, and that number is
        // issued afresh.
        Members.payBy(screen, "1001");
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> "发卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(220, Members.card(no).getDouble("mcardmoney"), 0.001);
    }

    @Test
    public void aCardPaidByUnionPayIsIssuedOnlyWhenTheTerminalPays() throws Exception {
        View screen = fill("200");
        Members.payBy(screen, "1018");
        screen.findViewById(R.id.btSub).performClick();
        // The terminal cancels by default, so the first submit ends in a cancel toast with 200.0
        // sent as the amount and no card made.
        Pos.waitUntil(() -> "交易取消，未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200.0", AppHelper.lastTransData().getString("amt"));
        assertEquals(null, Members.card(no));

        // Only the next trade is approved, so the second submit of the same form issues the card,
        // recorded under the UnionPay way of payment.
        AppHelper.approveNextTrans();
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> "发卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(220, Members.card(no).getDouble("mcardmoney"), 0.001);
        assertEquals("银联商务", Members.history(no).getString("CWKMName"));
    }

    @Test
    public void onASunmiReaderTheCardIsWrittenWithItsNumberThenIssued() throws Exception {
        // The brand, model and cardset preference are set before fill() builds the main screen.
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P2");
        Tools.savePreferences("pellatra", "cardset", 1);
        View screen = fill("200");
        Members.payBy(screen, "1001");
        screen.findViewById(R.id.btSub).performClick();
        // On this reader, issuing first starts the write screen for a result.
        Pos.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NfcresultWriteCardActivity.class.getName(), write.intent.getComponent().getClassName());
        // Robolectric only records that start, so the write screen is built from the recorded
        // intent.
        writing = Robolectric.buildActivity(NfcresultWriteCardActivity.class, write.intent).setup();
        Pos.waitUntil(() -> MyApplication.mReadCardOptV2 != null);
        String uuid = "C" + no;
        // The card presented carries a uuid tied to the card number: card 9890123 gets uuid
        // C9890123.
        MyApplication.mReadCardOptV2.presentCard(uuid);
        Pos.waitUntil(() -> writing.get().isFinishing());
        assertEquals(1, shadowOf(writing.get()).getResultCode());
        // Block 14 must hold the card number, block 12 must hold 1001, and block 13 must hold
        // 100101, the store of the saved login.
        assertEquals(no, Members.cardBlock(uuid, 14));
        assertEquals("1001", Members.cardBlock(uuid, 12));
        assertEquals("100101", Members.cardBlock(uuid, 13));

        // The write screen's result does not reach main by itself, so main is given result code 1
        // with the same intent, after which the issue completes.
        shadowOf(main).receiveResult(write.intent, 1, null);
        Pos.waitUntil(() -> "发卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(220, Members.card(no).getDouble("mcardmoney"), 0.001);
    }

    @Test
    public void aPhoneOfAKnownMemberIsBoundToThatMemberOnceConfirmed() throws Exception {
        View screen = fill("200");
        // This phone belongs to the member of card 8007, so the form asks to bind the card to that
        // member instead of issuing at once.
        Members.type(screen, R.id.etPhone, "13800000007");
        Members.payBy(screen, "1001");
        screen.findViewById(R.id.btSub).performClick();
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bind.findViewById(R.id.content)).getText().toString().startsWith("会员名：周婷\n手机号：13800000007"));
        // Until the dialog is confirmed, no card exists.
        assertEquals(null, Members.card(no));

        bind.findViewById(R.id.sure_btn).performClick();
        Pos.waitUntil(() -> "发卡成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = Members.card(no);
        assertEquals("周婷", card.getString("mcardmemtruename"));
        // The new card carries the member id of card 8007, so it belongs to that member.
        assertEquals(Members.card("8007").getString("mcardmemberid"), card.getString("mcardmemberid"));
        assertEquals(220, card.getDouble("mcardmoney"), 0.001);
    }

    private MainActivity main;
    private String no;

    /** The issue form filled as a new member's: card, password, name, phone, level 金卡 and the amount, whose gift shows. */
    private View fill(String money) throws Exception {
        main = Members.main();
        Members.menu(main, "会员卡发卡");
        View screen = main.findViewById(R.id.sclContent).getRootView();
        // The number is 9 followed by the clock's nanoseconds mod 1000000: 1234567890123 gives
        // 9890123, and a small remainder gives a shorter number such as 942.
        no = "9" + System.nanoTime() % 1000000;
        Spinner level = screen.findViewById(R.id.spLevel);
        // The level spinner fills only once its data arrives, so the selection waits for its
        // adapter.
        Pos.waitUntil(() -> level.getAdapter() != null);
        // Index 2 is the level that the issued card reports as mcardlevel 3.
        level.setSelection(2);
        Members.type(screen, R.id.etCardNo, no);
        Members.type(screen, R.id.etPassWord, "123456");
        Members.type(screen, R.id.etName, "王芳");
        // The phone is built from the card number, so it changes with it: card 9890123 gets phone
        // 1399890123.
        Members.type(screen, R.id.etPhone, "139" + no);
        EditText amount = screen.findViewById(R.id.etMoney);
        amount.setText(money);
        // Calls the field's focus listener as if the amount had just been left, which makes the
        // form work out the gift and points.
        amount.getOnFocusChangeListener().onFocusChange(amount, false);
        TextView gift = screen.findViewById(R.id.etMoneyZs);
        Pos.waitUntil(() -> gift.getText().length() > 0);
        // For 200 at this level, the form shows a gift of 20.0 and 400 points.
        assertEquals("20.0", gift.getText().toString());
        assertEquals("400", ((TextView) screen.findViewById(R.id.etJiFenZs)).getText().toString());
        return screen;
    }
}
