package com.pellatra.mobile.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.tool.ErrorLog;

/**
 * Runs an UploadGuQing upload on a background thread. It reports success only when the upload
 * succeeds and the state it reports afterwards is true. onPostExecute always hides LoadView, then
 * calls the callback with no arguments only on success.
 */
public class GuQingTask extends AsyncTask<Void, Void, Boolean> {


    private Activity activity;
    private CallBack callback;

    public GuQingTask(Activity activity, CallBack callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ret = false;

        try {
            UploadGuQing uc = new UploadGuQing(activity);
            // getGqState is consulted only after UploadData returns true; otherwise ret stays
            // false.
            if (uc.UploadData()) {
                ret = uc.getGqState();
            }
        } catch (Exception e) {
            ErrorLog.writeLog("JiaoZhangTask doInBackground()", e);
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        LoadView.hide();
        super.onPostExecute(result);
        try {
            // On false nothing is called, so the caller gets no failure notice.
            if (result) {
                if (callback != null)
                    callback.invoke();
            }
        } catch (Exception e) {
            ErrorLog.writeLog("JiaoZhangTask onPostExecute()", e);
        }

    }
}
