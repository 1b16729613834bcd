/*
 * Scans a payment code with the camera and submits it as a recharge payment. onCreate reads the
 * amount, pay type and order id from the launching intent, then immediately starts a ZXing scan
 * that uses ScanActivity. onActivityResult receives the scanned text. If text is present, it shows
 * a loading dialog and passes the text as the auth code to the ScanPaySignalAPay singleton,
 * calling initParam before pay. A cancelled scan shows a toast and closes the activity.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.signalr.SignalRCZ_Service;
import com.pellatra.mobile.tool.ScanPaySignalAPay;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class RechargeScanPayActivity extends MyActivity {

    double payMoney;
    int payType;
    String orderID;
    private SignalRCZ_Service signalRCZ_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_scan_pay);
        Intent intent = getIntent();
        // If the extras are missing, payMoney and payType default to 0 and orderID is null.
        payMoney = intent.getDoubleExtra("payMoney", 0);
        payType = intent.getIntExtra("payType", 0);
        orderID = intent.getStringExtra("orderID");
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setPrompt("请扫描条形码/二维码"); //底部的提示文字
        integrator.setCameraId(0);  //前置或者后置摄像头
        integrator.setBeepEnabled(false); //关闭扫描成功的「哔哔」声
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from this scan request, so
        // those results are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        //获取解析结果
        if (scanResult != null) {
            String contents = scanResult.getContents();

            // Null contents means the user left the scanner without a code.
            if (contents == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
                finish();
            } else {
                String authCode = contents;
                ShowLoadingDialog();
                ScanPaySignalAPay.getInstance().initParam(this, Common.getStoreID() + "",
                        payType, orderID, "", payMoney, "", authCode);
                ScanPaySignalAPay.getInstance().pay();
            }
        }


    }
}
