/*
 * Sends a member card payment for the current order and hands the server's reply to a CallBack.
 * The constructor creates a loading dialog that onPreExecute shows. doInBackground builds an
 * RSA-encrypted CardPay GET against the server or member URL, depending on Common.isV2().
 * onPostExecute hides the dialog and parses the reply in the matching format. The shared
 * OrderRound.hasConsumeMember flag is set after a successful payment and checked before sending,
 * so no further card payment is sent while it stays true.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.dialog.MemberCardDialog;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡支付请求
 */
public class CardPayTask extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private CallBack callback;
    private String cardNo = "";
    private double payMoney;
    private String password;
    private Dialog pDialog;
    /**
     * Filled from MemberCardDialog.UNIQUE_CODE when the request is built and passed back to the
     * callback, so the caller receives the same code that was sent as avoideRepeatNum.
     */
    private String uuid = "";

    public CardPayTask(Activity context, CallBack callback, String cardNo, double payMoney, String password) {
        this.activity = context;
        this.callback = callback;
        this.cardNo = cardNo;
        this.payMoney = payMoney;
        this.password = password;
        // The loading dialog is only created when the activity is not finishing; otherwise pDialog
        // stays null.
        if (pDialog == null) {
            if (!context.isFinishing()) {
                pDialog = Tools.createLoadingDialog(activity);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        pDialog.show();
    }

    protected String doInBackground(Void... params) {
        // Once a card payment has succeeded for this order round, no request is sent and "" is
        // returned, which onPostExecute reports to the callback as a server connection failure.
        if (OrderRound.instance().hasConsumeMember) {
            return "";
        }
        String reVal = "";
        try {
            Log.i("doInBackground: ", "MemberCardDialog_UNIQUE_CODE_" + MemberCardDialog.UNIQUE_CODE);
            uuid = MemberCardDialog.UNIQUE_CODE;
            String url = Common.serverUrl + "/AjaxHandler.ashx";
            url += "?methodName=CardPay";
            // Each value is RSA-encrypted separately, and the amount is first formatted by
            // Tools.formatMoneyString; the avoideRepeatNum code is sent unencrypted.
            url += "&cardNo=" + RSAEncrypt.encryptString(cardNo);
            url += "&payMoney=" + RSAEncrypt.encryptString(Tools.formatMoneyString(payMoney));
            url += "&orderId=" + RSAEncrypt.encryptString(OrderRound.instance().getCurrentOrder().UID);
            url += "&password=" + RSAEncrypt.encryptString(password);
            url += "&avoideRepeatNum=" + MemberCardDialog.UNIQUE_CODE;

            // In V2 mode the URL built above is discarded and rebuilt with the same parameters on
            // Common.memberUrl.
            if (Common.isV2()) {
                url = Common.memberUrl + "/AjaxHandler.ashx";
                url += "?methodName=CardPay";
                url += "&cardNo=" + RSAEncrypt.encryptString(cardNo);
                url += "&payMoney=" + RSAEncrypt.encryptString(Tools.formatMoneyString(payMoney));
                url += "&orderId=" + RSAEncrypt.encryptString(OrderRound.instance().getCurrentOrder().UID);
                url += "&password=" + RSAEncrypt.encryptString(password);
                url += "&avoideRepeatNum=" + MemberCardDialog.UNIQUE_CODE;
            }
            // the password is masked so it never reaches the log
            Log.w("lxl","会员卡支付请求" + url.replaceAll("&password=[^&]*", "&password=***"));
            reVal = WebManager.ExceuteWeb(url, true);

        } catch (Exception ex) {
            // Any failure while encrypting or requesting leaves reVal as "", which onPostExecute
            // treats as a connection failure.
            ErrorLog.writeLog("GetCardInfoTask doInBackground()", ex);
        }
        return reVal;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.w("orderjiesuan_uuid:", ""+uuid);
        Log.w("lxl", "会员卡支付返回>>>>" + result);
        super.onPostExecute(result);
        if (pDialog != null) {
            if (!activity.isFinishing()) {
                pDialog.hide();
            }
        }
        boolean nullServer = (result == null);
        // With a callback, an empty or null result ends here; without one, execution continues to
        // the format-specific parsing below.
        if (("".equals(result)) | nullServer) {
            if (callback != null) {
                callback.cancel("连接服务器失败");
                return;
            }
        }
        if (!Common.isV2()) {
            if (result == null || result.isEmpty()) {
                Tools.ShowAlertInfo(activity, "提示", "会员卡支付不成功", null);
                if (callback != null) {
                    callback.cancel("会员卡支付不成功");
                }
                return;
            }
            try {
                // The non-V2 reply has one extra character at each end, which is stripped before
                // parsing; its "data" field holds a JSON string that is parsed again before it
                // reaches the callback.
                JSONObject obj = new JSONObject(result.substring(1, result.length() - 1));
                if (obj.getString("result").equals("success")) {
                    OrderRound.instance().hasConsumeMember = true;
                    if (callback != null) {
                        callback.invoke(new JSONObject(obj.getString("data")), payMoney, uuid);
                    }
                } else {
                    if (callback != null) {
                        callback.cancel("会员卡支付不成功");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorLog.writeLog("CardPayTask onPostExecute()", ex);
                Tools.ShowAlertInfo(activity, "提示", "会员卡支付不成功,原因：" + ex.getMessage(), null);
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                // V2 replies report status through ResultCode, and only 0 is treated as success.
                if (obj.getInt("ResultCode") != 0) {
                    if (callback != null) {
                        callback.cancel("会员卡支付不成功");
                    }
                    return;
                } else {
                    JSONObject data = null;
                    try {
                        data = obj.getJSONObject("Data");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        String jsondata = obj.getString("Data");
                        JSONArray jsonarray=new JSONArray(jsondata);
                        data=jsonarray.getJSONObject(0);
                    }
                    OrderRound.instance().hasConsumeMember = true;
                    if (callback != null) {
                        callback.invoke(data, payMoney, uuid);
                    }
                    return;
                }
            } catch (Exception ex) {
                ErrorLog.writeLog("CardPayTask onPostExecute()", ex);
                Tools.ShowAlertInfo(activity, "提示", "会员卡支付不成功,原因：" + ex.getMessage(), null);
            }

        }

    }
}
