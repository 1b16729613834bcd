/*
 * Confirms settlement of the order's whole outstanding amount through one settlement way. The
 * constructor reads the amount due from OrderRound, formats it and puts it in the layout, and
 * showDialog must then be called to display and size the window. Confirming records the payment on
 * OrderRound. Only when that returns true does it run CompleteOrderTask, whose callback clears the
 * ordered-dish list, notifies the user, switches screen or posts an event depending on a stored
 * preference, and then invokes the caller's callback.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.SettlementWay;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷卡弹框
 */

public class BankCardDialog extends Dialog implements View.OnClickListener {


    TextView txtCashTotal;
    Button btnCancelCash;
    TextView edtCashMoney;
    Button btnCashConfirm;
    View v;
    private Activity activity;

    /**
     * Settlement name from SettlementWay.getCWKMName(), used when recording the payment and in the
     * success toast.
     */
    private String payManner;
    /**
     * Amount due, captured once at construction as a formatted string. Confirm parses it back with
     * Double.parseDouble, so it does not follow later changes to the order.
     */
    private String payMoney;
    private CallBack callback;

    private SettlementWay settlementWay;

    public BankCardDialog(Activity context, CallBack callback, SettlementWay settlementWay) {
        super(context, R.style.DialogStyle);
        this.activity = context;
        this.callback = callback;
        this.settlementWay = settlementWay;
        payManner =  settlementWay.getCWKMName();
        v = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_card, null);
        this.payMoney = Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney());
        Logger.w("BankCardDialog_payMoney:" + payMoney);
        txtCashTotal = v.findViewById(R.id.txt_Cash_Total);
        btnCancelCash = v.findViewById(R.id.btn_cancel_cash);
        edtCashMoney = v.findViewById(R.id.edt_Cash_Money);
        btnCashConfirm = v.findViewById(R.id.btn_cash_confirm);
        btnCancelCash.setOnClickListener(this);
        btnCashConfirm.setOnClickListener(this);
        edtCashMoney.setText("银行卡支付：" + payMoney);
    }

    /**
     * The content view is attached after show(), and the window attributes are changed after that.
     * Width is 70% of the display width, e.g. 1080 px gives 756 px. Returns this so creation and
     * display can be chained.
     */
    public BankCardDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;  //设置灰度
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        window.setAttributes(params);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_cash:
                dismiss();
                break;
            case R.id.btn_cash_confirm:
                // saveInit and addJieSuan take the amount due at click time, while the paid amount
                // given to addJieSuan is the one captured at construction. If addJieSuan returns
                // false the dialog stays open and nothing else runs.
                OrderRound.instance().saveInit(settlementWay,OrderRound.instance().getOrderNeedPayMoney(), "");
                if (OrderRound.instance().addJieSuan(activity, payManner,
                        Double.parseDouble(payMoney), OrderRound.instance().getOrderNeedPayMoney(), 0.0)) {
                    new CompleteOrderTask(activity, new CallBack() {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();
                            Tools.ShowToast(activity, payManner + "结算成功", false);
                            MyApplication.playSound(1);
                            if (MyApplication.isSunMi()) {
                                ((MyActivity) activity).sendText("支付成功");
                            }
                            // With the opencanting preference set, the activity is cast to
                            // MainActivity, so the dialog must then be opened from that activity.
                            if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {
                                ((MainActivity) activity).showFragment(com.pellatra.mobile.tool.Enum.E_Menu.中餐收银);
                                EventBus.getDefault().post(new TableChangeEvent("change table"));
                            } else {
                                EventBus.getDefault().post(new CommentEvent("pay success", 0));
                                Tools.savePreferences("pellatra", "fanjiesuan", false);
                            }
                            // The caller's callback may be null and runs only once the order task
                            // has completed.
                            if (callback != null) callback.invoke();
                            dismiss();
                        }
                    }).execute();
                }
                break;
        }
    }
}
