/*
 * Runs one scan-to-pay exchange over a SignalR connection to the pay centre and turns the server's
 * replies into payment steps. initParam2 stores the order and resets per-payment state, and
 * reconnect opens a fresh connection. When the server sends the success status text, the handler
 * marks the service connected and sendData sends payInfo. Any other text reaches back as JSON:
 * status 4 builds a QR code and shows the waiting dialog, status 1 completes the payment according
 * to paySource, and other statuses show the message. Because the singleton keeps its fields
 * between orders, initParam2 must run before each payment.
 */
package com.pellatra.mobile.signalr;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreateQRCodeTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.JsonElement;

import java.util.Timer;
import java.util.TimerTask;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns the connection and is registered as both its message handler and its error
 * callback.
 */
public class SignalRScanPay_Service implements ErrorCallback, MessageReceivedHandler {
    public PayWaitResultDialog2 waitDlg;
    /**
     * Built by initParam2 and sent unchanged by sendData; it stays empty if initParam2 has not
     * run.
     */
    private String payInfo = "";
    /**
     * Label used for the QR task, the waiting dialog and addJieSuan; BackPayType in a success
     * result can overwrite it.
     */
    private String payManner = "支付宝";
    private String payType = "";
    private double payMoney = 0;
    /**
     * Set from a status 4 reply; failure replies whose OutTradeNo differs from it are ignored.
     */
    private String outTradeNo = "";
    private String UID;
    private Activity activity;
    private AlertDialog alertDialog;
    private String orderCode = "";

    /**
     * 0 completes the settlement here in finishJieSuan, while 1 and 2 only post BackEvent "102" or
     * "104".
     */
    private int paySource = 0;
    /**
     * Becomes true only when the handler processes CONNECTED, not when the connection starts;
     * while it is true, reconnect does nothing.
     */
    public boolean isConnected;

    private String ZtID = "";

    private String settlementWayUID = "";//结算方式ID

    private static final String TAG = "SignalR_Service";
    public static final int UNCONNECTED = 0;//未连接
    public static final int CONNECTED = 1;//已连接
    public static final int CONNECTING = 2;//连接中
    public static final int CONNECT_ERROR = 3;//连接错误
    public static final int CONNECT_FAIL = 4;//连接失败
    public static final int DATA = 5;//连接获取参数
    public static final int NOTCONNECTED = 6;//已有连接
    public static final int UPDATE_ADAPTER_TIME = 7;//更新时间
    public static final int CONTEXT_TIP = 33;//提示信息
    public static final int FISHISH_JIESUAN = 34;//完成结算
    private Connection connection;
    private SignalResultBack signalResultBack;
    private Timer timer;
    private TimerTask timerTask;
    private int i = 0;

    private String url = Common.payUrl + "/PayCenter";

    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";//此帐号已登录
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";
    /**
     * Set to 1 after the first successful result so back ignores any later replies; initParam2
     * sets it back to 0.
     */
    public int status = 0;

    private static SignalRScanPay_Service instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * field carries over from one payment to the next.
     */
    public static SignalRScanPay_Service getInstance() {
        if (instance == null) {
            instance = new SignalRScanPay_Service();
        }

        return instance;
    }

    /**
     * Builds the connection with an empty query string and wires the callbacks, but does not start
     * it; callers call start themselves.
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

    public SignalRScanPay_Service setListener(SignalResultBack signalResultBack) {
        this.signalResultBack = signalResultBack;
        return this;
    }


    /**
     * If a connection already exists, it is stopped and replaced with a new one rather than
     * restarted. Any exception becomes CONNECT_ERROR, and the handler reacts to that by calling
     * reconnect again.
     */
    public void reconnect() {
        try {
            if (isConnected) {
                return;
            }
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
     * Called from the CONNECTED case, so payInfo goes out as soon as the server confirms the link.
     * When not connected, CONNECT_FAIL leads to a reconnect, which comes back here after the next
     * success.
     */
    public void sendData() {
        if (isConnected == true) {
            connection.send(payInfo);
            EventBus.getDefault().post(new BackEvent("103"));
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();//连接失败
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructed the
     * singleton; server callbacks go through it so that toasts, dialogs and back run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTED:
                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    sendData();
                    break;
                case CONNECT_ERROR:
                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    // Each error triggers an immediate reconnect attempt.
                    reconnect();
                    break;
                case CONNECT_FAIL:
                    CmmTool.ShowToast(activity, "连接失败");
                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    reconnect();
                    break;
                case DATA:
                    Log.w(TAG, "连接获取参数");
                    if (msg.obj.toString() != null) {
                        Log.w(TAG, "handleMessage: " + msg.obj.toString());
                        back(msg.obj.toString());
                    }
                    break;
                case CONTEXT_TIP:
                    Tools.ShowAlertInfo(activity, "提示", msg.obj.toString(), null);
                    break;
                case NOTCONNECTED:
                    Log.w(TAG, "已有连接 ");
                    break;
            }
        }
    };

    /**
     * 连接出错
     *
     * @param error ex
     */
    @Override
    public void onError(Throwable error) {
        // The throwable is not inspected; every error is reported as the same CONNECT_ERROR
        // message.
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();
    }

    private void onReceived(String msg) {
        Log.i(TAG, "onReceived1: " + msg);
        // Empty text is dropped; only non-empty text is posted as DATA for back.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            handler.obtainMessage(DATA, msg).sendToTarget();
        }
    }

    @Override
    public void onMessageReceived(JsonElement message) {
        // Expects a JSON primitive string. The four status texts map to handler codes, with a
        // blocked account treated as a failure. Everything else, including the JSON payment
        // results, goes to onReceived.
        Log.i(TAG, "onMessageReceived: " + message.getAsString());
        String result = message.getAsString();
        if (STATSU_CONN_FAIL.equals(result)) {//后台服务器连接失败
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();//连接失败
        } else if (STATUS_CONN_BLOCK.equals(result)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();//已拉黑
        } else if (STATUS_CONN_SUCC.equals(result)) {
            handler.obtainMessage(CONNECTED).sendToTarget();//连接成功
        } else if (STATUS_CONN_ALERT_BLOCK.equals(result)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();//已有连接
        } else {
            onReceived(result);
        }
    }

    /**
     * 连接关闭
     */
    public void stop() {
        if (connection != null) {
            connection.stop();
            isConnected = false;
        }
    }

    /**
     * Synchronized so that only one reply is processed at a time. Example:
     * {"Result":true,"Status":4,"OutTradeNo":" T1 ","Message":"q"} stores "T1" and builds a QR
     * code from "q".
     */
    public synchronized void back(Object obj) {
        if (status == 1) {
            return;
        }

        try {
            Log.w("dev", "返回的" + obj.toString());
            JSONObject jsonObject = new JSONObject(obj.toString());
            if (jsonObject.getBoolean("Result")) {
                if (jsonObject.getInt("Status") == 1) {

                    if (paySource == 0) {
                        finishJieSuan(jsonObject);//支付成功后
                    } else if (paySource == 1) {
                        EventBus.getDefault().post(new BackEvent("102"));
                    } else if (paySource == 2) {
                        EventBus.getDefault().post(new BackEvent("104"));
                    }

                    // Set after dispatching, so a repeated success reply returns at the top of
                    // back.
                    status = 1;

                    LoadView.hide();

                } else if (jsonObject.getInt("Status") == 4) {//生成二维码
                    // Trimmed so that later comparisons against trimmed OutTradeNo values match.
                    outTradeNo = jsonObject.getString("OutTradeNo").trim();
                    // the scan screen is an activity, with no fragment to hand the task
                    new CreateQRCodeTask(activity, jsonObject.getString("Message"), payManner, new CallBack() {
                        @Override
                        public void invoke() {

                        }

                        @Override
                        public void invoke(Object obj) {

                        }

                        @Override
                        public void invoke(Object... objs) {
                            // The task reports a success flag in objs[0] and an image path in
                            // objs[1]. If reading them fails, path stays "" and the dialog is
                            // still shown.
                            boolean isCreateSucess = false;
                            String path = "";
                            try {
                                isCreateSucess = (Boolean) objs[0];
                                path = objs[1].toString();
                                if (!isCreateSucess) {
                                    Tools.ShowToast(activity, "生成二维码图片失败", false);
                                }
                            } catch (Exception ex) {
                                ErrorLog.writeLog("SignalAPay onReceived()", ex);
                            }
                            try {
                                // The QR text is sent to the device and the dialog opens even when
                                // image creation reported failure.
                                KivviDeviceManager.sendQRCode(jsonObject.getString("Message"));

                                waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, path, outTradeNo, null, false, handler);

                                // When the dialog calls send, the connection is stopped.
                                waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
                                    @Override
                                    public void send() {

                                        stop();

                                    }
                                });
                                waitDlg.show();
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);
                                Log.w("dev", e.toString());
                            }
                        }
                    }).execute();
                } else if (jsonObject.getInt("Status") == 3) {//微信返回失败，不处理
                } else {//失败  异常  取消
                    // A reply for a different trade number is dropped, so it cannot close the
                    // current dialog.
                    if (!outTradeNo.equals(jsonObject.getString("OutTradeNo").trim())) {
                        return;
                    }
                    handler.obtainMessage(CONTEXT_TIP, jsonObject.getString("Message")).sendToTarget();
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                }
            } else {
                // Default text used when the server gives no Message.
                String msg = "支付参数安全校验失败，请联系示例公司实施人员";
                if (jsonObject.has("Message")) {
                    msg = jsonObject.getString("Message");
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                activity.finish();
                if (!outTradeNo.equals(jsonObject.getString("OutTradeNo").trim())) {
                    return;
                }
                if (waitDlg != null) {
                    handler.obtainMessage(CONTEXT_TIP, jsonObject.getString("Message"));
                    waitDlg.dismiss();
                }
            }
        } catch (JSONException ex) {
            // Any missing or malformed JSON field ends the activity after a toast.
            ErrorLog.writeLog("SignalAPay onReceived()", ex);
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }

    /**
     * lockPay guards hasReceivePay so that finishJieSuan acts on only one success per payment;
     * initParam2 clears the flag.
     */
    private Object lockPay = new Object();
    private boolean hasReceivePay = false;

    /**
     * 支付成功后
     */
    public void finishJieSuan(JSONObject resultObj) {

        Log.w("dev", "支付成功后" + resultObj);

        // The flag is checked and set under the lock, so two success deliveries cannot both record
        // a settlement.
        synchronized (lockPay) {
            if (hasReceivePay) return;
            hasReceivePay = true;
        }
        try {
            if (waitDlg != null) {
                waitDlg.stopQuery();
            }
            ErrorLog.writeLog("收到支付结果" + resultObj.toString());
            if (OrderRound.instance().checkMobilePayForQuery(resultObj.getString("OutTradeNo").trim())) {
                // A missing or null OrderID skips this check; a present OrderID that differs from
                // the current order's UID stops here.
                if (!resultObj.isNull("OrderID")) {
                    if (resultObj.getString("OrderID").equals(OrderRound.instance().getCurrentOrder().UID) == false) {
                        return;
                    }
                }

                if (!resultObj.isNull("BackPayType")) {
                    // BackPayType 0 selects "支付宝" and any other value selects "微支付".
                    payManner = resultObj.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
                }

                double request = resultObj.getDouble("RequestMoney");
                double pay = resultObj.getDouble("ShiShouMoney");
                double give = resultObj.getDouble("YouMianMoney");

                if (OrderRound.instance().addJieSuan(activity,
                        payManner,
                        request,
                        pay,
                        give,
                        resultObj.getString("OutTradeNo").trim())) {
                    ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());
                    // After the order completes, the callback dismisses the dialog, stops the
                    // connection, posts CommentEvent and finishes the activity.
                    new CompleteOrderTask(activity, new CallBack() {
                        @Override
                        public void invoke() {
                            KivviDeviceManager.setScreenPic();
                            if (waitDlg != null) {
                                waitDlg.dismiss();
                            }

                            stop();
                            ToastUtil.showShort(activity, "支付成功");
                            EventBus.getDefault().post(new CommentEvent("pay success", 0));

                            activity.finish();

                        }
                    }).execute();
                }
            }
        } catch (JSONException ex) {
            ErrorLog.writeLog("SignalAPay addJieSuan()", ex);
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private MyFragment fragment;

    /**
     * 初始化数据2 用于结算
     *
     * @param activity
     * @param payManner
     * @param orderID
     * @param orderCode
     * @param totalMony
     */
    public void initParam2(Activity activity, String payManner, String orderID,
                           String orderCode, double totalMony, String orderMemo, String scanStr, String payType, int type) {
        this.payManner = payManner;
        this.payMoney = totalMony;
        this.payType = payType;
        this.activity = activity;
        this.paySource = type;
        this.status = 0;
        synchronized (lockPay) {
            hasReceivePay = false;
        }

        // The type is sent as 0 or 1 while the field keeps the raw value. Example: type 2 with
        // totalMony 12.5 gives "&totalmoney=12.5" and "&paySource=1", but paySource is 2, so a
        // success posts "104".
        payInfo = "action=pay" + "&storeid=" + Common.getStoreID() + "&paytype="
                + PayTypeUtils.payType(payManner, payType) + "&paymethod=0"
                + "&totalmoney=" + totalMony
                + "&undiscountmoney=" + "0"
                + "&orderid=" + orderID
                + "&ordercode=" + orderCode
                + "&ordermemo=" + orderMemo
                + "&bar=" + scanStr
                + "&paySource=" + (type == 0 ? 0 : 1);

        Log.w("developer", "支付信息" + payInfo);
    }

}
