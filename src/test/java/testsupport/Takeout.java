package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.IActivity;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the takeout job tests share: the takeout screen, the stand-in's takeout orders, the voice prompts played. */
public final class Takeout {

    /** Raw resources of the voice prompts the app has played (the MediaPlayer is Robolectric's). */
    public static final List<ShadowMediaPlayer> voices = new ArrayList<>();

    /** The stand-ins, the saved admin login of store 100101 with its base data, takeout on. */
    public static void loggedIn() throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", "admin", "123456");
        Tools.savePreferences("pellatra", "openwmpush", true);
        Pos.baseData(new IActivity() {
            public void ShowLoadingDialog() {
            }

            public void DismissLoadingDialog() {
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        voices.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
    }

    private static org.robolectric.android.controller.ActivityController<MainActivity> opened;

    /** MainActivity, with 外卖接单 picked from its menu. */
    public static MainActivity openTakeout() throws Exception {
        opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opened.get();
        menu(main, "外卖接单");
        Pos.waitUntil(() -> ShadowToast.showedToast("外卖侦听已连接"));
        return main;
    }

    /** Waits until a printer job after the first `from` jobs holds this text. */
    public static void printed(int from, String text) throws InterruptedException {
        Pos.waitUntil(() -> {
            for (int i = from; i < standin.printer.PrinterListener.jobs().size(); i++) {
                if (standin.printer.PrinterListener.text(i).contains(text)) return true;
            }
            return false;
        });
    }

    /** Closes the takeout screen (its listener and poll stop), so that no later test hears from it. */
    public static void close() {
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
    }

    public static void menu(MainActivity main, String name) throws Exception {
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            Field tag = item.getClass().getDeclaredField("tag");
            tag.setAccessible(true);
            if (name.equals(tag.get(item))) {
                Thread.sleep(1100); // the menu drops a second click within a second
                menu.performItemClick(null, i, i);
            }
        }
        Pos.idle();
    }

    /** Adds a new order of the platform to the back end (which tells the push connection); its UID. */
    public static String add(int platCode) throws Exception {
        return new JSONObject(Pos.post(Pos.BACKEND + "_test/takeout/add?StoreID=100101&PlatCode=" + platCode, "")).getString("Data");
    }

    /** The back end's takeout order of this UID ({UID, state, reason, ...}). */
    public static JSONObject order(String uid) throws Exception {
        JSONArray orders = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONObject("takeout").getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("UID").equals(uid)) return orders.getJSONObject(i);
        }
        return null;
    }

    public static String orderCode(String uid) throws Exception {
        return order(uid).getJSONObject("bean").getJSONObject("Order").getJSONObject("OrderInfo").getString("OrderCode");
    }

    /** The shown row of the list whose order number is this code, or null. */
    public static View row(RecyclerView list, String code) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Pos.texts(row).contains(code)) return row;
        }
        return null;
    }

    public static View waitRow(RecyclerView list, String code) throws InterruptedException {
        try {
            Pos.waitUntil(() -> row(list, code) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + code + " among " + list.getAdapter().getItemCount() + ": " + Pos.texts(list) + " toast " + ShadowToast.getTextOfLatestToast());
        }
        return row(list, code);
    }

    public static void click(View row, int id) {
        View v = row.findViewById(id);
        v.performClick();
        Pos.idle();
    }

    /** The latest shown dialog of this class (a loading dialog may come after it). */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks the view showing this text, or the clickable view that holds it (a list's row). */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + Pos.texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Pos.idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Accepts each of these new orders on the 新订单 tab, as the user does, until the app keeps it as accepted. */
    public static void accept(MainActivity main, String... uids) throws Exception {
        RecyclerView list = tab(main, com.pellatra.mobile.fragmnets.NewTOrderFragment.class).findViewById(com.pellatra.mobile.R.id.rv);
        for (String uid : uids) {
            click(waitRow(list, orderCode(uid)), com.pellatra.mobile.R.id.tv_accept);
            Pos.waitUntil(() -> {
                com.pellatra.mobile.model.TakeOutLocalModel m = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                        .from(com.pellatra.mobile.model.TakeOutLocalModel.class)
                        .where(com.pellatra.mobile.model.TakeOutLocalModel_Table.UID.is(uid)).querySingle();
                return m != null && m.getStatus() == 1;
            });
        }
    }

    /** Adds new orders of the platform (the last one a second after the others, so the listener fetches them all). */
    public static String[] addAll(int platCode, int n) throws Exception {
        String[] uids = new String[n];
        for (int i = 0; i < n; i++) {
            if (i == n - 1) Thread.sleep(2000);
            uids[i] = add(platCode);
        }
        return uids;
    }

    /**
     * Pulls the tab's list down to refresh it. (The app's autoRefresh plays the pull's animation; under
     * Robolectric it ends without refreshing, so this hands the pull to the app's listener as the
     * layout does when the pull is released.)
     */
    public static void pullDown(View tab) throws Exception {
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = tab.findViewById(com.pellatra.mobile.R.id.refreshLayout);
        Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) listener.get(layout)).onRefresh(layout);
        Pos.idle();
    }

    /** Shows the takeout screen's tab. */
    public static void showTab(MainActivity main, int index) {
        ((android.support.v4.view.ViewPager) main.findViewById(com.pellatra.mobile.R.id.viewPager)).setCurrentItem(index);
        Pos.idle();
    }

    /** The view of the screen's fragment of this class (a tab of the takeout or group-buy screen, held by the screen's own fragment manager). */
    public static View tab(android.support.v4.app.FragmentActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (fragment.isInstance(child)) return child.getView();
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private Takeout() {
    }
}
