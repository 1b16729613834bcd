/*
 * Runs one payment session against the pay center over a SignalR connection: initParam builds the
 * request string, reconnect opens the connection, and the request is sent only after the server
 * answers with its success word. Connection errors and incoming messages are posted to a Handler,
 * so status changes, reconnects and reply handling run on the thread whose looper the Handler was
 * bound to. Replies go to back, which either shows a QR code wait dialog for a scan-to-pay trade
 * or closes dialogs and reports errors, ignoring replies for other trade numbers. A confirmed
 * payment goes through finishJieSuan, which accepts only the first result per instance, records
 * the settlement and completes the order before stopping the connection.
 */
package com.pellatra.mobile.signalr;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the connection's error and message receiver, so onError and
 * onMessageReceived are where everything from the server enters.
 */
public class SignalR_Service implements ErrorCallback, MessageReceivedHandler {

    private static final String TAG = "SignalR_Service";
    private Connection connection;
    /**
     * Status words the server sends as whole messages; onMessageReceived compares each incoming
     * string against them before treating it as payment data, and the fail and block words both
     * lead to a reconnect while the alert-block word only logs.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";

    /**
     * Built once when the object is created, so a later change to Common.payUrl does not affect an
     * existing instance.
     */
    private String url = Common.payUrl + "PayCenter";
    private String UID;
    private Activity context;
    /**
     * Compared against UNCONNECTED in startTask; while it is 0 each call to startTask creates a
     * new timer.
     */
    private int timerState = 0;
    private MyFragment fragment;
    /**
     * Wait dialog created for a QR code trade; later replies dismiss it, and finishJieSuan stops
     * its query before recording the settlement.
     */
    public PayWaitResultDialog2 waitDlg;
    private AlertDialog alertDialog;

    /**
     * Set true only when the server's success word is handled, not when the transport connects;
     * reconnect returns early while it is true, and sendData refuses to send otherwise.
     */
    public boolean isConnected;

    /**
     * payInfo is built by initParam and sent on connect, payManner labels the pay method and may
     * be replaced from BackPayType, and outTradeNo holds the trade number from a status-4 reply so
     * that replies for other trades can be ignored.
     */
    private String payInfo = "", payManner = "支付宝", payType = "", outTradeNo = "", orderCode = "", ZtID = "", settlementWayUID = "";
    private double payMoney = 0;

    /**
     * Guards hasReceivePay so that, whether finishJieSuan is reached from a status-1 reply or a
     * FISHISH_JIESUAN message, only the first call proceeds; nothing in this class clears the
     * flag, so an instance settles at most one payment.
     */
    private Object lockPay = new Object();
    private boolean hasReceivePay = false;

    public SignalR_Service() {

    }

    public SignalR_Service setListener(SignalResultBack listener) {

        return this;
    }


    public SignalR_Service(Activity context) {
        this.context = context;


    }

    /**
     * Only the fragment's activity is kept here; the fragment that back and finishJieSuan use is
     * set separately through initParam.
     */
    public SignalR_Service(Fragment fragment) {
        this.context = fragment.getActivity();
    }

    /**
     * Builds a fresh connection with an empty query string and wires both lifecycle callbacks plus
     * this object as message and error receiver; starting it is left to reconnect.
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
     * A stale connection is stopped and replaced rather than restarted, so callbacks are
     * registered only on the new one. Any exception posts CONNECT_ERROR, whose handler calls
     * reconnect again, so a failing start retries through the message queue.
     */
    public void reconnect() {
        try {

            if (isConnected) {
                return;
            } else if (connection == null) {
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
     * Reached from the CONNECTED case, so initParam must have set payInfo first; when not
     * connected it posts CONNECT_FAIL, which reconnects and sends again after the next success
     * word.
     */
    public void sendData() {
        if (isConnected) {
            connection.send(payInfo);
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }
    }

    /**
     * Null and empty strings are dropped; anything else goes to the handler as DATA so back runs
     * on the handler's thread.
     */
    private void onReceived(String value) {
        Log.i(TAG, "onReceived1: " + value);
        if (value != null&& !TextUtils.isEmpty(value)) {
            handler.obtainMessage(DATA, value).sendToTarget();
        }

    }

    /**
     * Clearing the flag lets a later reconnect build a new connection instead of returning early.
     */
    public void stop() {
        if (null != connection) {
            connection.stop();
            this.isConnected = false;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();
    }

    public static final int UNCONNECTED = 0x00;//未连接
    public static final int CONNECTED = 0x01;//已连接
    public static final int CONNECTING = 0x02;//正在连接中
    public static final int CONNECT_ERROR = 0x03;//连接错误
    public static final int CONNECT_FAIL = 0x04;//连接异常
    public static final int DATA = 0x05;//接收到数据
    public static final int NOTCONNECTED = 0x06;//已有连接
    public static final int UPDATE_ADAPTER_TIME = 0x07;//定时消息
    public static final int CONTEXT_TIP = 0x021;
    public static final int FISHISH_JIESUAN = 0x022;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs this object; that thread needs a looper, normally the UI thread, because the
     * cases below touch dialogs and toasts.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The server's success word, not the transport connect, marks the session usable,
                // and the pay request goes out at once.
                case CONNECTED:

                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    sendData();
                    break;

                case CONNECT_ERROR:

                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    reconnect();
                    Log.w(TAG, "连接错误_重新连接 ");
                    break;

                case CONNECT_FAIL: {

                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    reconnect();
                }
                break;
                case DATA: {
                    Log.w(TAG, "连接获取参数");
                    if (msg.obj.toString() != null) {
                        Log.w(TAG, "handleMessage: " + msg.obj.toString());
                        back(msg.obj.toString());
                    }

                }
                break;
                case CONTEXT_TIP: {
                    // Alerts use the fragment's activity once initParam has set a fragment,
                    // otherwise the activity given to the constructor.
                    Activity activity = fragment != null ? fragment.getActivity() : context;

                    Tools.ShowAlertInfo(activity, "提示", msg.obj.toString(), null);
                }
                break;
                case UNCONNECTED:
                    break;
                case CONNECTING:
                    break;
                case UPDATE_ADAPTER_TIME:
                    break;
                case NOTCONNECTED: {

                    Log.w(TAG, "已有连接 ");
                }
                break;

                // Carries a JSON string in obj; this handler is also passed to
                // PayWaitResultDialog2 in back.
                case FISHISH_JIESUAN:
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        finishJieSuan(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        ErrorLog.writeLog("PayWaitResultDialog2 handleMessage", e);
                    }
                    break;
            }
        }
    };


    private Timer timer;
    private TimerTask timerTask;

    /**
     * Schedules a task that starts at once and repeats every 1*60*1000 = 60000 ms, posting
     * UPDATE_ADAPTER_TIME, a case the handler leaves empty; stopTime cancels it.
     */
    public void startTask() {
        if (timerState != UNCONNECTED) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = UPDATE_ADAPTER_TIME;
                msg.obj = handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 0, 1 * 60 * 1000);
    }

    /**
     * Cancels and clears both timer and task so a later startTask builds new ones, and does
     * nothing when nothing is scheduled.
     */
    public void stopTime() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Dispatches a reply by Result and Status: a reply without a Result key only hides the loading
     * view. With Result true, Status 1 settles the order, 4 shows a QR code, 3 does nothing and
     * any other status closes dialogs for the current trade; with Result false an error is
     * reported unless Status is 0 or 3. A JSON error is logged, toasted and closes the progress
     * dialog.
     */
    private void back(Object obj) {
        try {
            // Fallback text shown when a rejected reply carries no Message field.
            String message = "支付参数安全校验失败，请联系星辰软件实施人员";
            LoadView.hide();
            Log.w("lxl", "返回的" + obj.toString());
            JSONObject rsObj = new JSONObject(obj.toString());
            if (rsObj.has("Result")) {
                boolean Result = rsObj.getBoolean("Result");
                if (Result) {//成功
                    if (rsObj.getInt("Status") == 1) {//成功

                        // Status 1 is a confirmed payment; fragment must already be set by
                        // initParam, since its activity is cast to MainActivity for ledReset.
                        finishJieSuan(rsObj);

                        ((MainActivity) fragment.getActivity()).ledReset();

                    } else if (rsObj.getInt("Status") == 4) {//等待扫码

                        // Stored so the OutTradeNo checks below can drop replies that belong to
                        // another trade.
                        outTradeNo = rsObj.getString("OutTradeNo").trim();
                        fragment.DismissProgressDialog();

                        // The reply's Message is the QR code content; the task reports back
                        // through invoke(Object...) with a success flag and the generated image
                        // file name.
                        new CreateQRCodeTask(fragment, rsObj.getString("Message"), payManner, new CallBack() {
                            @Override
                            public void invoke() {

                            }

                            @Override
                            public void invoke(Object o) {

                            }

                            @Override
                            public void invoke(Object... args) {
                                String fileName = "";

                                try {

                                    // args[0] is the success flag and args[1] the file name; a
                                    // failure only toasts, and the display steps below still run
                                    // with the name that was given.
                                    boolean b = (boolean) args[0];
                                    fileName = args[1].toString();
                                    Log.w("lxl", ">>>>>>>>" + fileName);
                                    if (!b) {

                                        Tools.ShowToast(context, "生成二维码图片失败", false);
                                    }

                                } catch (Exception ex) {
                                    ErrorLog.writeLog("SignalAPay onReceived()", ex);
                                }

                                try {

                                    // The same code text goes to the device manager, and on SunMi
                                    // hardware the saved image is also sent with the method and
                                    // amount.
                                    KivviDeviceManager.sendQRCode(rsObj.getString("Message"));

                                    if (MyApplication.isSunMi()) {
                                        ((MainActivity) fragment.getActivity()).sendTextAndImg2(payManner, payMoney + "", Common.getDefaultFilePath("qrcode", fileName));
                                    }

                                    Bitmap mBitmap = null;

                                    byte[] returnBuffer = null;

                                    // The saved QR image is scaled to 60 by 60 and turned into
                                    // bytes for MainActivity.displayImage.
                                    mBitmap = BitmapFactory.decodeFile(Common.getDefaultFilePath("qrcode", fileName));
                                    mBitmap = Common.zoomBitmap(mBitmap, 60, 60);

                                    returnBuffer = Common.Bitmap2Bytes(mBitmap);
                                    // The dialog receives this handler, and its send callback
                                    // stops the connection.
                                    waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, fileName, outTradeNo, null, false, handler);
                                    waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
                                        @Override
                                        public void send() {
                                            stop();
                                        }
                                    });
                                    waitDlg.show();

                                    ((MainActivity) fragment.getActivity()).displayImage(returnBuffer, " " + payManner + "支付" + Tools.formatMoneyString(payMoney) + "元");

                                } catch (Exception ex) {
                                    ErrorLog.writeLog("SignalAPay onReceived()", ex);
                                    Log.w("lxl", ex.toString());
                                }


                            }
                        }).execute(new Void[0]);

                    } else if (rsObj.getInt("Status") == 3) {//等待用户支付
                    } else {// 其他状态

                        // Replies for any trade other than the one stored from the status-4 reply
                        // stop here; for example, stored A1 and reply A2 returns without touching
                        // dialogs.
                        String val = rsObj.getString("OutTradeNo").trim();
                        if (!outTradeNo.equals(val)) {
                            return;
                        }

                        if (fragment != null) {
                            fragment.DismissProgressDialog();
                        }

                        if (waitDlg != null) {
                            waitDlg.dismiss();

                            // Status 0 closes the dialog silently; any other status also shows the
                            // server Message in an alert.
                            int value = rsObj.getInt("Status");
                            if (value != 0) {
                                handler.obtainMessage(CONTEXT_TIP, rsObj.getString("Message")).sendToTarget();
                            }
                        }
                    }

                } else {
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                    // Statuses 0 and 3 are not treated as failures; any other status toasts the
                    // server Message, or the fallback text, and closes the dialogs.
                    if (rsObj.getInt("Status") != 0 && rsObj.getInt("Status") != 3) {
                        Log.w("lxl", "支付参数安全校验失败，请联系星辰软件实施人员");
                        if (rsObj.has("Message")) {
                            message = rsObj.getString("Message");
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        if (fragment != null) {
                            fragment.DismissProgressDialog();
                        }

                        if (waitDlg != null) {
                            waitDlg.dismiss();
                        }
                    }

                    // For the stored trade, an open wait dialog is dismissed, and failures other
                    // than statuses 0 and 3 also get an alert.
                    String val = rsObj.getString("OutTradeNo").trim();
                    if (!outTradeNo.equals(val)) {
                        return;
                    }

                    if (waitDlg != null) {
                        if (rsObj.getInt("Status") != 0 && rsObj.getInt("Status") != 3) {
                            handler.obtainMessage(CONTEXT_TIP, rsObj.getString("Message")).sendToTarget();
                        }
                        waitDlg.dismiss();
                        if (fragment != null) {
                            fragment.DismissProgressDialog();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            if (fragment != null) {
                fragment.DismissProgressDialog();
            }
        }
    }

    @Override
    public void onMessageReceived(JsonElement jsonElement) {

        // getAsString expects a JSON primitive; status words become handler messages and any other
        // text is treated as a payment reply.
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        String value = jsonElement.getAsString();

        if (STATSU_CONN_FAIL.equals(value)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_BLOCK.equals(value)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_SUCC.equals(value)) {
            handler.obtainMessage(CONNECTED).sendToTarget();
        } else if (STATUS_CONN_ALERT_BLOCK.equals(value)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();
        } else {
            onReceived(value);
        }
    }

    /**
     * Must run before reconnect: it sets the fragment that back and finishJieSuan use and builds
     * payInfo as an ampersand-joined query. For example, payMoney 12.5 gives totalmoney=12.5,
     * while paymethod=1 and undiscountmoney=0 are fixed.
     */
    public void initParam(MyFragment fragment, String payManner, String orderUID, String orderCode, double payMoney, String OrderMemo, String data, String PayType) {
        this.payManner = payManner;
        this.payMoney = payMoney;
        this.fragment = fragment;
        this.context = this.fragment.getActivity();

        payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype=" + PayTypeUtils.payType(payManner, PayType) + "&paymethod=1&totalmoney=" + (payMoney) + "&undiscountmoney=0&orderid=" + orderUID + "&ordercode=" + orderCode + "&ordermemo=" + OrderMemo + "&data=" + data;
        Log.w("lxl", "支付信息" + payInfo);
    }

    /**
     * Only the first caller passes the synchronized check. It then requires OrderRound to accept
     * the trade number and, when OrderID is present, that it matches the current order UID, before
     * adding the settlement from the RequestMoney, ShiShouMoney and YouMianMoney values.
     */
    public void finishJieSuan(JSONObject rsObj) {
        Log.w(TAG, "finishJieSuan");
        synchronized (lockPay) {
            if (hasReceivePay) {
                // 接收到了第一条，后续无论是什么消息，都不管
                return;
            } else {
                hasReceivePay = true;
            }
        }
        try {
            if (waitDlg != null) {
                waitDlg.stopQuery();
            }

            ErrorLog.writeLog("收到支付结果" + rsObj.toString());

            if (OrderRound.instance().checkMobilePayForQuery(rsObj.getString("OutTradeNo").trim())) {
                if (rsObj.has("OrderID")) {
                    String orderid = rsObj.getString("OrderID");
                    if (!orderid.equals(OrderRound.instance().getCurrentOrder().UID)) {
                        return;
                    }
                }
                if (!rsObj.isNull("BackPayType")) {

                    // BackPayType 0 selects the 支付宝 label and any other number the 微支付 label; a
                    // null field keeps the label from initParam.
                    payManner = rsObj.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
                }

                ErrorLog.writeLog("开始添加结算方式");
                double money = rsObj.getDouble("RequestMoney"), real = rsObj.getDouble("ShiShouMoney"), free = rsObj.getDouble("YouMianMoney");
                // The order is completed only when OrderRound adds the settlement; on false
                // nothing further happens, and since hasReceivePay is already set, later results
                // are ignored too.
                if (OrderRound.instance().addJieSuan(fragment.getActivity(), payManner, money, real, free, rsObj.getString("OutTradeNo").trim())) {

                    ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());


                    // On completion the connection is stopped, so no further replies arrive for
                    // this trade, and the CommentEvent is posted only while the opennewview
                    // preference is false.
                    new CompleteOrderTask(fragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke() {

                            fragment.sendMessage(1, payManner.toString() + "结算成功");
                            MyApplication.playSound(1);
                            fragment.sendMessage(2);

                            if (waitDlg != null) {
                                waitDlg.dismiss();
                            }

                            stop();
                            Tools.savePreferences("pellatra", "fanjiesuan", false);

                            if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
                                EventBus.getDefault().post(new CommentEvent("pay success", 0));
                            }
                            KivviDeviceManager.setScreenPic();
                        }
                    }).execute(new Void[0]);

                }

            }
        } catch (JSONException e) {
            // A missing field ends settlement with a toast; hasReceivePay stays set, so later
            // results are not processed.
            ErrorLog.writeLog("SignalAPay addJieSuan()", e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
