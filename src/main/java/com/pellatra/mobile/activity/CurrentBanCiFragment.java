/*
 * Shows the totals of one shift and lets the user close it or hand it over. initInterface loads
 * the shift from the "banciID" argument, or the latest shift from QianTai. It then fills four
 * sections from local SQL totals through setStaItem: dish types, order amounts, payment accounts
 * and discounts. Clicks go through JiaoZhangTask, whose callback tells jieban whether to set the
 * hand-over flag. jieban saves the closing, then starts JieBanChuKuTask, which reports the dish
 * count and prints the closing slip. The banci and banciID fields are shared by these steps and
 * reset on each refresh.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.task.JiaoZhangTask;
import com.pellatra.mobile.task.UploadClass;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentBanCiFragment extends MyFragment implements View.OnClickListener {

	/**
	 * Shift shown in the view, or null when none could be loaded. In that case the close and query
	 * buttons return early and the hand-over button shows a toast.
	 */
	protected OrderBanCi banci;
	private ImageView imgOptionBanci;
	private TextView txtOperator, txtBanCiNum, txtBanCiBegin, txtBanCiEnd,txtSumStaInfo,txtSumCWInfo,txtSumJSInfo,txtSumZKInfo;
	private LinearLayout linStaInfo,linCWInfo,linJSInfo,linZKInfo,linBanciOperation;
	private Button btnJieBan,btnJiaoZhang,btnQueryBanciOrder,btnQueryHisBanciOrder;

	/**
	 * Empty until initInterface runs. After that it holds the argument ID or the latest shift's
	 * UID, and this is the ID passed to JiaoZhangTask and the take-out cleanup.
	 */
	private String banciID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cur_banci, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imgOptionBanci = (ImageView) getView().findViewById(R.id.imgOptionBanci);
		imgOptionBanci.setOnClickListener(this);

		txtOperator = (TextView) getView().findViewById(R.id.txtOperator);
		txtBanCiNum = (TextView) getView().findViewById(R.id.txtBanCiNum);
		txtBanCiBegin = (TextView) getView().findViewById(R.id.txtBanCiBegin);
		txtBanCiEnd = (TextView) getView().findViewById(R.id.txtBanCiEnd);

		txtSumStaInfo = (TextView) getView().findViewById(R.id.txtSumStaInfo);
		linStaInfo = (LinearLayout) getView().findViewById(R.id.linStaInfo);

		txtSumCWInfo = (TextView) getView().findViewById(R.id.txtSumCWInfo);
		linCWInfo = (LinearLayout) getView().findViewById(R.id.linCWInfo);

		txtSumJSInfo = (TextView) getView().findViewById(R.id.txtSumJSInfo);
		linJSInfo = (LinearLayout) getView().findViewById(R.id.linJSInfo);

		txtSumZKInfo = (TextView) getView().findViewById(R.id.txtSumZKInfo);
		linZKInfo = (LinearLayout) getView().findViewById(R.id.linZKInfo);

		btnJieBan = (Button) getView().findViewById(R.id.btnJieBan);
		btnJieBan.setOnClickListener(this);

		btnJiaoZhang = (Button) getView().findViewById(R.id.btnJiaoZhang);
		btnJiaoZhang.setOnClickListener(this);

		btnQueryBanciOrder = (Button) getView().findViewById(R.id.btnQueryBanciOrder);
		btnQueryBanciOrder.setOnClickListener(this);

		btnQueryHisBanciOrder = (Button) getView().findViewById(R.id.btnQueryHisBanciOrder);
		btnQueryHisBanciOrder.setOnClickListener(this);

		linBanciOperation = (LinearLayout) getView().findViewById(R.id.linBanciOperation);

		// In portrait the title bar gets an orange background; in landscape it keeps the layout's
		// own color.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

			RelativeLayout relTitle = (RelativeLayout) getView().findViewById(R.id.relBanciTitle);
			relTitle.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.orange));
		}

		// Runs last because it writes into every view looked up above.
		initInterface();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment that is shown again reloads the shift and all totals, since nothing is cached
		// between visits.
		if(!hidden){
			Log.w("lxl","刷新界面");
			initInterface();
		}
		Log.w("lxl","触发");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 9 is the one onClick uses to open BanCiOrderActivity, and a RESULT_OK
		// return reloads the shift.
		if(requestCode == 9){
			if(getActivity().RESULT_OK == resultCode){
				initInterface();
			}
		}
	}

	protected void initInterface() {

		// Both fields are reset first, so a shift from an earlier call never survives a failed
		// lookup.
		banciID = "";
		banci = null;
		if (getArguments() != null && getArguments().containsKey("banciID")) {
			banciID = getArguments().getString("banciID");
			if (banciID == null) {
				banciID = "";
			}

			// A non-blank argument means a specific shift is shown, so the title bar is hidden. A
			// blank or null argument falls through to the latest shift and keeps the title.
			if(!banciID.trim().isEmpty())
			{
				RelativeLayout relBanCiTitle = (RelativeLayout)getView().findViewById(R.id.relBanciTitle);
				relBanCiTitle.setVisibility(View.GONE);
			}
		}

		if (banciID.isEmpty()) {
			Log.w("lxl","banciID.isEmpty()");
			banci = QianTai.getLatestBanCi();
			banciID = banci != null ? banci.UID : "";
		} else {
			banci = QianTai.getBanCi(banciID);
		}

		// With no shift, the operation row is made INVISIBLE, which keeps its space, and the
		// history query button is shown.
		if(banci == null)
		{
			Log.w("lxl","banci == null");
			btnQueryHisBanciOrder.setVisibility(View.VISIBLE);
			linBanciOperation.setVisibility(View.INVISIBLE);
			return;
		}
		linBanciOperation.setVisibility(View.VISIBLE);

		// The four section writers run in order, so a failure in one is logged and leaves the
		// later sections unfilled.
		try {
			Log.w("lxl","班次id>>"+banci.UID);
			if (banci.IfJieBan) {
				btnJieBan.setText("打印结班单");
			} else {
				btnJieBan.setText("结班");
			}

			txtOperator.setText(banci.UserName);
			txtBanCiNum.setText(banci.BanCiHao);
			txtBanCiBegin.setText(Tools.dateFormat(banci.StartTime, "yyyy-MM-dd HH:mm:ss"));
			if (banci.IfJieBan) {
				txtBanCiEnd.setText(Tools.dateFormat(banci.EndTime, "yyyy-MM-dd HH:mm:ss"));
			} else {
				txtBanCiEnd.setText("尚未结班");
			}

			writeDishStaBaseType(banci.UID);
			writeCWInfo(banci.UID);
			writeJieSuanInfo(banci.UID);
			writeZheKouInfo(banci.UID);

		} catch (Exception ex) {
			ErrorLog.writeLog("BanCiFragment initInterface()", ex);
			Log.w("lxl",ex.toString());
		}
	}

	/**
	 * Sums dish totals per dish type for this shift's orders, sorted by the type's PrintOrder. The
	 * footer adds totalMoney across the rows; for example, types at 30 and 12.5 give a total of
	 * 42.5.
	 */
	protected void writeDishStaBaseType(String banciId) throws JSONException {
		JSONArray jaDishStaBaseType = DataManager
				.executeQueryReturnJSONArray("SELECT IFNULL(sum(DishTotalMoney),0) as totalMoney,IFNULL(sum(DishPaidMoney),0) as totalPaid,TypeName,PrintOrder FROM (" +
						"SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishType.TypeName,BaseDishType.PrintOrder from HisOrderZhuoTaiDish  "+
						" INNER JOIN BaseDishType ON HisOrderZhuoTaiDish.DishTypeID = BaseDishType.UID  WHERE HisOrderZhuoTaiDish.OrderID in (select uid from HisOrderInfo  where  bancihaoid = '" + banciId + "')) as t GROUP BY TypeName "
						+ " ORDER BY PrintOrder");
		List<DataItem> list = new ArrayList<DataItem>();
		JSONObject json;
		double sumPrice = 0;
		for (int i = 0; i < jaDishStaBaseType.length(); i++) {
			json = jaDishStaBaseType.getJSONObject(i);
			list.add(new DataItem(json.getString("TypeName"), Tools.formatMoneyString(json.getDouble("totalMoney"),2)));
			sumPrice += json.getDouble("totalMoney");
		}
		txtSumStaInfo.setText("合计：" + Tools.formatMoneyString(sumPrice));
		setStaItem(list, linStaInfo);
	}
	/**
	 * Produces one aggregate row over all orders of the shift. IFNULL turns a shift without orders
	 * into zeros, so the receivable line still appears.
	 */
	protected void writeCWInfo(String banciId) throws JSONException {
		JSONArray jaDishStaBaseType = DataManager
				.executeQueryReturnJSONArray("select IFNULL(sum(OrderZheKouMoney),0) as z,IFNULL(sum(OrderYouMianMoney),0) as y,IFNULL(sum(OrderMoLingMoney),0) as ml,IFNULL(sum(OrderYuanShiMoney),0) as ys,IFNULL(sum(OrderShiJiMoney),0) as s from HisOrderInfo  where  bancihaoid = '" + banciId + "'");
		List<DataItem> list = new ArrayList<DataItem>();
		double sumPrice = 0;

		if(jaDishStaBaseType.length()>0){
			JSONObject json =jaDishStaBaseType.getJSONObject(0);
			list.clear();
			list.add(new DataItem("应收", Tools.formatMoneyString(json.getDouble("ys"),2)));
			// Deductions are shown negated. With ml = 0.5 the 抹零 line shows -0.50, with ml = -0.3
			// the 四舍五入 line shows 0.30, and ml = 0 adds no line.
			if(json.getDouble("y")!=0){
				list.add(new DataItem("优免", Tools.formatMoneyString(-json.getDouble("y"),2)));
			}
			if(json.getDouble("ml") > 0){
				list.add(new DataItem("抹零", Tools.formatMoneyString(-json.getDouble("ml"),2)));
			}else if(json.getDouble("ml") < 0)
			{
				list.add(new DataItem("四舍五入", Tools.formatMoneyString(-json.getDouble("ml"),2)));
			}
			// The discount line always appears, showing "0" when there is no discount, unlike the
			// other deductions.
			if(json.getDouble("z")!=0){
				list.add(new DataItem("折扣", Tools.formatMoneyString(-json.getDouble("z"),2)));
			}else{
				list.add(new DataItem("折扣", "0"));
			}
			// The footer takes the summed actual amount s rather than adding up the lines above.
			sumPrice = json.getDouble("s");
		}


		// Without a result row the list stays empty and the footer shows 0.
		txtSumCWInfo.setText("合计：" + Tools.formatMoneyString(sumPrice,2));
		setStaItem(list, linCWInfo);
	}
	/**
	 * Totals valid payments (IsValid = 1) per financial account for this shift's orders, ordered
	 * by the account's DisplayOrder. Accounts missing from BaseCaiWuKeMu drop out through the
	 * inner joins.
	 */
	protected void writeJieSuanInfo(String banciId) throws JSONException {
		JSONArray jaDishStaBaseType = DataManager
				.executeQueryReturnJSONArray("SELECT t.*  FROM  (SELECT  IFNULL(SUM(HisOrderJieSuan.ShiShouMoney),0) AS totalMoney, HisOrderJieSuan.CWKMID, HisOrderJieSuan.CWKMName  FROM   HisOrderJieSuan INNER JOIN HisOrderInfo ON HisOrderJieSuan.OrderID = HisOrderInfo.UID  INNER JOIN BaseCaiWuKeMu ON BaseCaiWuKeMu.UID = HisOrderJieSuan.CWKMID  WHERE  HisOrderJieSuan.IsValid = 1 AND HisOrderInfo.BanCiHaoID = '"
						+ banciId + "' GROUP BY HisOrderJieSuan.CWKMID, HisOrderJieSuan.CWKMName ) AS t INNER JOIN BaseCaiWuKeMu AS BaseCaiWuKeMu ON t.CWKMID = BaseCaiWuKeMu.UID ORDER BY BaseCaiWuKeMu.DisplayOrder");
		List<DataItem> list = new ArrayList<DataItem>();
		JSONObject json;
		double sumPrice = 0;
		for (int i = 0; i < jaDishStaBaseType.length(); i++) {
			json = jaDishStaBaseType.getJSONObject(i);
			list.add(new DataItem(json.getString("CWKMName"), Tools.formatMoneyString(json.getDouble("totalMoney"),2)));
			sumPrice += json.getDouble("totalMoney");
		}
		// The footer is the sum of the listed rows, formatted through the one-argument
		// formatMoneyString.
		txtSumJSInfo.setText("合计：" + Tools.formatMoneyString(sumPrice));
		setStaItem(list, linJSInfo);
	}
	protected void writeZheKouInfo(String banciId) throws JSONException {
		// Sums the order-level OrderZheKouMoney per discount row. An order with two HisOrderZheKou
		// rows adds its whole discount to each group, e.g. 10 to both, while the total counts each
		// order once.
		JSONArray jaDishStaBaseType = DataManager
				.executeQueryReturnJSONArray("SELECT IFNULL(SUM(HisOrderInfo.OrderZheKouMoney),0) AS totalMoney, HisOrderZheKou.ZKID, HisOrderZheKou.ZKName  FROM  HisOrderZheKou INNER JOIN  HisOrderInfo ON HisOrderZheKou.OrderID = HisOrderInfo.UID  WHERE HisOrderInfo.BanCiHaoID = '"
						+ banciId + "'  GROUP BY HisOrderZheKou.ZKID, HisOrderZheKou.ZKName");
		List<DataItem> list = new ArrayList<DataItem>();
		JSONObject json;
		double sumPrice = 0;
		for (int i = 0; i < jaDishStaBaseType.length(); i++) {
			json = jaDishStaBaseType.getJSONObject(i);
			list.add(new DataItem(json.getString("ZKName"), Tools.formatMoneyString(json.getDouble("totalMoney"),2)));
			sumPrice += json.getDouble("totalMoney");
		}
		// Counts each discounted order once. An aggregate without GROUP BY yields one row, so this
		// total replaces the per-group sum collected above.
		JSONArray jaZheKouSum = new JSONArray(DataManager
				.executeQuery("SELECT IFNULL(SUM(OrderZheKouMoney),0) AS totalMoney FROM HisOrderInfo WHERE BanCiHaoID = ? AND UID IN (SELECT OrderID FROM HisOrderZheKou)",
						new String[] { banciId }));
		if (jaZheKouSum.length() > 0) {
			sumPrice = jaZheKouSum.getJSONObject(0).getDouble("totalMoney");
		}
		txtSumZKInfo.setText("合计：" + Tools.formatMoneyString(sumPrice));
		setStaItem(list, linZKInfo);
	}

	/**
	 * Clears the parent first, so each refresh replaces the rows instead of appending to them.
	 */
	protected void setStaItem(List<DataItem> list, LinearLayout parent) {

		parent.removeAllViews();

		RelativeLayout relDishTypeItem;
		TextView txtItemName,txtItemMoney;

		if (list.size() > 0) {
			for(DataItem item : list){
				// Each row gets a 5 dp top margin, converted to pixels for the current density.
				relDishTypeItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.row_sta_item, null);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(0, Tools.dip2px(getActivity(), 5), 0, 0);
				relDishTypeItem.setLayoutParams(para);

				txtItemName = (TextView) relDishTypeItem.findViewById(R.id.txtItemName);
				txtItemMoney = (TextView) relDishTypeItem.findViewById(R.id.txtItemMoney);

				txtItemName.setText(item.name);
				txtItemMoney.setText(item.money);

				parent.addView(relDishTypeItem);
			}
		} else {
			// An empty list gets a single placeholder text at 17 sp instead of rows.
			TextView txt = new TextView(getActivity());
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			para.setMargins(0, Tools.dip2px(getActivity(), 5), 0, 0);
			txt.setLayoutParams(para);
			txt.setTextColor(getResources().getColor(R.color.order_detail_text_color));
			txt.setTextSize(17);
			txt.setText("尚无统计信息");
			parent.addView(txt);
		}
	}

	// 结班
	protected void jieban(final boolean jiaoZhang) {
		// Closes the current shift; banci must be non-null, which every caller checks first.
		// jiaoZhang becomes the stored IfJiaoZhang flag. The database is written first, and the
		// in-memory shift changes only if the batch succeeds.
		try {

			Date now = Common.getDate();
			// Refuses to close a shift whose start is after Common.getDate(); for example, a 10:00
			// start with the clock at 09:00 is rejected.
			if (banci.StartTime.compareTo(now) > 0) {
				Tools.ShowAlertInfo(getActivity(), "提示", "当前结班时间早于开班时间，请仔细核对系统时间",
						null);
				return;
			}

			// Closing is blocked while the upload state is 交账中.
			if (UploadClass.jzState == com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账中) {
				Tools.ShowAlertInfo(getActivity(), "提示", "程序正在同步数据，请稍后再试。",
						null);
				return;
			}

			// Total of valid payments for the shift, saved as JiaoZhangMoney in the closing
			// record.
			String sqlPaid = "SELECT IFNULL(SUM(ShiShouMoney),0) ShiShouMoney FROM HisOrderJieSuan WHERE OrderID IN (SELECT UID FROM HisOrderInfo WHERE BanCiHaoID='"
					+ banci.UID + "') AND IsValid = 1";

			// 获取实收金额
			double jiaoZhangMoney = DataManager.executeQueryReturnJSONArray(sqlPaid).getJSONObject(0)
					.getDouble("ShiShouMoney");

			// One batch deletes the open-shift row, writes the end time, closed flag, hand-over
			// flag and paid total to the history row, and removes this UID's UploadedData entry.
			if (DataManager
					.executeBatch(new String[] {
							"DELETE FROM OrderBanCi WHERE UID = '" + banci.UID + "'",
							"UPDATE HisOrderBanCi SET EndTime = '"
									+ Tools.dateFormat(now, "yyyy-MM-dd HH:mm:ss")
									+ "',IfJieBan = 1,IfJiaoZhang = " + (jiaoZhang ? "1" : "0")
									+ ",JiaoZhangMoney = " + jiaoZhangMoney + " WHERE UID = '"
									+ banci.UID + "'",
							"DELETE FROM UploadedData WHERE UID='"+banci.UID+"'"
					})) {

				// Copies the saved values into banci, so later clicks see a closed shift without a
				// reload.
				banci.EndTime = now;
				banci.IfJieBan = true;
				banci.IfJiaoZhang = jiaoZhang;
				banci.JiaoZhangMoney = (float) jiaoZhangMoney;

				txtBanCiEnd.setText(Tools.dateFormat(banci.EndTime, "yyyy-MM-dd HH:mm:ss"));


				// Counts dish rows across the shift's orders and sends the result to the server as
				// uploadNum. It stays 0 if no row comes back.
				String banCiDishCountJSON = DataManager.executeQuery("select count(HisOrderZhuoTaiDish.UID) AS C from HisOrderZhuoTaiDish inner join HisOrderInfo on HisOrderZhuoTaiDish.OrderID = HisOrderInfo.uid where HisOrderInfo.BanCiHaoID = '"+banci.UID+"'",null);
				JSONArray banCiDishCountJA = new JSONArray(banCiDishCountJSON);
				int dishCount = 0;
				if(banCiDishCountJA.length()>0)
				{
					JSONObject jsonObject = banCiDishCountJA.getJSONObject(0);
					dishCount = jsonObject.getInt("C");
				}

				//交账后处理 菜品出库
				new JieBanChuKuTask(dishCount+"",banci.UID).execute();

			} else {
				Tools.ShowAlertInfo(getActivity(), "提示", "结班失败", null);
			}
		} catch (Exception ex) {
			Tools.ShowAlertInfo(getActivity(), "提示", "结班失败,原因：" + ex.getMessage(), null);
		}
	}

	@Override
	public void onClick(View v) {

		// Taps that Tools.isFastDoubleClick flags as repeats are ignored, so tasks are not started
		// twice.
		if (Tools.isFastDoubleClick()) {
			return;
		}

		Intent intent;
		switch (v.getId()) {
			case R.id.imgOptionBanci:
				// Assumes the host activity is MainActivity; any other host fails this cast.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.showMenu();

				break;
			case R.id.btnJieBan:
				if (banci == null) {
					return;
				}
				// A closed shift only reprints its slip. An open shift asks for confirmation
				// before the upload.
				if (banci.IfJieBan) {
					QianTai.printJieBanDan(banci);

				} else {
					Tools.ShowAlertWithYseNo(getActivity(), "提示", "确定要结班吗？",
							new Tools.AlertCallback() {
								@Override
								public void doConfirm() {
									// An uploaded shift is closed as handed over; 先结班 after a
									// failed upload closes it without (cancel).
									new JiaoZhangTask(getActivity(), new CallBack() {
										@Override
										public void invoke() {
											jieban(true);
										}

										@Override
										public void cancel() {
											jieban(false);
										}
									},banciID).execute();
								}
							});

				}
				break;
			case R.id.btnJiaoZhang:
				if(banci == null)
				{
					Toast.makeText(getActivity(),"没有班次信息",Toast.LENGTH_LONG).show();
				}
				else{

					new JiaoZhangTask(getActivity(), new CallBack() {
						@Override
						public void invoke() {
							// After a successful upload, an open shift is closed as handed over. A
							// closed shift only gets IfJiaoZhang set, and the in-memory flag
							// follows only if that update returns true.
							if (banci != null && !banci.IfJieBan) {
								jieban(true);
							} else if (banci != null && DataManager.execute("UPDATE HisOrderBanCi SET IfJiaoZhang = 1 WHERE UID = ?", new String[] { banci.UID })) {
								banci.IfJiaoZhang = true;
							}

							// Clearing the take-out data for banciID and showing the success toast
							// happen after either branch, even when the flag update returned
							// false.
							CmmSaveUtils.deleteTakeOutLocalModel(banciID);
							EventBus.getDefault().post(new FragmentEvent("TAKE_OUT_FC", 203));//刷新外卖-今日订单列表
							Toast.makeText(getActivity(),"交账数据上传成功",Toast.LENGTH_LONG).show();
						}

						@Override
						public void cancel() {
							// A failed or cancelled upload closes an open shift without the
							// hand-over flag and leaves a closed shift as it is.
							if (banci != null && !banci.IfJieBan) {
								jieban(false);
							}
						}
					},banciID).execute();
				}
				break;
			case R.id.btnQueryBanciOrder:
			// Both query buttons open the same order list for the current shift, and request code
			// 9 brings a refresh on return.
			case R.id.btnQueryHisBanciOrder:
				if(banci==null)
				{
					return;
				}
				intent = new Intent(getActivity(), BanCiOrderActivity.class);
				intent.putExtra("banciID", banci.UID);
				startActivityForResult(intent,9);
				break;
		}
	}


	/**
	 * Reports the closed shift's dish count to the scmUrl server and prints the closing slip when
	 * the reply is non-empty. The local closing is already saved, so a failure here only changes
	 * the toast and skips printing.
	 */
	class JieBanChuKuTask extends AsyncTask<Void, Void, String> {
		String total;
		String banciId;
		public JieBanChuKuTask(String total, String banciId) {
			this.total = total;
			this.banciId = banciId;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... param) {
			// Stays null when the request throws, and onPostExecute treats that as a failure.
			String ss = null;
			try {

				ss = WebManager.ExceuteWeb(Common.scmUrl
						+ "/AjaxHandler.ashx?methodName=GoodsOutputHandler&banciID="
						+ this.banciId + "&uploadNum="+total+"", true);
				Log.w("lxl","上报"+Common.scmUrl
						+ "/AjaxHandler.ashx?methodName=GoodsOutputHandler&banciID="
						+ this.banciId + "&uploadNum="+total+"");
				Log.w("lxl","上报返回"+ss);
			} catch (Exception e) {
				ErrorLog.writeLog("LoginTask doInBackground()", e);
			}

			return ss;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if(result == null || result.isEmpty()){
					Tools.ShowToast(getActivity(), "交班失败", false,
							Gravity.CENTER);

				}else{
					Tools.ShowToast(getActivity(), "结班成功！", false);
					// After a successful report, the stored ZhuoTaiNum parameter is reset to "0".
					Common.setLocalParams("ZhuoTaiNum","0","桌台号");
					btnJieBan.setText("打印结班单");
					QianTai.printJieBanDan(banci);
				}
			} catch (Exception ex) {
				Tools.ShowToast(getActivity(), ex.getMessage(), false,
						Gravity.CENTER);
				ErrorLog.writeLog("LoginTask onPostExecute()", ex);
			}
		}
	}

	/**
	 * Holds the label and the already formatted money text for one summary row.
	 */
	private class DataItem {
		public String name;
		public String money;

		public DataItem(String name, String money) {
			this.name = name;
			this.money = money;
		}
	}
}
