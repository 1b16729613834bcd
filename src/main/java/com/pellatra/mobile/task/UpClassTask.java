/*
 * Uploads data in the background by passing UploadClass.UploadData the UID of
 * QianTai.getLatestBanCi(), or an empty string when that returns null. The constructor opens the
 * LoadView and onPostExecute hides it. The boolean result is not reported to anyone.
 */
package com.pellatra.mobile.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.ErrorLog;

public class UpClassTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = null;
    private String banCiID = "";
    private Dialog pDialog = null;
    private CallBack callback;

    public UpClassTask(Context context) {
        this.context = context;
        callback = callback;
        banCiID = banCiID;
        LoadView.show(context, "");
    }


    public void ShowLoadingDialog() {
        LoadView.hide();
    }

    public void DismissLoadingDialog() {
        LoadView.hide();
    }

    @Override
    protected void onPreExecute() {

        ShowLoadingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean re = false;

        try {
            UploadClass upClass = new UploadClass(context);
            // getLatestBanCi() is called twice, once for the null test and once to read UID, so
            // the null check holds only if both calls return the same value.
            re = upClass.UploadData(QianTai.getLatestBanCi() == null ? "" : QianTai.getLatestBanCi().UID);
        } catch (Exception e) {
            // A failure is logged and leaves re false, and onPostExecute ignores the value either
            // way.
            ErrorLog.writeLog("UpClassTask doInBackground()", e);
            e.printStackTrace();
        }
        return re;

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        DismissLoadingDialog();

    }
}
