/*
 * Checks that the report and data-maintenance menu entries load the expected pages in the app's
 * WebViews, and that the back end serves those pages. The report test fetches the URL its WebView
 * last loaded. The maintenance test reads the bundled Menu.html, hands one of its links to the
 * WebView's client as a tap would, and follows the resulting intent into
 * SpecialDataModuleActivity.
 */
package com.pellatra.mobile.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.SpecialDataModuleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import testsupport.Pos;
import testsupport.Tables;

/** Reports and data maintenance: the back end's pages in the app's WebViews. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theReportPageOfTheStoreOpens() throws Exception {
        MainActivity main = Tables.main("admin", "123456", false);
        Tables.menu(main, "报表查询");
        String url = shadowOf((WebView) main.findViewById(R.id.wvReport)).getLastLoadedUrl();
        // The loaded URL names store 100101 in its query string.
        assertEquals(Pos.BACKEND + "report/main.html?storeid=100101&isgroup=0&original=3", url);
        String page = Pos.get(url);
        assertTrue(page, page.contains("营业报表") && page.contains("门店：悦来小馆(人民路店)") && page.contains("营业额"));
    }

    @Test
    public void theMaintenanceMenuOpensTheStoresSetupPages() throws Exception {
        MainActivity main = Tables.main("admin", "123456", false);
        // The menu's query string carries the user's UID from SysGroupUser, not the login name.
        JSONObject user = Tables.query("SELECT UID FROM SysGroupUser WHERE UserID = ?", "admin").getJSONObject(0);
        Tables.menu(main, "数据维护");
        WebView menu = main.findViewById(R.id.wvDataMaintenance);
        String query = "?StoreID=100101&UserID=" + user.getString("UID");
        assertEquals("file:///android_asset/Menu.html" + query, shadowOf(menu).getLastLoadedUrl());
        String html;
        try (InputStream in = main.getAssets().open("Menu.html"); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            html = s.useDelimiter("\\A").next();
        }
        // The asset must link SetupDish.aspx under the label 菜品 and call android.updateBaseData().
        assertTrue(html, html.contains("<a href=\"SetupDish.aspx\">菜品</a>") && html.contains("android.updateBaseData()"));

        // The link as the page writes it (its own query appended), handed to the app as the WebView does on a tap.
        shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, "file:///android_asset/SetupDish.aspx" + query);
        // Handling the link starts an activity whose intent holds the title 菜品 and a back-end URL.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("菜品", next.getStringExtra("title"));
        String url = next.getStringExtra("url");
        // The page name and its query are kept, but they are moved under the back end's
        // qiantaiweb/Setup/Mobile/MobileSetup path.
        assertEquals(Pos.BACKEND + "qiantaiweb/Setup/Mobile/MobileSetup/SetupDish.aspx" + query, url);
        SpecialDataModuleActivity page = Robolectric.buildActivity(SpecialDataModuleActivity.class, next).setup().get();
        Pos.idle();
        assertTrue(Pos.texts(page.getWindow().getDecorView()).contains("菜品"));
        // The new screen shows the title and loads exactly that URL in wvDataModule.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wvDataModule)).getLastLoadedUrl());
        String shown = Pos.get(url);
        // The served page belongs to store 100101 and lists dishes sold in the other tests.
        assertTrue(shown, shown.contains("门店 100101") && shown.contains("宫保鸡丁") && shown.contains("可乐"));
    }
}
