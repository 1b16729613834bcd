/*
 * A single shared WebSocket client that sends one mobile payment request to a pay center and acts
 * on its replies. A caller sets the fragment, calls initParam to build the query-string payload
 * and store the method and amount, then calls pay, which sends at once on an open socket or
 * connects and sends from onOpen or a STATUS_CONN_SUCC reply. JSON replies with Status 4 show a
 * payment QR code, Status 1 settles the current order through finishJieSuan, and error replies for
 * the stored OutTradeNo raise an alert through syncHandler. lockPay guards the isPaying and
 * hasReceivePay flags, so each pay call sends at most once and records at most one result.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreateQRCodeTask;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePay extends WebSocketClient {


    /**
     * Created lazily by getInstance; if the URI fails to parse it stays null and getInstance
     * returns null.
     */
    private static MobilePay instance = null;

    /**
     * Both constructors take the context from MyApplication; getInstance uses only this one, with
     * Draft_17.
     */
    private MobilePay(URI serverURI, Draft draft) {
        super(serverURI, draft);
        this.context = MyApplication.getContext();
    }

    private MobilePay(URI serverURI) {
        super(serverURI);
        this.context = MyApplication.getContext();
    }

    public static MobilePay getInstance() {
        if (instance == null) {
            try {
                instance = new MobilePay(new URI("ws://paytest.example/PayCenter"), new Draft_17());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private Context context;
    private MyFragment fragment;
    private PayWaitResultDialog2 waitDlg;

    /**
     * Plain-text status replies, compared after trimming in onMessage; any other text is parsed as
     * JSON in onReceived.
     */
    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";

    // 支付信息
    private String payInfo = "";
    // 是否正在支付
    private boolean isPaying = false;
    // 结算金额
    private double payMoney;
    // 支付方式
    private String payManner = "支付宝";
    /**
     * Monitor for the check-and-set of isPaying in realPay and of hasReceivePay in finishJieSuan.
     */
    private Object lockPay = new Object();
    // 商户订单号
    private String outTradeNo = "";
    // 是否收到支付结果
    private boolean hasReceivePay = false;

    /**
     * Must be set before pay, since pay and most reply handlers call into the fragment.
     */
    public void setFragment(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(int arg0, String arg1, boolean arg2) {
        // 重连: a closed client cannot connect again, so the next getInstance() makes a new one
        instance = null;
    }

    @Override
    public void onError(Exception e) {
        // a failed socket ends the payment: it is logged and the cashier may try again
        ErrorLog.writeLog("MobilePay onError()", e);
        // Clearing isPaying stops a later onOpen or STATUS_CONN_SUCC reply from sending the
        // request.
        isPaying = false;
        fragment.DismissProgressDialog();
    }

    @Override
    public void onMessage(String message) {
        // The server reports a failed connection: isPaying is cleared so the pending request is
        // not sent, and the loading dialog closes.
        if (STATSU_CONN_FAIL.equals(message.trim())) {
            isPaying = false;
            fragment.DismissProgressDialog();
        } else if (STATUS_CONN_SUCC.equals(message.trim())) {
            realPay();
        } else {
            onReceived(message);
        }
    }

    /**
     * When pay had to connect first, the request is sent here once the handshake completes.
     */
    @Override
    public void onOpen(ServerHandshake arg0) {
        realPay();
    }

    /**
     * Only Status 1 and Status 4 replies go ahead without an OutTradeNo check here; other replies,
     * and all replies with Result false, are ignored unless their OutTradeNo matches the one
     * stored from the Status 4 reply.
     */
    private void onReceived(Object msg) {
        try {
            final JSONObject result = new JSONObject(msg.toString());
            if (result.getBoolean("Result")) {
                if (result.getInt("Status") == 1) {// 说明支付已经成功
                    finishJieSuan(result);
                } else if (result.getInt("Status") == 4) {// 显示二维码
                    // Stored so that later error replies can be matched to this payment; replies
                    // with a different OutTradeNo are dropped.
                    outTradeNo = result.getString("OutTradeNo").trim();
                    fragment.DismissProgressDialog();
                    // Message carries the QR content; the task renders it with payManner, and the
                    // callback then sends the same content to KivviDeviceManager.
                    new CreateQRCodeTask(fragment, result.getString("Message"),
                            payManner, new CallBack() {

                        @Override
                        public void invoke(Object... params) {
                            try {
                                // params[0] is the task's success flag; a failed render only shows
                                // a toast, and the second try block still runs.
                                Boolean success = (Boolean) params[0];
                                params[1].toString();
                                if (!success) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }
                            } catch (Exception ex) {
                                ErrorLog.writeLog("SignalAPay onReceived()", ex);
                            }
                            try {
                                // 副屏显示二维码
                                KivviDeviceManager.sendQRCode(result.getString("Message"));
                            } catch (Exception ex) {
                                ErrorLog.writeLog("SignalAPay onReceived()", ex);
                            }
                        }

                        @Override
                        public void invoke(Object result) {

                        }

                        @Override
                        public void invoke() {

                        }
                    }).execute();
                } else if (result.getInt("Status") == 3) {// 支付失败

                } else { // 无效的交易返回
                    if (!this.outTradeNo.equals(result.getString("OutTradeNo").trim()))
                        return;
                    fragment.DismissProgressDialog();
                    // What 1 makes syncHandler show the server's message as an alert.
                    this.sendMessage(1, result.getString("Message"));
                    if (waitDlg != null) {
                        waitDlg.dismiss();
                    }
                }
            } else {// 支付时或者查询时出现的错误，都直接提示错误消息
                if (!this.outTradeNo.equals(result.getString("OutTradeNo").trim()))
                    return;
                fragment.DismissProgressDialog();
                this.sendMessage(1, result.getString("Message"));
                if (waitDlg != null) {
                    waitDlg.dismiss();
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            // this runs on the socket's thread: ShowToast shows it on the main thread
            Tools.ShowToast(context, e.getMessage(), true);
        }
    }

    ;

    /**
     * Settles the order once per pay call: the first result sets hasReceivePay under lockPay, and
     * any later result returns at once until pay resets the flag.
     */
    public void finishJieSuan(JSONObject result) {
        synchronized (lockPay) {
            if (this.hasReceivePay)
                return;
            this.hasReceivePay = true;
        }
        try {
            if (waitDlg != null) {
                // A result has arrived, so the wait dialog's query is stopped.
                waitDlg.stopQuery();
            }
            ErrorLog.writeLog("收到支付结果" + result.toString());
            // The result counts only if OrderRound accepts its OutTradeNo and, when OrderID is
            // present, OrderID equals the current order's UID.
            if (OrderRound.instance().checkMobilePayForQuery(result.getString("OutTradeNo").trim())) {
                if (!result.isNull("OrderID")) {
                    if (!result.getString("OrderID").equals(OrderRound.instance().getCurrentOrder().UID))
                        return;
                }
                // BackPayType 0 picks the first method name and any other value picks the second,
                // overriding the method given to initParam.
                if (!result.isNull("BackPayType")) {
                    payManner = result.getInt("BackPayType") == 0 ? "支付宝" : "微支付";
                }
                // The same payMoney is passed for both amounts with 0 as the fifth argument; the
                // order is completed only when addJieSuan returns true.
                if (OrderRound.instance().addJieSuan(context, payManner,
                        payMoney, payMoney, 0,
                        result.getString("OutTradeNo").trim())) {
                    ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());
                    CompleteOrderTask completeOrderTask = new CompleteOrderTask(
                            fragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            // On completion the ordered-dish list is cleared, a success message
                            // and what 2 go to the fragment, the fanjiesuan preference is set to
                            // false, and the screen picture and wait dialog are reset.
                            Common.yiDianDishList.clear();
                            fragment.sendMessage(
                                    1,
                                    payManner.toString()
                                            + "结算成功");
                            MyApplication.playSound(1);// 播放提示音
                            fragment.sendMessage(2);

                            Tools.savePreferences("pellatra",
                                    "fanjiesuan",
                                    false);
                            KivviDeviceManager
                                    .setScreenPic();
                            if (waitDlg != null) {
                                waitDlg.dismiss();
                            }
                        }
                    });
                    completeOrderTask.execute();
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay addJieSuan()", e);
            Tools.ShowToast(context, e.getMessage(), true);
        }
    }

    /**
     * Starts a payment after initParam has set payInfo; otherwise realPay returns without sending.
     */
    public void pay() {
        fragment.ShowLoadingDialog();
        this.isPaying = true;
        // Resetting hasReceivePay lets finishJieSuan accept the result of this new payment.
        this.hasReceivePay = false;
        if (this.isOpen()) {
            this.realPay();
        } else {
            this.connect();
        }
    }

    /**
     * Reached from pay, onOpen and a STATUS_CONN_SUCC reply; the check-and-clear of isPaying under
     * lockPay lets only the first of these send the payload.
     */
    private void realPay() {
        if (payInfo.trim().isEmpty())
            return;
        synchronized (lockPay) {
            if (!isPaying)
                return;
            isPaying = false;
        }
        this.send(payInfo);
    }

    /**
     * Stores payManner and payMoney for finishJieSuan and builds the payload that realPay sends;
     * kdsid goes into orderid and orderNo into ordercode.
     */
    public void initParam(String payManner, String kdsid, String orderNo,
                          double payMoney, String orderMemo, String allInPay) {
        this.payManner = payManner;
        this.payMoney = payMoney;

        // For example payMoney 12.5 gives totalmoney=12.5, and undiscountmoney is always 0.
        payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype="
                + PayTypeUtils.payType(payManner, allInPay)
                + "&paymethod=1&totalmoney=" + payMoney
                + "&undiscountmoney=" + 0 + "&orderid=" + kdsid
                + "&ordercode=" + orderNo + "&ordermemo="
                + orderMemo;
    }

    /**
     * Hands the value to syncHandler, which shows the alert on its own thread rather than on the
     * socket thread.
     */
    protected void sendMessage(int what, Object arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = arg1;
        syncHandler.sendMessage(msg);
    }

    ;

    /**
     * Handler() binds to the looper of the thread that constructs this instance in getInstance;
     * only what 1 is handled.
     */
    protected Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:// 显示信息
                        // Uses the fragment's activity when a fragment is set, otherwise the
                        // application context; any exception while showing the alert is dropped.
                        Tools.ShowAlertInfo(fragment != null ? fragment.getActivity() : context, "提示",
                                msg.obj.toString(), null);
                        break;
                }
            } catch (Exception e) {
            }

        }
    };

}
