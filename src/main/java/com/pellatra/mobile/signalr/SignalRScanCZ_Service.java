/*
 * Runs a payment request over a SignalR connection and reacts to the pay center's replies. Call
 * initParam first, since it builds the request string and sets the fragment and context; reconnect
 * then opens the connection. When the server answers with the success status, the request is sent.
 * Library callbacks never act directly: they post codes to one Handler, which updates isConnected,
 * reconnects, sends, or parses replies in back(). The shared state that links these steps is
 * isConnected, payInfo, fragment, waitDlg and outTradeNo.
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

public class SignalRScanCZ_Service implements ErrorCallback, MessageReceivedHandler {

    private Connection connection;
    public boolean isConnected;
    private final static String TAG = "SignalR_Service";

    //服务器返回 已连接 处理
    public final static int CONNECTED = 1;
    //服务器返回 连接中 处理
    public final static int CONNECTING = 2;
    //服务连接失败
    public final static int CONNECT_ERROR = 3;
    //连接失败
    public final static int CONNECT_FAIL = 4;
    //数据接收（获取到UID）
    public final static int DATA = 5;
    //云那边已连接
    public final static int NOTCONNECTED = 6;
    //无UID 或已连接
    public final static int UNCONNECTED = 0;
    //定时任务消息
    public static final int UPDATE_ADAPTER_TIME = 7;
    //上下文提示
    public static final int CONTEXT_TIP = 33;
    //结账完成通知主界面 主要是支持开单扫码支付的（会刷新下台号状态）
    public static final int FISHISH_JIESUAN = 34;

    /**
     * Control strings the server sends as a bare string element, told apart from payment replies
     * in onMessageReceived.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";

    /**
     * Built from Common.payUrl when the instance is constructed, so a later change to payUrl does
     * not reach an existing singleton.
     */
    private String url = Common.payUrl + "PayCenter";

    private String UID;
    private Context context;
    private static SignalRScanCZ_Service instance;
    private SignalResultBack signalResultBack;
    private Timer timer;
    private TimerTask timerTask;
    private int timerFlag = 0;

    private String payInfo = "";
    private MyFragment fragment;
    /**
     * The wait dialog for the QR code; set in the status-4 branch of back() and dismissed by the
     * later result branches.
     */
    public PayWaitResultDialog2 waitDlg;
    private AlertDialog alertDialog;

    /**
     * Created lazily on the first call and then shared, so the connection, listener and order
     * state persist between calls.
     */
    public static SignalRScanCZ_Service getInstance() {
        if (instance == null) {
            instance = new SignalRScanCZ_Service();
        }
        return instance;
    }

    /**
     * Builds a new Connection each time and registers this object as its receive and error
     * handler, so every reply and error funnels into onMessageReceived and onError.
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

    public SignalRScanCZ_Service setListener(SignalResultBack signalResultBack) {
        this.signalResultBack = signalResultBack;
        return this;
    }

    /**
     * Does nothing while isConnected is true. An existing connection is stopped before a fresh one
     * is built and started. A failure from start posts CONNECT_ERROR, and the Handler calls
     * reconnect again, so retries continue until a start succeeds.
     */
    public void reconnect() {
        try {
            if (!isConnected) {
                if (connection == null) {
                    createConnection();
                    connection.start();
                } else {
                    connection.stop();
                    createConnection();
                    connection.start();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(CONNECT_ERROR).sendToTarget();
        }
    }

    /**
     * Sends the payInfo string built by initParam. When disconnected it posts CONNECT_FAIL, which
     * shows a toast and reconnects instead of sending.
     */
    public void sendData() {
        if (isConnected) {
            connection.send(payInfo);
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        }
    }

    /**
     * Null or empty text is dropped; anything else is passed to the Handler as DATA and parsed by
     * back().
     */
    private void onReceived(String data) {
        Log.i(TAG, "onReceived1: " + data);

        if (data != null && !TextUtils.isEmpty(data)) {
            handler.obtainMessage(DATA, data).sendToTarget();
        }

    }


    /**
     * Both failure codes clear isConnected before calling reconnect; otherwise reconnect's guard
     * would skip the attempt. CONNECTED sets the flag before sendData, so the send goes ahead
     * instead of looping back to CONNECT_FAIL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAIL:
                    CmmTool.ShowToast(context,"连接失败");
                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    reconnect();
                    break;
                case CONNECT_ERROR:
                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    reconnect();
                    break;
                case CONNECTED:
                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    sendData();

                    break;
                case DATA:
                    Log.w(TAG, "连接获取参数");
                    if (msg.obj.toString() != null) {
                        Log.w(TAG, "handleMessage: " + msg.obj.toString());
                       back(msg.obj.toString());
                    }

                    break;
                case CONTEXT_TIP:
                    // Reads fragment.getActivity(), so initParam must have set fragment before a
                    // CONTEXT_TIP is posted.
                    Tools.ShowAlertInfo(fragment.getActivity(), "提示", msg.obj.toString(), null);
                    break;
                case NOTCONNECTED:
                    Log.w(TAG, "已有连接 ");
                    break;
            }
        }

    };


    /**
     * Clears isConnected only when a connection exists, which lets the next reconnect build a new
     * one.
     */
    public void stop() {
        if (connection != null) {
            connection.stop();
            isConnected = false;
        }
    }

    //接收错误
    @Override
    public void onError(Throwable throwable) {
        // Every library error becomes CONNECT_ERROR; the "error" object is not read by the
        // Handler.
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();

    }

    //收到信息
    @Override
    public void onMessageReceived(JsonElement jsonElement) {
        // The element is read with getAsString, so the server is expected to send a string. Both
        // the fail and block statuses map to CONNECT_FAIL and a reconnect, while the alert-block
        // status is only logged. Any other string is taken as a JSON payment reply.
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        String status = jsonElement.getAsString();
        if (STATSU_CONN_FAIL.equals(status)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_BLOCK.equals(status)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_SUCC.equals(status)) {
            handler.obtainMessage(CONNECTED).sendToTarget();

        } else if (STATUS_CONN_ALERT_BLOCK.equals(status)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();

        } else {
            onReceived(status);
        }
    }

    /**
     * Returns early unless timerFlag is 0. Otherwise it schedules a task that posts
     * UPDATE_ADAPTER_TIME immediately and then every 60 seconds.
     */
    public void startTask() {
        if (timerFlag != 0) return;

        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what =UPDATE_ADAPTER_TIME;
                msg.obj = handler.sendMessage(msg);
            }
        };
        //立即开始，每60秒执行一次
        timer.schedule(timerTask, 0, 60000);
    }




    //传入参数


    private String orderCode = "";
    private double payMoney = 0.0;
    private String payManner = "支付宝";
    private String payType = "";
    private String outTradeNo = "";

    /**
     * payManner keeps the raw pay code as the label shown with the QR code, and payMoney keeps the
     * amount. The paytype query field comes from PayTypeUtils.payType(payCode, memberType). The
     * orderid field is filled from the paytype argument, and ordercode is filled from orderCode.
     */
    public void initParam(MyFragment fragment,String payCode, String paytype, String orderCode, double sumCharge,String ordermemo, String memberType) {
        payManner = payCode;
        payMoney = sumCharge;
        this.context=fragment.getActivity();
        this.fragment=fragment;
        payInfo = "action=pay&storeid=" + Common.getStoreID() +
                "&paytype=" + PayTypeUtils.payType(payCode, memberType) + "&paymethod=0" +
                "&totalmoney=" + sumCharge +
                "&undiscountmoney=0" +
                "&orderid=" + paytype + "" +
                "&ordercode=" + orderCode + "" +
                "&ordermemo=" + ordermemo + "" +
                "";
        Log.w("lxl","支付信息"+payInfo);
    }



    //交易促发
    private String ZtID = "";
    private String settlementWayUID = "";
    private Object lockPay = new Object();
    private boolean hasReceivePay = false;

    /**
     * Parses a reply carrying Result, Status, OutTradeNo and Message. If a required key is
     * missing, the JSONException handler shows a toast and closes the progress dialog.
     */
    private void back(Object models) {
        try {
            String msg1 = "支付参数安全校验失败，请联系示例科技实施人员";
            Log.w("lxl","返回的"+models.toString());
            JSONObject httpStatus = new JSONObject(models.toString());
            boolean status = httpStatus.getBoolean("Result");
            if (status) {
                // With Result true, status 1 finishes the order and stops the connection, status 4
                // starts the QR flow, and status 3 means the payment is still in progress and is
                // ignored.
                switch (httpStatus.getInt("Status")) {
                    case 1://支付成功
                        //交易成功取消定时器
                        stop();
                        if (fragment instanceof MemberCardFrament){
                            ((MemberCardFrament)fragment).lastOverOrder();
                        }
                        if (fragment instanceof MemberCardChongZhiFrament){
                            ((MemberCardChongZhiFrament)fragment).lastOverOrder();
                        }

                        if (waitDlg!=null){
                            waitDlg.dismiss();
                        }
                        break;
                    case 4://创建二维码
                        // Trimmed and stored so later replies can be matched. For example,
                        // OutTradeNo " abc " is stored as "abc".
                        outTradeNo = httpStatus.getString("OutTradeNo").trim();
                        fragment.DismissProgressDialog();
                        // The QR image is generated asynchronously. The varargs callback expects
                        // o[0] as a Boolean success flag and o[1] as the image name. The wait
                        // dialog is still shown after a failed generation, with only a toast as
                        // warning.
                        CreateQRCodeTask createCode=new CreateQRCodeTask(fragment,httpStatus.getString("Message"), payManner, new CallBack() {//异步生成二维码
                            @Override
                            public void invoke() {

                            }

                            @Override
                            public void invoke(Object o) {

                            }

                            @Override
                            public void invoke(Object... o) {
                                boolean b = false;
                                String payCodeImg = "";
                                try {
                                    b = (Boolean) o[0];
                                    payCodeImg = o[1].toString();
                                    Log.w("lxl",">>>>>>>>"+payCodeImg);

                                    if (!b) {
                                        Tools.ShowToast(context,
                                                "生成二维码图片失败", false);
                                    }
                                } catch (Exception e) {
                                    ErrorLog.writeLog("SignalAPay onReceived()", e);
                                }

                                try {
                                    KivviDeviceManager.sendQRCode(httpStatus.getString("Message"));
                                    // On SunMi devices, the method type, amount and QR image path
                                    // are also passed to MainActivity.sendTextAndImg2.
                                    if (MyApplication.isSunMi()) {
                                        ((MainActivity) fragment.getActivity()).sendTextAndImg2(
                                                payManner.toString(), "" + payMoney,
                                                Common.getDefaultFilePath("qrcode", payCodeImg));
                                    }
                                    //设置支付等待
                                    waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, payCodeImg, outTradeNo, null, true, handler);
                                    waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
                                        @Override
                                        public void send() {
                                            stop();

                                        }
                                    });
                                    waitDlg.show();
                                } catch (Exception e) {
                                    ErrorLog.writeLog("SignalAPay onReceived()", e);
                                    Log.w("lxl",e.toString());
                                }
                            }


                        });
                        createCode.execute();

                        break;
                    case 3://交易中
                        break;
                    default:
                        // Replies for a different trade number are ignored. For example, Result
                        // true, Status 2 and a matching OutTradeNo closes the dialogs, and because
                        // 2 is not 0 the Message text appears as an alert.
                        if (!outTradeNo.equals(httpStatus.getString("OutTradeNo").trim())) {
                            return;
                        }
                        if (fragment != null) {
                            fragment.DismissProgressDialog();
                        }
                        if (waitDlg != null) {
                            waitDlg.dismiss();
                            if (!(httpStatus.getInt("Status") == 0)) {
                                handler.obtainMessage(CONTEXT_TIP, httpStatus.getString("Message")).sendToTarget();
                            }
                        }
                        break;
                }
            } else {
                if (fragment != null) {
                    fragment.DismissProgressDialog();
                }
                // For a failed Result, a toast is shown for any status other than 0 and 3. It uses
                // the server's Message when present, or msg1 as a fallback.
                if (httpStatus.getInt("Status") != 0 && httpStatus.getInt("Status") != 3) {
                    Log.w("lxl", msg1);
                    String message;
                    if (httpStatus.has("Message")) {
                        //message是我的异常主动提示
                        message = httpStatus.getString("Message");
                    } else {
                        //Message是服务端的模型绑定的提示
                        message = msg1;
                    }
                    Toast.makeText(context, message,Toast.LENGTH_LONG).show();
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                }
                // Runs even after the toast above. When the trade number matches and a wait dialog
                // exists, it also posts the Message as an alert for statuses other than 0 and 3,
                // then closes the dialogs.
                if (!outTradeNo.equals(httpStatus.getString("OutTradeNo").trim())) {
                    return;
                }
                if (waitDlg != null) {
                    if (!(httpStatus.getInt("Status") == 0 || httpStatus.getInt("Status") == 3)) {
                        handler.obtainMessage(CONTEXT_TIP, httpStatus.getString("Message")).sendToTarget();
                    }
                    waitDlg.dismiss();
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
            if (fragment != null) {
                fragment.DismissProgressDialog();
            }
        }
    }

}
