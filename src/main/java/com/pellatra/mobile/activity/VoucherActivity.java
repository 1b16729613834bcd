/*
 * Voucher screen that lists the member's vouchers and checks one voucher number, typed in or
 * scanned with the ZXing scanner. Each server call runs in an AsyncTask: doInBackground only
 * fetches text through WebManager, and onPostExecute parses the JSON and updates the UI. A store
 * check fetches the details and shows them in VoucherDetailsDialog. Only the dialog's OK runs
 * VoucherTask to use the voucher, which reloads the list on success. A platform check sends the
 * number and store ID in one step. Closing posts an OpenCanTingEvent.
 */
package com.pellatra.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.adapter.VoucherDataAdapter;
import com.pellatra.mobile.danju.Voucher;
import com.pellatra.mobile.danju.VoucherDetails;
import com.pellatra.mobile.dialog.VoucherDetailsDialog;
import com.pellatra.mobile.event.OpenCanTingEvent;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.WebManager;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends MyActivity implements View.OnClickListener {

  EditText etVoucherNumber;
  ImageView ivScan;
  RecyclerView rlvVoucher;
  Button btn_voucher;
  Button btn_platform_voucher;
  /**
   * The tasks clear and refill this same list instance and then notify voucherDataAdapter, so the
   * adapter and the activity share it.
   */
  List<Voucher.DataBean> dataBeanList;
  private VoucherDataAdapter voucherDataAdapter;
  /**
   * Holds the number from the latest button press. The dialog's OK reads it later, after the input
   * box has already been cleared.
   */
  private String voucherNumber;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_voucher);

    initView();
  }

  private void initView() {
    etVoucherNumber = (EditText) findViewById(R.id.et_voucherNumber);
    ivScan = (ImageView) findViewById(R.id.iv_scan);
    rlvVoucher = (RecyclerView) findViewById(R.id.rlv_voucher);
    btn_voucher = (Button) findViewById(R.id.btn_voucher);
    btn_platform_voucher = (Button) findViewById(R.id.btn_platform_voucher);
    ivScan.setOnClickListener(this);
    btn_voucher.setOnClickListener(this);
    btn_platform_voucher.setOnClickListener(this);

    //设置布局管理器
    rlvVoucher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    initData();
  }

  /**
   * The adapter is attached with an empty list before the first fetch, so the list view has an
   * adapter while the request runs.
   */
  private void initData() {
    dataBeanList = new ArrayList<>();
    voucherDataAdapter = new VoucherDataAdapter(this, R.layout.adapter_voucher_list_item, dataBeanList);
    rlvVoucher.setAdapter(voucherDataAdapter);
    new GetVoucherTask().execute();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    //扫码回调结果
    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    // parseActivityResult returns null for request codes the integrator did not start, so null
    // means the result belongs to another flow.
    if (result != null) {
      //如果result不等于空,证明是扫码成功之后页面跳转回来的回调,注意不能使用data等于空来判断,不稳定
      String contents = result.getContents();
      if (contents == null) {
        //扫码失败,并弹出吐司提示
        CmmTool.ShowToast(VoucherActivity.this, "读券失败");
      } else {
        //扫码成功,并弹出吐司提示
        CmmTool.ShowToast(VoucherActivity.this, "读券成功");
        //把二维码信息赋值到编辑框
        etVoucherNumber.setText(contents);
      }
    } else {
      //不是使用该扫码回调页面跳转回来,调用父类回调
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_scan:
        //扫码
        startScan();
        break;

      case R.id.btn_voucher:
        //本店验证
        voucherNumber = etVoucherNumber.getText().toString();
        // Empty input shows a prompt and sends no request.
        if (!voucherNumber.isEmpty()) {
          new GetVoucherDetailsTask().execute(voucherNumber);
        } else {
          CmmTool.ShowToast(VoucherActivity.this, "请输入券号");
        }
        break;

      case R.id.btn_platform_voucher:
        //平台验证
        voucherNumber = etVoucherNumber.getText().toString();
        if (!voucherNumber.isEmpty()) {
          new GetPlatformVoucherDetailsTask().execute(voucherNumber);
        } else {
          CmmTool.ShowToast(VoucherActivity.this, "请输入券号");
        }
        break;
    }
  }

  private void startScan() {
    //创建二维码扫码对象
    IntentIntegrator intentIntegrator = new IntentIntegrator(this);
    //设置自定义扫描界面
    intentIntegrator.setCaptureActivity(ScanActivity.class);
    //设置扫码框内的提示信息
    intentIntegrator.setPrompt("请扫描条形码/二维码");
    //申明相机
    intentIntegrator.setCameraId(0);
    //不让扫描成功后框内有提示音(默认有提示音)
    intentIntegrator.setBeepEnabled(false);
    //扫码成功后是否需要保存图片
    intentIntegrator.setBarcodeImageEnabled(true);
    //开始扫描
    intentIntegrator.initiateScan();
  }

  @SuppressLint("StaticFieldLeak")
  private class GetVoucherTask extends AsyncTask<String, String, String> {


    @Override
    protected String doInBackground(String... strings) {
      // Stays null when the request throws, and onPostExecute treats that the same as an empty
      // reply.
      String result = null;
      try {
        //线上，实体券列表接口
        result = WebManager.ExceuteWeb(Common.memberUrl + "/AjaxHandler.ashx?methodName=GetValCouponByValUser", true);
      } catch (Exception ex) {
        ErrorLog.writeLog("GetVoucherTask doInBackground()", ex);
      }
      return result;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      if (result == null || result.isEmpty()) {
        CmmTool.ShowToast(VoucherActivity.this, "获取数据为空");
        return;
      }
      // The list is cleared before the result code is checked, so a failed response leaves the
      // list empty while the server message is shown.
      dataBeanList.clear();
      Voucher voucher = new Gson().fromJson(result, Voucher.class);
      if (voucher.getResultCode() == 0) {
        dataBeanList.addAll(voucher.getData());
      } else {  //如果不成功，则弹气泡，显示错误信息
        CmmTool.ShowToast(VoucherActivity.this, voucher.getMessage());
      }
      voucherDataAdapter.notifyDataSetChanged();
    }
  }

  //实体券验证接口
  @SuppressLint("StaticFieldLeak")
  private class VoucherTask extends AsyncTask<String, String, String> {


    @Override
    protected String doInBackground(String... strings) {
      String s = null;
      try {//	券号验证后，执行该券功能。
        s = WebManager.ExceuteWeb(Common.memberUrl + "/AjaxHandler.ashx?methodName=coupon_used_back&couponNo=" + strings[0], true);
      } catch (Exception ex) {
        ErrorLog.writeLog("VoucherTask doInBackground()", ex);
      }
      return s;
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (s == null || s.isEmpty()) {
        CmmTool.ShowToast(VoucherActivity.this, "获取数据为空");
        return;
      }

      try {
        JSONObject jsonObject = new JSONObject(s);
        // Data is a status code. Only 1 reloads the list and clears the input. The values 0 and 2
        // to 5 each just show their status, and any other value shows nothing. A missing Data
        // field throws JSONException, which is only printed.
        int data = jsonObject.getInt("Data");
        switch (data) {
          case 0:
            //不存在
            CmmTool.ShowToast(VoucherActivity.this, "不存在");
            break;
          case 1:
            //验证成功
            CmmTool.ShowToast(VoucherActivity.this, "验证成功");
            //请求刷新数据
            new GetVoucherTask().execute();
            //清空输入框
            etVoucherNumber.setText("");
            break;
          case 2:
            //已使用
            CmmTool.ShowToast(VoucherActivity.this, "已使用");
            break;
          case 3:
            //还未到使用时间
            CmmTool.ShowToast(VoucherActivity.this, "还未到使用时间");
            break;
          case 4:
            //已过期
            CmmTool.ShowToast(VoucherActivity.this, "已过期");
            break;
          case 5:
            //已冻结
            CmmTool.ShowToast(VoucherActivity.this, "已冻结");
            break;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  //线上，根据券号，获取某一张券的详细信息。
  @SuppressLint("StaticFieldLeak")
  private class GetVoucherDetailsTask extends AsyncTask<String, String, String> implements VoucherDetailsDialog.OkListener {

    @Override
    protected String doInBackground(String... strings) {
      String s = null;
      try {  //线上，实体券详情接口,
        // Fetches details only; the voucher is not used until OK is pressed in the dialog.
        s = WebManager.ExceuteWeb(Common.memberUrl + "/AjaxHandler.ashx?methodName=coupon_Info_cli&couponNo=" + strings[0], true);
      } catch (Exception ex) {
        ErrorLog.writeLog("GetVoucherTask doInBackground()", ex);
      }
      return s;
    }

    @Override
    protected void onPostExecute(String s) {
      if (s == null || s.isEmpty()) {
        CmmTool.ShowToast(VoucherActivity.this, "获取数据为空");
        return;
      }
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject(s);
        if (jsonObject.getInt("ResultCode") == 0) { //根据券号，获取券的详细信息成功
          // The reply is read twice: first as a JSONObject for ResultCode, then with Gson into
          // VoucherDetails for the dialog fields.
          VoucherDetails voucherDetails = new Gson().fromJson(s, VoucherDetails.class);
          VoucherDetails.DataBean dataBean = voucherDetails.getData();
          // This task is the dialog's OkListener, so confirming calls OK below.
          new VoucherDetailsDialog(VoucherActivity.this, dataBean.getTruename(), dataBean.getCouponname(),
              dataBean.getValue(), dataBean.getStartTime(), dataBean.getEndTime(), "使用", this).show();
          //清空输入框
          etVoucherNumber.setText("");
        } else {  //失败则弹出提示
          CmmTool.ShowToast(VoucherActivity.this, jsonObject.getString("Message"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    @Override
    public void OK() {
      //请求验证接口
      new VoucherTask().execute(voucherNumber);
    }
  }

  //平台券验证接口
  @SuppressLint("StaticFieldLeak")
  private class GetPlatformVoucherDetailsTask extends AsyncTask<String, String, String> implements VoucherDetailsDialog.OkListener {
    @Override
    protected String doInBackground(String... strings) {
      String s = null;
      try {   //根据获取的券号，进行验证,本店验证平台券功能
        // Uses Common.domain and the store ID instead of memberUrl, and passes false as the last
        // ExceuteWeb argument, where the member calls pass true.
        s = WebManager.ExceuteWeb(Common.domain + "/JifenPlatform/AjaxHandler.ashx?methodName=UsedCoupon&Code=" + strings[0] + "" +
            "&StoreID=" + Common.getStoreID(), false);
      } catch (Exception ex) {
        ErrorLog.writeLog("GetVoucherTask doInBackground()", ex);
      }
      return s;
    }

    @Override
    protected void onPostExecute(String s) {
      try {
        if (s == null || s.isEmpty()) {
          CmmTool.ShowToast(VoucherActivity.this, "获取数据为空");
          return;
        }
        JSONObject jsonObject = new JSONObject(s);
        // Both branches show the server's Message; only success clears the input.
        if (jsonObject.getInt("ResultCode") == 0) {
          CmmTool.ShowToast(VoucherActivity.this, jsonObject.getString("Message"));
          etVoucherNumber.setText("");
        } else {
          CmmTool.ShowToast(VoucherActivity.this, jsonObject.getString("Message"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
        ErrorLog.writeLog("GetVoucherTask onPostExecute()", e);
      }
    }

    @Override
    public void OK() {
      //请求验证接口
      new VoucherTask().execute(voucherNumber);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d("a","aa");
    // Posted as the screen is destroyed, with "back" as its argument, so EventBus subscribers
    // learn that this screen has closed.
    EventBus.getDefault().post(new OpenCanTingEvent("back"));
  }
}
