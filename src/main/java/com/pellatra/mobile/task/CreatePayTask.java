/*
 * Creates an online payment for the current order on the server and shows the QR code to pay with.
 * The background step maps the pay method name to a type and calls the TPay handler. On success,
 * CreateQRCodeTask renders the returned code, which is then sent to the Kivvi device, sent to
 * MainActivity on Sunmi hardware, and shown in a PayWaitResultDialog that receives the caller's
 * callback. Each failure path offers a retry that runs a new task with the same arguments.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.dialog.PayWaitResultDialog;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import org.json.JSONObject;

public class CreatePayTask extends AsyncTask<Void, Void, String> {
	private MyFragment curFragment;
	private Activity context;
	private double payMoney;
	private String payManner;
	private CallBack callback;

	public CreatePayTask(MyFragment aCurFragment, String aPayManner, double aPayMoney, CallBack _callback) {
		curFragment = aCurFragment;
		context = curFragment.getActivity();
		payManner = aPayManner;
		payMoney = aPayMoney;
		callback = _callback;
	}

	protected void onPreExecute() {
		curFragment.ShowLoadingDialog();
	}

	@Override
	protected String doInBackground(Void... params) {
		String str = null;
		try {
			// Only these two method names map to a type (0 and 1); any other name leaves -1 and
			// returns null, which the UI reports as a connection failure.
			int payType = -1;
			if (payManner.equals("支付宝"))
				payType = 0;
			else if (payManner.equals("微支付"))
				payType = 1;

			if (payType == -1)
				return str;

			OrderInfo order = OrderRound.instance().getCurrentOrder();
			// Having no current order also returns null, which leads to the same
			// connection-failure alert.
			if (order == null)
				return str;

			// PayMethod is fixed at 1 and UndiscountMoney at 0, and OrderMemo repeats the order
			// code.
			String url = Common.serverUrl + "/AjaxHandler.ashx?methodName=TPay&StoreID=" + Common.getStoreID()
					+ "&TotalMoney=" + payMoney + "&UndiscountMoney=0&PayMethod=1&PayType=" + payType + "&OrderID="
					+ order.UID + "&OrderCode=" + order.OrderCode + "&OrderMemo=" + order.OrderCode;
			str = WebManager.ExceuteWeb(url);
		} catch (Exception ex) {
			ErrorLog.writeLog("CreatePayTask doInBackground()",ex);
			Log.w("lxl",ex.toString());
			str = null;
		}
		return str;
	}

	protected void onPostExecute(final String str) {
		super.onPostExecute(str);
		curFragment.DismissProgressDialog();
		if (str == null) {
			Tools.ShowAlertWithRetry(context, "取消", "提示", "连接服务器失败...",
					new Tools.AlertCallback() {
						@Override
						public void showAlert() {
							// isFastDoubleClick drops a retry tap that comes too soon after the
							// previous one.
							if (Tools.isFastDoubleClick())
								return;
							new CreatePayTask(curFragment, payManner, payMoney, callback).execute();
						}
					});
		} else {
			try {

				// Drops the first and last character of the reply before parsing; a reply that
				// does not parse falls to the catch below and its retry alert.
				String content = str.substring(1, str.length() - 1);
				JSONObject obj = new JSONObject(content);

				if (obj.getBoolean("Result")) {
					// Message is the content encoded into the QR code and sent to the device; Info
					// is the GUID string handed to the wait dialog.
					final String strToQRCodeNet = obj.getString("Message");
					final String strGUID = obj.getString("Info");

					new CreateQRCodeTask(curFragment, obj.getString("Message"), payManner, new CallBack() {
							@Override
							public void invoke() {
							}

							@Override
							public void invoke(Object result) {
							}

							@Override
							public void invoke(Object... result) {
								String bitmapUrl = "";
								try {

									// The QR task reports a success flag and then the image path;
									// if reading them throws, bitmapUrl stays empty, and either
									// way the block below still runs.
									boolean isSucc = (Boolean) result[0];
									bitmapUrl = result[1].toString();
									if (!isSucc)
									{
										Tools.ShowToast(context, "生成二维码图片失败", false);
									}
								} catch (Exception ex) {
									ErrorLog.writeLog("CreatePayTask onPostExecute callback()",ex);
									Log.w("lxl",ex.toString());
								}

								try {
									KivviDeviceManager.sendQRCode(strToQRCodeNet);
									// On Sunmi devices, the method name, amount and QR image path
									// go to MainActivity; an exception anywhere in this block is
									// logged, and the wait dialog is not shown.
									if(MyApplication.isSunMi()) {
										((MainActivity) context).sendTextAndImg2(payManner.toString(),payMoney+"",Common.getDefaultFilePath("qrcode", bitmapUrl));
									}
									new PayWaitResultDialog(curFragment, payManner, payMoney, strGUID, bitmapUrl, callback).show();
								} catch (Exception ex) {
									ErrorLog.writeLog("CreatePayTask onPostExecute callback()",ex);
									Log.w("lxl",ex.toString());
								}
							}
						}).execute();
				} else {
					// The server refused the payment: the alert shows its Message as the reason,
					// and retrying resends the same request.
					Tools.ShowAlertWithRetry(context, "取消", "提示", "创建" + payManner + "结算失败,原因："
							+ obj.getString("Message"), new Tools.AlertCallback() {
						@Override
						public void showAlert() {
							new CreatePayTask(curFragment, payManner, payMoney, callback).execute();
						}
					});
				}
			} catch (Exception ex) {
				ErrorLog.writeLog("CreatePayTask onPostExecute()",ex);				Log.w("lxl",ex.toString());
				Tools.ShowAlertWithRetry(context, "取消", "提示", "创建" + payManner + "结算失败...",
						new Tools.AlertCallback() {
							@Override
							public void showAlert() {
								if (Tools.isFastDoubleClick())
									return;
								new CreatePayTask(curFragment, payManner, payMoney, callback).execute();
							}
						});
			}
		}
	}
}
