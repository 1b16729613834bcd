/*
 * Finishes the current order in the background, either locally through OrderRound or by sending it
 * to the front-desk client at a configured address. A loading dialog shows while the task runs.
 * Success invokes the callback; failure shows a retry alert, and the retry starts a new task
 * carrying the same serial number.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Enum.E_RESPONSED_RESULT;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.ResponsedResult;
import com.pellatra.mobile.tool.Tools;

import java.util.Calendar;

public class CompleteOrderTask extends AsyncTask<Void, Void, Boolean> {

	private Activity activity;
	private Context context;
	private CallBack callback;
	private String errorInfo = "";
	private Dialog pDialog;
	private String serialNo = "";
	public CompleteOrderTask(Activity _fragment, CallBack _callback) {
		activity = _fragment;
		callback = _callback;
		// Gets a fresh serial number; the dialog is created only while the activity is not
		// finishing, and show and dismiss check the same condition.
		serialNo = getLSH();
		if (pDialog == null && !activity.isFinishing()) {
			pDialog = Tools.createLoadingDialog(activity);
		}
	}

	public CompleteOrderTask(Activity _fragment, CallBack _callback, String LSH) {
		activity = _fragment;
		callback = _callback;
		serialNo = LSH;
		if (pDialog == null && !activity.isFinishing()) {
			pDialog = Tools.createLoadingDialog(activity);
		}
	}

	/**
	 * The serial number is the time to the second in yyyyMMddHHmmss followed by the user ID, so a
	 * user ID of 7 gives 14 digits followed by 7.
	 */
	public static String getLSH() {
		String curDateTime = Tools.dateFormat(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
		return curDateTime + Common.getUserID();
	}
	
	public void ShowLoadingDialog() {
		if (pDialog != null && !activity.isFinishing()) {
			pDialog.show();
		}
	}

	public void DismissLoadingDialog() {
		if (pDialog != null && !activity.isFinishing()) {
			pDialog.dismiss();
		}
	}

	protected void onPreExecute() {
		ShowLoadingDialog();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			Log.w("lxl","需要联网发送吗"+Common.needSendToQianTai()+"");
			if (!Common.needSendToQianTai()) {
				// When the order need not go to the front desk, it is completed through OrderRound
				// and the serial number is not used.
				ResponsedResult res = OrderRound.instance().completeOrder(activity);
				result = res.getResult().equals(E_RESPONSED_RESULT.成功);

				errorInfo = res.getDesc();
			} else {
				String address = Common.getLocalSettings("qiantai.address", "").trim();
				if(address.isEmpty()){
					// A blank address fails the task with this message, which the alert then
					// shows; no send is tried.
					errorInfo = "请先设置前台客户端所在机器IP地址";
				}else {
					Log.w("lxl","发送前台信息"+serialNo);
					ResponsedResult res = OrderRound.instance().songDanToQianTai(activity, serialNo);
					result = res.getResult().equals(E_RESPONSED_RESULT.成功);
					errorInfo = res.getDesc();
				}
			}
		} catch (Exception ex) {
			// An exception leaves result false and keeps whatever errorInfo was already set, so
			// the retry alert still appears.
			ErrorLog.writeLog("CompleteOrderTask doInBackground()",ex);		}
		return result;
	}

	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		DismissLoadingDialog();
		try {
			if (result) {
				if (callback != null){
					callback.invoke();
					Log.w("lxl2","结算成功");
				}

			} else {
				// Base text of the alert; the reason is appended only when errorInfo is not blank.
				String msg = "无法连接前台，订单暂时挂起";
				if (!errorInfo.trim().isEmpty()) {
					msg += "," + "原因：" + errorInfo;
				}
				Log.w("lxl",errorInfo);
				Tools.ShowAlertWithRetry(activity, "取消", "提示", msg, new Tools.AlertCallback() {
					@Override
					public void showAlert() {
						// Passing serialNo means the retried send carries the same number.
						new CompleteOrderTask(activity, callback, serialNo).execute();
					}
				});
			}
		} catch (Exception ex) {
			ErrorLog.writeLog("CompleteOrderTask onPostExecute()",ex);
		}
	}
}
