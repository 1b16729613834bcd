/*
 * These Robolectric tests drive the main screen through the 沽清 list and the 收银 counter. They check
 * that dish limits set on the list are shown, uploaded to the test back end, enforced when a dish
 * is added or a bill is settled, and lowered by a cash sale. Each test builds a fresh main
 * activity and then works through the private helpers. add puts a dish on the list, count sets how
 * much is left, and order taps + at the counter and reports the toast. order first drains the
 * AsyncTask serial queue so that an earlier upload's toast is not read as the order's answer.
 */
package com.pellatra.mobile.frontdesk;

import static com.pellatra.mobile.frontdesk.Screen.click;
import static com.pellatra.mobile.frontdesk.Screen.dialog;
import static com.pellatra.mobile.frontdesk.Screen.lay;
import static com.pellatra.mobile.frontdesk.Screen.menu;
import static com.pellatra.mobile.frontdesk.Screen.row;
import static com.pellatra.mobile.frontdesk.Screen.tap;
import static com.pellatra.mobile.frontdesk.Screen.type;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import testsupport.Counter;
import testsupport.Pos;

/** The sold-out list (沽清) and the dishes it stops at the counter. */
@RunWith(RobolectricTestRunner.class)
public class SoldOutTest {

    /**
     * Set at the start of each test; add, count and order read their views from it, so it must be
     * set before they are called.
     */
    private MainActivity main;

    @Test
    public void soldOutDishesAreAddedCountedDeletedAndUploaded() throws Exception {
        main = Screen.main();
        menu(main, "沽清");
        // Three kinds of search key reach a dish here: part of its name, a digit string and a
        // letter code.
        add("饭", "米饭");
        add("4001", "可乐");
        add("GBJD", "宫保鸡丁");
        RecyclerView list = main.findViewById(R.id.rv);
        // Rows keep the order the dishes were added in, each as a name line then a limit line, and
        // a new row's limit is 0.0.
        assertEquals("米饭\n0.0\n可乐\n0.0\n宫保鸡丁\n0.0\n", Pos.texts(lay(list)));

        count("可乐", "3");
        click(row(list, "宫保鸡丁").findViewById(R.id.iv_del));
        // Cleared so the wait below matches only a toast shown by this upload, not one left from
        // the earlier changes.
        ShadowToast.reset();
        click(main.findViewById(R.id.tv_upload));
        Pos.waitUntil(() -> "沽清数据上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload 宫保鸡丁 is gone and 可乐 holds the 3 typed for it, while 米饭 keeps 0.0.
        assertEquals("米饭\n0.0\n可乐\n3.0\n", Pos.texts(lay(list)));
        // the back end has the list as it is now (each change is uploaded in turn)
        Pos.waitUntil(() -> uploaded().equals("[2F8C64E8961B5385A72E095CE4A84E0E 0.0, 7E4EC7BD3D5A5CFBB8BC3EC6A189E1BF 3.0]"));
    }

    @Test
    public void aDishBeyondWhatIsLeftCannotBeOrdered() throws Exception {
        main = Screen.main();
        menu(main, "沽清");
        add("饭", "米饭");
        add("可乐", "可乐");
        count("可乐", "2");
        menu(main, "收银");

        // 米饭 was added with nothing left, so even the first + is refused, and the toast names the
        // limit with the dish's unit.
        assertEquals("米饭数量不够，仅剩0.0碗", order("主食", "米饭"));
        // Two colas fit a limit of 2, so neither add shows a toast and order returns null.
        for (int i = 0; i < 2; i++) assertEquals(null, order("饮品", "可乐"));
        assertEquals("可乐数量不够，仅剩2.0瓶", order("饮品", "可乐"));
        // nor in the cart
        click(main.findViewById(R.id.btnGoShopping));
        ShadowToast.reset();
        // The cart's own + is held to the same limit as the dish list's +.
        click(row((ListView) dialog().findViewById(R.id.listCartDish), "可乐").findViewById(R.id.btnCartAdd));
        assertEquals("可乐数量不够，仅剩2.0瓶", ShadowToast.getTextOfLatestToast());
        // The shared order still holds exactly the two colas allowed.
        assertEquals("[可乐 x2.0]", cart().toString());
    }

    @Test
    public void anOrderBeyondWhatIsLeftIsNotSettled() throws Exception {
        main = Screen.main();
        // Both portions are ordered before any limit exists, so the adds themselves are not
        // refused.
        order("热菜", "宫保鸡丁");
        order("热菜", "宫保鸡丁");
        menu(main, "沽清");
        add("鸡丁", "宫保鸡丁");
        count("宫保鸡丁", "1");
        menu(main, "收银");
        // With a limit of 1 set afterwards, the quick settle finds the excess and shows an alert
        // instead of settling.
        click(main.findViewById(R.id.btnQuickJieSuan));
        AlertDialog alert = (AlertDialog) dialog();
        assertEquals("宫保鸡丁数量不够，仅剩1.0份", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aSaleAtTheCounterLowersWhatIsLeft() throws Exception {
        main = Screen.main();
        menu(main, "沽清");
        add("可乐", "可乐");
        count("可乐", "2");
        menu(main, "收银");
        // Orders exactly the 2 left, so each add is accepted.
        for (int i = 0; i < 2; i++) order("饮品", "可乐");
        click(main.findViewById(R.id.btnQuickJieSuan));
        // Picks 现金 among the views of the settle dialog.
        Counter.click(dialog().getWindow().getDecorView(), "现金");
        click(dialog().findViewById(R.id.btnCashConfirm));
        Pos.waitUntil(() -> "现金结算成功".equals(ShadowToast.getTextOfLatestToast()));
        menu(main, "沽清");
        // The two colas sold at the counter take the limit from 2 down to 0.0.
        assertEquals("可乐\n0.0\n", Pos.texts(lay(main.findViewById(R.id.rv))));
        menu(main, "收银");
        // With 0.0 left, the next cola is refused just like a dish added with nothing left.
        assertEquals("可乐数量不够，仅剩0.0瓶", order("饮品", "可乐"));
    }

    /** Finds a dish in the sold-out screen's search and picks it: it comes with nothing left. */
    private void add(String key, String name) throws Exception {
        click(main.findViewById(R.id.tv_add));
        Dialog search = dialog();
        // The key only goes into the field; the search itself runs on the button click that
        // follows.
        type(search.findViewById(R.id.edtSearch), key);
        click(search.findViewById(R.id.btnSearch));
        tap(search.findViewById(R.id.rv), name);
    }

    /** Taps the number of a sold-out dish and types what is left of it. */
    private void count(String name, String left) throws Exception {
        // Tapping the count field opens a keypad dialog that uses the cash dialog's view ids for
        // its field and confirm key.
        click(row(main.findViewById(R.id.rv), name).findViewById(R.id.et_num));
        Dialog keypad = dialog();
        type(keypad.findViewById(R.id.edtCashMoney), left);
        click(keypad.findViewById(R.id.btnCashConfirm));
    }

    /** Taps + on a dish at the counter; returns the toast it gives, if any. */
    private String order(String type, String name) throws Exception {
        // The category is chosen first so that the dish's row is in listDish.
        tap(main.findViewById(R.id.listDishType), type);
        // the sold-out uploads started before (AsyncTasks, one after another) have shown their toast
        CountDownLatch uploaded = new CountDownLatch(1);
        // A runnable queued on the serial executor runs only after every task queued before it, so
        // its countdown means those uploads' background work is done.
        AsyncTask.SERIAL_EXECUTOR.execute(uploaded::countDown);
        Pos.waitUntil(() -> uploaded.getCount() == 0);
        // Lets the toasts those finished tasks post back to the main thread appear before the
        // reset below.
        Pos.idle();
        ShadowToast.reset();
        click(row((ListView) main.findViewById(R.id.listDish), name).findViewById(R.id.btnAdd));
        // Null when the add raised no toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> cart() {
        List<String> out = new ArrayList<>();
        // Each entry reads name then " x" then count, e.g. a cola with DishNum 2.0 gives "可乐
        // x2.0".
        for (OrderZhuoTaiDish d : OrderRound.instance().orderDishes) out.add(d.DishName + " x" + d.DishNum);
        return out;
    }

    /** The sold-out limits the back end got: dish and what is left. */
    private static String uploaded() {
        List<String> out = new ArrayList<>();
        try {
            // The back end's test state holds the uploaded rows under guQing and then the key
            // 100101, each row with DishID and DishNumber.
            JSONArray rows = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONObject("guQing").getJSONArray("100101");
            for (int i = 0; i < rows.length(); i++) out.add(rows.getJSONObject(i).getString("DishID") + " " + rows.getJSONObject(i).getDouble("DishNumber"));
        } catch (Exception e) {
            // The error text is returned rather than thrown, so a wait comparing this string keeps
            // polling while the back end is not ready.
            return e.toString();
        }
        return out.toString();
    }
}
