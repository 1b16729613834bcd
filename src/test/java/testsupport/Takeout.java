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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** MainActivity, with 外卖接单 picked from its menu. */
    public static MainActivity openTakeout() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, "外卖接单");
        return main;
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
        return new JSONObject(post(Pos.BACKEND + "_test/takeout/add?StoreID=100101&PlatCode=" + platCode, "")).getString("Data");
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Pos.texts(row).contains(code)) return row;
        }
        return null;
    }

    public static View waitRow(RecyclerView list, String code) throws InterruptedException {
        Pos.waitUntil(() -> row(list, code) != null);
        return row(list, code);
    }

    public static void click(View row, int id) {
        View v = row.findViewById(id);
        v.performClick();
        Pos.idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void clickText(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                Pos.idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Pos.texts(root));
    }

    /** The view of the screen's fragment of this class (a tab of the takeout screen). */
    public static View tab(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    private Takeout() {
    }
}
