/*
 * Runs one payment at a time over a SignalR connection to the pay center. initParam or initParam2
 * stores a query-string request and the amount, pay opens or reuses the connection, and realPay
 * sends the request once the link is ready. Server replies arrive on the connection's thread and
 * are posted to syncHandler as message 2. onReceived normalises the reply and branches on its
 * status: it starts a card SDK payment, shows a QR wait dialog, or reports a message.
 * finishJieSuan, reached from the SDK callback, books the settlement and completes the order.
 * isPaying, payInfo and hasReceivePay, partly guarded by lockPay, keep the request from being sent
 * twice and the result from being booked twice.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.EpayppTestData;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.activity.ScanResultActivity;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreateQRCodeTask;
import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.IEventHandler;
import com.google.gson.JsonElement;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalRPayForSdk {
    /**
     * Lazily created shared instance, so every field below carries over from one payment to the
     * next.
     */
    private static SignalRPayForSdk instance = null;
    /**
     * Created on a worker thread by createConnection and null until the first pay call needs it.
     */
    private Connection con = null;
    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    /**
     * Set when the link is ready, either by the connected callback or by pay on a live connection.
     * realPay clears it under lockPay, so each readiness sends at most one request.
     */
    private boolean isPaying = false;
    /**
     * Query string built by initParam or initParam2 and cleared after sending, so while it is
     * empty realPay does nothing.
     */
    private String payInfo = "";
    /**
     * Display name of the payment method, shown in dialogs and passed to addJieSuan. finishJieSuan
     * may replace it from the result's backPayType.
     */
    private String payManner = "支付宝";
    /**
     * Trade number of the QR payment in progress, recorded on status 4. Later replies carrying a
     * different number are ignored.
     */
    private String outTradeNo = "";
    private PayWaitResultDialog2 waitDlg;
    private MyFragment fragment;
    private Object lockPay = new Object();
    /**
     * Reset by pay and set once by finishJieSuan under lockPay, so repeated results for one
     * payment book only once.
     */
    private boolean hasReceivePay = false;
    /**
     * Amount from initParam, used as both the receivable and the paid amount in addJieSuan and
     * shown on the QR screens.
     */
    private double payMoney;
    public String url;
    private Activity mactivity;
    private Context context;

    private SignalRPayForSdk() {
        context = MyApplication.getContext();

        url = Common.payUrl + "PayCenter";


    }

    public static SignalRPayForSdk getInstance() {
        if (instance == null)
            instance = new SignalRPayForSdk();
        return instance;
    }

    /**
     * Must run before pay, because onReceived dismisses dialogs through the fragment without a
     * null check in its success branches. It also registers MyEventHandler with the card SDK for
     * the fragment's activity.
     */
    public void setFragment(MyFragment f) {
        this.fragment = f;
        mactivity=f.getActivity();
        //联卡支付 初始化回调
        EpaySDKHelper.init(mactivity,new MyEventHandler());

    }

    /**
     * Handles the card SDK's JSON result, where only result_code "00" together with success "true"
     * counts as paid. finishJieSuan then receives the last server reply held in payResult, not the
     * SDK JSON; any other result toasts result_code_msg. A missing key throws JSONException, which
     * is only printed.
     */
    public class MyEventHandler implements IEventHandler {
        @Override
        public void onCallBack(String result) {
            try {
                Log.w("PayTrace",result);
                JSONObject resultJson= new JSONObject(result);
                //后台支付成功之后自己还要者做账，主要是支付产生的费用

                if(("00").equals(resultJson.getString("result_code"))&&("true").equals(resultJson.getString("success"))){
                    finishJieSuan(payResult);
                }else {
                    Toast.makeText(mactivity,resultJson.getString("result_code_msg"),Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace	();
            }
        }
    }
    public void setActivity(Activity activity) {
        this.fragment = fragment;
        this.mactivity = activity;
    }

    /**
     * Starts the connection off the UI thread. The connected callback sets isPaying and calls
     * realPay, so a request queued before the link was up still goes out. The closed callback
     * clears readiness and posts message 4 for the connection-failure toast.
     */
    public void createConnection() {
        new Thread() {
            @Override
            public void run() {
                con = new Connection(url, new Logger() {
                    @Override
                    public void log(String message, LogLevel level) {
                    }
                });
                con.received(new MyMessageReceivedHandler());
                con.start();
                con.connected(new Runnable() {
                    @Override
                    public void run() {
                        isPaying = true;
                        realPay();
                    }
                });
                con.closed(new Runnable() {
                    @Override
                    public void run() {
                        isPaying = false;
                        syncHandler.sendEmptyMessage(4);
                    }
                });
            }
        }.start();
    }

    /**
     * Always runs on syncHandler's thread. The server's capitalised keys are lowercased by plain
     * text replacement, escaped backslashes and CRLF pairs are stripped, and the literal null
     * becomes an empty string. For example, {"Result":true,"Status":4} becomes
     * {"result":true,"status":4}.
     */
    private void onReceived(Object recv) {
        Log.w("PayDebug", "返回的" + recv.toString());
        String recvJsonString = recv.toString();
        recvJsonString = recvJsonString.replace("Result", "result");
        recvJsonString = recvJsonString.replace("Status", "status");
        recvJsonString = recvJsonString.replace("OutTradeNo", "outTradeNo");
        recvJsonString = recvJsonString.replace("ShiShouMoney", "shiShouMoney");
        recvJsonString = recvJsonString.replace("YouMianMoney", "youMianMoney");
        recvJsonString = recvJsonString.replace("RequestMoney", "requestMoney");
        recvJsonString = recvJsonString.replace("Message", "message");
        recvJsonString = recvJsonString.replace("OrderID", "orderID");
        recvJsonString = recvJsonString.replace("CwkmID", "cwkmID");
        recvJsonString = recvJsonString.replace("BackPayType", "backPayType");
        recvJsonString = recvJsonString.replace("OrderSN", "orderSN");
        recvJsonString = recvJsonString.replace("\\\\r\\\\n      \\\\\\", "");
        recvJsonString = recvJsonString.replace("\\\\\\", "");
        recvJsonString = recvJsonString.replace("\\\\r\\\\n", "");
        recvJsonString = recvJsonString.replace("\\\\", "");
        recvJsonString = recvJsonString.replace("\\", "");
        // Quoted nested JSON loses its quotes: after the backslashes are removed,
        // "Message":"{...}" becomes "message":{...}, so it parses as an object.
        recvJsonString = recvJsonString.replace("\"{", "{");
        recvJsonString = recvJsonString.replace("}\"", "}");
        recvJsonString = recvJsonString.replace("null","\"\"");

        Log.w("PayTrace", "处理后的字符串>>>>" + recvJsonString);
        try {
            // Stored in a field so the SDK callback and the QR callback read this same reply
            // later.
            payResult = new JSONObject(recvJsonString);
            if (payResult.getBoolean("result")) {
                // Status 1: message holds the order data for the card SDK. orderPay is started
                // with the gateway setting and the merchant key pair, and its result comes back
                // through MyEventHandler.
                if (payResult.getInt("status") == 1) {
                    fragment.DismissProgressDialog();

                    Log.w("PayTrace", "orderData>>>" + payResult.getString("message"));
                    String merchantPrivateKey = EpayppTestData.getPKCS8PrivateKey();
                    String merchantEpayppPublicKey = EpayppTestData.getPKCS8PublicKey();
                    EpaySDKHelper.getInstance().orderPay(Common.getSetting("epayGatewayUrl", "http://203.0.113.67:9020/mapi/gateway.htm"),payResult.getString("message"),merchantPrivateKey,merchantEpayppPublicKey);
                } else if (payResult.getInt("status") == 4) {
                    outTradeNo = payResult.getString("outTradeNo").trim();
                    fragment.DismissProgressDialog();
                    new CreateQRCodeTask(fragment, payResult.getString("message"), payManner, new CallBack() {
                        @Override
                        public void invoke(Object... obj) {
                            // obj[0] is the success flag and obj[1] the image name. If reading
                            // them throws, imgName stays empty, but the customer display and the
                            // wait dialog are still shown.
                            String imgName = "";
                            try {
                                boolean isSuc = (boolean) obj[0];
                                imgName = obj[1].toString();
                                if (!isSuc) {
                                    Tools.ShowToast(context, "生成二维码图片失败", false);
                                }

                            } catch (Exception err) {
                                ErrorLog.writeLog("SignalRPay onReceived()", err);
                            }
                            try {
                                KivviDeviceManager.sendQRCode(payResult.getString("message"));
                                // On that device type, the method, amount and QR image are also
                                // sent to the secondary screen, which requires the fragment's
                                // activity to be a MainActivity.
                                if (MyApplication.isSunMi()) {
                                    ((MainActivity) fragment.getActivity()).sendTextAndImg2(payManner.toString(), payMoney + "", Common.getDefaultFilePath("qrcode", imgName));
                                }
                                waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney, imgName, outTradeNo, null, false, null);
                                waitDlg.show();
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalRPay onReceived()", e);
                                Log.w("PayDebug", e.toString());
                            }
                        }

                        @Override
                        public void invoke() {

                        }

                        @Override
                        public void invoke(Object o) {

                        }
                    }).execute();
                } else if (payResult.getInt("status") == 3) {
                    //退款
                } else {
                    // Other statuses apply only to the current trade: the message is shown as an
                    // alert through message 1 and the wait dialog closes.
                    if (!outTradeNo.equals(payResult.getString("outTradeNo").trim())) {
                        return;
                    }
                    if (fragment!=null)
                    fragment.DismissProgressDialog();
                    sendMessage(1, payResult.getString("message"));
                    if (waitDlg != null) waitDlg.dismiss();

                }

            } else {
                // result false means the server rejected the request: a warning is shown. If the
                // reply belongs to the current trade and a wait dialog is open, the message is
                // also shown and the dialog closed.
                if (fragment != null) {
                    fragment.DismissProgressDialog();
                    ToastUtil.showShort(fragment.getActivity(), "支付参数安全校验失败，请联系示例科技实施人员");
                } else {
                    Log.w("PayDebug", "支付参数安全校验失败，请联系示例科技实施人员");
                }
                if (!outTradeNo.equals(payResult.getString("outTradeNo").trim())) {
                    return;
                }
                if (waitDlg != null) {
                    sendMessage(1, payResult.getString("message"));
                    waitDlg.dismiss();
                }
            }


        } catch (JSONException e) {
            // Malformed JSON is only printed, so dialogs stay as they were.
            e.printStackTrace();
        }


    }


    JSONObject payResult;

    /**
     * Books a finished payment once per pay call: it stops the wait dialog's polling, checks the
     * trade number with OrderRound and adds the settlement for payMoney. It then runs
     * CompleteOrderTask, whose callback clears the dish list, resets the screen, closes the
     * dialog, toasts, posts a CommentEvent and finishes a ScanResultActivity.
     */
    public void finishJieSuan(JSONObject retJobj) {

        // Test-and-set under lockPay so concurrent or repeated calls book only once.
        synchronized (lockPay) {
            if (hasReceivePay)
                return;
            hasReceivePay = true;
        }
        // 停止标识
        if (waitDlg != null)
            waitDlg.stopQuery();

        try {
            ErrorLog.writeLog("收到支付结果" + retJobj.getString("message"));
            // 检验
            if (!OrderRound.instance().checkMobilePayForQuery(retJobj.getString("outTradeNo").trim())) {
                // hasReceivePay stays true here, so later results for this same pay call are also
                // ignored.
                return;
            }

            // 查询，做账
            String payInfo = "";
            // A backPayType of 0 maps to the first method name and any other number to the second.
            // A non-numeric value throws NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(retJobj.getString("backPayType")))
                payInfo = Integer.valueOf(retJobj.getString("backPayType")) == 0 ? "支付宝" : "微支付";
            if (payInfo != "") {
                payManner = payInfo;
            }
            if (OrderRound.instance().addJieSuan(context, payManner, payMoney, payMoney, 0.0, retJobj.getString("outTradeNo").trim())) {
                ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());

                new CompleteOrderTask(mactivity, new CallBack() {
                    @Override
                    public void invoke() {

                        Common.yiDianDishList.clear();
                        KivviDeviceManager.setScreenPic();
                        if (waitDlg != null) {
                            waitDlg.dismiss();
                        }
                        ToastUtil.showShort(mactivity, "支付成功");
                        EventBus.getDefault().post(new CommentEvent("pay success",0));
                        if (mactivity instanceof ScanResultActivity)
                            mactivity.finish();


                    }
                }).execute();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付接口
     */
    public void pay() {
        // Starts the payment prepared by initParam or initParam2.
        if (fragment != null)
            fragment.ShowLoadingDialog();
        Log.w("PayDebug", "fragment.ShowLoadingDialog()");

        // Cleared for each payment so finishJieSuan will book this one.
        hasReceivePay = false;

        // Without a live link, createConnection sends from its connected callback, and realPay
        // below returns early because isPaying is still false. With a live link, isPaying is set
        // and realPay sends at once.
        if (con == null || con.getState() != ConnectionState.Connected) {
            createConnection();
        } else {
            isPaying = true;
        }
        realPay();
    }

    /**
     * Sends payInfo at most once. An empty request returns at once, and the test-and-clear of
     * isPaying under lockPay stops pay and the connected callback from both sending.
     */
    private void realPay() {
        if (payInfo.trim().isEmpty())
            return;
        synchronized (lockPay) {
            if (!isPaying)
                return;
            isPaying = false;
        }
        con.send(payInfo);
        payInfo = "";
    }

    /**
     * Builds a paymethod=1 request carrying terminal_id; values are joined as given. For example,
     * with store 12 and amount 25.5 it starts
     * action=pay&storeid=12&paymethod=1&totalmoney=25.5&undiscountmoney=0.
     */
    public void initParam(String payManner, String retID, String socode, double payMoney, String name, String cwkSn) {
        this.payManner = payManner;
        this.payMoney = payMoney;
        payInfo = "action=pay&storeid=" + Common.getStoreID()
                + "&paymethod=1&totalmoney=" + payMoney
                + "&undiscountmoney=0&orderid=" + retID
                + "&ordercode=" + socode + "&ordermemo="
                + name
                + "&terminal_id=" + cwkSn;
        Log.w("PayDebug", "支付信息" + url + "    " + payInfo);
    }

    /**
     * Same as initParam, but with paymethod=0 and bar in place of terminal_id.
     */
    public void initParam2(String payManner, String retID, String socode, double payMoney, String name, String bar) {
        this.payManner = payManner;
        this.payMoney = payMoney;
        payInfo = "action=pay&storeid=" + Common.getStoreID()
                + "&paymethod=0&totalmoney=" + payMoney
                + "&undiscountmoney=0&orderid=" + retID
                + "&ordercode=" + socode + "&ordermemo="
                + name
                + "&bar=" + bar;
        Log.w("PayDebug", "支付信息" + payInfo);
    }

    public class MyMessageReceivedHandler implements MessageReceivedHandler {
        @Override
        public void onMessageReceived(JsonElement result) {
            // Runs on the connection's thread. It forwards the raw JSON text as message 2, so
            // parsing and all UI work happen on syncHandler's thread.
            Log.w("PayTrace", "接收的" + result.toString());
            Message msg = new Message();
            msg.obj = result.toString();
            msg.what = 2;
            syncHandler.sendMessage(msg);
        }
    }

    /**
     * Posts what and obj to syncHandler; onReceived uses what 1 to show obj as an alert.
     */
    protected void sendMessage(int what, Object para) {
        Message m = new Message();
        m.what = what;
        m.obj = para;
        syncHandler.sendMessage(m);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Messages are 1 for an alert, 2 for a server reply, 3 to dismiss the progress dialog and 4
     * for a connection failure. Exceptions are only logged.
     */
    protected Handler syncHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        Tools.ShowAlertInfo(
                                fragment != null ? fragment.getActivity()
                                        : context, "提示", msg.obj.toString(), null);
                        break;
                    case 2:
                        onReceived(msg.obj);
                        break;
                    case 3:
                        if (fragment != null) {
                            fragment.DismissProgressDialog();
                        }
                        break;
                    case 4:
                        Toast.makeText(context, "未能连接支付服务器", Toast.LENGTH_LONG).show();
                        break;
                }
            } catch (Exception err) {
                Log.w("PayDebug", err);
            }
        }
    };
}
