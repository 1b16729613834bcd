/*
 * Shared helpers for the module's tests. open makes sure the back end listens on port 18080, sets
 * up Retrofit through Pos and launches ReserveMainActivity with the url and cookie extras; screen
 * builds on it by tapping a menu tile and building the activity that tile asked for. Server
 * replies arrive on other threads, so tests run the main looper with idle and poll with waitUntil.
 * rows, row, at and text read lists by scrolling rows into view and flattening their visible
 * texts. scm calls the server directly with store 1001's cookie.
 */
package com.pellatra.reservelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import testsupport.Pos;
import testsupport.StandIns;

/** Opens the module as the main app does (url and cookie extras) against the back-end stand-in, and reads its screens. */
final class Reserve {

    /**
     * Both the app's url extra and scm use this address, so its port must match the one given to
     * StandIns.ensure.
     */
    static final String URL = "http://127.0.0.1:18080/";

    /** The login cookie of a user of store 1001 (simple inventory on) or 1002 (off), as the main app builds it. */
    static String cookie(int store) throws Exception {
        // The user JSON is URL-encoded into the cookie value, and the store number also forms the
        // UserID, so store 1001 yields "cashier1001" as AddUserName on bills.
        return "EasyTimeStudio_CurrentUser=" + URLEncoder.encode(
                "{\"UID\":\"u-1\",\"UserID\":\"cashier" + store + "\",\"TrueName\":\"\",\"StoreID\":" + store + "}", "UTF-8");
    }

    static ActivityController<ReserveMainActivity> open(int store) throws Exception {
        // Makes sure the back end is running on 18080 before the activity sends its first request.
        StandIns.ensure(18080, Backend::start);
        Pos.androidRetrofit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveMainActivity.class)
                .putExtra("url", URL).putExtra("cookie", cookie(store));
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(ReserveMainActivity.class, intent).setup();
    }

    /** Opens the module, taps menu tile {@code index} and starts the screen it asked for. */
    static <T extends Activity> ActivityController<T> screen(int index, Class<T> type) throws Exception {
        ReserveMainActivity main = open(1001).get();
        RecyclerView menu = main.findViewById(R.id.rlv_reserve_menu);
        // The menu tiles come from the server, so all six must be present before one is tapped.
        waitUntil(() -> count(menu) == 6);
        at(menu, index).performClick();
        // Robolectric records the started intent instead of launching it, so the target is built
        // here from that same intent and keeps its extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Stops at once if the tile opened a screen other than the one the caller expects.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("tile " + index + " started " + next.getComponent());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        idle();
        return c;
    }

    static void idle() {
        // Advances the main looper by 20 ms and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds (replies come from the stand-in on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s; each round runs the looper, checks the condition, then sleeps 10 ms
        // so other threads can deliver replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The text of each row of the list, its text views joined by " | " (scrolls through the list). */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Goes by the adapter's item count rather than the attached children, so rows off screen
        // are reached through at.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(text(at(list, i)));
        return rows;
    }

    static View row(RecyclerView list, String containing) {
        // Returns the first row whose text contains the substring, so "绿源蔬菜" matches "绿源蔬菜(王强)".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(at(list, i)).contains(containing)) return at(list, i);
        }
        throw new AssertionError("no row with " + containing + " in " + rows(list));
    }

    /** The number of rows, once the list has them (-1 before). */
    static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so a list that has not loaded is never taken for an
        // empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View at(RecyclerView list, int position) {
        // Scrolls and runs the looper only when the position has no bound view holder.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v) {
        // Buttons extend TextView, so their labels are counted, which is why rows end in "添加" or
        // "盘点".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Hidden children and empty texts are skipped, so a name and a button give "青椒 |
                // 添加" with no doubled separators.
                if (g.getChildAt(i).getVisibility() != View.VISIBLE) continue;
                String t = text(g.getChildAt(i));
                if (!t.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(t);
            }
        }
        return b.toString();
    }

    /** Asks the stand-in directly, to see what it keeps; a form, if given, is posted. */
    static JSONObject scm(String methodAndQuery, String... form) throws Exception {
        StandIns.ensure(18080, Backend::start);
        // The query is appended as given, so callers encode it themselves, as in "%5B%5D".
        HttpURLConnection c = (HttpURLConnection) new URL(URL + "SCMWeb/ErrorCodeHandler.ashx?methodName=" + methodAndQuery).openConnection();
        c.setRequestProperty("cookie", cookie(1001));
        StringBuilder body = new StringBuilder();
        // The form is read as name and value pairs; only the values are URL-encoded.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Passes null as the body when no form is given, as for the plain reads in the tests.
        return new JSONObject(Pos.send(c, form.length > 0 ? body.toString() : null));
    }

    private Reserve() {
    }
}
