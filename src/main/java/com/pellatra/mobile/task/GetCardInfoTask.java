/*
 * Looks up a member card by number on the server and passes the card data to a callback.
 * doInBackground encrypts the card number into the query string and calls the server or, in V2
 * mode, the member server. It returns the raw body, or "" on error. onPostExecute parses the body
 * according to the same isV2 switch. Every path ends in exactly one callback call, with a
 * JSONArray on success or "" on any failure.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCardInfoTask extends AsyncTask<Void, Void, String> {

    private Dialog pDialog;
    private Activity activity;
    private CallBack callback;
    private String cardNo = "";

    public GetCardInfoTask(Activity activity, CallBack callback, String cardNo) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.cardNo = cardNo;
        // No dialog is created for an activity that is already finishing.
        if (pDialog == null && !activity.isFinishing()) {
            pDialog = Tools.createLoadingDialog(this.activity);
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {

        String result = "";
        try {
            // The card number is never sent in clear; it is encrypted with RSAEncrypt before being
            // placed in the query string.
            String url = Common.serverUrl + "/AjaxHandler.ashx?methodName=GetMemberCardInterface&querystring="
                    + RSAEncrypt.encryptString(cardNo);
            // V2 keeps the same method name and only switches the host to memberUrl.
            if (Common.isV2()) {
                url = Common.memberUrl + "/AjaxHandler.ashx?methodName=GetMemberCardInterface&querystring="
                        + RSAEncrypt.encryptString(cardNo);
            }
            result = WebManager.ExceuteWeb(url, true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.writeLog("GetCardInfoTask doInBackground()", e);
            result = "";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        Logger.w("GetCardInfoTask_result:" + result);
        // An empty body is not null. It goes on to parsing, where substring or the JSONObject
        // constructor throws and the catch passes "" to the callback.
        if (result == null) {
            if (callback != null) {
                callback.invoke("");
            }
            return;
        }

        if (!Common.isV2()) {
            try {
                // The legacy reply has one wrapping character at each end, e.g. an array in
                // quotes, which is stripped before the array is parsed.
                JSONArray memberCard = new JSONArray(result.substring(1, result.length() - 1));
                if (callback != null) {
                    callback.invoke(memberCard);
                }
            } catch (Exception ex) {
                ErrorLog.writeLog("GetCardInfoTask onPostExecute()", ex);
                if (callback != null) {
                    callback.invoke("");
                }
            }
        } else {
            // 获取某会员卡信息
            try {
                JSONObject jsonObject = new JSONObject(result);
                int resultCode = jsonObject.getInt("ResultCode");
                // In a V2 envelope, ResultCode 0 means success; any other code shows Message in an
                // alert and gives the callback "".
                if (resultCode != 0) {
                    Tools.ShowAlertInfo(activity, "提示", jsonObject.getString("Message"), null);
                    if (callback != null) {
                        callback.invoke("");
                    }
                    return;
                }
                JSONArray memberCard = jsonObject.getJSONArray("Data");
                if (callback != null) {
                    callback.invoke(memberCard);
                }

            } catch (Exception ex) {
                ErrorLog.writeLog("GetCardInfoTask onPostExecute()", ex);
                if (callback != null) {
                    callback.invoke("");
                }
            }
        }
    }
}
