/*
 * Takes a bank-card payment for an order's remaining amount through the AppHelper service and
 * records it as a settlement. init sends the sale with listener; listener.onEnd keeps the raw JSON
 * in result_H5 and posts ALDL_RESULT to handler. Its handleMsg calls unionPayInterface.result()
 * when resCode is "00" and orderStatus is "1". jiesuan passes result_H5 to OrderRound.addJieSuans
 * and, if that succeeds, runs CompleteOrderTask to finish the order and update the fragment.
 * jiesuan reads the stored result, so it only carries the terminal data once an answer has
 * arrived; before that result_H5 is empty.
 */
package com.pellatra.mobile.unionpay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.TransModel;
import com.pellatra.mobile.model.UnionPayResultModel;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.ums.AppHelper;
import com.ums.anypay.service.IOnTransEndListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 银联支付付款记录
 */

public class UnionPayManger {
    private static final String TAG = "UnionPayManger";
    private MyFragment curFragment;
    private Activity mContext;
    private String payManner;
    private String transData;
    private String appName = "银行卡收款";
    private String transId = "消费";
    private double remainPay = 0;
    private List<UnionPayResultModel.TransDataBean> list = new ArrayList<UnionPayResultModel.TransDataBean>();
    private UnionPayInterface unionPayInterface;

    /**
     * The activity is taken from the fragment at construction, so the fragment must already be
     * attached; otherwise getActivity() yields null for mContext.
     */
    public UnionPayManger(MyFragment myFragment, String payManner, double remainPay, UnionPayInterface unionPayInterface) {
        this.curFragment = myFragment;
        this.mContext = myFragment.getActivity();
        this.remainPay = remainPay;
        this.payManner = payManner;
        this.unionPayInterface = unionPayInterface;
        this.transData = transData;
    }

    private String result_H5 = "";
    private static final int ALDL_RESULT = 0x77;
    /**
     * Bound to the Looper of the constructing thread, so handleMsg, and with it
     * unionPayInterface.result(), runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }

    };

    protected void handleMsg(Message msg) {
        // 不同的消息，对应不同的处理
        try {

            switch (msg.what) {
                case ALDL_RESULT:
                    Log.d(TAG, "0x77   result_H5" + result_H5);
                    Gson gson = new Gson();
                    // A null model or transData is ignored silently, a resCode other than "00"
                    // shows resDesc as a toast, and a successful code with any orderStatus other
                    // than "1" does nothing.
                    UnionPayResultModel unionPayResultModel = gson.fromJson(result_H5, UnionPayResultModel.class);
                    if (unionPayResultModel != null) {
                        UnionPayResultModel.TransDataBean transData = unionPayResultModel.getTransData();
                        if (transData != null) {
                            String resCode = transData.getResCode();
                            if (resCode.equals("00")) {
                                String orderStatus = unionPayResultModel.getTransData().getOrderStatus();
                                if (orderStatus.equals("1")) {
                                    unionPayInterface.result();
                                }
                            } else {
                                CmmTool.ShowToast(mContext, transData.getResDesc());
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    IOnTransEndListener listener = new IOnTransEndListener() {

        // AIDL异步返回数据
        @Override
        public void onEnd(String result) {
            Log.i(TAG, "AIDL异步返回 result = " + result);
            result_H5 = result;
            handler.sendEmptyMessage(ALDL_RESULT);
        }
    };

    public void init() {
        TransModel model = new TransModel();
        model.setAppId("YOUR_APP_ID");
        // The amount is String.valueOf of the double, so 12.5 is sent as "12.5" and 10 as "10.0".
        model.setAmt(String.valueOf(remainPay));
        Gson gson = new Gson();
        String transData = gson.toJson(model);
        JSONObject data = null;
        try {
            data = new JSONObject(transData);
            Log.d(TAG, data.toString());
            AppHelper.callTrans(mContext, appName, transId, data, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印测试
     */
    private void printTest() {
        // Same screen-capture print helper as in the reversal manager: a null drawing cache or a
        // failed write returns before AppHelper.callPrint.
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
        AppHelper.callPrint(mContext, fileName);
    }

    public void jiesuan() {
        // Records a settlement of remainPay against the order's current amount due, with the
        // terminal's raw JSON attached; nothing else happens when addJieSuans returns false.
        if (OrderRound.instance().addJieSuans(mContext, payManner, remainPay, OrderRound.instance().getOrderNeedPayMoney(), 0.0, result_H5)) {
            new CompleteOrderTask(mContext, new CallBack() {
                @Override
                public void invoke() {
                    // The callback clears the shared dish list, sends fragment message 1 with the
                    // success text and then message 2, plays sound 1, and resets the fanjiesuan
                    // preference that the reversal flow sets.
                    Common.yiDianDishList.clear();
                    curFragment.sendMessage(1, payManner.toString() + "结算成功");
                    MyApplication.playSound(1);
                    curFragment.sendMessage(2);
                    Tools.savePreferences("pellatra", "fanjiesuan", false);
                    KivviDeviceManager.setScreenPic();
                }
            }).execute();

        }
    }
}
