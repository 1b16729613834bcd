/*
 * Checks the server with OkGo for a newer client update or a newer APK, and prompts the user to
 * download or install it. checkVersion issues an asynchronous GET for clientversion.ashx. onStart
 * shows a progress dialog, and onFinish and onError dismiss it. onSuccess parses the reply into
 * the instance fields and then calls upDData. upDData reads those fields to choose one prompt, and
 * its alert callbacks read fileName, newVersion and serverApkVersion later, so the fields must be
 * set before upDData runs.
 */
package com.pellatra.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class CheckNewVersion {
    Context context;
    double serverApkVersion;
    ProgressDialog progressDialog;
    boolean hasNewVersion = false;
    boolean hasNewApk = false;
    String fileName = "";
    String newVersion = "";

    public CheckNewVersion(Context context) {
        this.context = context;

    }


    public void checkVersion() {

        OkGo.<String>get(Common.serverUrl + "/ClientFile/" + Common.getUpdatePath() + "/clientversion.ashx").tag(context).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                String data = response.body();
                // The body must hold at least three semicolon-separated fields: file name, client
                // version and APK version; e.g. "pkg.zip;2.1.0;3.5" gives fileName pkg.zip,
                // newVersion 2.1.0 and an APK version of 3.5.
                String[] result = data.split(";");
                String _fileName = result[0];
                String _newVersion = result[1];
                String _serverApkVersion = result[2];
                // Common.curVersion is passed as the default value for the stored currentversion
                // setting.
                String currentversion = Common.getLocalSettingsString("currentversion", Common.curVersion);
                // If compareVersion throws, hasupdate stays 0, so the APK branch is taken instead
                // of the client update.
                int hasupdate = 0;
                try {
                    hasupdate = Tools.compareVersion(_newVersion, currentversion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A client update takes priority: when one is found, the APK version is never
                // parsed and serverApkVersion keeps its earlier value.
                if (hasupdate > 0) {
                    hasNewVersion = true;
                    fileName = _fileName;
                    newVersion = _newVersion;
                } else {
                    serverApkVersion = Double.parseDouble(_serverApkVersion);
                    hasNewApk = Common.CheckUpdateApk(serverApkVersion);
                }
                upDData();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                progressDialog = ProgressDialog.show(context, "系统更新",
                        "正在检查更新...", true, false);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    private void upDData() {
        // Only one prompt is shown. A client update comes first. Next is a newer server APK that
        // CheckServerVersionAndApk accepts against upgrade/QianTai.apk, which is downloaded. Last
        // is an already present upgrade/QianTai.apk that CheckUpdateApk accepts, which is
        // installed directly without downloading.
        if (hasNewVersion) {
            Tools.ShowAlertWithYesNo(context, "系统更新",
                    "发现系统更新版本，现在下载更新吗？", new Tools.AlertCallback(context) {
                        @Override
                        public void doConfirm() {
                            new DownloadUpdateTask(context, fileName, newVersion)
                                    .execute();
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
        } else if (hasNewApk
                && Common.CheckServerVersionAndApk(
                serverApkVersion,
                Common.getDefaultFileDir("upgrade")
                        .getAbsolutePath()
                        + File.separator
                        + "QianTai.apk")) {
            Tools.ShowAlertWithYseNo(context, "系统更新", "有新版apk程序"
                    + serverApkVersion + "，需要下载安装吗？", new Tools.AlertCallback(
                    context) {

                @Override
                public void doConfirm() {
                    new DownloadNewApkTask(context,
                            "QianTai.apk", "" + serverApkVersion)
                            .execute();
                }
            });
        } else if (Common.CheckUpdateApk(Common
                .getDefaultFileDir("upgrade").getAbsolutePath()
                + File.separator
                + "QianTai.apk")) {
            Tools.ShowAlertWithYseNo(context, "系统更新", "有新版apk客户端程序，马上安装吗？",
                    new Tools.AlertCallback() {

                        @Override
                        public void doConfirm() {
                            Tools.installApk(Common.getDefaultFileDir(
                                    "upgrade")
                                    .getAbsolutePath()
                                    + File.separator
                                    + "QianTai.apk");
                        }
                    });

        }

    }


}
