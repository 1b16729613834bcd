/*
 * Shows the current order's valid settlement entries, taken from OrderRound, and lets the user
 * remove one. Entries paid by 支付宝, 微支付 or 会员卡 first offer a refund. When the list is not empty,
 * the constructor also loads that order's settlement rows from the local database into the shared
 * fanJieSuanList, whose UID and Memo3 the refund path needs. A refund task removes the entry only
 * when its reply reports success. Every removal goes through removeOrderJieSuanItem, which updates
 * the database and OrderRound and then rebuilds the list from OrderRound before refreshing the
 * view.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.FanJieSuanTemp;
import com.pellatra.mobile.entities.MemberRefund;
import com.pellatra.mobile.entities.MemberRefundResp;
import com.pellatra.mobile.entities.OrderJieSuan;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 购物车列表结算Adapter
public class CartJieSuanAdapter extends BaseAdapter {
	/**
	 * Holds only the IsValid entries copied from OrderRound; generateJieSuanList clears and
	 * refills this same list instance instead of replacing it.
	 */
	private List<OrderJieSuan> curJieSuanList;
	/**
	 * Static, so each new adapter replaces the context that every instance's dialogs, toasts and
	 * tasks use.
	 */
	private static Context context;
	private CallBack callback;
	/**
	 * Static rows from the database lookup; each gives a settlement UID and its Memo3, which is
	 * sent as OutTradeNo for payment refunds. It is left as it was when the query returns no rows
	 * or parsing fails.
	 */
	static List<FanJieSuanTemp> fanJieSuanList;
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public CartJieSuanAdapter(Context context, CallBack callback) {
		CartJieSuanAdapter.context = context;
		// Must run before the size check below, because it is what fills curJieSuanList.
		generateJieSuanList();
		this.callback = callback;
		if (curJieSuanList != null && curJieSuanList.size() > 0) {
			// Only the first entry's OrderID is used, matched against OrderInfo.UID; the left join
			// then yields the OrderJieSuan rows sharing that order's OrderCode.
			JSONArray jsonArray = DataManager.executeQueryReturnJSONArray("SELECT b.Memo3,b.CWKMID,b.CWKMName,b.UID FROM " +
					"OrderInfo a left join OrderJieSuan b on a.OrderCode=b.OrderCode WHERE a.UID = '" + curJieSuanList.get(0).OrderID + "'");


			if (jsonArray.length() > 0) {
				try {
					// Parse errors are swallowed, so fanJieSuanList keeps its earlier value.
					fanJieSuanList = Tools.toObjectList(jsonArray.toString(), FanJieSuanTemp.class);
				} catch (Exception e) {
				}
			}
		}
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return curJieSuanList.size();
	}

	@Override
	public Object getItem(int position) {
		return curJieSuanList.get(position);
	}

	public OrderJieSuan getJieSuan(int position) {
		return curJieSuanList.get(position);
	}

	protected LayoutInflater mLayoutInflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_cart_jiesuan, null);
			vh.txtJieSuanName = (TextView) convertView.findViewById(R.id.txtJieSuanName);
			vh.txtJieSuanMoney = (TextView) convertView.findViewById(R.id.txtJieSuanMoney);
			vh.btnDelJieSuan = (TextView) convertView.findViewById(R.id.btnDelJieSuan);

			// 删除结算方式
			vh.btnDelJieSuan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is attached once per inflated view and reused for any position,
					// so the row comes from the tag refreshed on each bind rather than from the
					// captured position.
					final OrderJieSuan orderJieSuan = getJieSuan((Integer) v.getTag());
					if (orderJieSuan == null) {
						return;
					}
					// The untrimmed name is compared, so a name padded with spaces takes the plain
					// removal path.
					if (orderJieSuan.CWKMName.equals("支付宝") || orderJieSuan.CWKMName.equals("微支付") || orderJieSuan.CWKMName.equals("会员卡")) {
						Tools.ShowAlertWithYesNo(context, "提示", "是", "否", "是否需要退款并移除？", new Tools.AlertCallback(context) {
							@Override
							public void doConfirm() {
								super.doConfirm();
								// A refund task starts for each cached row whose UID matches this
								// entry; if none matches, choosing 是 does nothing.
								for (FanJieSuanTemp fanJieSuanTemp : fanJieSuanList) {
									if (fanJieSuanTemp.UID.equals(orderJieSuan.UID)) {
										// Maps the name to the trade type sent to the server: 支付宝
										// gives "0", 微支付 gives "1", 会员卡 gives "2".
										String TradeType = "0";
										if (!orderJieSuan.CWKMName.equals("支付宝")) {
											if (orderJieSuan.CWKMName.equals("微支付")) {
                                                TradeType = "1";
											} else if (orderJieSuan.CWKMName.equals("会员卡")) {
                                                TradeType = "2";
                                            }
										}
										// Types "0" and "1" go to the payment service with Memo3
										// as the trade number; type "2" goes to the member card
										// service.
										if (TradeType.equals("0") || TradeType.equals("1")) {
											new TRefundTask(TradeType, fanJieSuanTemp.Memo3, orderJieSuan).execute();
										} else {
                                            new MemberRefundTask(TradeType,orderJieSuan).execute();
                                        }
									}
								}
							}
							@Override
							public void doCancel() {
								super.doCancel();
								// Answering 否 asks again whether to remove the entry without
								// refunding.
								Tools.ShowAlertWithYseNo(context, "提示", "确定要移除该结算方式吗？", new Tools.AlertCallback(context) {
									@Override
									public void doConfirm() {
										removeOrderJieSuanItem(orderJieSuan);
									}
								});
								// The tuisuccess preference is reset to false at once, before the
								// second confirmation is answered.
								Tools.savePreferences("pellatra", "tuisuccess", false);
							}
						});
					} else {
						Tools.ShowAlertWithYseNo(context, "提示", "确定要移除该结算方式吗？", new Tools.AlertCallback(context) {
							@Override
							public void doConfirm() {
								removeOrderJieSuanItem(orderJieSuan);
							}
						});
					}
				}
			});

			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		OrderJieSuan jieSuan = this.getJieSuan(position);
		vh.txtJieSuanName.setText(jieSuan.CWKMName.trim());
		vh.txtJieSuanMoney.setText(Tools.formatMoneyString(jieSuan.ShiShouMoney));
		vh.btnDelJieSuan.setVisibility(View.VISIBLE);
		// Refreshed on every bind so that a recycled row reports its current position to the
		// delete listener.
		vh.btnDelJieSuan.setTag(position);

		return convertView;
	}

	/**
	 * Entries whose Memo2 is "1" are soft-deleted by setting IsValid to 0; all others are deleted
	 * outright. Memory, OrderRound and the view change only when the database call reports
	 * success.
	 */
	private void removeOrderJieSuanItem(OrderJieSuan orderJieSuan) {
		boolean result = false;
		if (orderJieSuan.Memo2.equals("1")) {
			result = DataManager.execute("UPDATE OrderJieSuan SET IsValid = 0 WHERE UID='" + orderJieSuan.UID + "'");
		} else {
			result = DataManager.execute("DELETE FROM OrderJieSuan WHERE UID='" + orderJieSuan.UID + "'");
		}

		if (result) {
			orderJieSuan.IsValid = false;
			OrderRound.instance().removeJieSuan(orderJieSuan.UID);
			// Rebuilds from OrderRound after removeJieSuan instead of editing curJieSuanList
			// directly, so the rows follow OrderRound's state.
			generateJieSuanList();
			CartJieSuanAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps only entries whose IsValid is true; an entry with IsValid false stays in OrderRound
	 * but is not shown.
	 */
	private void generateJieSuanList() {
		if (curJieSuanList == null) {
			curJieSuanList = new ArrayList<OrderJieSuan>();
		} else {
			curJieSuanList.clear();
		}
		// 从新开单中取结算方式
		List<OrderJieSuan> jieSuans = OrderRound.instance().getOrderJieSuanList();
		for (OrderJieSuan oj : jieSuans) {
			if (oj.IsValid == true) {
				curJieSuanList.add(oj);
			}
		}
	}

	/**
	 * Refunds a member card payment through the member service and, on success, removes the entry
	 * and prints a refund receipt.
	 */
	class MemberRefundTask extends AsyncTask<Void, Void, String> {
		String PayType;
		OrderJieSuan orderJieSuan;
		public MemberRefundTask(String PayType,OrderJieSuan orderJieSuan) {
			this.PayType = PayType;
			this.orderJieSuan = orderJieSuan;
		}

		@Override
		protected String doInBackground(Void... params) {
			String resultInfo = null;
			try {
				MemberRefund memberRefund = new MemberRefund();
				memberRefund.setCardNo(orderJieSuan.Memo1);
				memberRefund.setAvoideRepeatNum("");
				memberRefund.setOrderId(orderJieSuan.OrderID);
				memberRefund.setPayMoney(Tools.formatMoney(orderJieSuan.ShiShouMoney));

				// The request is serialized to JSON, RSA-encrypted and passed as the params query
				// value.
				String data = new Gson().toJson(memberRefund);
				String RSAdata = RSAEncrypt.encryptString2(data);
				String url = Common.memberUrl + "/AjaxHandler.ashx?methodName=CardReturnMoney&params=" + RSAdata;
				resultInfo = WebManager.ExceuteWeb(url, true);

			} catch (Exception e) {
				// On any failure the result stays null, which onPostExecute reports as a failed
				// refund.
				ErrorLog.writeLog("LoginTask doInBackground()", e);
			}
			return resultInfo;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (response == null || response.isEmpty()) {
				Tools.ShowToast(CartJieSuanAdapter.this.context, "申请退款失败请重试", false, Gravity.CENTER);
				return;
			}
			// Strips a wrapping pair of parentheses, for example "({...})" becomes "{...}", so the
			// body parses as JSON.
			if (response.startsWith("(")) {
				response = response.substring(1, response.length() - 1);
			}
			try {
				JSONObject resultJsonObject = new JSONObject(response);
				int ResultCode = resultJsonObject.getInt("ResultCode");

				// ResultCode 1 saves the reply's Message under that key with false and leaves the
				// entry in place. Any other code is parsed as MemberRefundResp, and only its
				// ResultCode 0 counts as success.
				if (ResultCode == 1) {
					String Message = resultJsonObject.getString("Message");
					Tools.savePreferences("pellatra", Message, false);
				}else {
					MemberRefundResp memberRefundResp = new Gson().fromJson(response, MemberRefundResp.class);
					if (memberRefundResp!=null&&memberRefundResp.getResultCode() ==0 ){
						ToastUtil.showShort(context, "退款成功");
						// The entry is removed before printing, so a print failure is only logged
						// and does not restore it.
						removeOrderJieSuanItem(orderJieSuan);
						try {
							// 创建打印对象，送入要打印的订单
							JSONObject jsonObject = new JSONObject(new Gson().toJson(memberRefundResp.getData()));
							PrintMethod pm = new PrintMethod();
							// The receipt is built from the reply's data and the current order's
							// OrderCode.
							pm.generateMemberRefundDanJu(jsonObject, OrderRound.instance().getCurrentOrder().OrderCode);
							pm.printIt();
						} catch (Exception e) {
							ErrorLog.writeLog("MemberCardDialog btnConfirm_OnClick()", e);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Refunds a 支付宝 or 微支付 payment through the payment service, using the trade number taken from
	 * Memo3.
	 */
	class TRefundTask extends AsyncTask<Void, Void, String> {
		String PayType;
		String OutTradeNo;
		OrderJieSuan orderJieSuan;
		public TRefundTask(String PayType,String OutTradeNo,OrderJieSuan orderJieSuan) {
			this.PayType = PayType;
			this.OutTradeNo = OutTradeNo;
			this.orderJieSuan = orderJieSuan;
		}
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
			String resultInfo = null;
			try {
				Log.w("lxl","退款申请" + Common.payUrl
						+ "/AjaxHandler.ashx?methodName=TRefund&storeID=" + Common.getStoreID()+ "&PayType="+PayType+"&OutTradeNo="+OutTradeNo);
				// Sends the store ID, trade type and trade number as query parameters and returns
				// the raw reply.
				resultInfo = WebManager.ExceuteWeb(Common.payUrl
						+ "/AjaxHandler.ashx?methodName=TRefund&storeID=" + Common.getStoreID()+ "&PayType="+PayType+"&OutTradeNo="+OutTradeNo);
			} catch (Exception e) {
				ErrorLog.writeLog("LoginTask doInBackground()", e);
			}
			return resultInfo;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			Log.w("lxl","申请退款返回" + response);
			try {
				if (response.isEmpty()) {
					Tools.ShowToast(CartJieSuanAdapter.this.context, "申请退款失败请重试", false, Gravity.CENTER);
					return;
				}
				// Same parenthesis stripping as in the member refund reply.
				if (response.startsWith("(")) {
					response = response.substring(1, response.length() - 1);
				}
				Log.w("lxl","待转格式" + response);
				JSONObject resultJsonObject = new JSONObject(response);

				// Success requires Result true and Status 6. optBoolean and optInt fall back to
				// false and 0, so a missing key counts as failure. Only success sets tuisuccess to
				// true and removes the entry.
				boolean Result = resultJsonObject.optBoolean("Result");
				int Status = resultJsonObject.optInt("Status");
				if (Result && Status == 6) {
					Tools.savePreferences("pellatra", "tuisuccess", true);
					removeOrderJieSuanItem(orderJieSuan);
				}else {
					Tools.ShowToast(CartJieSuanAdapter.this.context, "申请退款失败请重试", false, Gravity.CENTER);
				}

			} catch (Exception e) {
				ErrorLog.writeLog("LoginTask onPostExecute()", e);
				Log.w("lxl",e.toString());
			}

		}
	}

	class ViewHolder {
		public TextView txtJieSuanName;
		public TextView txtJieSuanMoney;
		public TextView btnDelJieSuan;
	}
}
