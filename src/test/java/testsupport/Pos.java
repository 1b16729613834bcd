/*
 * Holds the setup every job test repeats and the tools they use to drive the main thread and read
 * the screen. standIns() starts the three local servers. Once per Robolectric application it also
 * resets the back-end state, the printed slips, both tap guards, the default EventBus and
 * Retrofit's platform. savedLogin() then writes the login preferences over a cleared database
 * pool, and baseData() fills the local tables. Work done on other threads shows only after the
 * main looper runs, so idle() and waitUntil() advance it, while get() and post() talk to the
 * servers directly.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.IActivity;
import com.pellatra.mobile.db.DBHelper;
import com.pellatra.mobile.print.BluetoothPrinters.ButtonDelayUtils;
import com.pellatra.mobile.task.UpdataBaseDataTask;
import com.pellatra.mobile.tool.Tools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import standin.backend.Backend;
import standin.epaygateway.EpayGateway;
import standin.printer.PrinterListener;

/** What the app's job tests share: the stand-ins, the saved login, the main thread and the screen. */
public final class Pos {

    /**
     * Base of every back-end request, including its _test endpoints.
     */
    public static final String BACKEND = "http://127.0.0.1:18080/";

    /**
     * Weak so a finished test's application can be collected; compared by identity to tell whether
     * the current application has already been reset.
     */
    private static WeakReference<Application> resetFor = new WeakReference<>(null);

    /** Starts the back end (with the payment centre), the e-pay gateway and the network printer. */
    public static void standIns() throws Exception {
        // A server is started only when nothing listens on its port yet, so the servers outlive
        // single tests and are shared by them.
        StandIns.ensure(18080, Backend::start);
        StandIns.ensure(18091, EpayGateway::start);
        StandIns.ensure(19100, PrinterListener::start);
        // each test (each new app) begins alike: the back end from its seeds, no slips, no tap just before
        if (resetFor.get() == RuntimeEnvironment.getApplication()) return;
        resetFor = new WeakReference<>(RuntimeEnvironment.getApplication());
        get(BACKEND + "_test/reset");
        PrinterListener.clear();
        pause();
        Field last = ButtonDelayUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Sets the guard's last tap far in the past; half of Long.MIN_VALUE keeps a current time
        // minus it below Long.MAX_VALUE.
        last.setLong(null, Long.MIN_VALUE / 2);
        // a new app gets a new event bus: the last one may wait on a main-thread delivery that the last test's looper dropped
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, EventBus.getDefault() builds a new bus on its next call.
        bus.set(null, null);
        androidRetrofit();
    }

    /** Retrofit picks its platform by the VM name; as on a device, it then hands replies to the main thread. */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // The VM name is put back in finally even if building fails, so other code sees the real
        // name again.
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Saves the user as LoginActivity saves a successful login (prefs user, loginuser, pwd): the user is
     * what the back end answers this store, user and password with. The licence check that follows a
     * login in the app stays where it is; tests of the jobs behind it begin here.
     */
    public static JSONObject savedLogin(String store, String user, String password) throws Exception {
        // The pool is cleared first, so the tables written later belong to this test's
        // application.
        freshDatabase();
        JSONObject reply = new JSONObject(get(BACKEND + "qiantaiweb/AjaxHandler.ashx?methodName=SysGroupUserLogin&storeID="
                + store + "&userID=" + user + "&password=" + password + "&souce=3"));
        // Data is saved whole as the user preference; a reply without Data throws JSONException
        // here and fails the test.
        JSONObject data = reply.getJSONObject("Data");
        Tools.savePreferences("pellatra", "user", data.toString());
        Tools.savePreferences("pellatra", "loginuser", user);
        Tools.savePreferences("pellatra", "pwd", password);
        return data;
    }

    /** DBHelper keeps open database handles in a static pool; each test's app starts with its own files. */
    static void freshDatabase() throws Exception {
        Field cached = DBHelper.class.getDeclaredField("CachedDatabase");
        cached.setAccessible(true);
        ((Collection<?>) cached.get(null)).clear();
    }

    /** Downloads the store's base data into the local tables with the app's own task, as the settings screen does. */
    public static void baseData(IActivity screen) throws Exception {
        // An array, because the anonymous callback can only change the contents of a final
        // variable.
        final boolean[] done = {false};
        new UpdataBaseDataTask(screen, new CallBack() {
            @Override
            public void invoke() {
                done[0] = true;
            }
        }).execute();
        // Fails after waitUntil's 15 seconds if the task never calls back.
        waitUntil(() -> done[0]);
    }

    public static String get(String url) throws Exception {
        return send((HttpURLConnection) new URL(url).openConnection(), null);
    }

    public static String post(String url, String body) throws Exception {
        return send((HttpURLConnection) new URL(url).openConnection(), body);
    }

    /** Sends the body (UTF-8), if any, as a POST; the reply's text. */
    public static String send(HttpURLConnection c, String body) throws Exception {
        try {
            // Without a body this is a plain GET; setting doOutput makes HttpURLConnection send a
            // POST.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A reply with an error status throws from getInputStream.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // The whole reply is collected before decoding, so a UTF-8 character split across
                // two reads still decodes correctly.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Disconnects whether the exchange worked or threw.
            c.disconnect();
        }
    }

    /** A user's pause before the next tap: the app's half-second double-tap guard (Tools.isFastDoubleClick) lets it through. */
    public static void pause() {
        try {
            Field last = Tools.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next 20 ms of its clock, including those
        // posted from other threads before the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds (replies come from the stand-ins on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds of wall-clock time; each round runs the main thread, checks, then sleeps
        // 10 ms so other threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The shown texts of a view tree, one per line, in screen order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Hidden views and their whole subtrees add nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // An empty field shows its hint in brackets instead, so an empty field hinted "card
            // no" gives "[card no]".
            if (t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append('[').append(h).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private Pos() {
    }
}
