/*
 * Singleton that runs one payment request over a SignalR connection to the pay-center URL and
 * reacts to the server's replies on the UI side. Callers call initParam first, which stores the
 * fragment and context and builds the payInfo query string, and then call reconnect. The server
 * first sends bare status strings; onMessageReceived turns each into a handler message.
 * STATUS_CONN_SUCC makes the handler set isConnected and send payInfo. Any other payload reaches
 * back(), which parses the JSON reply and drives the QR code, the wait dialog and the fragment's
 * completion call. The handler, the dialog and the fragment fields are shared by all of these
 * steps.
 */
package com.pellatra.mobile.signalr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MemberCardChongZhiFrament;
import com.pellatra.mobile.activity.MemberCardFrament;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.task.CreateQRCodeTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.JsonElement;

import java.util.Timer;
import java.util.TimerTask;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection errors and pushed messages come in through the two signalr4j callback interfaces and
 * are posted to handler before any state changes.
 */
public class SignalRCZ_Service implements ErrorCallback, MessageReceivedHandler {

    private static final String TAG = "SignalR_Service";
    /**
     * Values for Message.what in handler; a message whose code has no case in its switch is
     * dropped without effect.
     */
    public static final int UNCONNECTED = 0; //未连接
    public static final int CONNECTED = 1; //已连接
    public static final int CONNECTING = 2;//连接中
    public static final int CONNECT_ERROR = 3;
    public static final int CONNECT_FAIL = 4;
    public static final int DATA = 5;  //接受数据
    public static final int NOTCONNECTED = 6;
    public static final int UPDATE_ADAPTER_TIME = 7;//更新时间
    public static final int CONTEXT_TIP = 33;
    public static final int FISHISH_JIESUAN =34;
    /**
     * Whole-payload control strings from the server; onMessageReceived compares the entire text
     * against four of them, and any other text is treated as pay data.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL"; //连接失败
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";//BLOCK 被拉黑
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";//SUCC 连接成功
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";//门店连接过多
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";//未知异常
    private Connection connection;
    /**
     * Built once, when the singleton is first constructed, from the value of Common.payUrl at that
     * moment.
     */
    private String url = Common.payUrl + "PayCenter";
    private static SignalRCZ_Service instance;
    private String UID;
    private Context context;
    /**
     * Set true only by the CONNECTED case; stop, CONNECT_FAIL and CONNECT_ERROR set it false.
     * reconnect returns at once while it is true.
     */
    public boolean isConnected;
    private SignalResultBack signalResultBack;
    private int i = 0;
    private Timer timer;
    private TimerTask timerTask;
    private AlertDialog alertDialog;
    /**
     * Created in the QR callback after a Status 4 reply; back() dismisses it on later replies and
     * skips that step while it is null.
     */
    public PayWaitResultDialog2 waitDlg;
    private MyFragment fragment;
    /**
     * Empty until initParam runs; sendData sends it exactly as built.
     */
    private String payInfo = "";
    private String payManner = "支付宝";
    private String payType = "";
    private double payMoney = 0;
    /**
     * Set from the OutTradeNo of a Status 4 reply. Replies that carry a different OutTradeNo end
     * back() early. Before any Status 4 reply only an empty OutTradeNo matches.
     */
    private String outTradeNo = "";
    private String orderCode = "";
    private String ZtID = "";
    private String settlementWayUID = "";
    private Object lockPay =new Object();
    private boolean hasReceivePay =false;

    /**
     * Lazy singleton. The handler field is created with the instance, so it binds to the Looper of
     * whichever thread first calls this.
     */
    public static SignalRCZ_Service getInstance() {
        if (instance == null) {
            instance = new SignalRCZ_Service();
        }
        return instance;
    }

    /**
     * Replaces the connection field with a new, unstarted Connection that uses an empty query
     * string and this object as error and message callback.
     */
    private void createConnection() {
        connection = new Connection(url, "", new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
                Log.i(TAG, "log: " + s);
            }
        });
        connection.closed(new ConnectThead());
        connection.connected(new ConnectThead());
        connection.received(this);
        connection.error(this);
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public SignalRCZ_Service setListener(SignalResultBack signalResultBack) {
        this.signalResultBack = signalResultBack;
        return this;
    }

    /**
     * An existing connection is stopped before a fresh one is built, so only one connection exists
     * at a time. An exception posts CONNECT_ERROR, whose handler calls this method again, so a
     * start that throws is retried each time that message is handled.
     */
    public void reconnect() {
        try {
            if (isConnected) return;
            if (connection == null) {
                createConnection();
                connection.start();
            } else {
                connection.stop();
                createConnection();
                connection.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(CONNECT_ERROR).sendToTarget();
        }
    }


    /**
     * Without a connection it posts CONNECT_FAIL, which shows a toast and starts a reconnect
     * instead of sending.
     */
    public void sendData() {
        if (isConnected) {
            connection.send(payInfo);
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }
    }

    /**
     * Null or empty payloads are dropped; any other text is passed to the handler thread as the
     * obj of a DATA message.
     */
    private void onReceived(String message) {
        Log.i(TAG, "onReceived1: " + message);
        if (message != null && !TextUtils.isEmpty(message)) {
            handler.obtainMessage(DATA, message).sendToTarget();
        }
    }

    public void stop() {
        if (connection != null) {
            connection.stop();
            isConnected = false;
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that built the
     * singleton; that thread must have a Looper. Toasts, dialogs and back() all run here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAIL:
                    CmmTool.ShowToast(context, "连接失败");
                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    // isConnected is cleared on the line above so this call really rebuilds the
                    // connection instead of returning early.
                    reconnect();
                    break;
                case CONNECT_ERROR:
                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    reconnect();
                    break;
                case NOTCONNECTED:
                    Log.w(TAG, "已有连接 ");
                    break;
                case CONNECTED:
                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    // The pay request is sent once for each STATUS_CONN_SUCC the server pushes.
                    sendData();
                    break;
                case DATA:
                    Log.w(TAG, "连接获取参数");
                    if(msg.obj.toString()!=null) {
                        Log.w(TAG, "handleMessage: "+msg.obj.toString() );
                        back(msg.obj.toString());
                    }
                    break;
                case CONTEXT_TIP:
                        // obj is the server's Message text; fragment must already be set by
                        // initParam.
                        Tools.ShowAlertInfo(fragment.getActivity(), "提示", msg.obj.toString(), null);
                    break;

            }
        }

    };


    /**
     * Any transport error leads to a fresh connection through the CONNECT_ERROR case.
     */
    @Override
    public void onError(Throwable throwable) {
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();

    }

    /**
     * The payload must be a JSON primitive: Gson's getAsString throws for a JSON object or array.
     */
    @Override
    public void onMessageReceived(JsonElement jsonElement) {
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        String temp = jsonElement.getAsString();
        if (STATSU_CONN_FAIL.equals(temp)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_BLOCK.equals(temp)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_SUCC.equals(temp)) {
            handler.obtainMessage(CONNECTED).sendToTarget();

        } else if (STATUS_CONN_ALERT_BLOCK.equals(temp)) {
            // Only logged: isConnected is left as it is and no reconnect is started.
            handler.obtainMessage(NOTCONNECTED).sendToTarget();

        }  else {
            onReceived(temp);
        }
    }
    /**
     * Returns at once when i is nonzero. Otherwise it posts UPDATE_ADAPTER_TIME immediately and
     * then every 60000 ms from a Timer thread; handler has no case for that code.
     */
    public void startTask(){
        if (i != 0) return;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = UPDATE_ADAPTER_TIME;
                message.obj = handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 0, 60 * 1000);
    }
    /**
     * Must run before reconnect, since the CONNECTED case sends payInfo and the handler uses
     * context and fragment. Values are joined as they are: a totalMoney of 30 appears as
     * "totalmoney=30.0" because it is a double.
     */
    public void initParam(MyFragment fragment,String payType,String orderId,String ordercode,double totalMoney,String orderMemo,String settlementWayUID) {
        // The caller's pay type is kept as given for the QR dialog and the customer display;
        // payInfo carries the value mapped by PayTypeUtils.
        this.payManner = payType;
        this.payMoney = totalMoney;
        this.context = fragment.getActivity();
        this.fragment = fragment;
        payInfo = "action=pay" +
                "&storeid=" + Common.getStoreID() +
                "&paytype=" + PayTypeUtils.payType(payType,settlementWayUID) +
                "&paymethod=1" +
                "&totalmoney=" + totalMoney +
                "&undiscountmoney=0" +
                "&orderid=" +orderId +
                "&ordercode=" + ordercode +
                "&ordermemo=" + orderMemo;
        Log.w("paylog", "支付信息" + payInfo);

    }
    /**
     * The reply is a JSON object with Result (boolean), Status (int) and usually OutTradeNo and
     * Message. Result and Status together pick the branch, and a missing key ends in the
     * JSONException handler.
     */
    private void back(Object msg) {
        try {
            // Shown only when a failing reply has no Message field.
            String text = "支付参数安全校验失败，请联系星辰科技实施人员";
            Log.w("paylog", "返回的" + msg.toString());
            JSONObject json = new JSONObject(msg.toString());
            if (json.getBoolean("Result")) {
                // Status 1 with Result true finishes the payment whatever its OutTradeNo: it stops
                // the connection, calls lastOverOrder on either card fragment type and closes the
                // wait dialog.
                if (json.getInt("Status") == 1) {
                    SignalRCZ_Service.this.stop();
                    if(fragment instanceof MemberCardFrament){
                        ((MemberCardFrament)fragment).lastOverOrder();
                    }
                    if(fragment instanceof MemberCardChongZhiFrament){
                        ((MemberCardChongZhiFrament)fragment).lastOverOrder();
                    }
                    if(waitDlg!=null) {
                        waitDlg.dismiss();
                    }
                }  else if (json.getInt("Status") == 4) {
                    this.outTradeNo = json.getString("OutTradeNo").trim();
                    fragment.DismissProgressDialog();
                    // The task's callback receives (Boolean success, file name). The wait dialog
                    // is shown even when image generation failed, using whatever file name was
                    // returned.
                    new CreateQRCodeTask(fragment, json.getString("Message"), payManner, new CallBack() {
                        @Override
                        public void invoke(Object... objects) {
                            String fileName="";
                            try {
                                // A wrong type or a missing element lands in the catch below;
                                // fileName then stays empty and the dialog is still built.
                                boolean ret = (boolean) objects[0];
                                fileName = objects[1].toString();
                                Log.w("paylog", ">>>>>>>>" + fileName);
                                if (ret == false) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);
                            }
                            try {
                                // The raw QR text goes to the device manager whether or not the
                                // image was created.
                                KivviDeviceManager.sendQRCode(json.getString("Message"));
                                if(MyApplication.isSunMi()){
                                    ((MainActivity)fragment.getActivity()).sendTextAndImg2(payManner.toString(),payMoney+"", Common.getDefaultFilePath("qrcode",fileName));
                                }
                                // Closing the dialog through its RsListener stops the connection.
                                waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, fileName, outTradeNo, null, true,handler);
                                waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
                                    @Override
                                    public void send() {
                                        stop();
                                    }
                                });
                                waitDlg.show();
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);
                                Log.w("paylog", e.toString());

                            }
                        }

                        @Override
                        public void invoke() {

                        }

                        @Override
                        public void invoke(Object result) {

                        }
                    }).execute();
                } else if (json.getInt("Status") == 3) {

                } else {
                    // Statuses other than 1, 3 and 4 only act when they belong to the current
                    // trade.
                    if (!outTradeNo.equals(json.getString("OutTradeNo").trim())) {
                        return;
                    }
                    if(fragment!=null) {
                        fragment.DismissProgressDialog();
                    }
                    if(waitDlg!=null) {
                        waitDlg.dismiss();
                        int status = json.getInt("Status");
                        // Status 3 is handled above and cannot reach here, so only Status 0 closes
                        // the dialog without a tip.
                        if(status==0||status==3){

                        }else{
                            handler.obtainMessage(CONTEXT_TIP,json.getString("Message")).sendToTarget();
                        }
                    }
                }


            } else {
                // Result false: the progress dialog closes first, then any Status other than 0 and
                // 3 shows a toast with Message.
                if(fragment!=null) {
                    fragment.DismissProgressDialog();
                }
                if (json.getInt("Status") != 0) {
                    if(json.getInt("Status")==3){

                    }else{
                        Log.w("paylog", text);
                        if (json.has("Message")) {
                            text = json.getString("Message");
                        }
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                        if(fragment!=null) {
                            fragment.DismissProgressDialog();
                        }
                        if(waitDlg!=null) {
                            waitDlg.dismiss();

                        }
                    }
                }else{

                }
                // Still checked after the toast. For example, {Result:false, Status:2,
                // Message:"x", OutTradeNo:"T1"} with outTradeNo "T1" and a dialog open shows toast
                // "x", dismisses the dialog, then posts a CONTEXT_TIP alert with "x" and dismisses
                // it again.
                if (!outTradeNo.equals(json.getString("OutTradeNo").trim())) {
                    return;
                }
                if(waitDlg!=null) {
                    int status = json.getInt("Status");
                    if(status==0||status==3){

                    }else{
                        handler.obtainMessage(CONTEXT_TIP,json.getString("Message")).sendToTarget();
                    }
                    waitDlg.dismiss();
                    if(fragment!=null) {
                        fragment.DismissProgressDialog();
                    }
                }
            }

        } catch (JSONException e) {
            // Reached on a payload that is not JSON or lacks Result, Status or OutTradeNo; the
            // exception text is shown to the user.
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            if(fragment!=null) {
                fragment.DismissProgressDialog();
            }
        }
    }

}
