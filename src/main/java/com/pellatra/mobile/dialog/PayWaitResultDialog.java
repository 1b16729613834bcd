/*
 * Shows a payment dialog that cannot be cancelled by touch or back key. It displays the method,
 * the amount and an optional QR image. A Timer thread then polls the server for the trade's
 * status, first after 100 ms and then every five seconds. The timer thread does not touch views
 * itself; it posts codes to syncHandler. There, code 1 closes the dialog, and code 2 records the
 * payment through OrderRound and runs CompleteOrderTask, whose callback notifies the fragment and
 * closes the dialog. Creating an instance shows the dialog and starts polling at once.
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
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayWaitResultDialog {
    public Activity context;
    private MyFragment curFragment;
    private String tradeNo;
    private double payMoney;
    private String payManner;
    private AlertDialog alertDlg;
    private long RefreshInterval = 5 * 1000;// 支付结果刷新间隔，以毫秒为单位
    private Timer timer;
    private TimerTask task;
    /**
     * Checked and set under lockTimer at the start of each poll, so a run that finds it set
     * returns without querying.
     */
    private boolean isInTimer = false;
    private Object lockTimer = new Object();
    private CallBack callback;
    private String bmpName = "";

    public PayWaitResultDialog(MyFragment fragment, String payManner, double payMoney, String tradeNo, String bmpName,
                               CallBack callback) {
        curFragment = fragment;
        context = curFragment.getActivity();
        this.callback = callback;
        this.payManner = payManner;
        this.tradeNo = tradeNo;
        this.payMoney = payMoney;
        this.bmpName = bmpName;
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
        // Width is the device width less 30 dp converted to pixels; height wraps the content.
        params.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        // The layout is placed on the window itself, so the findViewById calls below look it up
        // through the window.
        window.setContentView(R.layout.dialog_wait_pay_result);
        window.setGravity(Gravity.CENTER);
        TextView txtPayTitle = (TextView) window.findViewById(R.id.txtPayTitle);
        txtPayTitle.setText(payManner + "支付" + Tools.formatMoneyString(payMoney) + "元");
        ImageView imgQRCode = (ImageView) window.findViewById(R.id.imgQRCode);
        try {
            // A blank bmpName skips the image. A null one throws inside the try and is only
            // logged, so the dialog still opens without a QR code.
            if (!bmpName.trim().isEmpty()) {
                Bitmap bm = BitmapFactory.decodeFile(Common.getDefaultFilePath("qrcode", bmpName));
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
                        // Stops further scheduled queries before the dialog closes.
                        timer.cancel();
                        alertDlg.dismiss();
                        KivviDeviceManager.setScreenPic();
                    }
                });
            }
        });
        startSchdule();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating this
     * object, which must have one. This is how work from the Timer thread reaches that thread.
     */
    protected Handler syncHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        alertDlg.dismiss();
                        break;
                    case 2:
                        // Passes payMoney for both amount arguments and 0.00 for the third. The
                        // order is completed only when OrderRound returns true; otherwise nothing
                        // here closes the dialog, and the timer was already cancelled.
                        if (OrderRound.instance().addJieSuan(context, payManner, payMoney, payMoney, 0.00)) {
                            CompleteOrderTask task1 = new CompleteOrderTask(context, new CallBack() {
                                @Override
                                public void invoke() {
                                    // Runs once CompleteOrderTask calls back. It clears the dish
                                    // list, sends the fragment a text message and then code 2,
                                    // plays a sound, stores the preference, resets the screen
                                    // picture and closes the dialog.
                                    Common.yiDianDishList.clear();
                                    curFragment.sendMessage(1, payManner.toString() + "结算成功");
                                    MyApplication.playSound(1);
                                    curFragment.sendMessage(2);
                                    Tools.savePreferences("pellatra", "fanjiesuan", false);//设置为非返结算
                                    KivviDeviceManager.setScreenPic();
                                    alertDlg.dismiss();
                                }
                            });
                            task1.execute();
                        }
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Hands a bare code to syncHandler so the Timer thread never works on the dialog directly.
     */
    protected void sendMessage(int key) {
        Message msg = new Message();
        msg.what = key;
        syncHandler.sendMessage(msg);
    }

    public void show() {
        alertDlg.show();
    }

    // 支付结果查询定时器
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
                    String serUrl1 = Common.serverUrl + "/AjaxHandler.ashx?methodName=TQuery&StoreID=" + Common.getStoreID() + "&OutTradeNo=" + tradeNo;
                    String res = WebManager.ExceuteWeb(serUrl1);
                    // Drops the first and last character of the reply before parsing; for example,
                    // a 20-character reply is parsed from indices 1 to 18. A null reply or one
                    // shorter than two characters throws into the catch.
                    String json2 = res.substring(1, res.length() - 1);
                    JSONObject json = new JSONObject(json2);
                    boolean result = json.getBoolean("Result");
                    // Result true with Status 1 means paid: polling stops and code 2 completes the
                    // order. Any other Status keeps the timer running for the next query.
                    if (result) {
                        int status = json.getInt("Status");
                        if (status == 1) {
                            timer.cancel();
                            sendMessage(2);//支付成功
                        }
                    } else {
                        // Result false ends polling. The fragment gets code 3 with the server's
                        // Message, and code 1 closes this dialog.
                        timer.cancel();

                        curFragment.sendMessage(3, payManner + "支付失败，原因：" + json.getString("Message"));
                        sendMessage(1);
                        KivviDeviceManager.setScreenPic();

                    }

                } catch (Exception ex) {
                    // Network and JSON failures are logged and passed to the fragment with code 1,
                    // but the timer is not cancelled, so the next query still runs.
                    ErrorLog.writeLog("PayWaitResultDialog startSchdule()", ex);
                    curFragment.sendMessage(1, ex.getMessage());
                } finally {
                    // Cleared after every run, including failed ones and runs that returned early.
                    isInTimer = false;
                }
            }
        };

        // First query after 100 ms, then one every RefreshInterval, which is 5000 ms.
        timer.schedule(task, 100, RefreshInterval);

    }
}
