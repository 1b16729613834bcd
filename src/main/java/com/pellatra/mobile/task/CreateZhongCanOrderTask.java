/*
 * Completes an order through OrderRound.completeZhongCanOrder on a background thread while a
 * loading dialog is shown. Each constructor stores the activity and callback and creates the
 * dialog. Two of them take a BaseZhuoTai and generate lsh. The third takes lsh directly and leaves
 * baseZhuoTai null. onPreExecute shows the dialog, doInBackground returns the outcome and
 * onPostExecute dismisses the dialog, then calls the callback with no arguments only on success.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.Calendar;

public class CreateZhongCanOrderTask extends AsyncTask<Void, Void, Boolean> {

    private Dialog pDialog;
    private Activity activity;
    private CallBack callback;
    private BaseZhuoTai baseZhuoTai;
    private String errorInfo = "";

    private String lsh = "";

    public CreateZhongCanOrderTask(Activity activity, CallBack callback, BaseZhuoTai bs) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.baseZhuoTai = bs;
        lsh = getLSH();
        // pDialog is always null at this point, so every new task creates its own dialog.
        if (pDialog == null) {
            pDialog = Tools.createLoadingDialog(this.activity);
        }
    }

    /**
     * This constructor never sets baseZhuoTai, so doInBackground passes null to
     * completeZhongCanOrder.
     */
    public CreateZhongCanOrderTask(Activity activity, CallBack callback, String lsh) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.lsh = lsh;
        if (pDialog == null) {
            pDialog = Tools.createLoadingDialog(this.activity);
        }
    }

    public CreateZhongCanOrderTask(FragmentActivity activity, CallBack callback, BaseZhuoTai bs) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.baseZhuoTai = bs;
        lsh = getLSH();
        if (pDialog == null) {
            pDialog = Tools.createLoadingDialog(this.activity);
        }
    }

    /**
     * A 14-digit second-resolution timestamp followed by the user ID; two calls by the same user
     * within one second return the same value.
     */
    public static String getLSH() {
        return Tools.dateFormat(Calendar.getInstance().getTime(), "yyyyMMddHHmmss") + Common.getUserID();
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

        // Any exception is logged and leaves ret false, so onPostExecute always gets a non-null
        // Boolean.
        try {
            OrderRound orderTmp = OrderRound.instance();
            ret = orderTmp.completeZhongCanOrder(baseZhuoTai);
        } catch (Exception e) {
            ErrorLog.writeLog("CompleteOrderTask doInBackground()", e);
            Log.w("lxl", e);
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        DismissLoadingDialog();
        try {
            // On false the callback is not called at all, so callers learn only of success.
            if (result) {
                if (callback != null)
                    callback.invoke();
            }
        } catch (Exception e) {
            ErrorLog.writeLog("CompleteOrderTask onPostExecute()", e);
        }
    }
}
