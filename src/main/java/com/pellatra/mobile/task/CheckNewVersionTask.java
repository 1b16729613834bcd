/*
 * Performs the same version check as CheckNewVersion, using an AsyncTask and Apache
 * DefaultHttpClient instead of OkGo. onPreExecute shows a progress dialog. doInBackground fetches
 * clientversion.ashx on the background thread and parses it into the instance fields.
 * onPostExecute dismisses the dialog and reads those fields to choose at most one prompt.
 */
package com.pellatra.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CheckNewVersionTask extends AsyncTask<Void, Void, Void> {
    Context context;
    double serverApkVersion;
    ProgressDialog progressDialog;
    boolean hasNewVersion = false;
    boolean hasNewApk = false;
    String fileName = "";
    String newVersion = "";

    public CheckNewVersionTask(Context context) {
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "系统更新",
                "正在检查更新...", true, false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String currentversion = Common.getLocalSettingsString("currentversion", Common.curVersion);
            String url = Common.serverUrl + "/ClientFile/" + Common.getUpdatePath() + "/clientversion.ashx";
            HttpGet httpGet = new HttpGet(url);
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpGet);
            Log.w("lxl", url);
            // A non-200 status leaves both flags false, so only the last branch, installing an
            // already downloaded APK, can still fire.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is trimmed before splitting, so a trailing newline is not carried into
                // the last field; e.g. "a.zip;2.0;3.1\n" splits into a.zip, 2.0 and 3.1.
                String result = EntityUtils.toString(response.getEntity()).trim();
                String[] values = result.split(";");
                String _fileName = values[0];
                String _newVersion = values[1];
                String _serverApkVersion = values[2];
                // An exception from compareVersion jumps to the outer catch and leaves both flags
                // false, rather than falling back to the APK check as CheckNewVersion does.
                int hasupdate = Tools.compareVersion(_newVersion, currentversion);
                Log.w("lxl", "hasupdate>" + hasupdate + "," + _newVersion + "," + currentversion);
                if (hasupdate > 0) {
                    hasNewVersion = true;
                    fileName = _fileName;
                    newVersion = _newVersion;
                } else {
                    serverApkVersion = Double.parseDouble(_serverApkVersion);
                    hasNewApk = Common.CheckUpdateApk(serverApkVersion);
                }
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("CheckNewVersionTask doInBackground", ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Checks run in priority order. A client update is downloaded first. Next is a server APK
        // that CheckServerVersionAndApk accepts against upgrade/QianTai.apk. Last is a local
        // QianTai.apk that CheckUpdateApk accepts, which is installed directly.
        if (hasNewVersion) {
            Tools.ShowAlertWithYesNo(context, "系统更新",
                    "发现系统更新版本，现在下载更新吗？", new Tools.AlertCallback(context) {
                        @Override
                        public void doConfirm() {
                            new DownloadUpdateTask(context, fileName, newVersion).execute();
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
        } else if (hasNewApk
                && Common.CheckServerVersionAndApk(serverApkVersion, Common.getDefaultFileDir("upgrade").getAbsolutePath() + File.separator + "QianTai.apk")) {
            Tools.ShowAlertWithYseNo(context, "系统更新", "有新版apk程序" + serverApkVersion + "，需要下载安装吗？", new Tools.AlertCallback(context) {

                @Override
                public void doConfirm() {
                    new DownloadNewApkTask(context, "QianTai.apk", "" + serverApkVersion).execute();
                }
            });
        } else if (Common.CheckUpdateApk(Common.getDefaultFileDir("upgrade").getAbsolutePath() + File.separator + "QianTai.apk")) {
            Tools.ShowAlertWithYseNo(context, "系统更新", "有新版apk客户端程序，马上安装吗？", new Tools.AlertCallback() {

                @Override
                public void doConfirm() {
                    Tools.installApk(Common.getDefaultFileDir("upgrade").getAbsolutePath() + File.separator + "QianTai.apk");
                }
            });

        }

    }


}
