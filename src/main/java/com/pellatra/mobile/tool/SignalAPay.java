/*
 * Runs mobile payment for the current order through one shared instance that holds a SignalA
 * long-polling connection to Common.payUrl + "PayCenter". initParam or initParam2 builds the
 * payInfo request, and pay() or pay(activity) arms the send and starts or reuses the connection.
 * Once the connection is up, realPay sends payInfo once. Replies go from OnMessage into
 * onReceived: status 4 shows a QR code and a wait dialog, status 1 goes to finishJieSuan to add
 * the settlement to OrderRound and complete the order, and other statuses close the wait, with
 * server messages shown as alerts through syncHandler. Each step has a twin that takes an Activity
 * for screens with no MyFragment; the fragment path needs setFragment first, and all paths share
 * con, payInfo, outTradeNo, waitDlg and the flags guarded by lockPay.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreateQRCodeTask;
import com.zsoft.signala.Connection;
import com.zsoft.signala.ConnectionState;
import com.zsoft.signala.SendCallback;
import com.zsoft.signala.Transport.StateBase;
import com.zsoft.signala.Transport.longpolling.LongPollingTransport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalAPay {
    private Connection con = null;
    private static SignalAPay instance;
    private MyFragment fragment;
    /**
     * OnMessage compares the trimmed text with these two control strings; any other text is parsed
     * as a JSON pay result.
     */
    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    /**
     * Built by initParam or initParam2; while it is blank, realPay sends nothing.
     */
    private String payInfo = "";
    /**
     * Set by pay() and cleared by the first realPay that sends, or by a connection-failure
     * message; it is tested and cleared under lockPay.
     */
    private boolean isPaying = false;
    /**
     * Label shown in dialogs and used for the settlement; initParam sets it, and finishJieSuan
     * replaces it from BackPayType when the result carries one.
     */
    private String payManner = "支付宝";
    /**
     * Trade number of the QR code last shown; later final replies whose OutTradeNo differs from it
     * are ignored.
     */
    private String outTradeNo = "";
    private Object lockPay = new Object();
    /**
     * Turns what=1 messages into alert dialogs and runs the delayed reconnects; the no-argument
     * Handler binds to the looper of the thread that first calls getInstance.
     */
    protected Handler syncHandler;
    private Context context;
    /**
     * Set once a success result has been taken for settlement; pay() clears it, so each payment
     * settles at most once.
     */
    private boolean hasReceivePay = false;
    public String url;

    /**
     * Private, so callers go through getInstance; toasts use the application context, so they
     * don't depend on a live screen.
     */
    private SignalAPay() {
        syncHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 1) {
                        // The alert uses the fragment's activity when a fragment is set, otherwise
                        // the application context.
                        Tools.ShowAlertInfo(fragment != null ? fragment.getActivity() : context, "提示", msg.obj.toString(), null);
                    }
                } catch (Exception ex) {
                    Log.w("lxl", ex);
                }
            }
        };
        context = MyApplication.getContext();
        this.url = Common.payUrl + "PayCenter";
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SignalAPay getInstance() {
        if (instance == null) {
            return instance = new SignalAPay();
        }

        return instance;
    }


    /**
     * The fragment path calls into this fragment when it shows dialogs, builds the QR code and
     * completes the order, so set it before pay().
     */
    public void setFragment(MyFragment fragment) {
        this.fragment = fragment;
    }


    /** How long a failed connection waits before it is rebuilt: an unreachable server fails again at once. */
    static final long RECONNECT_DELAY = 5000;

    /**
     * Builds a new connection and starts it, with replies routed to the fragment variants of
     * realPay and onReceived; pay() calls it only when con is null.
     */
    public void createConnection() {
        con = new Connection(this.url, context, new LongPollingTransport()) {//连接支付
            @Override
            public void OnError(Exception exception) {
                // A failed connection is dropped and rebuilt from scratch after a pause, which
                // also resets curConnectionID, unless a payment has built one meanwhile.
                con.Stop();
                con = null;
                syncHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (con == null) createConnection();
                    }
                }, RECONNECT_DELAY);
            }

            @Override
            public void OnMessage(String s) {
                // Messages are accepted only from the connection ID captured when the connection
                // last reached Connected. If that ID was null, the first non-null ID seen is adopted. Messages
                // arriving while getConnectionId() is null always pass.
                if (getConnectionId() != null) {
                    if (curConnectionID == null)
                        curConnectionID = getConnectionId();
                    if (!getConnectionId().equals(curConnectionID))
                        return;
                }
                // Connection-failure message: clearing isPaying stops a later realPay from
                // sending, and the user is told the pay server couldn't be reached.
                if (STATSU_CONN_FAIL.equals(s.trim())) {
                    isPaying = false;
                    fragment.DismissProgressDialog();
                    Toast toast = Toast.makeText(context, "未能连接支付服务器", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // The success message is a second trigger for the send, next to the Connected
                // state change.
                if (STATUS_CONN_SUCC.equals(s.trim())) {
                    realPay();
                } else {
                    // Any other text is taken as a JSON pay result.
                    onReceived(s);
                }
            }

            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {
                // Both this state change and the STATUS_CONN_SUCC message call realPay; the
                // isPaying guard keeps it to one send. A drop to Disconnected is restarted at
                // once, unless it was an error, which dropped the connection.
                if (newState.getState() == ConnectionState.Connected) {
                    curConnectionID = getConnectionId();
                    realPay();
                } else if (newState.getState() == ConnectionState.Disconnected && con != null) {
                    con.Start();
                }
            }
        };
        // The ID read here, before Start, is replaced in OnStateChanged once the state reaches
        // Connected.
        curConnectionID = con.getConnectionId();
        con.Start();

    }

    /**
     * ID of the connection that last reached Connected; OnMessage drops messages that come from
     * any other connection ID.
     */
    private String curConnectionID = "";
    /**
     * Wait dialog for a QR-code payment; it is built in the status-4 callback and closed by a
     * final result, a failed send or order completion.
     */
    public PayWaitResultDialog2 waitDlg;

    /**
     * 用于有些界面没有fragment支付
     */
    public void createConnection(final Activity activity) {
        if (con != null) {
            con.Stop();
            con = null;
        }
        con = new Connection(this.url, context, new LongPollingTransport()) {//连接支付
            @Override
            public void OnError(Exception exception) {
                con.Stop();
                con = null;
                syncHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (con == null) createConnection(activity);
                    }
                }, RECONNECT_DELAY);
            }

            @Override
            public void OnMessage(String s) {
                if (getConnectionId() != null) {
                    if (curConnectionID == null)
                        curConnectionID = getConnectionId();
                    if (!getConnectionId().equals(curConnectionID))
                        return;
                }
                // This path has no fragment, so no progress dialog is dismissed; only isPaying is
                // cleared and a toast shown.
                if (STATSU_CONN_FAIL.equals(s.trim())) {
                    isPaying = false;
                    Toast toast = Toast.makeText(context, "未能连接支付服务器", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if (STATUS_CONN_SUCC.equals(s.trim())) {
                    realPay(activity);
                } else {
                    onReceived(s, activity);
                }

            }

            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {
                if (newState.getState() == ConnectionState.Connected) {
                    realPay(activity);

                } else if (newState.getState() == ConnectionState.Disconnected && con != null) {
                    con.Start();

                }
            }
        };
        curConnectionID = con.getConnectionId();
        con.Start();

    }

    /**
     * Parses a reply and branches on Result and then Status. With Result true, 1 settles the
     * order, 4 shows a QR code, 3 (unpaid) is ignored and any other status ends the wait. With
     * Result false, a status other than 0 or 3 also shows a parameter-check failure toast. Text
     * that isn't JSON, or that lacks a key being read, ends in the JSONException handler.
     */
    private void onReceived(Object obj) {
        try {
            Log.w("lxl", "返回的" + obj.toString());
            JSONObject result = new JSONObject(obj.toString());
            if (result.getBoolean("Result")) {
                if (result.getInt("Status") == 1) {//成功，
                    ((MainActivity) fragment.getActivity()).ledReset();
                    finishJieSuan(result);
                } else if (result.getInt("Status") == 4) {
                    // Remembered so final replies for other trades can be told apart.
                    outTradeNo = result.getString("OutTradeNo").trim();
                    fragment.DismissProgressDialog();
                    // The reply's Message is the QR content; the task renders it to an image and
                    // calls back with a success flag and the file name.
                    new CreateQRCodeTask(fragment, result.getString("Message"), payManner, new CallBack() {
                        @Override
                        public void invoke(Object... params) {
                            String fileName = "";
                            try {
                                // If the callback parameters can't be read, the error is logged
                                // and fileName stays empty; the display steps below still run with
                                // it.
                                boolean isSuccess = (boolean) params[0];
                                fileName = params[1].toString();
                                Log.w("lxl", ">>>>>>>>" + fileName);
                                if (!isSuccess) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);

                            }

                            try {
                                KivviDeviceManager.sendQRCode(result.getString("Message"));
                                // On that device type the text and the QR image also go to the
                                // MainActivity's second output.
                                if(MyApplication.isSunMi())
                                {
                                    ((MainActivity)fragment.getActivity()).sendTextAndImg2(payManner, payMoney+"", Common.getDefaultFilePath("qrcode",fileName));
                                }
                                // Decodes the saved QR image, scales it to 60 by 60 and shows it
                                // with the pay manner and the formatted amount.
                                byte[] qrBytes = Common.Bitmap2Bytes(Common.zoomBitmap(BitmapFactory.decodeFile(Common.getDefaultFilePath("qrcode", fileName)), 60, 60));
                                ((MainActivity) fragment.getActivity()).displayImage(qrBytes, " " + payManner + "支付" + Tools.formatMoneyString(payMoney) + "元");
                                // This dialog is what later final replies and finishJieSuan close.
                                waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, fileName, outTradeNo, null, false, null);
                                waitDlg.show();
                            } catch (Exception ex) {
                                ErrorLog.writeLog("SignalAPay onReceived()", ex);
                                Log.w("lxl", ex.toString());
                            }

                        }

                        @Override
                        public void invoke(Object obj) {

                            return;
                        }

                        @Override
                        public void invoke() {

                        }
                    }).execute();
                } else if (result.getInt("Status") == 3) {
                    //未支付
                } else {
                    // Final status other than 1, 3 or 4: ignored unless it is for the trade last
                    // shown.
                    if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
                        return;
                    if (fragment != null)
                        fragment.DismissProgressDialog();
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                        // Status 0 closes the wait quietly, and any other status shows the
                        // server's Message as an alert; with no wait dialog, nothing is shown.
                        if (result.getInt("Status") != 0)
                            sendMessage(1, result.getString("Message"));
                    }
                }
            } else {
                // Result false: the progress dialog closes first, whatever the status.
                if (fragment != null)
                    fragment.DismissProgressDialog();
                // For example, status 2 gives the failure toast and closes both dialogs, while
                // status 0 or 3 skips this block.
                if (result.getInt("Status") != 0 && result.getInt("Status") != 3) {
                    Log.w("lxl", "支付参数安全校验失败，请联系示例科技实施人员");
                    Toast toast = Toast.makeText(context, "支付参数安全校验失败，请联系示例科技实施人员",
                            Toast.LENGTH_LONG);
                    toast.show();
                    if (fragment != null)
                        fragment.DismissProgressDialog();
                    if (waitDlg != null)
                        waitDlg.dismiss();
                }
                // Past this point only the trade last shown is handled; replies for other trades
                // stop here.
                if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
                    return;

                if (waitDlg != null) {
                    // For a status other than 0 or 3 the wait dialog is already closed, so only
                    // the alert is new here.
                    if (result.getInt("Status") != 0 && result.getInt("Status") != 3)
                        sendMessage(1, result.getString("Message"));
                    waitDlg.dismiss();
                    if (fragment != null)
                        fragment.DismissProgressDialog();
                }
            }
        } catch (JSONException e) {
            // The parse error is logged and shown, and the progress dialog is closed so the screen
            // isn't left waiting.
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            if (fragment != null)
                fragment.DismissProgressDialog();
        }
    }

    /**
     * Same branches as onReceived(Object) for screens with no fragment, except for three things. A
     * parameter-check failure or bad JSON also finishes the activity. A final status from 0 to 4
     * is never this path's concern; any other final status always shows an alert. With Result
     * false, the alert shows whenever a wait dialog exists, even for status 0.
     */
    private void onReceived(Object obj, final Activity activity) {
        try {
            Log.w("lxl", "返回的" + obj.toString());
            JSONObject result = new JSONObject(obj.toString());
            if (result.getBoolean("Result")) {
                if (result.getInt("Status") == 1) {
                    finishJieSuan(result, activity);
                } else if (result.getInt("Status") == 4) {
                    outTradeNo = result.getString("OutTradeNo").trim();
                    new CreateQRCodeTask(fragment, result.getString("Message"), payManner, new CallBack() {
                        @Override
                        public void invoke(Object... params) {
                            String fileName = "";
                            try {
                                boolean isSuccess = (boolean) params[0];
                                fileName = params[1].toString();
                                if (!isSuccess) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);

                            }

                            try {
                                KivviDeviceManager.sendQRCode(result.getString("Message"));

                                // Unlike the fragment path, the QR image isn't sent to any
                                // MainActivity display; only the device manager and the wait
                                // dialog get it.
                                waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, fileName, outTradeNo, null, false, null);

                                waitDlg.show();
                            } catch (Exception ex) {
                                ErrorLog.writeLog("SignalAPay onReceived()", ex);
                                Log.w("lxl", ex.toString());
                            }

                        }

                        @Override
                        public void invoke(Object obj) {

                            return;
                        }

                        @Override
                        public void invoke() {

                        }
                    }).execute();
                } else if (result.getInt("Status") == 3) {
                    //未支付
                } else {
                    if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
                        return;
                    sendMessage(1, result.getString("Message"));
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                }
            } else {
                if (result.getInt("Status") != 0 && result.getInt("Status") != 3) {
                    Toast toast = Toast.makeText(activity, "支付参数安全校验失败，请联系示例科技实施人员",
                            Toast.LENGTH_LONG);
                    toast.show();
                    activity.finish();
                }

                if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
                    return;

                if (waitDlg != null) {
                    sendMessage(1, result.getString("Message"));
                    waitDlg.dismiss();
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            activity.finish();
        }
    }


    /**
     * Settles a success result. It stops the wait dialog's query, checks the trade number with
     * OrderRound and the OrderID against the current order, then adds a settlement with
     * RequestMoney, ShiShouMoney and YouMianMoney and runs CompleteOrderTask.
     */
    public void finishJieSuan(final JSONObject result) {

        // Only the first reply for the current trade and order after pay() settles the order;
        // pay() resets hasReceivePay. The flag is set after the trade and order checks, so a reply
        // that fails them leaves this pay() call unused.


        try {
            // This runs before the checks, so even a reply for another trade stops the dialog's
            // query.
            if (waitDlg != null)
                waitDlg.stopQuery();
            ErrorLog.writeLog("收到支付结果" + result.toString());
            //判断订单是否是当前订单，若果不是当前订单则返回
            if (!OrderRound.instance().checkMobilePayForQuery(result.getString("OutTradeNo").trim())) {
                return;
            }

            // A result without an OrderID is taken as this order's.
            if (!result.isNull("OrderID")) {
                if (!result.getString("OrderID").equals(OrderRound.instance().getCurrentOrder().UID)) {
                    return;
                }
            }

            synchronized (lockPay) {
                if (hasReceivePay) return;
                hasReceivePay = true;
            }

            // BackPayType 0 picks the first label and any other value the second; with no
            // BackPayType the label from initParam stays.
            if (!result.isNull("BackPayType"))
                payManner = result.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
            ErrorLog.writeLog("开始添加结算方式");
            double yingShouMoney = result.getDouble("RequestMoney");
            double shiShouMoney = result.getDouble("ShiShouMoney");
            double youmianMoney = result.getDouble("YouMianMoney");

            // If addJieSuan returns false the order isn't completed, yet hasReceivePay stays set,
            // so a repeated reply within the same pay() is ignored.
            if (OrderRound.instance().addJieSuan(fragment.getActivity(), payManner,
                    yingShouMoney, shiShouMoney, youmianMoney, result.getString("OutTradeNo").trim())) {
                ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());
                CompleteOrderTask task = new CompleteOrderTask(fragment.getActivity(), new CallBack() {

                    @Override
                    public void invoke(Object... objs) {

                    }

                    @Override
                    public void invoke() {
                        // Runs only after the order is completed: it clears Common.yiDianDishList,
                        // sends the success text and message 2 to the fragment, plays sound 1,
                        // resets the fanjiesuan preference and closes the wait dialog.
                        Common.yiDianDishList.clear();
                        fragment.sendMessage(1, payManner.toString() + "结算成功");
                        MyApplication.playSound(1);
                        fragment.sendMessage(2);
                        Tools.savePreferences("pellatra", "fanjiesuan", false);
                        // The pay-success event is posted only when the opennewview preference is
                        // on; the Activity variant always posts it.
                        if (Tools.getPreferencesValue("pellatra", "opennewview", false))
                            EventBus.getDefault().post(new CommentEvent("pay success", 0));

                        //复位副屏
                        KivviDeviceManager.setScreenPic();

                        if (waitDlg != null) {

                            waitDlg.dismiss();
                        }
                    }

                    @Override
                    public void invoke(Object obj) {

                    }

                });
                task.execute();

            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay addJieSuan()", e);
            Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * 用于不在MyFragment使用该功能的界面使用
     *
     * @param result
     * @param activity
     */
    public void finishJieSuan(final JSONObject result, final Activity activity) {
        Log.w("lxl","支付成功后"+result);
        synchronized (lockPay) {
            if (hasReceivePay) return;
            hasReceivePay = true;
        }

        try {
            if (waitDlg != null)
                waitDlg.stopQuery();
            ErrorLog.writeLog("收到支付结果" + result.toString());
            //判断订单是否是当前订单，若果不是当前订单则返回
            if (!OrderRound.instance().checkMobilePayForQuery(result.getString("OutTradeNo").trim())) {
                return;
            }

            if (!result.isNull("OrderID")) {
                if (!result.getString("OrderID").equals(OrderRound.instance().getCurrentOrder().UID)) {
                    return;
                }
            }

            if (!result.isNull("BackPayType"))
                payManner = result.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
            double yingShouMoney = result.getDouble("RequestMoney");
            double shiShouMoney = result.getDouble("ShiShouMoney");
            double youmianMoney = result.getDouble("YouMianMoney");

            // The settlement is added with the application context, while the completion task gets
            // the activity.
            if (OrderRound.instance().addJieSuan(context, payManner,
                    yingShouMoney, shiShouMoney, youmianMoney, result.getString("OutTradeNo").trim())) {
                ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());
                CompleteOrderTask task = new CompleteOrderTask(activity, new CallBack() {

                    @Override
                    public void invoke(Object... objs) {

                    }

                    @Override
                    public void invoke() {
                        Common.yiDianDishList.clear();
                        //复位副屏

                        KivviDeviceManager.setScreenPic();

                        if (waitDlg != null) {

                            waitDlg.dismiss();
                        }
                        ToastUtil.showShort(activity, "支付成功");
                        EventBus.getDefault().post(new CommentEvent("pay success", 0));
                        activity.finish();
                    }

                    @Override
                    public void invoke(Object obj) {

                    }

                });
                task.execute();

            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay addJieSuan()", e);
            Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Starts a payment with the payInfo set by initParam or initParam2. It shows the loading
     * dialog, arms isPaying and clears hasReceivePay, then sends at once if connected or starts a
     * disconnected connection, whose Connected callback sends. In any other state nothing more
     * happens here; the connection's callbacks send when it comes up.
     */
    public void pay() {
        if (fragment != null)
            fragment.ShowLoadingDialog();
        Log.w("lxl","fragment.ShowLoadingDialog()");
        isPaying = true;
        hasReceivePay = false;
        // A null connection, never built or dropped by OnError, is rebuilt, and createConnection
        // already calls Start on it.
        if (con == null) {
            createConnection();
        }
        if (con.getCurrentState().getState() == ConnectionState.Connected) {
            realPay();
        } else if (con.getCurrentState().getState() == ConnectionState.Disconnected) {
            con.Start();
        }
    }

    /**
     * 用于不在myfragment使用支付功能的界面 ， 传入activity对象使用。
     *
     * @param activity
     */
    public void pay(final Activity activity) {
        isPaying = true;
        hasReceivePay = false;
        if (con == null) {
            createConnection(activity);
        }

        if (con.getCurrentState().getState() == ConnectionState.Connected) {
            realPay(activity);
        } else if (con.getCurrentState().getState() == ConnectionState.Disconnected) {
            con.Start();
        }
    }

    /**
     * Sends payInfo at most once per pay(). A blank payInfo returns before the flag is touched, so
     * isPaying stays set. The flag is tested and cleared under lockPay, so of the Connected state
     * change and the success message, which both call here, only one gets through.
     */
    private void realPay() {
        if (payInfo.trim().isEmpty())
            return;
        synchronized (lockPay) {
            if (!isPaying)
                return;
            isPaying = false;
        }

        con.Send(payInfo, new SendCallback() {
            @Override
            public void OnSent(CharSequence charSequence) {
                Log.w("lxl", "onsent>>>>" + charSequence.toString());
            }

            @Override
            public void OnError(Exception e) {
                Log.w("lxl", "OnError>>>>" + e.toString());
                Toast toast = Toast.makeText(context, e.toString(), Toast.LENGTH_LONG);
                toast.show();
                // On a failed send, both the loading and wait dialogs close, so the user isn't
                // left waiting for a reply that won't come.
                if (fragment != null) {
                    fragment.DismissProgressDialog();
                }
                if (waitDlg != null) {
                    waitDlg.dismiss();
                }
            }
        });
    }

    private void realPay(final Activity activity) {
        if (payInfo.trim().isEmpty())
            return;
        synchronized (lockPay) {
            if (!isPaying)
                return;
            isPaying = false;
        }

        con.Send(payInfo, new SendCallback() {
            @Override
            public void OnSent(CharSequence charSequence) {
                Log.w("lxl", "onsent>>>>" + charSequence.toString());
            }

            @Override
            public void OnError(Exception e) {
                // A failed send is reported and the wait dialog closed, as in realPay().
                Log.w("lxl", "OnError>>>>" + e.toString());
                Toast toast = Toast.makeText(context, e.toString(), Toast.LENGTH_LONG);
                toast.show();
                if (waitDlg != null) {
                    waitDlg.dismiss();
                }
            }
        });
    }
    private String payType ="";

    /**
     * 用于订单支付。
     * @param payManner
     * @param uid 订单ID
     * @param code 订单编号
     * @param money  支付总额
     * @param memo 订单备注
     * @param data
     * @param uuid 传给PayTypeUtils.payType的支付类型参数
     */
    public void initParam(String payManner, String uid, String code, double money, String memo, String data,String uuid) {
        this.payManner = payManner;
        this.payMoney = money;
        payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype=" + PayTypeUtils.payType(payManner, uuid) +
                "&paymethod=1&totalmoney=" + money + "&undiscountmoney=0&orderid=" + uid + "&ordercode=" + code
                + "&ordermemo=" + memo + "&data=" + data;
        Log.w("lxl", "支付信息" + payInfo);
    }

    /**
     * 用于快餐支付。
     * @param payManner
     * @param uid 订单ID
     * @param code 订单编号
     * @param money  支付总额
     * @param memo 订单备注
     * @param bar 条形码
     * @param payType 支付类型
     */
    public void initParam2(String payManner, String uid, String code, double money, String memo, String bar, String payType) {
        this.payManner = payManner;
        this.payMoney = money;
        this.payType = payType;
        payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype=" + PayTypeUtils.payType(payManner, payType) +
                "&paymethod=0&totalmoney=" + money + "&undiscountmoney=0&orderid=" + uid + "&ordercode=" + code
                + "&ordermemo=" + memo + "&bar=" + bar;
        Log.w("lxl", "支付信息" + payInfo);
    }

    /**
     * Amount from the last initParam call, shown in the QR display and the wait dialog.
     */
    private double payMoney;

    /**
     * Only what=1 is acted on by syncHandler, which shows obj as an alert; messages with other
     * what values are not handled there.
     */
    protected void sendMessage(int what, Object obj) {
        Message localMessage = new Message();
        localMessage.what = what;
        localMessage.obj = obj;
        syncHandler.sendMessage(localMessage);
    }

}
