/*
 * Asks the server whether the store's base data has changed since the stored last-update time and,
 * if so, lets the user choose whether to update. A loading dialog covers the request, and the
 * reply is parsed in one of two formats. Choosing yes starts UpdataBaseDataTask with the callback;
 * choosing no, or needing no update, invokes the callback directly.
 */
package com.pellatra.mobile.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import org.json.JSONObject;

public class CheckUpdateBaseDataTask extends AsyncTask<Void, Void, String> {

	MyActivity activity;
	CallBack callback;
	int	storeID;

	public CheckUpdateBaseDataTask(MyActivity _activity, int aStoreID, CallBack _callback) {
		storeID = aStoreID;
		activity = _activity;
		callback = _callback;
	}

	protected void onPreExecute() {
		activity.ShowLoadingDialog();
	}

	@Override
	protected String doInBackground(Void... params) {
		String str = null;
		try {
			// The lastupdate value comes from local params, with a fixed fallback when none is
			// stored.
			String url = Common.serverUrl + "/AjaxHandler.ashx?methodName=CheckUpdateBaseData&storeID=" + storeID+ "&groupid=" + Common.getGroupID() + "&lastupdate=" + Common.getLocalParams("lastupdate", "2010-01-01");
			str = WebManager.ExceuteWeb(url,true);
		} catch (Exception ex) {
			ErrorLog.writeLog("CheckUpdateBaseDataTask doInBackground()",ex);			str = null;
		}
		return str;
	}

	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		activity.DismissLoadingDialog();
		// A failed request ends here without an alert and without invoking the callback.
		if (str == null)
			return;

		try {

			boolean result = false;
			if (!Common.isV2()) {
				// The older format drops the first and last character before parsing, so a body
				// like ({"result":"1"}) parses as {"result":"1"}; a result of "1" means an update
				// is needed.
				JSONObject obj = new JSONObject(str.substring(1, str.length() - 1));
				if (obj.has("result") && obj.getString("result").equals("1"))
					result = true;
			}
			else
			{
				JSONObject obj = new JSONObject(str);
				// In the V2 format, a ResultCode of 0 means an update is needed.
				result = (obj.getInt("ResultCode") == 0);
			}
			if (result) {
				Log.w("lxl","需要更新");
				Tools.ShowAlertWithYesNo(activity, "提示", "服务器端有数据需要更新，要立刻更新吗？",
						new Tools.AlertCallback(activity) {

					@Override
					public void doConfirm() {
						new UpdataBaseDataTask((MyActivity)context, callback).execute();
					}

					@Override
					public void doCancel() {
						if (callback != null)
							callback.invoke();
					}
				});
			} else if (callback!=null){
				Log.w("lxl","不需要更新");
				callback.invoke();
			}

      } catch (Exception ex) {
		  // A parse failure is only logged, and the callback is not invoked.
		  ErrorLog.writeLog("CheckUpdateBaseDataTask onPostExecute()",ex);
      }
	}
}
