/*
 * Runs a mobile payment over a SignalR connection to the pay center, then turns the server's
 * replies into order settlement and screen feedback. A caller stores a request with initParam or
 * initParam2, then calls pay. pay opens a connection on a background thread when needed, and its
 * connected callback sends the stored request. Replies arrive on the connection thread and are
 * posted to syncHandler, which parses them on its own thread: status 1 settles the order, status 4
 * shows a QR code with a wait dialog, and other statuses show the server message. The one shared
 * instance keeps the request, connection, dialog and flags between calls, and lockPay guards the
 * send and the settlement.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.PayTypeUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.activity.ScanResultActivity;
import com.pellatra.mobile.dialog.PayWaitResultDialog2;
import com.pellatra.mobile.entities.PayResult;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreateQRCodeTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance creates the object, so the state of one payment stays until the next initParam
 * or pay overwrites or resets it.
 */
public class SignalRPay {

	private static SignalRPay instance = null;
	private MyFragment fragment;
	private Activity mactivity;
	private Connection con = null;
	/**
	 * Last reply parsed by onReceived(Object); the QR callback reads its message when the task
	 * finishes, not when the reply arrived.
	 */
	PayResult payResult = null;

	public String url;
	final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
	final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
	private String payInfo = "";
	/**
	 * Set by the connected callback and cleared by realPay, stop() or the closed callback; realPay
	 * sends only while it is true.
	 */
	private boolean isPaying = false;
	private String payManner = "支付宝";
	private String payType = "";
	/**
	 * The same amount goes to the QR wait dialog and, twice, to addJieSuan.
	 */
	private double payMoney;
	private String outTradeNo = "";
	private PayWaitResultDialog2 waitDlg;
	private Object lockPay = new Object();
	/**
	 * Reset by pay(); the first finishJieSuan call sets it, so later success replies for the same
	 * payment return early.
	 */
	private boolean hasReceivePay = false;
	private Context context;

	public static SignalRPay getInstance() {
		if (instance == null) {
			instance = new SignalRPay();
		}

		return instance;
	}

	private SignalRPay() {
		// The handler field is initialised before this body, on the thread that first calls
		// getInstance, and that thread's Looper runs handleMessage.
		context = MyApplication.getContext();
		url = Common.payUrl + "PayCenter";
	}

	public void setFragment(MyFragment fragment) {
		this.fragment = fragment;
		// The activity is taken from the fragment at this moment, so finishJieSuan uses this
		// activity for its completion task and toast.
		this.mactivity = fragment.getActivity();
	}

	public void setActivity(Activity activity) {
		// a screen without a fragment: an earlier screen's fragment is not used again
		fragment = null;
		mactivity = activity;
	}

	public void createConnection() {
		// The connection is built and started on a separate thread; con is assigned there, after
		// this method has already returned.
		Thread thread = new Thread() {
			public void run() {
				con = new Connection(url, new Logger() {
					@Override
					public void log(String message, LogLevel level) {

					}
				});
				con.received(new MyMessageReceivedHandler());
				con.start();

				con.connected(new Runnable() {
					@Override
					public void run() {
						// Marks the connection ready, then sends any request still waiting in
						// payInfo.
						isPaying = true;
						realPay();
					}
				});
				con.closed(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag makes the next pay() build a new connection instead of
						// reusing this one.
						isPaying = false;
						syncHandler.sendEmptyMessage(4);
					}
				});
			}
		};

		thread.start();
	}

	public class MyMessageReceivedHandler implements MessageReceivedHandler {
		@Override
		public void onMessageReceived(JsonElement response){
			// Runs on the connection's thread, so the reply is passed as a string to syncHandler
			// with what 2 and parsed on the handler's thread.
			Log.w("wh", "接收的"+response.toString());

			Message msg = new Message();
			msg.obj = response.toString();
			msg.what = 2;
			syncHandler.sendMessage(msg);
		}
	}

	private void onReceived(Object obj){
		Log.w("wh", "返回的"+obj.toString());

		try {
			// For example, the raw string "{\"Result\":true,\"Status\":1}" becomes
			// {"result":true,"status":1}: keys are lowered, backslashes removed and the outer
			// quotes around the braces dropped, and null becomes "" so an absent orderID reads as
			// empty.
			String tempStr = obj.toString().replace("Result", "result").replace("Status", "status").replace("OutTradeNo","outTradeNo")
							.replace("ShiShouMoney", "shiShouMoney").replace("YouMianMoney", "youMianMoney").replace("RequestMoney", "requestMoney")
							.replace("Message", "message").replace("OrderID", "orderID").replace("CwkmID", "cwkmID").replace("BackPayType", "backPayType").replace("OrderSN", "orderSN")
					.replace("\\", "").replace("\"{", "{").replace("}\"", "}").replace("null", "\"\"");

			Log.w("wh", "无语>" + tempStr);

			// The connection acknowledgement may arrive quoted or bare; either form is ignored
			// instead of being parsed as a PayResult.
			if(tempStr.equals(STATUS_CONN_SUCC) || tempStr.equals("\"" + STATUS_CONN_SUCC + "\"")){//successed
				return;
			}
			else{
				payResult = new Gson().fromJson(tempStr, PayResult.class);
			}

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}

		// A false result means the server rejected the request; the progress dialog closes and the
		// message is shown only if the trade number matches.
		if (payResult.result) {



			if (payResult.status == 1) {//支付成功
				finishJieSuan(payResult);
			} else if (payResult.status == 4) {
				//二维码收款
				outTradeNo = payResult.outTradeNo.trim();
				fragment.DismissProgressDialog();

				//异步获取二维码
				new CreateQRCodeTask(fragment, payResult.message, payManner,
						new CallBack() {

							@Override
							public void invoke() {

							}

							@Override
							public void invoke(Object p) {

							}

							@Override
							public void invoke(Object... objects) {
								String qrcodePath = "";

								try {
									// The task calls back with objects[0] as a success flag and
									// objects[1] as the image path; a failed cast leaves the path
									// empty but the dialog is still built.
									boolean isSuccess = (boolean) objects[0];
									qrcodePath = objects[1].toString();
									if (!isSuccess) {
										Tools.ShowToast(context, "生成二维码图片失败",
												false);
									}
								} catch (Exception e) {
									ErrorLog.writeLog("SignalRPay onReceived()", e);
								}

								try {
									KivviDeviceManager.sendQRCode(payResult.message);

									if (MyApplication.isSunMi()) {
										((MainActivity) fragment.getActivity()).sendTextAndImg2(payManner.toString(), ""
												+ payMoney, Common.getDefaultFilePath("qrcode", qrcodePath));

									}
									waitDlg = new PayWaitResultDialog2(
											fragment, payManner, payMoney,
											qrcodePath, outTradeNo, null, false, null);

									// Closing the wait dialog this way stops the connection, so
									// the next pay() reconnects.
									waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
										@Override
										public void send() {
											stop();
										}
									});

									waitDlg.show();
								} catch (Exception e) {
									ErrorLog.writeLog("SignalRPay onReceived()", e);

									Log.w("wanghai", e.toString());
								}
							}
						}).execute();
			} else if (payResult.status == 3) {
				//状态3不做处理
			} else {
				// A reply whose trade number differs from the QR payment in progress is dropped.
				if (!outTradeNo.equals(payResult.outTradeNo.trim()))
					return;

				if (fragment != null) fragment.DismissProgressDialog();
				sendMessage(1, payResult.message);
				if (waitDlg != null) waitDlg.dismiss();
			}
		} else {
			if(fragment != null){
				fragment.DismissProgressDialog();

				ToastUtil.showShort(fragment.getActivity(), "支付参数安全校验失败，请联系星河软件实施人员");
			}
			else {
				Log.w("wanghai", "支付参数安全校验失败，请联系星河软件实施人员");
			}

			if (!outTradeNo.equals(payResult.outTradeNo.trim()))
				return;

			if (waitDlg != null){
				sendMessage(1, payResult.message);
				waitDlg.dismiss();
			}
		}
	}

	/**
	 * Reads the unmodified PascalCase keys with org.json instead of the string rewriting used
	 * above; it is reached through handler code -2 with mactivity.
	 */
	private void onReceived(Object obj, final Activity activity){
		try {
			Log.w("wh", "返回的"+obj.toString());

			Log.w("wh", "待转字符串"+obj.toString());
			JSONObject result = new JSONObject(obj.toString());

			if (result.getBoolean("Result")) {

				if (result.getInt("Status") == 1) {//支付成功
					// The connection is stopped before settling on this path, while the PayResult
					// path leaves it open.
					stop();
					finishJieSuan(result, activity);
				} else if (result.getInt("Status") == 4) {
					//二维码收款
					outTradeNo = result.getString("OutTradeNo").trim();

					//异步获取二维码
					new CreateQRCodeTask(activity, result.getString("Message"), payManner,
							new CallBack() {

								@Override
								public void invoke() {

								}

								@Override
								public void invoke(Object p) {

								}

								@Override
								public void invoke(Object... objects) {
									String qrcodePath = "";

									try {
										boolean isSuccess = (boolean) objects[0];
										qrcodePath = objects[1].toString();
										if (!isSuccess) {
											Tools.ShowToast(context, "生成二维码图片失败",
													false);
										}

									} catch (Exception e) {
										ErrorLog.writeLog("SignalRPay onReceived()", e);
									}

									try {
										//调人屏显示二维码
										KivviDeviceManager.sendQRCode(result.getString("Message"));

										waitDlg = new PayWaitResultDialog2(fragment, payManner, payMoney,
												qrcodePath, outTradeNo, null, false, null);

										waitDlg.setRsListener(new PayWaitResultDialog2.RsListener() {
											@Override
											public void send() {
												stop();
											}
										});

										waitDlg.show();

									} catch (Exception e) {
										ErrorLog.writeLog("SignalRPay onReceived()", e);

										Log.w("wanghai", e.toString());
									}
								}
							}).execute();
				} else if (result.getInt("Status") == 3) {
					//状态3不做处理
				} else {
					// As in the Gson path, only replies for the stored trade number reach the
					// alert.
					if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
						return;

					sendMessage(1, result.getString("Message"));
					if (waitDlg != null) waitDlg.dismiss();
				}
			} else {
				Log.w("wanghai", "支付参数安全校验失败，请联系星河软件实施人员");

				if (!outTradeNo.equals(result.getString("OutTradeNo").trim()))
					return;

				if (waitDlg != null){
					sendMessage(1, result.getString("Message"));
					waitDlg.dismiss();
				}
			}
		} catch (JSONException e) {

			ErrorLog.writeLog("SignalRPay onReceived()", e);

			Log.w("wanghai", e.toString());
		}
	}

	/**
	 * Settles the current order from a success reply: after the duplicate check it confirms the
	 * trade number is one OrderRound is querying, checks the order ID and records the payment;
	 * then CompleteOrderTask finishes the order.
	 */
	public void finishJieSuan(PayResult result) {
		//防止重复处理同一笔支付结果
		synchronized (lockPay) {
			if (hasReceivePay) {
				return;
			}
			hasReceivePay = true;
		}


		try {
			if (waitDlg != null)
				waitDlg.stopQuery();
			ErrorLog.writeLog("收到支付结果" + result.message);
			if (OrderRound.instance().checkMobilePayForQuery(
					result.outTradeNo.trim())) {
				// An empty orderID skips this check; a different one returns with hasReceivePay
				// still set, so no further reply settles this payment.
				if (!TextUtils.isEmpty(result.orderID)
						&& !result.orderID.equals(
								OrderRound.instance().getCurrentOrder().UID))
					return;

				if (!TextUtils.isEmpty(result.backPayType)) {
					// For example, backPayType "0" gives 支付宝 and "1" gives 微支付; a non-numeric
					// value throws NumberFormatException, which the catch below shows as a toast.
					payManner = Integer.valueOf(result.backPayType) == 0? "支付宝":"微支付";
				}

				if (OrderRound.instance().addJieSuan(context, 
						payManner, payMoney, payMoney, 0,
						result.outTradeNo.trim())) {
					ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());

					new CompleteOrderTask(mactivity, new CallBack() {

						@Override
						public void invoke() {
							Common.yiDianDishList.clear();
							KivviDeviceManager.setScreenPic();
							if (waitDlg != null)
								waitDlg.dismiss();

							ToastUtil.showShort(mactivity, "支付成功");
							//支付成功后发送支付结果事件

							EventBus.getDefault().post(new CommentEvent("pay success", 0));
							// Only a ScanResultActivity is closed; other screens stay open after
							// payment.
							if (mactivity instanceof ScanResultActivity)
								mactivity.finish();
						}
					}).execute();
				}
			}
		} catch (Exception e) {

			ErrorLog.writeLog("SignalRPay addJieSuan()", e);
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Same settlement as the PayResult version, but it reads the JSON keys directly and closes the
	 * given activity whatever its type.
	 */
	public void finishJieSuan(JSONObject result, final Activity activity){
		Log.w("wanghai", "支付成功后"+result);
		//防止重复处理同一笔支付结果
		synchronized (lockPay) {
			if (hasReceivePay) {
				return;
			}
			hasReceivePay = true;
		}

		try {
			if (waitDlg != null)
				waitDlg.stopQuery();
			ErrorLog.writeLog("收到支付结果" + result.toString());
			if (OrderRound.instance().checkMobilePayForQuery(
					result.getString("OutTradeNo").trim())) {
				// isNull is true both for a missing key and for a JSON null, so either case skips
				// the order check.
				if (!result.isNull("OrderID")
						&& !result.getString("OrderID").equals(
						OrderRound.instance().getCurrentOrder().UID))
					return;

				if (!result.isNull("BackPayType")) {
					payManner = result.getInt("BackPayType") == 0? "支付宝":"微支付";
				}

				if (OrderRound.instance().addJieSuan(context,
						payManner, payMoney, payMoney, 0,
						result.getString("OutTradeNo").trim())) {
					ErrorLog.writeLog("成功添加结算方式：" + payManner.toString());

					new CompleteOrderTask(activity, new CallBack() {

						@Override
						public void invoke() {
							Common.yiDianDishList.clear();
							KivviDeviceManager.setScreenPic();
							if (waitDlg != null)
								waitDlg.dismiss();

							ToastUtil.showShort(activity, "支付成功");
							EventBus.getDefault().post(new CommentEvent("pay success", 0));
							// Runs on every successful completion here, unlike the other overload.
							activity.finish();
						}
					}).execute();
				}
			}
		} catch (JSONException e) {

			ErrorLog.writeLog("SignalRPay addJieSuan()", e);
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	public void pay() {
		if (fragment != null) fragment.ShowLoadingDialog();
		Log.w("wanghai", "fragment.ShowLoadingDialog()");
		// Cleared before any reply for the new payment can arrive, so finishJieSuan handles its
		// first success reply.
		hasReceivePay = false;

		// A new connection is built only when none exists or none is ready; its connected
		// callback then sends the payment.
		if (con == null || !isPaying) {
			stop();
			createConnection();

			// After stop() the flag is false, so this call normally returns without sending, and
			// the new connection's connected callback sends the request.
			realPay();
		} else {
			realPay();
		}
	}

	/**
	 * Unlike pay(), it shows no loading dialog and does not stop a connection that is not ready
	 * before building a new one.
	 */
	public void pay(final Activity activity) {
		hasReceivePay = false;

		if (con == null || !isPaying) {
			createConnection();

			realPay(activity);
		} else {
			realPay(activity);
		}
	}

	/**
	 * The activity is not used; sending is the same as realPay().
	 */
	private void realPay(Activity activity) {
		realPay();
	}


	private void realPay() {
		// Returns with isPaying unchanged, so a later call can still send once payInfo is set.
		if (payInfo.trim().isEmpty()) {
			return;
		}

		// Clearing the flag under lockPay ensures pay() and the connected callback send at most
		// once per connected event; payInfo is emptied once sent, so a later connection sends it
		// no more.
		synchronized (lockPay) {
			if (isPaying) {
				isPaying = false;
			} else {
				return;
			}
		}

		// The send happens outside the lock; payInfo is cleared only after send returns.
		con.send(payInfo);
		payInfo = "";
	}

	/**
	 * Builds the request for paymethod 1; for example, payMoney 12.5 gives totalmoney=12.5, and
	 * values are inserted as given, without encoding.
	 */
	public void initParam(String payManner, String orderID, String orderCode,
			double payMoney, String orderMemo, String type) {
		this.payManner = payManner;
		this.payMoney = payMoney;
		payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype="
				+ PayTypeUtils.payType(payManner, type)
				+ "&paymethod=1&totalmoney=" + payMoney
				+ "&undiscountmoney=0&orderid=" + orderID + "&ordercode="
				+ orderCode + "&ordermemo=" + orderMemo;

		Log.w("wanghai", "支付信息"+payInfo);
	}

	/**
	 * Builds the request for paymethod 0 and adds the bar value; it also keeps the type in
	 * payType.
	 */
	public void initParam2(String payManner, String orderID, String orderCode,
						   double payMoney, String orderMemo, String bar, String type) {
		this.payManner = payManner;
		this.payMoney = payMoney;
		this.payType = type;
		payInfo = "action=pay&storeid=" + Common.getStoreID() + "&paytype="
				+ PayTypeUtils.payType(payManner, type)
				+ "&paymethod=0&totalmoney=" + payMoney
				+ "&undiscountmoney=0&orderid=" + orderID + "&ordercode="
				+ orderCode + "&ordermemo=" + orderMemo + "&bar=" + bar;

		Log.w("wanghai", "支付信息"+payInfo);
	}

	/**
	 * Lets other code show a message on the handler's thread instead of the calling thread.
	 */
	protected void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		syncHandler.sendMessage(msg);

	}

	/**
	 * Runs UI work from any thread: code 1 shows an alert, 2 and -2 parse replies, 3 closes the
	 * progress dialog; any other code does nothing.
	 */
	protected Handler syncHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1:
						Tools.ShowAlertInfo(
								fragment != null ? fragment.getActivity() : context, "提示",
								msg.obj.toString(), null);

						break;
					case 2:
						onReceived(msg.obj);

						break;
					case -2:
						onReceived(msg.obj, mactivity);

						break;
					case 3:
						if (fragment != null) fragment.DismissProgressDialog();
						break;
				}

			} catch (Exception e) {
				// Exceptions from parsing or settlement, such as a null reply, stop here and are
				// only logged.
				Log.w("wanghai", e);
			}
		}
	};

	/**
	 * Does nothing when no connection exists; otherwise it clears con and isPaying together, so
	 * pay() builds a new connection.
	 */
	public void stop() {
		if (con != null) {
			con.stop();
			con = null;
			isPaying = false;
		}
	}
}
