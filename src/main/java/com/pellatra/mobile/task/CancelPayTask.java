/*
 * Asks the pay server to cancel an in-progress payment for the current order, then reports the
 * outcome on the given fragment. onPreExecute shows the fragment's loading dialog. doInBackground
 * sends a TCancelFirst GET built from the store ID, the current order UID, the trade number and a
 * mapped pay type. onPostExecute parses the reply, dismisses the dialog, shows a toast or an
 * alert, and then always runs the callback, whatever the cancel result.
 */
package com.pellatra.mobile.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelPayTask extends AsyncTask<Void, Void, String> {
	private MyFragment curFragment = null;
	private CallBack callback = null;
	private String outTradeNo = null;
	private String payManner = "支付宝";
	private String payType = "";
	
	public CancelPayTask(MyFragment fragment, String _outTradeNo, String _payManner, String _payType, CallBack _callback) {
		curFragment = fragment;
		callback = _callback;
		outTradeNo = _outTradeNo;
		payManner = _payManner;
		payType = _payType;
	}
	
	@Override
	protected void onPreExecute() {
		curFragment.ShowLoadingDialog();
	}

	@Override
	protected String doInBackground(Void... params) {
		String reVal = "";
		try {
			String url = Common.payUrl + "/AjaxHandler.ashx";
			url += "?methodName=TCancelFirst";
			url += "&storeid=" + Common.getStoreID();
			url += "&orderid=" + OrderRound.instance().getCurrentOrder().UID;
			url += "&outtradeno=" + outTradeNo;
			// The pay type sent comes from PayTypeUtils mapping both the manner and the type
			// strings together, not from either one alone.
			url += "&paytype=" + PayTypeUtils.payType(payManner, payType);
			reVal = WebManager.ExceuteWeb(url);
			// Drops the first and last character of the reply, e.g. a 12-character reply keeps
			// characters 1 to 10; an empty reply makes substring throw, which is caught so that ""
			// is returned.
			String result = reVal.substring(1, reVal.length() - 1);
			return result;
		} catch (Exception ex) {
			ErrorLog.writeLog("CreateQRCodeTask doInBackground()", ex);
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getBoolean("Result")) {
				int status = jsonObject.getInt("Status");
				// Only Status 5 inside a true Result shows the success toast; any other status, or
				// a false Result, shows the same failure alert.
				if(status == 5) {
					curFragment.DismissProgressDialog();
					Toast.makeText(curFragment.getActivity(), "已成功撤销交易", Toast.LENGTH_SHORT).show();
				} else {
					curFragment.DismissProgressDialog();
					Tools.ShowAlertInfo(curFragment.getActivity(), "提示", "未能撤销交易", null);
				}
			} else {
				curFragment.DismissProgressDialog();
				Tools.ShowAlertInfo(curFragment.getActivity(), "提示", "未能撤销交易", null);
			}
			if (callback != null) {
				callback.invoke();
			}
		} catch (JSONException e) {
			ErrorLog.writeLog("CancelPayTask onPostExecute()", e);
			curFragment.DismissProgressDialog();
			if (callback != null) {
				callback.invoke();
			}
		}
	}	
}
