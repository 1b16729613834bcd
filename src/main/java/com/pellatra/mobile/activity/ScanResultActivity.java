/*
 * Scans a payment code and submits it to pay the remaining amount of the current order.
 * Common.SIGNALA_SIGNALR picks the channel: the SignalAPay singleton when it is 0, otherwise a new
 * SignalRScanPay_Service. Payment details come from the launching intent. A BackEvent with message
 * "103" starts a five-second poll of the payment result over HTTP; the responses come back through
 * result() and go to the service's back() method. Any other BackEvent message closes the screen,
 * and onDestroy stops the service, the poll and the loading view.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.PayObservers;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.signalr.SignalRScanPay_Service;
import com.pellatra.mobile.tool.SignalAPay;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultActivity extends AppCompatActivity implements NetRequestResult_Listener {


    String payManner;
    double remainPay;
    String payType;
    /**
     * Read from the "paySource" extra and forwarded only on the SignalR path.
     */
    int paySource = 0;
    SignalRScanPay_Service signalRScanPay_service;

    private OrderInfo curOrder;
    /**
     * Handle to the polling timer, disposed in onDestroy.
     */
    private Disposable disposable;
    private int up_time = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanresult);
        EventBus.getDefault().register(this);
        IntentIntegrator intentIntegrator=new IntentIntegrator(ScanResultActivity.this);
        intentIntegrator.setCaptureActivity(ScanActivity.class);
        intentIntegrator.setPrompt("请扫描条形码/二维码"); //底部的提示文字
        intentIntegrator.setCameraId(0); //前置或者后置摄像头
        intentIntegrator.setBeepEnabled(false); //扫描成功的「哔哔」声
        intentIntegrator.setBarcodeImageEnabled(true); //扫描成功后是否需要保存图片
        intentIntegrator.initiateScan();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // 将扫描出的信息显示出来
        if (result != null) {
            // Null contents means the scanner was left without a code; only a toast is shown.
            if (result.getContents() == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "扫描成功，条码值: " + result.getContents(), Toast.LENGTH_LONG).show();
                Log.w("lxl",result.getContents());
                curOrder = OrderRound.instance().getCurrentOrder();
                final Intent intent = this.getIntent();
                // The extras are read only after a successful scan; remainPay and paySource
                // default to 0 when absent.
                Bundle bundle = intent.getExtras();
                payManner = bundle.getString("payManner");
                payType = bundle.getString("payType");
                remainPay = intent.getDoubleExtra("remainPay", 0);
                paySource = intent.getIntExtra("paySource", 0);

                if (Common.SIGNALA_SIGNALR == 0) {

                    SignalAPay.getInstance().createConnection(ScanResultActivity.this);
                    // The order code is passed in two argument positions, and the scanned contents
                    // are passed as the code to charge.
                    SignalAPay.getInstance().initParam2(payManner, curOrder.UID, curOrder.OrderCode, remainPay, curOrder.OrderCode, result.getContents(),payType);
                    SignalAPay.getInstance().pay(ScanResultActivity.this);
                } else {

                    // The loading view stays up until the result path or error() hides it, or
                    // until the activity is destroyed.
                    LoadView.show(ScanResultActivity.this,"支付中，请稍后");

                    // Stops any service left from an earlier scan so only one connection is
                    // active.
                    if (signalRScanPay_service != null)
                        signalRScanPay_service.stop();

                    signalRScanPay_service = new SignalRScanPay_Service();

                    signalRScanPay_service.reconnect();

                    signalRScanPay_service.initParam2(ScanResultActivity.this, payManner, curOrder.UID, curOrder.OrderCode, remainPay, curOrder.OrderCode, result.getContents(),payType,paySource);

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadView.hide();
        if (signalRScanPay_service != null) {
            // Status is set to 0 before stopping; the poll queries only while status is 0, and the
            // disposal below ends the poll.
            signalRScanPay_service.status = 0;
            signalRScanPay_service.stop();
        }
        if (this.disposable != null) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(BackEvent event) {
        Log.d("lxl", "onEventMainThread收到了消息：" + event.getMsg());
        switch (event.getMsg()) {
            // Resetting status to 0 here is what lets each poll tick send a request.
            case "103"://开始轮询支付结果
                up_time = 0;
                signalRScanPay_service.status = 0;
                getResultTask();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode  == KeyEvent.KEYCODE_BACK) {
            // Message "101" falls to the default branch of the subscriber, so the back key closes
            // this screen.
            EventBus.getDefault().post(new BackEvent("101"));
            System.out.println("按下了back键   onKeyDown()");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getResultTask() {
        // Waits 5 seconds before the first tick and then ticks every 5 seconds, so requests go out
        // at about 5, 10 and 15 seconds. Ticks are delivered on the main thread.
        disposable = Observable.interval(5, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (signalRScanPay_service != null ) {


                            // A tick is skipped, without ending the timer, while the service is
                            // missing or its status is not 0.
                            if (signalRScanPay_service.status == 0) {
                                getResult();
                            }
                        }

                    }
                });

    }

    private void getResult() {

        // The response arrives in result() with api code GET_RESULT_PAY.
        new HttpUtil(true).getPayResult(curOrder.UID).
                subscribe(new PayObservers(this, this, HttpUtil.GET_RESULT_PAY));
    }

    @Override
    public void result(String result, int api) {

        try {
            // Every parenthesis anywhere in the response is removed before parsing, so a wrapped
            // reply like ({"a":1}) becomes {"a":1}.
            result = result.replace("(","");
            result = result.replace(")","");
            final JSONObject _result = new JSONObject(result);
            signalRScanPay_service.back(_result);
        } catch (JSONException e) {
            e.printStackTrace();
            LoadView.hide();
        }


    }

    @Override
    public void error(Throwable e) {
        LoadView.hide();
    }
}
