/*
 * Runs a scan payment and then confirms its outcome by polling the trade status. onCreate calls
 * initialize, which reads the intent extras and starts startPay. A pay response with a valid
 * signature, or a timeout, leads to queryTradeStatus. That method re-queries every 4 s while the
 * order is waiting or in process, up to 10 scheduled retries. Each final outcome sets messageEvent
 * and shows an icon and a message. The confirm button turns messageEvent plus payType into JSON.
 * When verifyEnable is true it closes every activity and calls EpaySDKHelper.handler. Otherwise it
 * closes only this screen and leaves the JSON in EpaySDKHelper.resultMsg for CheckstandActivity to
 * report.
 */
package com.lormenex.wzgathering.homepay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenex.wzgathering.BaseActivity;
import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.R;
import com.lormenex.wzgathering.network.api.PayRequest;
import com.lormenex.wzgathering.network.api.QueryRequest;
import com.lormenex.wzgathering.network.RequestTask;
import com.lormenex.wzgathering.network.ResultCallback;
import com.lormenex.wzgathering.entily.MessageEvent;
import com.lormenex.wzgathering.entily.MessageEvent2;
import com.lormenex.wzgathering.utils.AppManager;
import com.lormenex.wzgathering.utils.EpayppApiException;
import com.lormenex.wzgathering.utils.LoadingDialogUtils;
import com.lormenex.wzgathering.utils.LogUtils;
import com.lormenex.wzgathering.utils.SelectorDrawables;
import com.lormenex.wzgathering.utils.SignUtils;
import com.lormenex.wzgathering.utils.ThemeUtils;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 支付结果页
 *
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Both tasks are kept so onDestroy can cancel them.
     */
    private RequestTask<String> payTask;
    private RequestTask<String> tradeQueryTask;
    private Dialog dialog;
    private LinearLayout linearLayout;
    private ImageView imageView;
    /**
     * apiCode, amount, payOrderNo, authCode and payType come from intent extras. tradeStatus holds
     * the last queried status, and event holds the last JSON handed on.
     */
    private String apiCode,amount,tradeStatus,payOrderNo,authCode,payType,event;
    /**
     * Null until the first outcome. Confirming before then passes event on unchanged, which may
     * still be null.
     */
    private MessageEvent messageEvent;
    /**
     * Counts scheduled retries; it is never reset while this screen lives.
     */
    private int pollCount = 0;
    /**
     * Set false only by a pay-step signature failure or a pay-step server error; query-step
     * outcomes leave it as it is. It decides the confirm button's path: close the whole flow, or
     * return to the previous screen and store the result.
     */
    private boolean verifyEnable =true;

    /**
     * 初始化窗口
     */
    private void setupViews() {

        ((ImageButton) findViewById(R.id.OD_close_button)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.order_title)).setText("支付结果");

        ((RelativeLayout) findViewById(R.id.relativelayout)).setBackgroundColor(ThemeUtils.getInstance().titleBarColor);
        ((TextView) findViewById(R.id.order_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP,ThemeUtils.getInstance().titleFontSize );
        ((TextView) findViewById(R.id.order_title)).setTextColor(ThemeUtils.getInstance().titleFontColor);
        // Builds the button's state selector from the theme colours.
        findViewById(R.id.affirm).setBackgroundDrawable(SelectorDrawables.createButtonSelector(ThemeUtils.getInstance().getUnUseButtonColor(),ThemeUtils.getInstance().buttonColor, ThemeUtils.getInstance().hightLightColor));

    }

    private void startPay() {
        dialog.show();
        LogUtils.e("=="+apiCode);
        // info is five comma-separated fields. For example, pay order P1, api code A, amount 1.00
        // and auth code 123 give "P1,0,A,1.00,authCode^123".
        PayRequest request = new PayRequest(new String[][]{
                {"info", String.format("%s,%s,%s,%s,%s",payOrderNo,"0",apiCode,amount,"authCode^"+authCode)}
        });
        LogUtils.e("=="+request.signature.toString());
        payTask = new RequestTask<>(request, new ResultCallback<String>() {
            @Override
            public void onTimeout() {
                // The dialog stays up while the status query runs.
                LogUtils.d("CashierOrderPayTask==超时");
                //网络问题手动查询交易状态
                queryTradeStatus();
            }

            @Override
            public void onSuccess(String response, int code) {
                LogUtils.d("==response1" + response.toString());
                try {
                    // Code 25 is shown at once with no status query. verifyEnable=false routes
                    // confirm back to the checkout screen.
                    if (!SignUtils.verifySign(response)) {

                        messageEvent = new MessageEvent("false", "25", "无效的签名","Trade");
                        imageView.setBackgroundResource(R.drawable.ic_fail);
                        linearLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.mesg)).setText("无效的签名");
                        verifyEnable = false;
                        dialog.dismiss();
                        return;
                    }
                    verifyEnable = true;
                    queryTradeStatus();
                } catch (EpayppApiException e) {
                    // A verification error is not treated as failure; the status query decides the
                    // outcome, just as after a good signature.
                    e.printStackTrace();
                    queryTradeStatus();
                }
            }

            @Override
            public void onResult(String serverMsg, String serverCode) {
                LogUtils.d("==serverMsg" + serverMsg);
                // 发起支付错误
                dialog.dismiss();
                //获取错误信息，重置界面
                messageEvent = new MessageEvent("false", serverCode, serverMsg,"NotTrade");
                imageView.setBackgroundResource(R.drawable.ic_fail);
                linearLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.mesg)).setText(serverMsg);
                verifyEnable = false;

            }
        });
        payTask.execute();
    }

    private void queryTradeStatus() {
        // Queries by the order's out_trade_no and partner_id, not by the pay order number that
        // startPay sent.
        QueryRequest queryRequest = new QueryRequest(new String[][]{
                {"out_trade_no", EpaySDKHelper.orderBean.partner_clause.out_trade_no},
                {"partner_id", EpaySDKHelper.orderBean.partner_clause.partner_id}
        });
        tradeQueryTask = new RequestTask<>(queryRequest, new ResultCallback<String>() {
            @Override
            public void onTimeout() {
                // Shows the same code 2 unconfirmed state as showUnconfirmed, inline.
                LogUtils.d("task==超时");
                dialog.dismiss();
                imageView.setBackgroundResource(R.drawable.ic_fail);
                linearLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.mesg)).setText("交易状态未确认,请稍后查询");
                messageEvent = new MessageEvent("false", "2", "交易状态未确认,请稍后查询","Trade");
            }

            @Override
            public void onSuccess(String response, int code) {
                LogUtils.d("ApiTradeQuery==" + response);
                try {
                    if (!SignUtils.verifySign(response)) {
                        messageEvent = new MessageEvent("false", "25", "无效的签名","Trade");
                        imageView.setBackgroundResource(R.drawable.ic_fail);
                        linearLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.mesg)).setText("无效的签名");
                        dialog.dismiss();
                        return;
                    }

                    Gson gson = new Gson();
                    // Read as a plain Map; the status comes from the nested "order" object.
                    Map mapOrder = gson.fromJson(response, Map.class);
                    Map order = (Map) mapOrder.get("order");

                    tradeStatus = (String)order.get("status");
                    // Once 10 retries have been scheduled (about 40 s of delays), the next
                    // response is shown as unconfirmed with code 2, unless it says TRADE_FINISHED.
                    if(pollCount >= 10 && !"TRADE_FINISHED".equals(tradeStatus)){
                        showUnconfirmed();
                        return;
                    }

                    LogUtils.d("statusStr"+tradeStatus);
                    if ("TRADE_FINISHED".equals(tradeStatus)) {
                        dialog.dismiss();

                        messageEvent = new MessageEvent("true", "00", "支付成功","Trade");
                        imageView.setBackgroundResource(R.drawable.ic_sueecs);
                        linearLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.mesg)).setText("支付成功");
                    } else if ("TRADE_WAIT_PAY".equals(tradeStatus)) {
                        // The no-argument Handler binds to the looper of the thread running this
                        // callback. Each retry replaces pollHandler and posts message 0 after 4000
                        // ms. The dialog stays shown, so its dismiss listener can still cancel the
                        // retry.
                        pollHandler = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                queryTradeStatus();
                            }
                        };
                        pollHandler.sendEmptyMessageDelayed(0,4000);

                        pollCount++;
                    } else if ("TRADE_PAY_PROCESS".equals(tradeStatus)) {
                        pollHandler = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                queryTradeStatus();
                            }
                        };
                        pollHandler.sendEmptyMessageDelayed(0,4000);
                        pollCount++;
                    } else {
                        showUnconfirmed();
                    }
                } catch (EpayppApiException e) {
                    e.printStackTrace();
                    showUnconfirmed();
                }
            }

            @Override
            public void onResult(String serverMsg, String serverCode) {
                // A query-step server error leaves verifyEnable unchanged, so confirm still closes
                // the whole flow.
                dialog.dismiss();
                //查询订单状态错误
                messageEvent = new MessageEvent("false", serverCode, serverMsg ,"Trade");
                imageView.setBackgroundResource(R.drawable.ic_fail);
                linearLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.mesg)).setText(serverMsg);
            }
        });
        tradeQueryTask.execute();
    }

    /** Shows the trade as unconfirmed (code 2), for the result handed back on confirm or back. */
    private void showUnconfirmed() {
        // Reached from the retry cap, from an unknown status and from a verification exception
        // during the query.
        dialog.dismiss();
        imageView.setBackgroundResource(R.drawable.ic_fail);
        linearLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.mesg)).setText("交易状态未确认,请稍后查询");
        messageEvent = new MessageEvent("false", "2", "交易状态未确认,请稍后查询","Trade");
    }
    /**
     * Null until the first retry; each retry replaces it.
     */
    private Handler pollHandler;

    public void initialize() {
        apiCode = getIntent().getStringExtra("api_code");
        amount = getIntent().getStringExtra("amount");
        payOrderNo = getIntent().getStringExtra("pay_order_no");
        authCode = getIntent().getStringExtra("authCode");
        payType = getIntent().getStringExtra("payType");

        dialog = LoadingDialogUtils.createLoadingDialog(this, "支付中");
        startPay();

        imageView = (ImageView)findViewById(R.id.image);
        linearLayout = (LinearLayout) findViewById(R.id.liner);
        // The confirm button only hands on whatever outcome has been recorded so far.
        findViewById(R.id.affirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                if(messageEvent != null){
                    event =gson.toJson(new MessageEvent2(messageEvent.success,messageEvent.result_code,messageEvent.result_code_msg,payType));
                    LogUtils.d("event=="+event);
                }

                // true closes every activity and reports now. false finishes only this screen and
                // stores the JSON in EpaySDKHelper.resultMsg, which CheckstandActivity reports
                // when it is closed.
                if(verifyEnable){
                    AppManager.finishAllActivity();
                    EpaySDKHelper.handler.onCallBack(event);
                }else{
                    finish();
                    EpaySDKHelper.resultMsg = event;
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal of the dialog, including the one made by each final outcome, drops
                // a queued retry and so ends polling.
                if(pollHandler!=null)pollHandler.removeMessages(0);

            }
        });

    }
    @Override
    public void onBackPressed() {
        Gson gson = new Gson();
        // Back reports only once an outcome exists, but it always closes every activity, whatever
        // verifyEnable holds.
        if (messageEvent != null) {
            event = gson.toJson(new MessageEvent2(messageEvent.success, messageEvent.result_code, messageEvent.result_code_msg, payType));
            LogUtils.d("event==" + event);
            EpaySDKHelper.handler.onCallBack(event);
        }
        AppManager.finishAllActivity();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupViews();
        initialize();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever pay or query request is still pending when the screen is destroyed.
        if (payTask != null) {
            payTask.cancelRequest();
        }
        if (tradeQueryTask != null) {
            tradeQueryTask.cancelRequest();
        }
    }
}
