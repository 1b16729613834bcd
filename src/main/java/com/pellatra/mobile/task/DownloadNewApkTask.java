/*
 * Downloads an upgrade APK from the server in the background while a blocking progress dialog is
 * shown, then either hands the saved file to the installer or shows a failure dialog. The
 * background step deletes any earlier copy, fetches the file with one HTTP GET, and writes the
 * whole body into the upgrade directory. The updateSuccess flag set there is read by onPostExecute
 * on the UI thread to choose the outcome.
 */
package com.pellatra.mobile.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadNewApkTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    String fileName = "";
    /**
     * Stays false on a non-200 status or on any exception, because it is set only after the file
     * is written and closed.
     */
    boolean updateSuccess = false;
    /**
     * Joined with fileName in onPostExecute to build the path passed to the installer.
     */
    String filePath = "";
    String version = "";
    Context context;

    public DownloadNewApkTask(Context context, String fileName, String version) {
        this.fileName = fileName;
        this.version = version;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(context, "下载应用程序...", "正在下载应用程序" + version + "...", true, false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        File f = new File(Common.getDefaultFilePath("upgrade", fileName));
        // Clears any copy left by an earlier download before fetching again.
        Tools.deleteFile(f, false);

        filePath = Common.getDefaultFileDir("upgrade").getAbsolutePath();
        String savedFile = Common.getDefaultFilePath("upgrade", fileName);
        // 下载地址
        String path = Common.serverUrl + "/ClientFile/" + Common.getUpdatePath() + "/" + fileName;
        HttpGet getRequest = new HttpGet(path);
        try {
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(getRequest);
            System.out.println(response.getStatusLine().getStatusCode());
            // Any other status writes no file and leaves updateSuccess false.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = response.getEntity();
                // The entire response body is buffered in memory before it is written out.
                byte[] data = EntityUtils.toByteArray(httpEntity);
                System.out.println("-----------------bufferSize:" + data.length);
                FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
                fileOutputStream.write(data);
                fileOutputStream.close();
                updateSuccess = true;
            }
        } catch (Exception e) {
            // Failures are only logged; the user sees the failure dialog in onPostExecute.
            ErrorLog.writeLog("DownloadNewApkTask doInBackground()", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissed first so that either outcome replaces the progress dialog.
        progressDialog.dismiss();

        if (updateSuccess) {
            Tools.installApk(filePath + File.separator + fileName);
        } else {
            new AlertDialog.Builder(context).setTitle("系统更新").setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("应用程序下载失败，请重启程序更新!").setPositiveButton("确定", null).show();

        }
    }
}
