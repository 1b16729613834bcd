/*
 * Builds themed dialogs through a chained Builder whose setters store text, colors, listeners and
 * cancel flags for a create method to apply. create makes a general message dialog that hides any
 * title, message or button that was not supplied. createWaiMai makes a dialog sized to the whole
 * display. createTempWaiMai makes a list dialog fed from the local OrderWaiMaiAddress table, and a
 * daemon timer re-reads that table every five seconds through a Handler. Title, message, button
 * texts and colors are read once, when create runs, so later setter calls do not change a dialog
 * that is already built.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.RecyclerViewWaiMaiDishAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.WaiMaiF;
import com.pellatra.mobile.recyclerview.DividerItemDecoration;
import com.pellatra.mobile.recyclerview.MyLinearLayoutManager;
import com.pellatra.mobile.tool.CustomHttpRequest;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; the builders below pass R.style.Dialog or R.style.MyTheme.
	 */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}


	/**公用弹出框
	 *1.所有显示框都是可以取消的
	 *2，如果没有任何按钮，那么就是提示框，自己需要手动关闭
	 */
	public static class Builder {
		/**
		 * Used for resource lookups and system services; createWaiMai and createTempWaiMai cast it
		 * to Activity, so it must be one when those are called.
		 */
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private String positiveButtonTextColor;
		private String negativeButtonTextColor;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnCancelListener cancelListener;
		/**
		 * Passed to Dialog.setCancelable by create; starts true.
		 */
		private Boolean Cancelable=true;
		/**
		 * Applied by create; starts true, so a touch outside the dialog cancels it unless this is
		 * set to false.
		 */
		private Boolean CanceledOnTouchOutside=true;
		/**
		 * Applied only to the message text, and only when a message is shown.
		 */
		int gravity = Gravity.CENTER;

		public Builder(Context context) {
			this.context = context;
		}
		public Builder(Context context,int gravity) {
			this.context = context;
			this.gravity=gravity;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		/**
		 * Returns void, so it cannot sit inside a setter chain and must be called as its own
		 * statement.
		 */
		public void setCanceledOnTouchOutside(Boolean CanceledOnTouchOutside) {
			this.CanceledOnTouchOutside=CanceledOnTouchOutside;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
			this.cancelListener=cancelListener;
			return this;
		}
		public void setCancelable(Boolean isCancel) {
		}

		/**
		 * 不做任何处理，直接返回当前 Builder
		 * @param v
		 */
		public Builder setContentView(View v) {
			return this;
		}
		/**
		 * Forwards text and listener to the two-argument setter but returns void, unlike that
		 * setter.
		 */
		public void setPositiveButton(String PositiveButtonText,
									  DialogInterface.OnClickListener listener, boolean IsEnable) {
			setPositiveButton(PositiveButtonText,listener);
		}
		public void setNegativeButton(String NegativeButtonText,
									  DialogInterface.OnClickListener listener, boolean IsEnable) {
			setNegativeButton(NegativeButtonText,listener);
		}
		/**
		 * Set the positive button text and it's listener
		 *
		 * @param positiveButtonText
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 *
		 * @param negativeButtonText
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the text color of the positive button
		 *
		 * @param color
		 */

		public Builder setPositiveButtonTextColor(String color) {
			positiveButtonTextColor = color;
			return this;

		}

		/**
		 * Set the text color of the negative button
		 *
		 * @param color
		 */
		public Builder setNegativeButtonTextColor(String color) {
			negativeButtonTextColor = color;
			return this;
		}

		/** 转义 SQL 字符串字面量中的单引号 */
		private static String escapeSql(Object value) {
			// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g.
			// O'Brien becomes O''Brien; String.valueOf turns null into the text null.
			return String.valueOf(value).replace("'", "''");
		}

		/**
		 * Create the custom dialog
		 */
		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final CommonDialog dialog = new CommonDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			TextView dialogTitle = ((TextView) layout.findViewById(R.id.tvTittle));
			// equals is called on title and message, so both must be set before create; an empty
			// string hides the matching view.
			if(title.equals(""))
			{
				dialogTitle.setVisibility(View.GONE);
			}
			else
			{
				dialogTitle.setText(title);
			}
			// set the dialog content message
			TextView dialogMessage = ((TextView) layout.findViewById(R.id.tvContent));

			if(message.equals(""))
			{
				dialogMessage.setVisibility(View.GONE);
			}
			else
			{
				dialogMessage.setText(message);
				dialogMessage.setGravity(gravity);
			}

			// set the confirm button
			Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
			Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);
			// A button is shown only when both its text and its listener are set, otherwise it is
			// GONE; with neither button shown, the dialog closes only by cancel or from code.
			if (positiveButtonText != null  && this.positiveButtonClickListener!=null) {
				btnPositive.setText(positiveButtonText);
				// Color.parseColor accepts strings such as #FF0000 and throws
				// IllegalArgumentException on text it cannot parse.
				if (!StringUtil.isEmpty(positiveButtonTextColor)) {
					btnPositive.setTextColor(android.graphics.Color
							.parseColor(positiveButtonTextColor));
				}

				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click does not dismiss the dialog; the listener receives the dialog
						// and BUTTON_POSITIVE and must dismiss it itself. The listener field is
						// read at click time.
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);

					}
				});
				btnPositive.setVisibility(View.VISIBLE);
			} else {
				// if no confirm button just set the visibility to GONE
				btnPositive.setVisibility(View.GONE);
			}

			// set the cancel button
			if (negativeButtonText != null && this.negativeButtonClickListener!=null) {
				btnNegative.setText(negativeButtonText);
				if (!StringUtil.isEmpty(negativeButtonTextColor)) {

					btnNegative.setTextColor(android.graphics.Color
							.parseColor(negativeButtonTextColor));
				}
				btnNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);

					}
				});
				btnNegative.setVisibility(View.VISIBLE);
			} else {
				// if no cancel button just set the visibility to GONE
				btnNegative.setVisibility(View.GONE);


			}
			dialog.setCancelable(Cancelable);
			// Back key and outside touch end here; cancelListener is read when the cancel happens,
			// and any exception it throws is swallowed.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(cancelListener!=null)
					{
						try {
							cancelListener.onCancel(dialog);
						} catch (Exception e) {
							//It's Ok
						}
					}
				}
			});


			// setContentView replaces what addContentView added, so layout ends up as the only
			// content view.
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
			return dialog;
		}


		/**外卖接单 Dialog
		 */
		public CommonDialog createWaiMai(Tools.AlertCallback callback) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final CommonDialog dialog = new CommonDialog(context,R.style.MyTheme);
			View layout = inflater.inflate(R.layout.dialog_waimai_layout, null);

			// The display size comes from the Activity's window manager, so context must be an
			// Activity here.
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams layoutParams =  dialog.getWindow().getAttributes();
			// The window fills the display, with the background dimmed to 60%.
			layoutParams.width = display.getWidth();
			layoutParams.height = display.getHeight();
			layoutParams.dimAmount = 0.6f;
			dialog.getWindow().setAttributes(layoutParams);

			// Unlike create, this fixes both cancel flags to true and ignores the builder's
			// fields.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		/**外卖接单 Dialog
		 */
		public CommonDialog createTempWaiMai(final Tools.AlertCallback callback) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final CommonDialog dialog = new CommonDialog(context,R.style.MyTheme);
			View layout = inflater.inflate(R.layout.dialog_temp_waimai_layout, null);
			RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);
			Type listType = new TypeToken<List<WaiMaiF>>() {}.getType();
			// The first load orders rows by UID and then newest AddTime; each refresh through
			// message 2 orders them by HasAccept instead, so rows can reorder once the first timer
			// message is handled.
			JSONArray mListData = DataManager.executeQueryReturnJSONArray("select * from OrderWaiMaiAddress order by UID,AddTime desc");
			Log.w("lxl","查询到的>>>"+mListData);
			recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
			recyclerView.addItemDecoration(new DividerItemDecoration(
					context, 1, R.color.app_bg,10));

			// Final so the handler can swap its data on each refresh.
			final RecyclerViewWaiMaiDishAdapter mAdapter = new RecyclerViewWaiMaiDishAdapter(context, mListData);

			recyclerView.setAdapter(mAdapter);
			// With no Looper argument, the Handler binds to the thread that calls
			// createTempWaiMai, which must have a Looper; timer messages pass from the timer
			// thread to that thread, so adapter updates run there.
			final Handler myHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 刷新列表
					switch (msg.what) {
						// Asks the remote handler for this store's new orders and copies any that
						// are not stored yet into OrderWaiMaiAddress; the visible list changes
						// only when message 2 re-reads the table.
						case 1:
							//联网刷新
							String strSql="QueryNewOrdersForAndroid&StoreID="+ Common.getStoreID()+"&time="+ Tools.dateFormat(Common.getDate(), "yyyy-MM-dd"+ "HH:mm:ss");

							String url=Common.waimaiUrl+"/AjaxHandler.ashx?methodName="+strSql;
							Log.w("lxl",url);

							RequestParams params = new RequestParams(url);
							// Request code 0; the timeout and error callbacks do nothing, so a
							// failed fetch leaves the table unchanged.
							CustomHttpRequest.getRequest(context, params, 0, new CustomHttpRequest.RequestCallback() {
								@Override
								public void onTimeOutError(Throwable ex, int requestCode) {

								}
								@Override
								public void onSuccess(String result, int requestCode) {


									Log.w("lxl",""+result);
									try {
										if (!TextUtils.isEmpty(result)) {
											// Normalizes the reply before parsing: a leading 1{ or
											// l{ becomes {, escaped hyphen and ampersand codes are
											// rewritten, every backslash is dropped, quoted JSON
											// objects and arrays are unquoted, and :null becomes
											// an empty string value.
											String strJson= result.replace("1{","{").replace("l{","{").replaceAll("\\u002d","-").replaceAll("\\u0026","&").replaceAll("\\\\u002d","-").replaceAll("\\\\u0026","&").replace("\\","").replace("\"{","{").replace("}\"","}").replace("\"[","[").replace("]\"","]").replace(":null",":\"\"" );
											Tools.showLogCompletion(strJson,2000);
											JSONObject json = new JSONObject(strJson);
											// Only ResultCode 0 is processed; Gson then maps the
											// Data array onto WaiMaiF objects.
											if (json.getInt("ResultCode") == 0) {
												Type listType = new TypeToken<List<WaiMaiF>>() {
												}.getType();
												List<WaiMaiF> list = new Gson().fromJson(
														String.valueOf(json.getJSONArray("Data")), listType);


												for (WaiMaiF model: list) {
													// UID fills UID, OrderId and Code; MemberId is
													// empty; HasSend, HasAccept and HasRefused start at
													// 0, HasPay comes from IsPayed, and AddTime and
													// AddUser are the current time and user. Source,
													// Bak1 and Bak2 take PlatCode, TotalMoney and
													// ShiShouMoney unquoted, and Bak8 holds the dish
													// list as JSON text.
													String sqlInsert = "insert or replace INTO OrderWaiMaiAddress" +
															"(UID, OrderId, Code, MemberId, Address, LinkName, LinkTel, ArriveTime, Sender, HasSend, HasPay, HasAccept," +
															" AddTime, AddUser, HasRefused, Source,Bak1,Bak2,Bak8)" +
															" VALUES ('" + escapeSql(model.UID) + "','" +
															escapeSql(model.UID) + "','" +
															escapeSql(model.UID) + "','" +
															"','"+
															escapeSql(model.waiMaiTemp.waiMaiOrder.Address) + "','" +
															escapeSql(model.waiMaiTemp.waiMaiOrder.Customer) + "','" +
															escapeSql(model.waiMaiTemp.waiMaiOrder.MobilePhone) + "','" +
															escapeSql(model.waiMaiTemp.waiMaiOrder.DeliverTime) + "','" +
															escapeSql(model.waiMaiTemp.waiMaiOrder.SenderName) + "'," +
															"0," +
															(model.waiMaiTemp.waiMaiOrder.IsPayed?"1":"0") + "," +
															"0" + "," +
															"'"+Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss")+"'" + "," +
															"'"+Common.getCurrentUserID()+"'"+"," +
															"0"+"," +
															model.waiMaiTemp.waiMaiOrder.PlatCode+"," +
															model.waiMaiTemp.waiMaiOrder.TotalMoney+"," +
															model.waiMaiTemp.waiMaiOrder.ShiShouMoney+"," +
															"'"+ escapeSql(com.alibaba.fastjson.JSONArray.toJSON(model.waiMaiTemp.waiMaiDishList))+"'" +
															")";
													Log.w("lxl",sqlInsert);
													// A row is inserted only when no row with this UID
													// exists, so a stored order keeps its local flags
													// and the insert or replace form never overwrites
													// it.
													JSONArray orderLocal = DataManager.executeQueryReturnJSONArray("select * from OrderWaiMaiAddress where UID='"+escapeSql(model.UID)+"'");
													//判断本地没有
													if(orderLocal==null||orderLocal.length()<=0)
													{
														if (DataManager.execute(sqlInsert)) {
															Log.w("lxl","操作成功");
														} else {
															Log.w("lxl","操作失败");
														}
													}

												}

											}
										}
									} catch (Exception e) {
										// One failure ends the whole loop; rows inserted before it
										// stay in the table.
										ErrorLog.writeLog("LoginTask onPostExecute()", e);
										Log.w("lxl",e.toString());
									}

								}

								@Override
								public void onError(Throwable ex,boolean error, int requestCode) {

								}
							});
							break;
						case 2:
							// Re-reads the whole table and hands it to the adapter; the timer
							// sends this message every five seconds.
							JSONArray mListData = DataManager.executeQueryReturnJSONArray("select * from OrderWaiMaiAddress order by HasAccept,AddTime desc");
							Log.w("lxl","查询到的>>>"+mListData);
							mAdapter.setDatas(mListData);
							break;
					}
				}
			};
			// A daemon timer cannot keep the process alive. The first run is immediate, then every
			// 5000 ms, until the dialog is closed or its activity is gone.
			final Timer refreshTimer = new Timer(true);
			refreshTimer.schedule(new TimerTask() {
				public void run() {
					// isDestroyed needs an Activity context; once it returns true, the timer
					// cancels itself and sends no more messages.
					if (((Activity) context).isDestroyed()) refreshTimer.cancel();
					else myHandler.sendEmptyMessage(2);
				}
			}, 0, 5000);


			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams layoutParams =  dialog.getWindow().getAttributes();
			// Each side is 90% of the display, with the int cast truncating, e.g. 1080x1920 gives
			// 972x1728; the background is dimmed to 60%.
			layoutParams.width = (int)(display.getWidth() * 0.9);
			layoutParams.height = (int)(display.getHeight() * 0.9);
			layoutParams.dimAmount = 0.6f;
			dialog.getWindow().setAttributes(layoutParams);

			dialog.setCancelable(true);
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every close ends here, a cancel too, and stops the timer.
					if(refreshTimer!=null)	refreshTimer.cancel();
				}
			});
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
