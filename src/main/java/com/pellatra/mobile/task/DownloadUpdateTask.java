/*
 * Downloads an update archive, unpacks it, applies database patch scripts and installs the
 * packaged APK. oldVersion is read from local settings when the task is built. doInBackground
 * clears the "upgrade" directory, saves the archive there and unzips it in place. On success,
 * onPostExecute steps from oldVersion to newVersion one version at a time with getNextVersionFile
 * and isBefore. For each version it runs patches/<version>lite.sql through upgradeDataScript and
 * collects failures for one alert. It then stores newVersion and installs QianTai.apk if the
 * archive contained one.
 */
package com.pellatra.mobile.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadUpdateTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    String fileName = "";
    String newVersion = "";
    String oldVersion = "";
    boolean updateSuccess = false;
    String filePath = "";
    Context context;

    public DownloadUpdateTask(Context context, String fileName, String newVersion) {
        this.fileName = fileName;
        this.newVersion = newVersion;
        // Falls back to Common.curVersion when no version has been stored yet.
        this.oldVersion = Common.getLocalSettingsString("currentversion", Common.curVersion);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "下载更新...", "正在下载更新程序...", true, false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The whole upgrade directory is cleared, not just an earlier archive, so leftover patches
        // and APKs from a previous update cannot be picked up.
        File f = Common.getDefaultFileDir("upgrade");
        Tools.deleteFile(f, false);
        filePath = Common.getDefaultFileDir("upgrade").getAbsolutePath();
        String savedFile = Common.getDefaultFilePath("upgrade", fileName);
        // 下载地址
        String path = Common.serverUrl + "/ClientFile/" + Common.getUpdatePath() + "/" + fileName;
        System.out.println(path);
        Log.w("lxl", path);
        HttpGet getRequest = new HttpGet(path);
        try {
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(getRequest);
            System.out.println(response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = response.getEntity();
                byte[] data = EntityUtils.toByteArray(httpEntity);
                System.out.println("-----------------bufferSize:" + data.length);
                FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
                fileOutputStream.write(data);
                fileOutputStream.close();
            }
            // Extracts into the same directory that holds the archive, so the patches folder and
            // QianTai.apk land beside it.
            Tools.unZip(savedFile, filePath);
            updateSuccess = true;
        } catch (Exception e) {
            ErrorLog.writeLog("DownloadUpdateTask doInBackground()", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();

        if (updateSuccess) {
            String currentVersion = oldVersion;
            //执行数据库升级
            List<String> failVersionList = new ArrayList<String>();
            // Example: from 1.2.8 to 1.3.1 the loop applies 1.2.9, 1.3.0 and 1.3.1, then stops
            // because 1.3.1 is no longer before 1.3.1.
            while (isBefore(currentVersion, newVersion)) {
                currentVersion = getNextVersionFile(currentVersion);
                // Stops when a step overshoots the target. From 1.2.9 to "1.3", the next version
                // 1.3.0 is neither equal to nor before "1.3". An empty result from
                // getNextVersionFile also fails to parse in isBefore and ends the loop.
                if (!currentVersion.equals(newVersion) && !isBefore(currentVersion, newVersion)) {
                    break;
                }
                String nextScriptPath = filePath + File.separator + "patches" + File.separator + currentVersion + "lite.sql";
                File scriptFile = new File(nextScriptPath);
                // A failed script is recorded and the loop still continues with later versions.
                if (!upgradeDataScript(scriptFile)) {
                    failVersionList.add(currentVersion + "lite");
                }
            }

            if (failVersionList.size() > 0) {
                String fails = "";
                // Joins the failures with commas, e.g. "1.2.9lite,1.3.0lite".
                for (String ver : failVersionList) {
                    if (!fails.isEmpty()) {
                        fails += ",";
                    }
                    fails += ver;
                }
                new AlertDialog.Builder(context).setTitle("系统更新").setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("系统更新成功,数据库升级失败,脚本：" + fails).setPositiveButton("确定", null).show();
            }

            // newVersion is stored even when some scripts failed.
            Tools.savePreferences("pellatra", "currentversion", newVersion);
            File apkFile = new File(filePath + File.separator + "QianTai.apk");
            if (apkFile.exists()) {
                Tools.installApk(apkFile.getAbsolutePath());
            }
        } else {
            new AlertDialog.Builder(context).setTitle("系统更新").setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("系统更新失败，请重启程序更新!").setPositiveButton("确定", null).show();
        }
    }

    /**
     * A missing script counts as success, so versions without a patch pass through. Each line is
     * executed as one complete statement inside a single transaction. The first failing line rolls
     * back the whole script and ends reading.
     */
    private boolean upgradeDataScript(File scriptFile) {
        boolean excuteResult = true;
        if (!scriptFile.exists()) {
            return true;
        }
        try {
            InputStream insfile = new FileInputStream(scriptFile);
            InputStreamReader insreader = new InputStreamReader(insfile, "utf-8");
            BufferedReader insbufferReader = new BufferedReader(insreader);

            // Holding DataManager.lockSqlite keeps other holders of the same lock out of the
            // database while the script runs.
            final Object lockSqlite = DataManager.lockSqlite;
            synchronized (lockSqlite) {
                MyDb myDb = MyDb.getDb();
                try {
                    myDb.beginTrans();
                    String line;
                    while ((line = insbufferReader.readLine()) != null) {
                        if (!myDb.execute(line)) {
                            myDb.rollBackTrans();
                            excuteResult = false;
                            break;
                        }
                        Log.w("lxl", "success>>" + line);
                    }
                    if (excuteResult) {
                        myDb.commitTrans();
                    }
                } catch (Exception e) {
                    myDb.rollBackTrans();
                    ErrorLog.writeLog("DownloadUpdateTask upgradeDataScript(" + scriptFile.getName() + ")", e);
                    excuteResult = false;
                } finally {
                    // The connection is closed after every script, including failed ones.
                    if (myDb != null) {
                        myDb.close();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.writeLog("DownloadUpdateTask upgradeDataScript(" + scriptFile.getName() + ")", e);
            return false;
        }

        return excuteResult;
    }

    /**
     * Compares dot-separated parts numerically, so "1.9" is before "1.10". When one version is a
     * prefix of the other, the shorter one is before ("1.2" before "1.2.0"). Any non-numeric part
     * gives false.
     */
    private boolean isBefore(String first, String second) {
        try {
            String[] a = first.split("\\.");
            String[] b = second.split("\\.");
            for (int i = 0; i < Math.min(a.length, b.length); i++) {
                int x = Integer.parseInt(a[i]);
                int y = Integer.parseInt(b[i]);
                if (x != y) {
                    return x < y;
                }
            }
            return a.length < b.length;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Increments the last of exactly three parts and carries when it reaches 10: 1.2.9 becomes
     * 1.3.0 and 1.9.9 becomes 2.0.0. Anything other than three parts returns "". A last part
     * already above 10 simply increments, e.g. 1.2.12 becomes 1.2.13.
     */
    private String getNextVersionFile(String currentVersion) {
        String[] arr = currentVersion.split("\\.");
        if (arr.length != 3) {
            return "";
        }
        int a = Integer.parseInt(arr[0]);
        int b = Integer.parseInt(arr[1]);
        int c = Integer.parseInt(arr[2]) + 1;
        if (c == 10) {
            b += 1;
            if (b == 10) {
                a += 1;
                b = 0;
            }
            c = 0;
        }
        return String.valueOf(a) + "." + String.valueOf(b) + "." + String.valueOf(c);
    }
}
