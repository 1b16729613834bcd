/*
 * These Robolectric tests open the coupon screen from the main menu's 验券 and check coupons against
 * the Members test back end. They cover the details dialog, a first use, a second use refused as
 * used, the return of a used coupon from the list, and a platform coupon that only its own store
 * may use. open starts VoucherActivity from the intent the main activity fired. check types a
 * number and waits for a fresh details dialog. coupon reads the back end's record to see whether
 * it was marked used.
 */
package com.pellatra.mobile.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.VoucherActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Pos;

/** Checking a coupon and using it (VoucherActivity); a used one, or another store's platform coupon, is refused; a used one is returned from the list. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    /**
     * Runs after every test, failed or not, so each test starts with Members closed.
     */
    @After
    public void close() {
        Members.close();
    }

    /**
     * Set by open; check and the tests read their views from it.
     */
    private VoucherActivity screen;

    @Test
    public void aCheckedCouponIsUsedOnceThenRefusedAsUsed() throws Exception {
        open();
        check("C10002");
        Dialog details = ShadowDialog.getLatestDialog();
        String shown = Pos.texts(details.getWindow().getDecorView());
        // The details must show the holder's name, the coupon's name and the amount 28.
        assertTrue(shown, shown.contains("刘洋") && shown.contains("招牌菜兑换券") && shown.contains("28"));
        details.findViewById(R.id.btn_user).performClick();
        Pos.waitUntil(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        // The back end now marks the coupon used.
        assertTrue(coupon("C10002").getBoolean("IsUsed"));
        RecyclerView list = screen.findViewById(R.id.rlv_voucher);
        // The list of used coupons fills in after the use finishes, hence the wait.
        Pos.waitUntil(() -> Pos.texts(list).contains("C10002"));
        assertTrue(Pos.texts(list).contains("招牌菜兑换券"));

        // Asked for again, the used coupon still opens with 使用 (check asserts it), and the refusal
        // only comes on pressing it.
        check("C10002");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user).performClick();
        Pos.waitUntil(() -> "已使用".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second use leaves the back end's record as it was.
        assertTrue(coupon("C10002").getBoolean("IsUsed"));
    }

    @Test
    public void aUsedCouponTappedInTheListIsReturnedOnceConfirmed() throws Exception {
        open();
        check("C10001");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user).performClick();
        RecyclerView list = screen.findViewById(R.id.rlv_voucher);
        Pos.waitUntil(() -> Pos.texts(list).contains("C10001"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row that shows C10001; the list holds the one coupon used in this test.
            if (Pos.texts(list.getChildAt(i)).contains("C10001")) list.getChildAt(i).performClick();
        }
        Dialog details = ShadowDialog.getLatestDialog();
        // For a used coupon tapped in the list, the same button reads 返还 instead of 使用.
        assertEquals("返还", ((TextView) details.findViewById(R.id.btn_user)).getText().toString());
        details.findViewById(R.id.btn_user).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Pos.texts(confirm.getWindow().getDecorView()).contains("确定要返还此券吗？"));
        // 返还 only takes effect once the confirm dialog's positive button is pressed.
        confirm.findViewById(R.id.btnPositive).performClick();
        Pos.waitUntil(() -> "返还成功".equals(ShadowToast.getTextOfLatestToast()));
        // The return clears IsUsed at the back end.
        assertEquals(false, coupon("C10001").getBoolean("IsUsed"));
        Pos.idle();
        // After the main thread settles, the returned coupon has left the list.
        assertFalse(Pos.texts(list).contains("C10001"));
    }

    @Test
    public void afterAReturnATapOnARowBelowOpensThatRowsCoupon() throws Exception {
        open();
        for (String no : new String[]{"C10001", "C10002", "C10006"}) {
            check(no);
            // Cleared before each use so the wait matches this use's 验证成功, not the previous one's.
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_user).performClick();
            Pos.waitUntil(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        RecyclerView list = screen.findViewById(R.id.rlv_voucher);
        // All three used coupons are in the adapter before the top row is returned.
        Pos.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user).performClick();
        // The first click turned the button to 返还 and opened the confirm dialog, and this confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Pos.waitUntil(() -> "返还成功".equals(ShadowToast.getTextOfLatestToast()));
        Pos.idle();
        // Once the returned row has left, position 0 holds another coupon, so its details must be
        // that coupon's and not the removed one's.
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        String next = ((TextView) top.findViewById(R.id.tv_discountName)).getText().toString();
        top.performClick();
        String shown = Pos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The message carries both the expected name and the dialog text, to show which coupon was
        // opened instead.
        assertTrue(next + " / " + shown, shown.contains(next));
    }

    @Test
    public void aPlatformCouponIsUsedInItsOwnStoreOnly() throws Exception {
        open();
        EditText number = screen.findViewById(R.id.et_voucherNumber);
        number.setText("P20002");
        screen.findViewById(R.id.btn_platform_voucher).performClick();
        Pos.waitUntil(() -> "本店不能使用该券".equals(ShadowToast.getTextOfLatestToast()));
        // The refused platform coupon stays unused at the back end.
        assertEquals(false, coupon("P20002").getBoolean("IsUsed"));

        number.setText("P20001");
        screen.findViewById(R.id.btn_platform_voucher).performClick();
        // A success toast carries the coupon's name and its amount.
        Pos.waitUntil(() -> "验券成功：平台50元代金券 50".equals(ShadowToast.getTextOfLatestToast()));
        // The number field is emptied once a platform coupon is accepted.
        assertEquals("", number.getText().toString());
        assertTrue(coupon("P20001").getBoolean("IsUsed"));
    }

    /** The menu's 验券 opens the coupon screen. */
    private void open() throws Exception {
        MainActivity main = Members.main();
        Members.menu(main, "验券");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The menu item must have started VoucherActivity and nothing else.
        assertEquals(VoucherActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the screen gets whatever extras the main activity put
        // in it, then taken through setup to a resumed state.
        screen = Robolectric.buildActivity(VoucherActivity.class, next).setup().get();
        Pos.idle();
    }

    /** Types the number and asks for the coupon's details, which show in a dialog. */
    private void check(String no) throws Exception {
        // Remembered so the wait needs a dialog other than the last one, otherwise a details
        // dialog from an earlier check would pass it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.et_voucherNumber)).setText(no);
        screen.findViewById(R.id.btn_voucher).performClick();
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("使用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_user)).getText().toString());
    }

    private static JSONObject coupon(String code) throws Exception {
        JSONArray coupons = Members.state().getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (code.equals(coupons.getJSONObject(i).getString("couponcode"))) return coupons.getJSONObject(i);
        }
        // An unknown code fails the test with its name instead of a null result.
        throw new AssertionError("no coupon " + code);
    }
}
