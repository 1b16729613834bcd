/*
 * Sends a scan-pay request over a com.zsoft.signala connection with long-polling transport and
 * reacts to the server's reply. initParam must run first: it stores the activity, which the
 * callbacks cast to RechargeScanPayActivity, and builds payInfo, without which realPay sends
 * nothing. pay() creates or restarts the connection and sends at once if already connected. The
 * Connected state change and a STATUS_CONN_SUCC message also call realPay. Other messages go to
 * onReceived, which on a confirmed matching order posts a BackEvent and closes the activity.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.activity.RechargeScanPayActivity;
import com.pellatra.mobile.event.BackEvent;
import com.zsoft.signala.Connection;
import com.zsoft.signala.ConnectionState;
import com.zsoft.signala.SendCallback;
import com.zsoft.signala.Transport.StateBase;
import com.zsoft.signala.Transport.longpolling.LongPollingTransport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPaySignalAPay {
	private static ScanPaySignalAPay instance;
	private Connection con = null;
	private Activity context;
	final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
	final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
	private String payInfo = "";
	private boolean isPaying = false;
	private String curConnectionID = "";
	private String orderID;
	private String outTradeNo = "";
	private Object lockPay = new Object();
	private boolean hasReceivePay = false;
	private double payMoney;
	int payType;
	public String url;

	private ScanPaySignalAPay() {
		// url is an instance field and still null here, so it is always built from Common.payUrl,
		// once per process because the instance is shared.
		if (url == null) {
			url = Common.payUrl+"PayCenter";
			Log.i("SignalAPay: ",url);
		}
	}

	public static ScanPaySignalAPay getInstance() {
		if (instance == null) {
			instance = new ScanPaySignalAPay();
		}
		return instance;
	}

	public void createConnection() {
		con = new Connection(url, context,
				new LongPollingTransport()) {

			@Override
			public void OnError(Exception exception) {
				((RechargeScanPayActivity) context).DismissLoadingDialog();

				CmmTool.ShowToast(context, "创建连接出错,请检查网络 "+exception.getMessage());
				con.Stop();
				// Clearing con makes the next pay() build a fresh connection and stops the
				// reconnect in OnStateChanged.
				con = null;
				isPaying = false;

			}

			@Override
			public void OnMessage(String message) {
				if (getConnectionId() != null) {
					// Messages carrying a connection ID other than the recorded one are dropped; a
					// null recorded ID is replaced by the first ID seen.
					if (curConnectionID == null) {
						curConnectionID = getConnectionId();
					}
					if (!getConnectionId().equals(curConnectionID))
						return;
				}
				if (STATSU_CONN_FAIL.equals(message.trim())) {
					isPaying = false;
					CmmTool.ShowToast(context, "未能连接支付服务器");
					((RechargeScanPayActivity) context)
							.DismissLoadingDialog();
				} else if (STATUS_CONN_SUCC.equals(message.trim())) {
					realPay();
					Log.i("OnMessage", "STATUS_CONN_SUCC");
				} else {
					onReceived(message);
					Log.i("OnMessage", message);
				}

			}

			@Override
			public void OnStateChanged(StateBase oldState,
					StateBase currentState) {
				// A Disconnected state restarts the connection only while con is still set.
				if (currentState.getState() == ConnectionState.Connected) {
					realPay();
				} else if (currentState.getState() == ConnectionState.Disconnected && con != null) {
					con.Start();
				}
			}
		};
		curConnectionID = con.getConnectionId();
		con.Start();
	}

	private void onReceived(Object message) {
		((RechargeScanPayActivity) context).DismissLoadingDialog();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(message.toString());
			Log.i("onReceived: ", jsonObj.toString());
			if (jsonObj.getBoolean("Result")) {
				if (jsonObj.getInt("Status") == 1) {
					String strOrderID = jsonObj.getString("OrderID");
					// Success needs Result true, Status 1 and an OrderID equal to the one given to
					// initParam; any other order only shows a toast.
					if (strOrderID != null && orderID.equals(strOrderID)) {
						EventBus.getDefault().post(new BackEvent("0"));
						context.finish();
					} else {
						CmmTool.ShowToast(context, "支付失败");
					}
				} else {
					// For other statuses, a reply whose OutTradeNo matches the stored one is
					// ignored, and any other shows a system error toast.
					if (outTradeNo.equals(jsonObj.getString("OutTradeNo")
							.trim())) {
						return;
					} else {
						CmmTool.ShowToast(context, "系统异常");
					}
				}
			}
		} catch (JSONException e) {
			CmmTool.ShowToast(context, e.getMessage());
		}

	}

	public void pay() {
		isPaying = true;
		hasReceivePay = false;
		if (this.con == null) {
			createConnection();
		}
		if (con.getCurrentState().getState() == ConnectionState.Connected) {
			realPay();
		} else if (con.getCurrentState().getState() == ConnectionState.Disconnected) {
			con.Start();
		}
	}

	private void realPay() {
		if (payInfo.trim().isEmpty())
			return;
		// isPaying is checked and cleared together under lockPay, so the state change and the
		// success message between them send only once per pay().
		synchronized (lockPay) {
			if (!isPaying)
				return;
			isPaying = false;
		}
		con.Send(payInfo, new SendCallback() {

			@Override
			public void OnError(Exception exception) {
				// A failed send calls pay() again, which sets isPaying and so permits a resend.
				pay();
			}

			@Override
			public void OnSent(CharSequence message) {

			}
		});
	}

	public void initParam(Activity context, String storeID, int payType,
			String orderID, String orderCode, double payMoney,
			String orderMemo, String barCode) {
		this.context = context;
		this.payMoney = payMoney;
		this.orderID = orderID;
		this.payType = payType;
		payInfo = "action=pay&" + "storeid=" + storeID + "&paytype=" + payType
				+ "&paymethod=0" + "&totalmoney="
				+ CmmTool.formatMoneyString(payMoney) + "&undiscountmoney=0"
				+ "&orderid=" + orderID + "&ordercode=" + orderCode
				+ "&ordermemo=" + orderMemo + "&bar=" + barCode;
		Log.i("initParam: ",payInfo);
	}
}
