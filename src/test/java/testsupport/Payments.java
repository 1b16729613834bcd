package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.event.CommentEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the payment job tests share: the cashier screen of a logged-in admin, its cart and its settle dialogs. */
public final class Payments {

    /** MainActivity behind the licence check, for the saved admin of store 100101, with the base data downloaded. */
    public static MainActivity cashier() throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", "admin", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Pos.baseData(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pos.idle();
        // a new cart, as the cart's 清空 gives (the cart is static and outlives earlier tests' screens)
        EventBus.getDefault().post(new CommentEvent("clear", 0));
        Pos.idle();
        return main;
    }

    /** Taps + on each named dish of the old cashier view's dish list. */
    public static void order(MainActivity main, String... dishes) throws Exception {
        ListView list = main.findViewById(R.id.listDish);
        for (String dish : dishes) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (Pos.texts(row).startsWith(dish + "\n")) {
                    row.findViewById(R.id.btnAdd).performClick();
                    found = true;
                }
            }
            if (!found) throw new AssertionError("no dish " + dish);
            Pos.idle();
        }
    }

    /** Taps 快速结算 and then the named settlement way in the dialog that opens. */
    public static void settleWith(MainActivity main, String way) throws Exception {
        main.findViewById(R.id.btnQuickJieSuan).performClick();
        Pos.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way);
    }

    /** Taps the clickable view that holds the given text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + Pos.texts(root));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Pos.idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the dialog shown last. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? Pos.texts(d.getWindow().getDecorView()) : "";
    }

    /** Runs the main thread until the settled bill's payments are in HisOrderJieSuan, and answers them. */
    public static JSONArray settled(String orderId) throws Exception {
        Pos.waitUntil(() -> rows("select * from HisOrderJieSuan where OrderID='" + orderId + "'").length() > 0);
        return rows("select * from HisOrderJieSuan where OrderID='" + orderId + "'");
    }

    /** Settles with 会员卡 and types the card number into the card screen that opens; answers that screen. */
    public static Activity memberCard(MainActivity main, String cardNo) throws Exception {
        settleWith(main, "会员卡");
        Activity card = started(main);
        ((EditText) card.findViewById(R.id.tvCardNo)).setText(cardNo);
        card.findViewById(R.id.btnCommit).performClick();
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !dialog().contains("加载"));
        return card;
    }

    /** The screen the given one started last, created and shown. */
    public static Activity started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** What the back-end stand-in keeps of the member web (cards, payments, kept calls). */
    public static JSONObject member() throws Exception {
        return new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONObject("member");
    }

    /** How many calls of the member web's method the stand-in has kept. */
    public static int kept(String method) throws Exception {
        JSONArray kept = member().getJSONArray("kept");
        int n = 0;
        for (int i = 0; i < kept.length(); i++) if (method.equals(kept.getJSONObject(i).getString("method"))) n++;
        return n;
    }

    /** Runs the main thread for the given time. */
    public static void run(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Pos.idle();
            Thread.sleep(10);
        }
    }

    /** The local table rows the SQL selects. */
    public static JSONArray rows(String sql) {
        return DataManager.executeQueryReturnJSONArray(sql);
    }

    private Payments() {
    }
}
