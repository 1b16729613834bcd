/*
 * Tests that a store's base data reaches the local tables at login and is brought up to date again
 * from two places: the settings screen's update row and the data-maintenance page's JavaScript
 * bridge. Each of those tests creates a store of its own with newStore, adds rows with add, starts
 * the main screen as that store's user through Main.start, and reads the local tables with local
 * and column. confirm answers the update prompt, and waitForAlert polls until the completion
 * dialog shows. A third test opens a database left at schema version 4 and checks that DBHelper
 * adds a column when it upgrades.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DBHelper;
import com.pellatra.mobile.db.DataManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Pos;

/**
 * The store's base data is downloaded into the local tables and refreshed from the settings
 * screen and from the data-maintenance screen. Each test registers a store of its own at the back-end
 * stand-in and changes its data there (as the back end's setup pages do), so the seed store stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    @Test
    public void theSettingsScreenRefreshesTheStoresData() throws Exception {
        Pos.standIns();
        String store = newStore("boss1");
        // These rows are added before login, so the first assertion shows they arrive with the
        // first download; TypeCode fixes their order in the query below.
        add(store, "SetupDishType.aspx", "TypeName=汤羹&TypeCode=01");
        add(store, "SetupDishType.aspx", "TypeName=小吃&TypeCode=02");
        MainActivity main = Main.start(store, "boss1", "135790");
        // column turns the single selected column into a JSON array string, so the order is
        // compared too: code "01" comes before "02".
        assertEquals("[\"汤羹\",\"小吃\"]", column("SELECT TypeName FROM BaseDishType ORDER BY TypeCode"));
        // Several tables, each under its own name.
        assertEquals(1, local("SELECT * FROM SysStoreInfo WHERE UID = " + store).length());
        // Only the row count is checked here, not the table's contents.
        assertTrue(local("SELECT * FROM BaseCaiWuKeMu").length() > 1);

        // Added after login, so this row and the printer below are in the local tables only once
        // the refresh has run; the printer tests a second table besides dish types.
        add(store, "SetupDishType.aspx", "TypeName=甜品&TypeCode=03");
        add(store, "SetupPrinter.aspx", "Name=吧台打印机&IPAddress=10.0.0.9&ComPort=9100&DanJuList=1&PaperType=80");
        // settings opens the settings screen through the sliding menu before the update row is
        // tapped.
        Screens.tap(SettingsTest.settings(main).findViewById(R.id.linUpdateBaseData));
        // The tap first asks for confirmation; confirm presses the positive button of the latest
        // dialog.
        confirm();
        // The tables are read only after a showing dialog contains this text, so the update has
        // reported that it is done.
        waitForAlert("更新完成");
        // Three rows now: the two from the first download, then "甜品" with code 03 at the end.
        assertEquals("[\"汤羹\",\"小吃\",\"甜品\"]", column("SELECT TypeName FROM BaseDishType ORDER BY TypeCode"));
        // A single printer, because none existed at login.
        assertEquals("[\"吧台打印机\"]", column("SELECT Name FROM BasePrinter"));
    }

    @Test
    public void theDataMaintenancePageRefreshesTheStoresData() throws Exception {
        Pos.standIns();
        String store = newStore("boss2");
        add(store, "SetupPrinter.aspx", "Name=厨房一号&IPAddress=10.0.0.7&ComPort=9100&DanJuList=1&PaperType=80");
        MainActivity main = Main.start(store, "boss2", "135790");
        assertEquals("[\"厨房一号\"]", column("SELECT Name FROM BasePrinter"));
        // Added after login, so the local table still holds only the first printer until the
        // page's refresh.
        add(store, "SetupPrinter.aspx", "Name=厨房二号&IPAddress=10.0.0.8&ComPort=9100&DanJuList=1&PaperType=58");

        // Main.open returns the simple class name of the fragment that the entry shows.
        assertEquals("DataMaintenanceFragment", Main.open(main, "数据维护"));
        WebView web = Main.shown(main).getView().findViewById(R.id.wvDataMaintenance);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The page comes from the app's assets with the store number in its query; the user part
        // that follows is not fixed by the test.
        assertTrue(url, url.startsWith("file:///android_asset/Menu.html?StoreID=" + store + "&UserID="));
        String page;
        try (InputStream in = main.getAssets().open("Menu.html")) {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // asset as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // This ties the page's button to the bridge method the test invokes below.
        assertTrue(page.contains("android.updateBaseData()"));
        // Robolectric's WebView runs no JavaScript: the page's button is its call of the bridge "android".
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("android");
        Method update = bridge.getClass().getMethod("updateBaseData");
        // setAccessible is needed because reflection refuses to invoke even a public method when
        // its declaring class is not public, as a nested bridge class may be.
        update.setAccessible(true);
        update.invoke(bridge);
        // The bridge asks for the same confirmation as the settings row.
        confirm();
        waitForAlert("更新完成");
        // ORDER BY Name makes the comparison independent of the order the rows were stored in.
        assertEquals("[\"厨房一号\",\"厨房二号\"]", column("SELECT Name FROM BasePrinter ORDER BY Name"));
    }

    @Test
    public void aLocalDatabaseOfVersion4IsUpgraded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the file by hand with version-4 tables: BasePrinter has no ZuoFaIds column yet.
        SQLiteDatabase old = context.openOrCreateDatabase("CanYinDataV4", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE BaseZhuoTai (UID VARCHAR (32), PrinterID VARCHAR (50) DEFAULT (''))");
        old.execSQL("CREATE TABLE BasePrinter (UID VARCHAR (50))");
        // The stored version is what SQLiteOpenHelper compares with its own version to decide
        // whether to run onUpgrade.
        old.setVersion(4);
        // Closed so that DBHelper opens the file through its own connection.
        old.close();
        // Opening for writing is what makes the helper check the stored version and upgrade from
        // 4.
        SQLiteDatabase db = new DBHelper(context, "CanYinDataV4").getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM BasePrinter", null)) {
            // getColumnIndex returns -1 for a missing column, so a result of 0 or more proves the
            // upgrade added ZuoFaIds.
            assertTrue(c.getColumnIndex("ZuoFaIds") >= 0);
        }
    }

    /** Registers a store with the back end's registration pages; returns its number. */
    static String newStore(String user) throws Exception {
        // Calls registration step 2 directly; the user name makes the store name distinct between
        // tests, and the password equals the one later passed to Main.start. TrueName and
        // Telephone are left empty.
        String answer = Pos.get(Pos.BACKEND + "qiantaiweb/Setup/Mobile/MobileRegister/MobileRegisterStep2.aspx?StoreName="
                + URLEncoder.encode("测试门店" + user, "UTF-8") + "&TrueName=&UserID=" + user + "&Password=135790&Telephone=");
        // The answer's script contains registerSuccess('<digits>'; the regex captures those digits
        // as the store number, and the assertion message prints the whole page when nothing
        // matches.
        Matcher m = Pattern.compile("registerSuccess\\('(\\d+)'").matcher(answer);
        assertTrue(answer, m.find());
        return m.group(1);
    }

    /**
     * Adds one row through a back-end setup page; query is given unencoded as name=value pairs
     * joined by '&'.
     */
    static void add(String store, String page, String query) throws Exception {
        StringBuilder q = new StringBuilder();
        for (String kv : query.split("&")) {
            // The limit 2 keeps any further '=' inside the value; every pair must contain '=' or
            // p[1] does not exist.
            String[] p = kv.split("=", 2);
            // Only values are URL-encoded, so Chinese names and dotted numbers travel intact; each
            // pair gets a leading '&', which follows "&add=1" in the URL.
            q.append('&').append(p[0]).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        String answer = Pos.get(Pos.BACKEND + "qiantaiweb/Setup/Mobile/MobileSetup/" + page + "?StoreID=" + store + "&add=1" + q);
        // Success is recognised only by "已新增" in the answer; the whole answer is the failure
        // message.
        assertTrue(answer, answer.contains("已新增"));
    }

    static JSONArray local(String sql) {
        // Runs the SQL on the app's local database through DataManager and gets one JSON object
        // per row.
        return DataManager.executeQueryReturnJSONArray(sql);
    }

    static String column(String sql) throws Exception {
        JSONArray rows = local(sql), out = new JSONArray();
        // From each row it takes the value of the row's first key, so the SQL should select
        // exactly one column: rows {"TypeName":"汤羹"} and {"TypeName":"小吃"} give ["汤羹","小吃"], and
        // no rows give "[]".
        for (int i = 0; i < rows.length(); i++) out.put(rows.getJSONObject(i).getString(rows.getJSONObject(i).keys().next()));
        return out.toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pos.idle();
    }

    /**
     * Only the latest dialog counts, so an older dialog holding the same text does not end the
     * wait.
     */
    static void waitForAlert(String text) throws Exception {
        Pos.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The null check covers the time before any dialog has been shown.
            return d != null && d.isShowing() && Pos.texts(d.getWindow().getDecorView()).contains(text);
        });
    }
}
