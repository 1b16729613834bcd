/*
 * Runs a mobile payment for an order over a com.zsoft.signala long-polling connection. initParam
 * builds a query-string request, and pay() marks a payment as pending and opens or reuses the
 * connection. realPay sends the request once the link is up. Server replies pass through OnMessage
 * into onReceived, which shows a QR code to scan or reports the outcome on the attached fragment.
 * A result handed to finishJieSuan records the settlement with OrderRound and completes the order.
 * The flags isPaying and hasReceivePay, guarded by lockPay, let each pay() send at most once and
 * settle at most once.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MemberCardChongZhiFrament;
import com.pellatra.mobile.activity.MemberCardFrament;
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

/**
 * A lazily built singleton. setFragment must be called before replies arrive, because the
 * STATSU_CONN_FAIL branch and the QR and settlement callbacks call into fragment without a null
 * check.
 */
public class SignalAPayForChongZhi {
    private Connection con = null;
    /**
     * Plain-text replies the server sends in place of JSON. After trimming, FAIL stops the pending
     * payment with a toast, SUCC triggers realPay, and any other text is parsed as JSON.
     */
    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";

    private Context context;
    private MyFragment fragment;

    public String url;

    private static SignalAPayForChongZhi instance;

    /**
     * Holds the request built by initParam. While it is blank, realPay sends nothing and leaves
     * isPaying untouched.
     */
    private String payInfo = "";
    /**
     * Set by pay() and cleared inside realPay under lockPay. A request therefore goes out once,
     * even when the Connected state, a STATUS_CONN_SUCC reply and pay() all reach realPay.
     */
    private boolean isPaying = false;
    private double payMoney;
    /**
     * Pay method name shown on the QR dialog and passed to addJieSuan. finishJieSuan may overwrite
     * it from BackPayType.
     */
    private String payManner = "支付宝";
    public PayWaitResultDialog2 waitDlg;
    private String curConnectionID = "";
    /**
     * Trade number taken from the last Status 4 reply. Later replies that carry a different number
     * are ignored.
     */
    private String outTradeNo = "";
    private Object lockPay = new Object();
    /**
     * Reset by pay() and set by the first result finishJieSuan accepts, so later results for the
     * same payment are dropped.
     */
    private boolean hasReceivePay = false;

    public void setFragment(MyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Not synchronized. The first call also creates syncHandler on the calling thread.
     */
    public static SignalAPayForChongZhi getInstance() {
        if (instance == null) {
            instance = new SignalAPayForChongZhi();
        }
        return instance;
    }

    private SignalAPayForChongZhi() {
        context = MyApplication.getContext();
        // The URL is fixed when the singleton is built, so a later change to Common.payUrl is not
        // picked up.
        url = Common.payUrl + "PayCenter";
    }

    public void createConnection() {
        // Each call replaces con. pay() and the delayed rebuild in OnError both check for null
        // first, so only one connection is kept alive.
        con = new Connection(url, context, new LongPollingTransport()) {

            @Override
            public void OnError(Exception exception) {
                // On any error the connection is thrown away and rebuilt after a pause, as an
                // unreachable server fails again at once. The new one reaches Connected and
                // calls realPay again, which only sends if isPaying is still true.
                SignalAPayForChongZhi.this.con.Stop();
                SignalAPayForChongZhi.this.con = null;
                syncHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (con == null) createConnection();
                    }
                }, SignalAPay.RECONNECT_DELAY);
            }

            @Override
            public void OnMessage(String message) {
                // ignore messages that do not belong to the current connection
                if (getConnectionId() != null) {
                    if (curConnectionID == null) {
                        curConnectionID = getConnectionId();
                    }
                    if (!getConnectionId().equals(curConnectionID)) {
                        return;
                    }
                }
                // Trimmed before comparing, so these markers still match with surrounding
                // whitespace or line breaks.
                if (STATSU_CONN_FAIL.equals(message.trim())) {
                    isPaying = false;
                    fragment.DismissProgressDialog();
                    Toast.makeText(SignalAPayForChongZhi.this.context, "未能连接支付服务器", Toast.LENGTH_LONG).show();
                } else if (STATUS_CONN_SUCC.equals(message.trim())) {
                    realPay();
                } else {
                    onReceived(message);
                }
            }

            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {

                if (newState.getState() == ConnectionState.Connected) {
                    // connected
                    realPay();
                } else if (newState.getState() == ConnectionState.Disconnected) {
                    // A dropped connection is restarted at once, for as long as this object
                    // exists; one dropped by an error is rebuilt by OnError.
                    if (SignalAPayForChongZhi.this.con != null) SignalAPayForChongZhi.this.con.Start();
                }
            }
        };
        // Takes the id before Start. If it is still null, OnMessage adopts the connection's id
        // from the first message that has one.
        curConnectionID = con.getConnectionId();
        con.Start();
    }

    /**
     * Parses a reply that carries Result, Status, OutTradeNo and Message. Example: {Result:true,
     * Status:4, OutTradeNo:" T1 "} stores "T1" and starts the QR flow. A later {Result:true,
     * Status:2, OutTradeNo:"T2"} returns early because T2 does not match.
     */
    private void onReceived(Object message) {
        try {
            Log.w("lxl", "返回的" + message.toString());
            JSONObject result = new JSONObject(message.toString());

            if (result.getBoolean("Result")) {
                // Status 1 finishes without checking outTradeNo. The fragment's lastOverOrder is
                // called only if it is one of the two member-card fragments.
                if (result.getInt("Status") == 1) {// 支付完成
                    if (fragment instanceof MemberCardFrament) {
                        ((MemberCardFrament) fragment).lastOverOrder();
                    }
                    if (fragment instanceof MemberCardChongZhiFrament) {
                        ((MemberCardChongZhiFrament) fragment).lastOverOrder();
                    }
                    if (waitDlg != null)
                        waitDlg.dismiss();
                } else if (result.getInt("Status") == 4) { // 生成二维码
                    // Stored before the QR task runs, so status replies that arrive while the
                    // image is being built already match this trade.
                    outTradeNo = result.getString("OutTradeNo").trim();
                    fragment.DismissProgressDialog();

                    // The task turns the Message text into an image and calls back with a success
                    // flag and an image path. Even if the image fails, the dialog is still shown
                    // with whatever path came back.
                    CreateQRCodeTask task = new CreateQRCodeTask(
                            fragment, result.getString("Message"),
                            payManner, new CallBack() {

                        @Override
                        public void invoke(Object... obj) {
                            String qrCodePath = "";
                            try {
                                boolean ret = (boolean) obj[0];
                                qrCodePath = obj[1].toString();
                                Log.w("lxl", ">>>>>>>>" + qrCodePath);
                                if (!ret) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()",
                                        e);
                            }

                            try {
                                // The raw payment text goes to the customer device whatever the
                                // image result. On SunMi hardware the amount and the saved image
                                // also go to the main activity's display.
                                KivviDeviceManager.sendQRCode(result.getString("Message"));
                                if (MyApplication.isSunMi()) {
                                    ((MainActivity) fragment.getActivity()).sendTextAndImg2(payManner.toString(),
                                            payMoney + "",
                                            Common.getDefaultFilePath("qrcode",
                                                    qrCodePath));
                                }
                                // Replaces any earlier dialog reference. Later replies close only
                                // this latest one.
                                waitDlg = new PayWaitResultDialog2(
                                        fragment, payManner, payMoney,
                                        qrCodePath, outTradeNo, null,
                                        true, null);
                                waitDlg.show();
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()",
                                        e);
                                Log.w("lxl", e.toString());
                            }
                        }

                        @Override
                        public void invoke() {
                        }

                        @Override
                        public void invoke(Object obj) {
                        }

                    });
                    task.execute();

                } else if (result.getInt("Status") != 3) {
                    // Any other Status except 3 ends the wait, but only for the current trade.
                    // Status 0 closes quietly. Other values raise an alert through syncHandler,
                    // and only while a wait dialog exists.
                    if (!outTradeNo.equals(result.getString("OutTradeNo")
                            .trim())) {
                        return;
                    }
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                        if (result.getInt("Status") != 0) {
                            sendMessage(1, result.getString("Message"));
                        }
                    }
                }
            } else {
                // With Result false, the loading dialog is always closed. The toast below appears
                // for any Status other than 0 and 3, whatever the trade number.
                if (fragment != null) {
                    fragment.DismissProgressDialog();
                }
                if (result.getInt("Status") != 0 && result.getInt("Status") != 3) {
                    Log.w("lxl", "支付参数安全校验失败，请联系示例科技实施人员");
                    Toast.makeText(context, "支付参数安全校验失败，请联系示例科技实施人员", Toast.LENGTH_LONG).show();
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                }
                // Past this point only the current trade counts. The alert is raised only while a
                // wait dialog exists.
                if (!outTradeNo.equals(result.getString("OutTradeNo").trim())) {
                    return;
                }

                if (waitDlg != null) {
                    if (result.getInt("Status") != 0 && result.getInt("Status") != 3) {
                        sendMessage(1, result.getString("Message"));
                    }
                    waitDlg.dismiss();
                    if (fragment != null) {
                        fragment.DismissProgressDialog();
                    }
                }
            }
        } catch (JSONException e) {
            // A reply missing a field or not valid JSON ends here. Its parser message is shown as
            // a toast and the loading dialog is closed.
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            if (fragment != null)
                fragment.DismissProgressDialog();
        }
    }

    /**
     * Settles a payment result delivered by a caller. The trade number must be one OrderRound
     * recognises. When OrderID is present, it must equal the current order's UID, or the result is
     * ignored without setting the flag.
     */
    public void finishJieSuan(JSONObject result) {
        synchronized (lockPay) {
            // Only the first matching result after each pay() is handled; duplicates are dropped
            // under lockPay. pay() clears the flag.
            if (hasReceivePay) {
                return;
            }
        }
        try {
            ErrorLog.writeLog("收到支付结果" + result.toString());
            if (OrderRound.instance().checkMobilePayForQuery(
                    result.getString("OutTradeNo").trim())) {
                if (!result.isNull("OrderID")
                        && !result.getString("OrderID").equals(
                        OrderRound.instance().getCurrentOrder().UID)) {
                    return;
                }
                // Checked again under the lock. Two results that both passed the first check
                // cannot then both settle: only the one that sets the flag goes on.
                synchronized (lockPay) {
                    if (hasReceivePay) {
                        return;
                    }
                    hasReceivePay = true;
                }
                if (waitDlg != null)
                    waitDlg.stopQuery();
                if (!result.isNull("BackPayType")) {
                    // A BackPayType of 0 means 支付宝, and any other value means 微支付. The chosen name
                    // is used both for settlement and for the success message.
                    payManner = result.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
                }
                ErrorLog.writeLog("开始添加结算方式");
                // The order is completed only when addJieSuan returns true. On false nothing is
                // shown here, and hasReceivePay stays set until the next pay().
                if (OrderRound.instance().addJieSuan(fragment.getActivity(),
                        payManner, payMoney, payMoney, 0,
                        result.getString("OutTradeNo").trim())) {
                    ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());
                    CompleteOrderTask task = new CompleteOrderTask(
                            fragment.getActivity(), new CallBack() {

                        @Override
                        public void invoke() {
                            // Runs after the order is completed. It clears the dish list, reports
                            // success to the fragment and resets the fanjiesuan preference. It
                            // posts the event only when opennewview is on.
                            Common.yiDianDishList.clear();
                            fragment.sendMessage(1, payManner.toString()
                                    + "结算成功");
                            MyApplication.playSound(1);
                            fragment.sendMessage(2);
                            Tools.savePreferences("pellatra", "fanjiesuan", false);
                            if (Tools.getPreferencesValue("pellatra", "opennewview", false)) {
                                EventBus.getDefault().post(new CommentEvent("pay success", 0));
                            }
                            KivviDeviceManager.setScreenPic();
                            if (waitDlg != null)
                                waitDlg.dismiss();
                        }
                    });
                    task.execute();
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay addJieSuan()", e);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flags are set before the connection is touched. A connection that turns Connected calls
     * realPay, which needs isPaying to be true. In any state other than Connected or Disconnected
     * nothing more happens here, and the later Connected transition sends the request.
     */
    public void pay() {
        if (fragment != null) {
            fragment.ShowLoadingDialog();
        }
        Log.w("lxl", "fragment.ShowLoadingDialog()");
        isPaying = true;
        hasReceivePay = false;
        // createConnection already calls Start, so the state checks below usually find the
        // connection still starting and leave the send to OnStateChanged.
        if (con == null) {
            createConnection();
        }

        if (con.getCurrentState().getState() == ConnectionState.Connected) {
            // Send message to server
            realPay();
        } else if (con.getCurrentState().getState() == ConnectionState.Disconnected) {
            con.Start();
        }
    }

    private void realPay() {
        // Returning here keeps isPaying true, so a later trigger still sends once payInfo is
        // filled.
        if (payInfo.trim().isEmpty()) {
            return;
        }
        synchronized (lockPay) {
            if (!isPaying) {
                return;
            }
            isPaying = false;
        }

        // isPaying is already false when a send fails. Only the dialogs are closed, and another
        // pay() is needed to retry.
        con.Send(payInfo, new SendCallback() {
            public void OnSent(CharSequence message) {
                Log.w("lxl", "onsent>>>>" + message.toString());
            }

            public void OnError(Exception exception) {
                Log.w("lxl", "OnError>>>>" + exception.toString());
                Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();

                if (fragment != null) {
                    fragment.DismissProgressDialog();
                }
                if (waitDlg != null) {
                    waitDlg.dismiss();
                }
            }
        });
    }

    /**
     * Routes the alert through syncHandler, so it is built on that handler's thread. Only what ==
     * 1 is handled.
     */
    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton.
     * Exceptions from showing the alert are logged and dropped.
     */
    protected Handler syncHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    Tools.ShowAlertInfo(
                            fragment != null ? fragment.getActivity()
                                    : context, "提示", msg.obj.toString(), null);
                }
            } catch (Exception e) {
                Log.w("lxl", e);
            }
        }
    };

    /**
     * Must run before pay(). Example: 支付宝, uID "U1", dancode "D9", total 12.5 and memo "m" give
     * action=pay&storeid=…&paytype=…&paymethod=1&totalmoney=12.5&undiscountmoney=0&orderid=U1&ordercode=D9&ordermemo=m.
     * Values are joined as they are, without encoding.
     */
    public void initParam(String payManner, String uID, String dancode,
                          double payTotalPrice, String ordermemo, String paymentID) {
        this.payManner = payManner;
        this.payMoney = payTotalPrice;
        this.payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype="
                + PayTypeUtils.payType(payManner, paymentID) + "&paymethod="
                + 1 + "&totalmoney=" + payTotalPrice
                + "&undiscountmoney=" + 0
                + "&orderid=" + uID + "&ordercode=" + dancode +
                "&ordermemo=" + ordermemo;
        Log.w("lxl", "支付信息" + this.payInfo);
    }
}
