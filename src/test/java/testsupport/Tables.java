package testsupport;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.support.v4.app.ListFragment;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.printer.PrinterListener;

/** What the table, shift and bill tests share: the main screen behind the saved login, and list rows. */
public final class Tables {

    /**
     * MainActivity of store 100101 with the user saved as logged in and the base data downloaded
     * (the first screen downloads it, a second one starts with it), table service on or off.
     */
    public static MainActivity main(String user, String password, boolean canting) throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", user, password);
        Tools.savePreferences("pellatra", "opencanting", canting);
        Tools.savePreferences("pellatra", "opennewview", false);
        Common.yiDianDishList.clear();
        OrderRound.instance().init();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pos.baseData(first);
        first.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pos.idle();
        PrinterListener.clear();
        return main;
    }

    /** Opens a screen from the sliding menu as the user taps it. */
    public static void menu(MainActivity main, String item) throws Exception {
        ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        tap(menu.getListView(), item);
    }

    /**
     * A counter sale as DianCaiFragment and CashDlg make it: a new order of the dishes (name,
     * count pairs), paid in cash with the amount given, completed by CompleteOrderTask.
     * Returns the order's UID.
     */
    public static String sale(MainActivity main, double paid, Object... dishes) throws Exception {
        order(dishes);
        return settle(main, "现金", paid, "");
    }

    /**
     * A counter sale paid by Alipay through the pay centre: the trade is opened there (TPay) and
     * the customer pays it (the test's own /_test/pay); the app records it as its pay dialogs do,
     * with the trade's OutTradeNo.
     */
    public static String alipaySale(MainActivity main, Object... dishes) throws Exception {
        order(dishes);
        com.pellatra.mobile.entities.OrderInfo order = OrderRound.instance().getCurrentOrder();
        double due = OrderRound.instance().getOrderNeedPayMoney();
        Pos.get(Pos.BACKEND + "qiantaiweb/AjaxHandler.ashx?methodName=TPay&StoreID=100101&TotalMoney=" + due
                + "&UndiscountMoney=0&PayMethod=1&PayType=0&OrderID=" + order.UID + "&OrderCode=" + order.OrderCode + "&OrderMemo=" + order.OrderCode);
        String outTradeNo = new JSONObject(Pos.get(Pos.BACKEND + "_test/pay?orderid=" + order.UID)).getString("OutTradeNo");
        return settle(main, "支付宝", due, outTradeNo);
    }

    /**
     * Waits for the sales' kitchen tickets and receipts (each carries the order's code), then
     * clears the printer, so that a test reads only the slips it prints itself.
     */
    public static void slipsOfSales(String... uids) throws Exception {
        for (String uid : uids) {
            String code = query("SELECT OrderCode FROM HisOrderInfo WHERE UID = ?", uid).getJSONObject(0).getString("OrderCode");
            Pos.waitUntil(() -> {
                int n = 0;
                for (int i = 0; i < PrinterListener.jobs().size(); i++) if (PrinterListener.text(i).contains(code)) n++;
                return n >= 2;
            });
        }
        Thread.sleep(200);
        PrinterListener.clear();
    }

    /** The first printed slip that holds every part, once it has come. */
    public static String slip(String... parts) throws Exception {
        final String[] found = {null};
        Pos.waitUntil(() -> {
            for (int i = 0; i < PrinterListener.jobs().size(); i++) {
                String text = PrinterListener.text(i);
                boolean all = true;
                for (String part : parts) all &= text.contains(part);
                if (all) {
                    found[0] = text;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void order(Object... dishes) throws Exception {
        OrderRound.instance().begin();
        Common.yiDianDishList.clear();
        for (int i = 0; i < dishes.length; i += 2) {
            JSONObject dish = query("SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID"
                    + " WHERE DishName = ?", (String) dishes[i]).getJSONObject(0);
            YiDianDish yiDianDish = Common.generateYiDianDish(dish);
            yiDianDish.DishNum = (Integer) dishes[i + 1];
            Common.setYiDianDish(yiDianDish);
        }
        OrderRound.instance().flushOrder();
    }

    private static String settle(MainActivity main, String way, double paid, String outTradeNo) throws Exception {
        String uid = OrderRound.instance().getCurrentOrder().UID;
        OrderRound.instance().addJieSuan(main, way, paid, OrderRound.instance().getOrderNeedPayMoney(), 0.0, outTradeNo);
        final boolean[] done = {false};
        new CompleteOrderTask(main, new CallBack() {
            @Override
            public void invoke() {
                Common.yiDianDishList.clear();
                done[0] = true;
            }
        }).execute();
        Pos.waitUntil(() -> done[0]);
        return uid;
    }

    /** The row of an adapter view whose shown texts hold the text, laid out as the list lays it out. */
    public static View row(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, (ViewGroup) list);
            if (Pos.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(list));
    }

    public static int position(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Pos.texts(adapter.getView(i, null, (ViewGroup) list)).contains(text)) return i;
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(list));
    }

    /** Taps a row as the list hands the tap on. */
    public static void tap(AdapterView<?> list, String text) throws Exception {
        Pos.pause();
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
        Pos.idle();
    }

    public static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(Pos.texts(adapter.getView(i, null, (ViewGroup) list)).replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }


    /** Clicks the shown view whose text is the text (a button, a dialog's answer). */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + Pos.texts(root));
        try {
            Pos.pause();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A list's row takes the tap where its text doesn't.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Pos.idle();
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static JSONArray query(String sql, String... args) throws Exception {
        return new JSONArray(DataManager.executeQuery(sql, args));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String shown(Dialog d) {
        return Pos.texts(d.getWindow().getDecorView());
    }

    private Tables() {
    }
}
