/*
 * Shows a payment dialog with the method, the amount and an optional QR image scaled to 600 by
 * 600. A Timer thread polls the pay server every two seconds for the current order and trade
 * number. When a query reports Result true with Status 1, the stripped JSON goes to the caller's
 * Handler as message 34 and polling stops; any other outcome waits for the next tick. Closing is
 * otherwise left to the caller through dismiss or stopQuery. After confirmation, the cancel button
 * calls the RsListener and closes the dialog itself.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.signalr.SignalR_Service;
import com.pellatra.mobile.tool.BitmapUtils;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayWaitResultDialog2 {
    public Activity context;
    RsListener listener;
    private MyFragment curFragment;
    private double payMoney;
    private String payManner;
    private AlertDialog alertDlg;
    private long RefreshInterval = 2 * 1000;// 支付结果刷新间隔，以毫秒为单位
    private Timer timer;
    private TimerTask task;
    private boolean isInTimer = false;
    private Handler syncHandler;
    private Object lockTimer = new Object();
    private CallBack callback;
    private String bmpName = "";
    private SignalR_Service signalR_service;
    private String outTradeNo = "";
    /**
     * Unboxed when the user confirms cancelling, so it must not be null then.
     */
    private Boolean isEvenBus;

    public PayWaitResultDialog2(MyFragment fragment, String payManner, double payMoney, String bmpName, String outTradeno,
                                CallBack callback, Boolean isEvenBus, Handler handler) {
        curFragment = fragment;
        context = curFragment.getActivity();
        this.callback = callback;
        this.payManner = payManner;
        this.payMoney = payMoney;
        this.bmpName = bmpName;
        this.outTradeNo = outTradeno;
        this.isEvenBus = isEvenBus;
        // Poll results are delivered only to this Handler, so its owner decides what happens on
        // success.
        this.syncHandler = handler;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        alertDlg.setView(inflater.inflate(R.layout.dialog_wait_pay_result, null));
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.setCancelable(false);
        alertDlg.show();
        android.view.WindowManager.LayoutParams params;
        params = alertDlg.getWindow().getAttributes();
        // Width is 70% of the device height, or 80% of the device width when that would be larger
        // than the width. For height 1920 and width 1080, 1344 exceeds 1080, so 864 is used; for
        // height 1080 and width 1920, 756 is kept.
        int col = (int) (Common.getDeviceHeight(context) * 0.7);
        if (col > Common.getDeviceWidth(context)) {
            col = (int) (Common.getDeviceWidth(context) * 0.8);
        }
        params.width = col;
        // Height is fixed at 75% of the device height, whatever the content.
        params.height = (int) (Common.getDeviceHeight(context) * 0.75);
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_wait_pay_result);
        window.setGravity(Gravity.CENTER);
        TextView txtPayTitle = (TextView) window.findViewById(R.id.txtPayTitle);
        TextView txtMoney = (TextView) window.findViewById(R.id.txtMoney);
        txtPayTitle.setText(payManner);
        txtMoney.setText(Tools.formatMoneyString(payMoney) + "元");
        ImageView imgQRCode = (ImageView) window.findViewById(R.id.imgQRCode);
        try {
            if (!bmpName.trim().isEmpty()) {
                Bitmap bm = BitmapFactory.decodeFile(Common.getDefaultFilePath("qrcode", bmpName));
                // The decoded bitmap is scaled to 600 by 600 before display; a null bmpName throws
                // inside the try and is only logged.
                bm = BitmapUtils.zoomBitmap(bm, 600, 600);
                imgQRCode.setImageBitmap(bm);
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("PayWaitResultDialog init()", ex);
        }
        TextView btnCancelPay = (TextView) window.findViewById(R.id.btnCancelPay);
        btnCancelPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                Tools.ShowAlertWithYseNo(context, "提示", "确定要取消" + payManner + "支付吗？", new Tools.AlertCallback() {
                    @Override
                    public void doConfirm() {
                        // listener must have been registered through setRsListener before the user
                        // confirms; it is called before the dialog closes.
                        listener.send();
                        alertDlg.dismiss();
                        KivviDeviceManager.setScreenPic();
                        if (isEvenBus) {
                            //界面返回
                            EventBus.getDefault().post(new BackEvent("101"));
                        }
                    }
                });
            }
        });
        startSchdule();

    }

    public void show() {
        alertDlg.show();
    }

    /**
     * Stops polling before closing. The cast requires the fragment's host activity to be a
     * MainActivity, whose ledReset runs before the dialog is dismissed.
     */
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        ((MainActivity) curFragment.getActivity()).ledReset();
        alertDlg.dismiss();
    }

    void startSchdule() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (lockTimer) {
                        if (isInTimer) {
                            return;
                        } else {
                            isInTimer = true;
                        }
                    }
                    // Reads the current order's UID from OrderRound at every tick and sends it
                    // together with the outTradeNo given to the constructor.
                    String serUrl = Common.payUrl + "/AjaxHandler.ashx?methodName=PayQuery&storeid=" + Common.getStoreID() + "&orderid=" + OrderRound.instance().getCurrentOrder().UID + "&outtradeno=" + outTradeNo;
                    String json = WebManager.ExceuteWeb(serUrl);

                    // Strips the first and last character before parsing; the same stripped string
                    // becomes the message payload.
                    String resultJSON = json.substring(1, json.length() - 1);
                    JSONObject jsonObject = new JSONObject(resultJSON);

                    // Status is read only when Result is true, so a false Result never needs a
                    // Status field.
                    if(jsonObject.getBoolean("Result") && jsonObject.getInt("Status")== 1){
                        // The message is posted before the timer is cancelled.
                        sendMessage(34,resultJSON);
                        timer.cancel();
                    }
                } catch (Exception ex) {
                    // Failures are only logged, and polling continues on the next tick.
                    ErrorLog.writeLog("PayWaitResultDialog2 startSchdule()", ex);
                } finally {
                    isInTimer = false;
                }
            }
        };
        // The first query waits a full interval of 2000 ms, and queries then repeat at that
        // interval.
        timer.schedule(task, RefreshInterval, RefreshInterval);
    }

    /**
     * Stops polling but leaves the dialog on screen, and unlike dismiss it does not call ledReset.
     */
    public void stopQuery() {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void sendMessage(int key, Object obj) {
        Message msg = new Message();
        msg.what = key;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }

    public void setRsListener(RsListener listener) {
        this.listener = listener;
    }

    public interface RsListener {
        void send();
    }
}
