/*
 * Runs one OrderRound.instance().tuiCaiTOTable call for a single ordered dish off the UI thread
 * and reports the outcome through a CallBack. The constructor only stores the dish, the two
 * quantities and the yuanyin text, and doInBackground passes them on unchanged. onPostExecute
 * calls callback.invoke() with no arguments on success, or with a fixed failure message when the
 * call returns false. pDialog is shown before the work and dismissed after it only when it is
 * non-null.
 */
package com.pellatra.mobile.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.Calendar;

/**
 * 退菜
 */
public class TuiCaiTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = null;
    private OrderZhuoTaiDish orderDish;
    private double num, oldtuinum;
    private Dialog pDialog = null;
    private String errorInfo = "";

    private CallBack callback;

    private String yuanyin;

    public TuiCaiTask(Context context,
                      final CallBack callback,
                      OrderZhuoTaiDish orderDish,
                      double num,
                      double oldtuinum,
                      String yuanyin
    ) {
        this.context = context;
        this.callback = callback;
        this.orderDish = orderDish;
        this.num = num;
        this.oldtuinum = oldtuinum;
        this.yuanyin = yuanyin;
    }

    /**
     * Appends Common.getUserID() to the current time formatted as yyyyMMddHHmmss (14 digits), so
     * two calls by the same user within one second return the same string.
     */
    public static String getLSH() {
        return Tools.dateFormat(Calendar.getInstance().getTime(), "yyyyMMddHHmmss") + Common.getUserID();
    }

    public void ShowLoadingDialog() {
        if (pDialog != null)
            pDialog.show();
    }

    public void DismissLoadingDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {

        ShowLoadingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean re = false;

        try {
            re = OrderRound.instance().tuiCaiTOTable(orderDish, num, oldtuinum, yuanyin);

        } catch (Exception e) {
            // Any exception from tuiCaiTOTable is logged and leaves re false, so the caller gets
            // the same failure message as for an ordinary false result.
            ErrorLog.writeLog("CompleteOrderTask doInBackground()", e);
            Log.w("lxl", "doinbackground" + e.toString());
        }
        return re;

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        DismissLoadingDialog();

        try {
            if (aBoolean) {
                callback.invoke();

            } else {
                callback.invoke("操作数据库失败");
            }
        } catch (Exception ex) {
            // Exceptions thrown by the callback itself are logged and swallowed here, so they
            // never reach the main thread.
            ErrorLog.writeLog("TuicaiTask onPostExecute()", ex);
            Log.w("lxl", ex.toString());
        }
    }
}
