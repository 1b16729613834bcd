/*
 * Shows a modal dialog with two lines of text: the amount passed in as payMoney, and the
 * difference between it and the order's amount still to pay, read from OrderRound at construction.
 * The only control closes it; it never changes the order and never calls the CallBack it is given.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

public class ZhaoLingDlg {
    private AlertDialog alertDlg;
    public Activity context;
    private CallBack callback;
    /**
     * Read only while building the texts, so later changes to the order are not reflected.
     */
    private double payMoney;

    public ZhaoLingDlg(Activity context, double payMoney, CallBack callback) {
        this.context = context;
        this.payMoney = payMoney;
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater mLayoutInflater = context.getLayoutInflater();
        View mView = mLayoutInflater.inflate(R.layout.dialog_zhao_ling, null);
        alertDlg.setView(mView);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_zhao_ling);
        window.setGravity(Gravity.CENTER);

        TextView txtZLTitle = (TextView) window.findViewById(R.id.txtZLTitle);
        txtZLTitle.setText("收取" + Tools.formatMoneyString(payMoney) + "元");
        TextView txtZLMoney = (TextView) window.findViewById(R.id.txtZLMoney);
        // The figure is payMoney minus getOrderNeedPayMoney(), e.g. 100 against 87.5 to pay gives
        // 12.5 before formatting; it is negative when payMoney is smaller.
        txtZLMoney.setText("找零" + Tools.formatMoneyString(payMoney - OrderRound.instance().getOrderNeedPayMoney()) + "元");

        Button btnZLClose = (Button) window.findViewById(R.id.btnZLClose);
        btnZLClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick())
                    return;
                alertDlg.dismiss();

            }
        });
    }

    public void show() {
        alertDlg.show();
    }
}
