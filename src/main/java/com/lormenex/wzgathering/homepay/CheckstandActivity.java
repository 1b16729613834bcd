/*
 * Shows the checkout screen for the order held in EpaySDKHelper.orderBean and lists the scan-pay
 * channels the server offers for it. onCreate fills in the order fields, wires the two channel
 * rows and then calls requestCashierData. That request shows a loading dialog and, on a verified
 * response, hands the body to showScanChannels, which reveals each row and writes its api code
 * into it. Tapping a row starts ScanPayActivity with that code. Leaving by the close button or
 * back sends a result to EpaySDKHelper.handler: a stored resultMsg if one exists, otherwise a code
 * 1 cancel result. onDestroy cancels the request.
 */
package com.lormenex.wzgathering.homepay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenex.wzgathering.BaseActivity;
import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.R;
import com.lormenex.wzgathering.ScanPayActivity;
import com.lormenex.wzgathering.network.api.ResolveRequest;
import com.lormenex.wzgathering.network.RequestTask;
import com.lormenex.wzgathering.network.ResultCallback;
import com.lormenex.wzgathering.entily.Cashier_view_modelBean;
import com.lormenex.wzgathering.utils.EpayppApiException;
import com.lormenex.wzgathering.utils.FloatToast;
import com.lormenex.wzgathering.utils.LoadingDialogUtils;
import com.lormenex.wzgathering.utils.LogUtils;
import com.lormenex.wzgathering.utils.SignUtils;
import com.lormenex.wzgathering.utils.ThemeUtils;
import com.google.gson.Gson;

/**
 * 交易收银台
 *
 */
public class CheckstandActivity extends BaseActivity {

    /**
     * Held so onDestroy can cancel it; it stays null until requestCashierData runs.
     */
    RequestTask<String> task;
    /**
     * Created in onCreate before requestCashierData, which shows it straight away; each of the
     * three callbacks dismisses it.
     */
    private Dialog dialog;

    /**
     * 初始化控件
     */
    private void setupViews() {

        //关闭收银台返回支付失败信息
        findViewById(R.id.OD_close_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel result with code 1, used only when no earlier failure is stored in
                // EpaySDKHelper.resultMsg.
                StringBuilder result = new StringBuilder("{")
                        .append("'success':'false'")   // 支付失败
                        .append(",'result_code':'" + "1" + "'")           // 返回码
                        .append(",'result_code_msg':'" + "用户取消" +"'")  // 返回码描述
                        .append("}");
                // A stored failure takes precedence over the plain cancel. It may come from this
                // screen's onResult or from PaymentActivity's confirm button. Clearing it
                // afterwards keeps the next close from reporting it again.
                if (!TextUtils.isEmpty(EpaySDKHelper.resultMsg)) {
                    EpaySDKHelper.handler.onCallBack(EpaySDKHelper.resultMsg);
                    EpaySDKHelper.setResultMsg(null);
                } else {
                    EpaySDKHelper.handler.onCallBack(result.toString());
                }
                finish();
            }
        });
        ((TextView)findViewById(R.id.order_title)).setText("收银台");

        ((RelativeLayout) findViewById(R.id.relativelayout)).setBackgroundColor(ThemeUtils.getInstance().titleBarColor);
        ((TextView) findViewById(R.id.order_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP,ThemeUtils.getInstance().titleFontSize );
        ((TextView) findViewById(R.id.order_title)).setTextColor(ThemeUtils.getInstance().titleFontColor);
        ((TextView) findViewById(R.id.order_money)).setTextColor(ThemeUtils.getInstance().awardFontColor);
    }

    private void requestCashierData() {
        // Requires dialog to exist already; onCreate creates it before calling here.
        dialog.show();

        // The only parameter sent is the order's pay_order_no, under the key order_id.
        ResolveRequest request = new ResolveRequest(new String[][]{
                {"order_id", EpaySDKHelper.orderBean.pay_order_no}
        });

        task = new RequestTask<>(request, new ResultCallback<String>() {

            @Override
            public void onTimeout() {
                // A timeout only toasts and stores nothing, so a later close reports whatever
                // resultMsg already holds, or else the cancel code.
                FloatToast.makeText(getApplicationContext(), "连接超时！", 2000).show();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String response, int code) {

                dialog.dismiss();

                try {

                    LogUtils.d("checksing==" +SignUtils.verifySign(response));
                    // On a bad signature the code 25 failure goes back through setResult with -1
                    // (Activity.RESULT_OK) in the "result" extra, not through
                    // EpaySDKHelper.handler. The screen then finishes without showing any
                    // channels.
                    if (!SignUtils.verifySign(response)) {
                        StringBuilder result = new StringBuilder("{")
                                .append("'success':'false'")   // 支付失败
                                .append(",'result_code':'" + "25" + "'")           // 返回码
                                .append(",'result_code_msg':'" + "无效的签名" +"'")  // 返回码描述
                                .append("}");
                        Intent in = new Intent();
                        in.putExtra("result",result.toString());
                        setResult(-1,in);
                        finish();
                        return;
                    }

                    LogUtils.d("==response" + response.toString());
                    // Only responses that pass verification reach here. If verifySign throws
                    // EpayppApiException, the exception is logged and every channel row is left
                    // untouched.
                    showScanChannels(response);
                    } catch (EpayppApiException e) {
                    // 验签错误
                        LogUtils.d("error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(String serverMsg, String serverCode) {
                LogUtils.d("==serverMsg" + serverMsg);
                FloatToast.makeText(getApplicationContext(), serverMsg, 2000).show();
                dialog.dismiss();
                // The server's code and message are kept in EpaySDKHelper.resultMsg instead of
                // being reported now; they are handed to the handler when the user closes the
                // screen.
                StringBuilder result = new StringBuilder("{")
                        .append("'success':'false'")   // 支付失败
                        .append(",'result_code':'" + serverCode + "'")           // 返回码
                        .append(",'result_code_msg':'" + serverMsg +"'")  // 返回码描述
                        .append("}");
                EpaySDKHelper.resultMsg = result.toString();
            }
        });
        task.execute();
    }

    /**
     * Parses the body with Gson into Cashier_view_modelBean. A row is set visible only when its
     * list is non-null and non-empty, and only the first entry's code is used. For example, if
     * alipayScanModel holds two entries, line2 shows only the first one's alipay_scan_api_code.
     */
    void showScanChannels(String resonse) {
        Gson gson = new Gson();

        Cashier_view_modelBean data = gson.fromJson(resonse, Cashier_view_modelBean.class);

        if (data.cashier_view_model.alipayScanModel != null && data.cashier_view_model.alipayScanModel.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line2);
            linearLayout.setVisibility(View.VISIBLE);
            TextView aplipayView = (TextView) findViewById(R.id.apicode2);
            aplipayView.setText(data.cashier_view_model.alipayScanModel.get(0).alipay_scan_api_code);
        }

        if(data.cashier_view_model.wechatScanModel != null && data.cashier_view_model.wechatScanModel.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line3);
            linearLayout.setVisibility(View.VISIBLE);
            TextView wechatView = (TextView) findViewById(R.id.apicode3);
            wechatView.setText(data.cashier_view_model.wechatScanModel.get(0).wechat_scan_spi_code);
        }

    }

    @Override
    public void onBackPressed() {
        StringBuilder result = new StringBuilder("{")
                .append("'success':'false'")   // 支付失败
                .append(",'result_code':'" + "1" + "'")           // 返回码
                .append(",'result_code_msg':'" + "用户取消" + "'")  // 返回码描述
                .append("}");
        if (!TextUtils.isEmpty(EpaySDKHelper.resultMsg)) {
            EpaySDKHelper.handler.onCallBack(EpaySDKHelper.resultMsg);
            EpaySDKHelper.setResultMsg(null);
        } else {
            EpaySDKHelper.handler.onCallBack(result.toString());
        }
        // finish() runs before super.onBackPressed(); the handler has already been called above,
        // so it receives the result first.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstand2);
        setupViews();
        // Created after setupViews and before requestCashierData at the end of onCreate, which
        // relies on it.
        dialog = LoadingDialogUtils.createLoadingDialog(this, "加载数据...");

        ((TextView) findViewById(R.id.merchant_name)).setText(EpaySDKHelper.orderBean.partner_clause.getOut_trade_no());
        ((TextView) findViewById(R.id.summary)).setText(EpaySDKHelper.orderBean.goods_clause.summary);
        ((TextView) findViewById(R.id.order_money)).setText("￥" + EpaySDKHelper.orderBean.fee_clause.total_fee.amount);

        // The click reads the api code back from the row's TextView, so it sends whatever
        // showScanChannels wrote there.
        View linearLayout = findViewById(R.id.line2);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String apicode = ((TextView) findViewById(R.id.apicode2)).getText().toString();
                Intent intent = new Intent(CheckstandActivity.this, ScanPayActivity.class);
                intent.putExtra("api_code", apicode);
                intent.putExtra("amount",EpaySDKHelper.orderBean.fee_clause.total_fee.amount);
                intent.putExtra("pay_order_no", EpaySDKHelper.orderBean.pay_order_no);
                // The extras use the keys api_code, amount, pay_order_no and payType, the same
                // keys PaymentActivity reads. The payType value is the only thing that tells the
                // two rows apart.
                intent.putExtra("payType", "ALIPAY_SCAN");
                startActivity(intent);
            }
        });

        linearLayout = findViewById(R.id.line3);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String apicode = ((TextView) findViewById(R.id.apicode3)).getText().toString();
                Intent intent = new Intent(CheckstandActivity.this, ScanPayActivity.class);
                intent.putExtra("api_code", apicode);
                intent.putExtra("amount",EpaySDKHelper.orderBean.fee_clause.total_fee.amount);
                intent.putExtra("pay_order_no", EpaySDKHelper.orderBean.pay_order_no);
                intent.putExtra("payType", "WECHAT_SCAN");
                startActivity(intent);
            }
        });

        // Runs last, once the views, the listeners and the dialog are all in place.
        requestCashierData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cashier request if the screen goes away while it is still pending.
        if (task != null) {
            task.cancelRequest();
        }

    }
}
