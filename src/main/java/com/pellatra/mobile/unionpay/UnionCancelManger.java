/*
 * Reverses an earlier bank-card payment of an order through the AppHelper terminal service, then
 * reverses the order's settlement locally. The constructor keeps the original payment result JSON
 * (memo3); init parses it, allows the reversal only on the same calendar day before hour 23, and
 * calls AppHelper.callTrans with listener. The service answers through listener.onEnd, which
 * stores the raw JSON in result_H5 and posts ALDL_RESULT to handler, so handleMsg runs on the
 * handler's thread. A successful answer goes to result, which writes shared-preference flags and
 * calls OrderRound.fanJieSuan. It then calls overEvent, which reads those flags back.
 */
package com.pellatra.mobile.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.TransModel;
import com.pellatra.mobile.model.UnionPayResultModel;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.ums.AppHelper;
import com.ums.anypay.service.IOnTransEndListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联反结算的管理类
 */

public class UnionCancelManger {
    private static final String TAG = "UnionPayManger";
    private Activity mContext;
    private MyFragment curFragment;
    private String payManner;
    private String transData;
    private String appName = "银行卡收款";
    private String transId = "撤销";
    private String strReason;
    private String Memo3;
    private OrderInfo orderInfo;
    private double remainPay = 0;
    private List<UnionPayResultModel.TransDataBean> list = new ArrayList<UnionPayResultModel.TransDataBean>();
    public static final String IS_SUCCESS = "is_success";//是否成功

    public static final String FAN_JIE_SUAN = "fanjiesuan";//判断是反结算进来

    public UnionCancelManger(Activity mContext, String strReason, String memo3, OrderInfo orderInfo) {
        this.mContext = mContext;
        this.strReason = strReason;
        this.Memo3 = memo3;
        this.orderInfo = orderInfo;
    }

    /**
     * Raw JSON of the last terminal answer; written by onEnd and read by handleMsg, and empty
     * until the first answer arrives.
     */
    private String result_H5 = "";
    private static final int ALDL_RESULT = 0x77;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the manager, which must have one; handleMsg runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }

    };

    protected void handleMsg(Message msg) {
        // 不同的消息，对应不同的处理
        switch (msg.what) {

            case ALDL_RESULT:
                try {
                    Log.d(TAG, "0x77   result_H5" + result_H5);
                    Gson gson = new Gson();
                    // Only resCode "00" with orderStatus "3" leads to result; any other resCode
                    // shows its resDesc as a toast, and a null transData or field throws here and
                    // is only printed.
                    UnionPayResultModel unionPayResultModel = gson.fromJson(result_H5, UnionPayResultModel.class);
                    if (unionPayResultModel != null) {
                        UnionPayResultModel.TransDataBean transData = unionPayResultModel.getTransData();
                        String resCode = transData.getResCode();
                        if (resCode.equals("00")) {
                            String orderStatus = unionPayResultModel.getTransData().getOrderStatus();
                            if (orderStatus.equals("3")) {
                                    result(unionPayResultModel);
                            }
                        } else {
                            CmmTool.ShowToast(mContext, transData.getResDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    IOnTransEndListener listener = new IOnTransEndListener() {

        // AIDL异步返回数据
        @Override
        public void onEnd(String result) {
            Log.i(TAG, "AIDL异步返回 result = " + result);
            // The result must be stored before posting, because handleMsg reads it from this
            // field.
            result_H5 = result;
            handler.sendEmptyMessage(ALDL_RESULT);
        }
    };

    public void init() {
        try {
            if (Memo3 == null) {
                return;
            }
            Gson gson1 = new Gson();
            // Amount, date, trace and auth numbers all come from the original payment's transData,
            // so memo3 must be the JSON the sale returned; a null memo3 returns without any
            // message.
            UnionPayResultModel unionPayResultModel = gson1.fromJson(Memo3, UnionPayResultModel.class);
            TransModel model = new TransModel();
            model.setAppId("YOUR_APP_ID");
            model.setUseScan("false");
            model.setAmt(unionPayResultModel.getTransData().getAmt());
            String date = unionPayResultModel.getTransData().getDate();
            String yYYYMMDD = StringUtil.getNowYYYYMMDD();
            // Plain string equality, so StringUtil.getNowYYYYMMDD must use the same format as the
            // stored date. For example, a sale dated today at hour 22 is sent for reversal, while
            // one from yesterday, or any call at hour 23, ends in the toast below.
            if (yYYYMMDD.equals(date)) {
                int s = Integer.parseInt(StringUtil.getNowHh());
                if (s < 23) {
                    transId = "撤销";
                    model.setOrgTraceNo(unionPayResultModel.getTransData().getTraceNo());
                    model.setAuthNo(unionPayResultModel.getTransData().getAuthNo());
                    String transData = gson1.toJson(model);
                    JSONObject data = new JSONObject(transData);
                    Log.d(TAG, data.toString());
                    AppHelper.callTrans(mContext, appName, transId, data, listener);
                    return;
                }
            }
            CmmTool.ShowToast(mContext, "银联商务的隔天订单不允许反结算");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印测试
     */
    private void printTest() {
        // Captures the window's decor view through its drawing cache, writes it as a PNG to a
        // fixed path and asks AppHelper to print that file; a null cache or a write failure
        // returns before printing.
        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            Log.d(TAG, "bitmap is null");
            return;
        }
        String fileName = "/sdcard/ddd.png";
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Log.d(TAG, "file" + fileName + "output done.");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AppHelper.callPrint(mContext,fileName);
    }

    /**
     * 结算结果返回
     */
    private void result(UnionPayResultModel unionPayResultModel) {
        try {
            if (unionPayResultModel.getTransData() != null) {
                String orderStatus = unionPayResultModel.getTransData().getOrderStatus();
                if (orderStatus.equals("3")) {
                    // IS_SUCCESS has to be written before overEvent, which reads it to decide
                    // whether to finish the activity; the success toast depends only on
                    // OrderRound.fanJieSuan returning true.
                    Tools.savePreferences("pellatra",
                            IS_SUCCESS, true);
                    Tools.savePreferences("pellatra", "tuisuccess",true);
                    // 结算成功---》反结算成功
                    if (OrderRound.instance().fanJieSuan(mContext, orderInfo,
                            strReason.toString())) {
                        Tools.ShowToast(mContext, "反结算成功", false);
                    }
                } else {
                    Tools.savePreferences("pellatra",
                            IS_SUCCESS, false);
                }
                overEvent();
            }

        } catch (Exception e) {
            ErrorLog.writeLog("LoginTask onPostExecute()", e);
        }
    }

    /**
     * 返回数据
     */
    public void overEvent() {
        // Returns the order UID to the calling activity. When opencanting is set, it signals a
        // table change and clears the shared dish list; otherwise it sets the FAN_JIE_SUAN
        // preference and posts a CommentEvent.
        Intent it = new Intent();
        it.putExtra("orderid", orderInfo.UID);
        mContext.setResult(Activity.RESULT_OK, it);
        if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            EventBus.getDefault().post(new TableChangeEvent("change table"));
            Common.yiDianDishList.clear();
        } else {
            Tools.savePreferences("pellatra", FAN_JIE_SUAN, true);
            EventBus.getDefault().post(new CommentEvent(FAN_JIE_SUAN, 1));
        }
        // Finishes the activity only after a successful reversal, and clears IS_SUCCESS afterwards
        // so that a later overEvent call does not finish again on a stale flag.
        if (Tools.getPreferencesValue("pellatra", IS_SUCCESS, false)) {
            //反结算成功直接退出本页面
             mContext.finish();
            Tools.savePreferences("pellatra", IS_SUCCESS, false);
        }
    }
}
