/*
 * Starts an order payment. A caller first runs init with an Activity and a callback, then gets the
 * singleton from getInstance and calls orderPay with a path, the order JSON and two key strings.
 * orderPay stores these in public static fields and parses the JSON into an OrderBean. It then
 * checks the signature and the success flag. On failure it sends a JSON-like error string to the
 * handler; otherwise it opens CheckstandActivity.
 */
package com.lormenex.wzgathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormenex.wzgathering.network.ApiParams;
import com.lormenex.wzgathering.entily.OrderBean;
import com.lormenex.wzgathering.homepay.CheckstandActivity;
import com.lormenex.wzgathering.utils.EpayppApiException;
import com.lormenex.wzgathering.utils.LogUtils;
import com.lormenex.wzgathering.utils.SignUtils;
import com.google.gson.Gson;

public class EpaySDKHelper {

    public static Activity activity;
    public static ApiParams systemParam;
    public static IEventHandler handler;
    public static String resultMsg;
    public static String url;
    public static String RSAprivate;
    public static String RSApublic;
    public static Context context;

    private static EpaySDKHelper sdkHelper = null;
    public static OrderBean orderBean;

    private EpaySDKHelper() {

    }

    public static synchronized EpaySDKHelper getInstance() {
        // init must have stored a non-null context and handler first, or this throws. The instance
        // is created lazily once, and the method is synchronized on the class so two threads
        // cannot both create it.
        if (context == null || handler == null) {
            throw new RuntimeException("please init first !");
        }

        if (sdkHelper == null) {
            sdkHelper = new EpaySDKHelper();
        }

        return sdkHelper;
    }

    public static String getResultMsg() {
        return resultMsg;
    }

    public static void init(Activity context, IEventHandler handler) {
        // The Activity is kept as the Context used later to start the checkstand.
        EpaySDKHelper.context = context;
        EpaySDKHelper.handler = handler;
    }

    public static void setResultMsg(String msg) {
        resultMsg = msg;
    }

    /**
     * 发起订单支付
     *
     * @param url_pass    接口路径
     * @param format      订单数据（JSON）
     * @param privateFile RSA私钥
     * @param publicFile  RSA公钥
     **/
    public void orderPay(String url_pass, String format, String privateFile, String publicFile) {
        // These are static fields written through the instance, so each call overwrites the values
        // left by the previous order.
        this.url = url_pass;
        this.RSAprivate = privateFile;
        this.RSApublic = publicFile;
        orderBean = new Gson().fromJson(format, OrderBean.class);
        // This is built from the parsed bean before the signature check runs. A missing
        // partner_clause makes this line throw NullPointerException.
        systemParam = ApiParams.create("", orderBean.partner_clause.partner_id);

        /* 验证订单数据签名 */
        try {
            // The raw JSON string is verified, not the parsed bean. A false result and an
            // EpayppApiException both produce the same code 25 reply.
            if (!SignUtils.verifySign(format)) {
                StringBuilder response = new StringBuilder()
                        .append("{")
                        .append("'success':'false'")
                        .append(",'result_code':'25'")
                        .append(",'result_code_msg':'无效的签名'")
                        .append("}");

                handler.onCallBack(response.toString());
                return;
            }
        } catch (EpayppApiException e) {
            LogUtils.d("error");
            e.printStackTrace();
            StringBuilder response = new StringBuilder()
                    .append("{")
                    .append("'success':'false'")
                    .append(",'result_code':'25'")
                    .append(",'result_code_msg':'无效的签名'")
                    .append("}");

            handler.onCallBack(response.toString());
            return;
        }

        /* 判断返回状态 */
        if (orderBean.success.equals("false")) {
            StringBuilder response = new StringBuilder()
                    .append("{")
                    .append("'success':'false'")
                    .append(",'result_code':'43'")
                    .append(",'result_code_msg':'请求参数不正确'")
                    .append("}");

            handler.onCallBack(response.toString());

            return;
        }

        Intent intent = new Intent(context, CheckstandActivity.class);
        // NEW_TASK lets startActivity work from a non-Activity Context. No extras are attached, so
        // the order exists only in the static fields set above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
