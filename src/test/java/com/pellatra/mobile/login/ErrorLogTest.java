/*
 * Tests the error log from writing to upload. With external storage mounted, the settings screen's
 * upload row first reports that there is nothing to send; two errors written with
 * ErrorLog.writeLog then land in one file named after the store and the day; the upload dialog
 * lists that day; and the back end's test state shows the received file with both messages.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.ErrorLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import testsupport.Pos;

/** Caught errors are written to the store's day log, which the settings screen uploads. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

    @Test
    public void errorsAreLoggedAndUploaded() throws Exception {
        // A device with its storage card in (Robolectric's default is "removed").
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The two-argument Main.start logs in to store "100101", which becomes the prefix of the
        // log file's name.
        MainActivity main = Main.start("admin", "123456");
        View screen = SettingsTest.settings(main);
        Screens.tap(screen.findViewById(R.id.linuperrordata));
        // No log file exists yet, so the tap only shows a toast.
        assertEquals("没有要上传的文件", ShadowToast.getTextOfLatestToast());

        // What the app's catch blocks write (CrashHandler writes the same file; under Robolectric its reading of
        // android.os.Build's fields, all static on a device, meets Robolectric's own instance field and stops).
        ErrorLog.writeLog("LoginTask doInBackground()", new IllegalStateException("登录请求失败 7731"));
        ErrorLog.writeLog("Printer print()", new RuntimeException("打印失败 4410"));
        // The day is formatted with the same yyyyMMdd pattern that the file name carries.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Both errors go to the same file for the store and day, under pellatra/crash on external
        // storage.
        File log = new File(Environment.getExternalStorageDirectory(), "pellatra/crash/100101_" + day + ".log");
        // read returns "" when the file cannot be read, so a missing file fails these assertions
        // instead of throwing.
        assertTrue(read(log).contains("登录请求失败 7731"));
        assertTrue(read(log).contains("打印失败 4410"));

        Screens.tap(screen.findViewById(R.id.linuperrordata));
        // The day chooser uses the printer list's view ids.
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.listPrinter);
        assertEquals(1, days.getAdapter().getCount());
        // One entry, shown as the file name without ".log".
        assertEquals("100101_" + day, ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.txtName)).getText().toString());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPrinter));
        // The wait ends at the first toast starting with "上传"; the exact text is checked next, so
        // any other upload message fails the test.
        Pos.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // The test state lists every log the back end received; the loop keeps the last one that
        // holds the first error's message.
        JSONArray logs = new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONArray("logs");
        JSONObject sent = null;
        for (int i = 0; i < logs.length(); i++) {
            if (logs.getJSONObject(i).getString("content").contains("登录请求失败 7731")) sent = logs.getJSONObject(i);
        }
        assertTrue(logs.toString(), sent != null);
        // The uploaded name is the local file name with "dp" in front.
        assertEquals("dp100101_" + day + ".log", sent.getString("fileName"));
        assertTrue(sent.getString("content").contains("打印失败 4410"));
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
