/*
 * Uploads the data for a shift ID through UploadClass while a loading dialog is shown. The task
 * counts as successful when the upload succeeds and its state is one of two E_JZ_STATUS values. On
 * success the callback runs, and then a member-card consume-exception request is sent for the same
 * ID. On failure an alert offers a retry, which runs a fresh task with the same arguments, or a
 * cancel, which calls callback.cancel.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.tool.Enum.E_JZ_STATUS;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

public class JiaoZhangTask extends AsyncTask<Void, Void, Boolean> {

    private Dialog pDialog;
    private Activity activity;
    private CallBack callback;
    private String banCiID = "";

    public JiaoZhangTask(Activity activity, CallBack callback, String banCiID) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.banCiID = banCiID;
        if (pDialog == null) {
            pDialog = Tools.createLoadingDialog(this.activity);
        }
    }

    public void ShowLoadingDialog() {
        if (pDialog != null) {
            pDialog.show();
        }
    }

    public void DismissLoadingDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        ShowLoadingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ret = false;

        try {
            UploadClass uc = new UploadClass(activity);
            if (uc.UploadData(banCiID)) {
                // Only these two E_JZ_STATUS values count as success; any other state leaves ret
                // false.
                if (uc.getJZState() == E_JZ_STATUS.交账成功 || uc.getJZState() == E_JZ_STATUS.无数据交账) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            ErrorLog.writeLog("JiaoZhangTask doInBackground()", e);
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        DismissLoadingDialog();
        try {
            if (result) {
                if (callback != null) {
                    callback.invoke();
                    // Sits inside the callback null check, so without a callback this request is
                    // not sent either.
                    requestMemberException(banCiID);
                }
            } else {
                Tools.ShowAlertWithRetry(activity, "先结班", "提示", "交账不成功",
                        new Tools.AlertCallback() {

                            @Override
                            public void showAlert() {
                                // A new task is built because an AsyncTask instance can execute
                                // only once. Retries can repeat until one succeeds or the user
                                // cancels.
                                JiaoZhangTask task = new JiaoZhangTask(
                                        activity, callback, banCiID);
                                task.execute();

                            }

                            @Override
                            public void doCancel() {
                                if (callback != null) {
                                    callback.cancel();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            ErrorLog.writeLog("JiaoZhangTask onPostExecute()", e);
        }

    }

    /**
     * Receives banCiID as orderNo and authenticates with the current user's cookie. Both listener
     * methods are empty, so the outcome of the request is not used.
     */
    private void requestMemberException(String orderNo) {
        HttpUtil httpUtil = new HttpUtil(Common.getCurrentUserCookie());
        httpUtil.OperateMemberCardConsumeException(orderNo).subscribe(new MyObserver(activity, new NetRequestResult_Listener() {
            @Override
            public void result(String resultStr, int code) {
            }

            @Override
            public void error(Throwable e) {

            }
        }));
    }
}
