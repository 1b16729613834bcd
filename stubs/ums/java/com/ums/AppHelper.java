// Stand-in for the UMS (China UnionPay) terminal SDK (com.ums): the card-payment app of the terminal,
// simulated in process. callTrans answers, on the main thread, with a result JSON
//   {"appName","transId","resultCode","resultMsg","transData":{"resCode","resDesc","orderStatus","amt",
//    "date","traceNo","authNo",...}}
// Unless a test has called approveNextTrans(), no card is paid: resCode "E1" (trade cancelled). An approved
// 消费 (sale) gets resCode "00", orderStatus "1", a new traceNo and authNo and the amount asked for; an
// approved 撤销 (void) of a sale that was approved here (orgTraceNo) gets resCode "00", orderStatus "3".
// lastTransData() and lastPrinted() tell what the terminal was sent.
package com.ums;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ums.anypay.service.IOnTransEndListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppHelper {
    private static final String SALE = "消费";
    private static final String VOID = "撤销";
    private static final Map<String, JSONObject> sales = new ConcurrentHashMap<>();
    private static int trace;
    private static boolean approveNext;
    private static JSONObject lastTransData;
    private static String lastPrinted;

    /** The next trade is paid (or voided) as asked, as if the customer's card went through. */
    public static synchronized void approveNextTrans() {
        approveNext = true;
    }

    /** The trade data of the last callTrans, or null. */
    public static synchronized JSONObject lastTransData() {
        return lastTransData;
    }

    /** The file of the last callPrint, or null. */
    public static synchronized String lastPrinted() {
        return lastPrinted;
    }

    public static void callTrans(Context context, String appName, String transId, JSONObject data,
                                 final IOnTransEndListener listener) {
        final String result;
        synchronized (AppHelper.class) {
            lastTransData = data;
            boolean approve = approveNext;
            approveNext = false;
            result = answer(appName, transId, data, approve).toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEnd(result);
            }
        });
    }

    public static synchronized void callPrint(Context context, String file) {
        lastPrinted = file;
    }

    /** The result that the payment app hands back to an activity, from its extras. */
    public static Map<String, String> filterTransResult(Intent intent) {
        Map<String, String> map = new HashMap<>();
        for (String key : new String[]{"appName", "transId", "resultCode", "resultMsg", "transData"}) {
            map.put(key, intent.getStringExtra(key));
        }
        return map;
    }

    private static JSONObject answer(String appName, String transId, JSONObject data, boolean approve) {
        JSONObject trans = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            String amt = data.optString("amt");
            trans.put("amt", amt);
            if (!approve) {
                refuse(trans, "E1", "交易取消，未付款");
            } else if (SALE.equals(transId)) {
                String traceNo = String.format(Locale.US, "%06d", ++trace);
                trans.put("resCode", "00").put("resDesc", "交易成功").put("orderStatus", "1")
                        .put("traceNo", traceNo).put("authNo", String.format(Locale.US, "%06d", 900000 + trace))
                        .put("date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
                sales.put(traceNo, trans);
            } else if (VOID.equals(transId)) {
                JSONObject sale = sales.get(data.optString("orgTraceNo"));
                if (sale == null || !sale.optString("amt").equals(amt)) {
                    refuse(trans, "25", "原交易不存在");
                } else {
                    sales.remove(sale.getString("traceNo"));
                    trans.put("resCode", "00").put("resDesc", "撤销成功").put("orderStatus", "3")
                            .put("traceNo", String.format(Locale.US, "%06d", ++trace))
                            .put("orgTraceNo", sale.getString("traceNo")).put("authNo", sale.getString("authNo"))
                            .put("date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
                }
            } else {
                refuse(trans, "12", "不支持的交易: " + transId);
            }
            String code = trans.getString("resCode");
            result.put("appName", appName).put("transId", transId)
                    .put("resultCode", "00".equals(code) ? "0" : code)
                    .put("resultMsg", trans.getString("resDesc")).put("transData", trans);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void refuse(JSONObject trans, String code, String description) throws JSONException {
        trans.put("resCode", code).put("resDesc", description).put("orderStatus", "0");
    }
}
