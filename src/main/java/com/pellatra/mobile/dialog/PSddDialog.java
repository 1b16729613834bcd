/*
 * Shows a fee confirmation dialog for one order. Construction inflates the layout, binds its views
 * and sets the title. showDialog displays the dialog at 80% of screen width, then asks the server
 * for a fee through HttpUtil. The answer arrives in result, which shows the fee and keeps it as
 * price. Pressing sure hands that price and the constructor's type to the listener registered with
 * setSureListener, then closes the dialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;

public class PSddDialog extends Dialog implements NetRequestResult_Listener {
    private static final String TAG = PSddDialog.class.getSimpleName();
    Button btnCancel;
    Button btnSure;
    TextView tvPrice;
    TextView tvTitle;
    private Context context;
    private View v;
    private String orderID = "";
    private String orderSource = "4";
    private String type = "";
    private String price = "0";

    public PSddDialog(Context context, String orderID, String type, String orderSource, String title) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.orderID = orderID;
        this.type = type;
        this.orderSource = orderSource;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_pei_song_dd, null);
        // Binding must come before tvTitle is used on the next line, since the view fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this, v);
        tvTitle.setText(title);
    }

    private void request() {
        HttpUtil httpUtil = new HttpUtil(null);
        httpUtil.QueryDeliverFee(Common.getStoreID() + "", orderID, type, orderSource).subscribe(new MyObserver(context, this, HttpUtil.WAI_MAI_QDF));
    }

    public PSddDialog showDialog() {
        this.show();
        //设置布局
        Window window = getWindow();
        // The inflated, already bound view becomes the window content only after show(), and the
        // window is sized afterwards.
        window.setContentView(v);

        // 获取窗口布局参数
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置背景透明度（该值设置的是窗口之外阴影部分的透明度）
        params.dimAmount = 0.6f;
        // 80% of the screen width in pixels; for example, a 1080 px wide screen gives 864 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // 更新窗口布局参数
        window.setAttributes(params);
        // The fee query starts only once the dialog is on screen; until an answer arrives, price
        // stays "0" and sure passes that value.
        request();
        return this;

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Passes the type field given to the constructor, not anything from the response;
                // sureListener must be set before this button is pressed.
                sureListener.onsure(price, type);
                dismiss();
                break;
        }
    }

    @Override
    public void result(String result, int type) {
        if (!Common.isNull(result)) {
            tvPrice.setText("¥" + result);
            price = result;
        }
    }

    @Override
    public void error(Throwable error) {
        CmmTool.ShowToast(context, error.getMessage());
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onsure(String price, String type);
    }

    public SureListener sureListener;
}
