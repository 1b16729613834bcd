/*
 * Shows the restaurant's tables as a grid read from the local database, filtered by floor or area
 * through a spinner and by table state through three tabs. Both filters live in fields, tingmianId
 * and status, and each reload goes through getData, which queries again, replaces deskList and
 * pushes it into TableAdapter. Tapping an empty table asks for confirmation, then runs
 * CreateZhongCanOrderTask; once that finishes, the grid reloads and MainActivity switches to the
 * 收银 screen. Tapping an opened table goes straight to that screen. A TableChangeEvent posted on
 * EventBus also reloads the grid with the current filters.
 */
package com.pellatra.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseTingMianLouCeng;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CreateZhongCanOrderTask;
import com.pellatra.mobile.tool.Enum;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.Tools.AlertCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuoTaiFragment extends MyFragment implements View.OnClickListener {

	private GridView gvtable;

	private ImageView imgOptionQueryOrder;

	/**
	 * The three state tabs. Each tab has a label (tvselect) and an underline view (vselect), and
	 * onClick recolours both to mark the active tab.
	 */
	private LinearLayout llselect1, llselect2, llselect3;

	private Spinner spinner;
	private ArrayAdapter<String> arr_adapter;

	private TextView tvselect1, tvselect2, tvselect3;

	private View vselect1, vselect2, vselect3;

	/**
	 * Replaced on every getData call. The grid click listener indexes this field, so a click
	 * position always refers to the rows of the latest query.
	 */
	private List<BaseZhuoTai> deskList;

	private List<JSONObject> orderItems;

	private TableAdapter tableAdapter;

	/**
	 * Filled from the fragment arguments. A non-blank value hides the title bar.
	 */
	private String banciID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zhuotai, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onActivityCreated, so no event reaches this fragment after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reloads using the current tab and area, so a change made on another screen shows up in this
	 * grid.
	 */
	@Subscribe
	public void onEventMainThread(TableChangeEvent event) {
		Log.d("lxl", "onEventMainThread收到了消息：" + event.getMsg());

		getData(status);

	}

	JSONArray arrayDesk;
	JSONArray arrayTingMain;
	/**
	 * Floor or area rows parsed from the database, before the synthetic "全部" entry is added.
	 */
	private List<BaseTingMianLouCeng> temptingList;
	/**
	 * Same rows as temptingList with a "全部" entry at index 0. This keeps the list aligned position
	 * for position with data_list and the spinner.
	 */
	private List<BaseTingMianLouCeng> tingList;
	private List<String> data_list;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey("banciID")) {
			banciID = getArguments().getString("banciID");
			// Normalises a null argument to "", so the trim below cannot fail on null.
			if (banciID == null) {
				banciID = "";
			}
			if (!banciID.trim().isEmpty()) {
				((RelativeLayout) getView().findViewById(R.id.relQueryOrderTitle)).setVisibility(View.GONE);
			}

		}
		// Registered before the first query, so an event posted while the grid is being set up is
		// not missed.
		EventBus.getDefault().register(this);

		imgOptionQueryOrder = (ImageView) getView().findViewById(R.id.imgOptionQueryOrder);
		imgOptionQueryOrder.setOnClickListener(this);
		llselect1 = (LinearLayout) getView().findViewById(R.id.llselect1);
		llselect2 = (LinearLayout) getView().findViewById(R.id.llselect2);
		llselect3 = (LinearLayout) getView().findViewById(R.id.llselect3);
		tvselect1 = (TextView) getView().findViewById(R.id.tvselect1);
		tvselect2 = (TextView) getView().findViewById(R.id.tvselect2);
		tvselect3 = (TextView) getView().findViewById(R.id.tvselect3);

		spinner = (Spinner) getView().findViewById(R.id.spinner);

		initSpinner();

		vselect1 = getView().findViewById(R.id.vselect1);
		vselect2 = getView().findViewById(R.id.vselect2);
		vselect3 = getView().findViewById(R.id.vselect3);
		llselect1.setOnClickListener(this);
		llselect2.setOnClickListener(this);
		llselect3.setOnClickListener(this);

		// 数据加载
		gvtable = (GridView) getView().findViewById(R.id.gvtable);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getView().findViewById(R.id.relQueryOrderTitle).setBackgroundColor(
					ContextCompat.getColor(getActivity(), R.color.orange));
		}

		// deskList is still null at this point; getCount treats null as zero rows until getData
		// supplies a list.
		tableAdapter = new TableAdapter(getView().getContext(), deskList);
		gvtable.setAdapter(tableAdapter);
		getData(status);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// Chooses the column count from the raw pixel width. For example, 1200 px gives 6 columns
		// and 1080 px gives 3.
		if (screenW > 1100) {
			gvtable.setNumColumns(6);
		} else {
			gvtable.setNumColumns(3);
		}

		// 点击桌台：空桌确认开桌，已开桌直接进入收银
		gvtable.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Ignores a rapid second tap, so one table cannot start two open-table dialogs or
				// tasks.
				if (Tools.isFastDoubleClick()) {
					return;
				}
				Tools.HideKeyboard(view);

				// Both ids come from the left-joined OrderZhuoTai row. If both are empty, the
				// table has no order row, which means it is free.
				if (TextUtils.isEmpty(deskList.get(position).ZhuoTaiID)
						&& TextUtils.isEmpty(deskList.get(position).OrderID)) {
					Tools.ShowAlertWithYesNo(getActivity(), "提示", "是", "否", "确定开桌吗？", new AlertCallback(getActivity()) {
						@Override
						public void doConfirm() {
							super.doConfirm();

							// Read when the user confirms, not when the table was tapped.
							final BaseZhuoTai desk = deskList.get(position);
							// Prepares OrderRound for this table before the task creates the
							// order.
							OrderRound.instance().generate(desk);
							final CreateZhongCanOrderTask task = new CreateZhongCanOrderTask(ZhuoTaiFragment.this.getActivity(),
									new CallBack() {

										@Override
										public void invoke() {

											// Runs after the task completes: reloads the grid so
											// the table shows as opened, then opens 收银 for the
											// same desk object.
											getData(status);
											((MainActivity) ZhuoTaiFragment.this.getActivity()).showFragment(Enum.E_Menu.收银,
													desk);
										}
									}, desk);

							task.execute();

						}

						@Override
						public void doCancel() {
							super.doCancel();
						}
					});

				} else {
					// An existing order: copyGenerate is used instead of generate, and no
					// order-creation task runs.
					OrderRound.instance().copyGenerate(deskList.get(position));
					((MainActivity) getActivity()).showFragment(Enum.E_Menu.收银, deskList.get(position));
					getData(status);
				}

			}
		});

		syncHandler.sendEmptyMessageDelayed(0, 200);
	}

	void initSpinner() {

		// Reads every row of BaseTingMianLouCeng with no filter and no ordering.
		arrayTingMain = DataManager.executeQueryReturnJSONArray("select * from BaseTingMianLouCeng");
		Log.w("lxl", "楼层" + arrayTingMain);
		tingList = new ArrayList<>();
		// Synthetic "全部" entry with an empty UID. Selecting it clears tingmianId, which sends
		// getData down its unfiltered branch.
		BaseTingMianLouCeng t = new BaseTingMianLouCeng();
		t.UID = "";
		t.TMLCName = "全部";
		temptingList = Tools.toObjectList(arrayTingMain.toString(), BaseTingMianLouCeng.class);
		if (temptingList != null && temptingList.size() > 0) {
			tingList.addAll(temptingList);
		}
		// Inserted after addAll, so spinner position i maps to tingList i. For floors A and B,
		// data_list is [全部, A, B] and tingList is [stub, A, B].
		tingList.add(0, t);

		data_list = new ArrayList<String>();
		data_list.add("全部");
		if (temptingList != null && temptingList.size() > 0) {
			for (BaseTingMianLouCeng h : temptingList) {
				data_list.add(h.TMLCName);
			}
		}
		// 适配器
		arr_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, data_list);

		// 设置样式
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 加载适配器
		spinner.setAdapter(arr_adapter);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Turns the spinner position into an area UID and keeps the current tab's state
				// filter.
				tingmianId = tingList.get(position).UID;

				getData(status);

				Log.w("lxl", "sping onitemselect");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9 with RESULT_OK is handled. The returned "orderid" extra is matched
		// against each entry's UID.
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			String orderID = data.getExtras().getString("orderid");
			Iterator<JSONObject> iterator = orderItems.iterator();
			// Removes through the iterator, so matches can be dropped during the loop without a
			// ConcurrentModificationException. Every entry with that UID is removed, not just the
			// first.
			while (iterator.hasNext()) {
				JSONObject order = iterator.next();
				try {
					if (orderID.equals(order.getString("UID"))) {
						iterator.remove();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void dealMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {

		}
	}

	String tingmianId = "";

	/**
	 * Picks one of six queries: area filter on or off, times status 0 (all), 1 (no OrderZhuoTai
	 * row) or 2 (has a row). Each query keeps only enabled tables and sorts by DisplayID, then
	 * ZTCode, then ZTName. Any other status leaves arrayDesk as it was and reloads the previous
	 * rows.
	 */
	public void getData(int status) {
		if (TextUtils.isEmpty(tingmianId)) {
			if (status == 0) {
				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1  Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "全部桌台sql");

			}
			if (status == 1) {

				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1 and b.ZhuoTaiId is null Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "空桌台sql");

			}
			if (status == 2) {
				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1 and b.ZhuoTaiId is not null Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "已开桌台sql");

			}
		} else {
			// 转义单引号，避免拼接SQL出错
			String safeTingmianId = tingmianId.replace("'", "''");
			if (status == 0) {
				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1  and  a.TMLCID='"
								+ safeTingmianId + "' Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "全部桌台sql");

			}
			if (status == 1) {

				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1 and  a.TMLCID='"
								+ safeTingmianId + "'  and b.ZhuoTaiId is null Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "空桌台sql");

			}
			if (status == 2) {
				arrayDesk = DataManager
						.executeQueryReturnJSONArray("SELECT a.*,b.ZhuoTaiId,b.OrderID FROM BaseZhuoTai a left join OrderZhuoTai b on(a.UID=b.ZhuoTaiId) WHERE a.IsEnable = 1 and  a.TMLCID='"
								+ safeTingmianId + "'   and b.ZhuoTaiId is not null Order By a.DisplayID,a.ZTCode,a.ZTName");
				Log.i("lxl", "已开桌台sql");

			}
		}
		deskList = Tools.toObjectList(arrayDesk.toString(), BaseZhuoTai.class);
		for (BaseZhuoTai z : deskList) {
			Log.w("lxl", z.ZTName + "是否已开" + z.ZhuoTaiID + "订单号" + z.OrderID);
		}
		// setData only swaps the list reference, so the grid must be told to redraw explicitly.
		tableAdapter.setData(deskList);
		tableAdapter.notifyDataSetChanged();

	}

	/**
	 * 0 = all tables, 1 = empty tables, 2 = opened tables. Read by getData callers outside
	 * onClick.
	 */
	private int status = 0;

	@Override
	public void onClick(View v) {
		// Same debounce as the grid taps, applied to the menu button and tabs.
		if (Tools.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.imgOptionQueryOrder:
			((MainActivity) getActivity()).showMenu();
			break;
		// Each tab case follows one pattern: set status, colour its own label and underline
		// orange, reset the other two to black text and white underlines, then reload with that
		// status.
		case R.id.llselect1:
			status = 0;

			tvselect1.setTextColor(getResources().getColor(R.color.orange));
			tvselect2.setTextColor(getResources().getColor(R.color.black));
			tvselect3.setTextColor(getResources().getColor(R.color.black));

			vselect1.setBackgroundColor(getResources().getColor(R.color.orange));
			vselect2.setBackgroundColor(getResources().getColor(R.color.white));
			vselect3.setBackgroundColor(getResources().getColor(R.color.white));
			getData(0);

			break;
		case R.id.llselect2:
			status = 1;

			tvselect2.setTextColor(getResources().getColor(R.color.orange));
			tvselect1.setTextColor(getResources().getColor(R.color.black));
			tvselect3.setTextColor(getResources().getColor(R.color.black));

			vselect2.setBackgroundColor(getResources().getColor(R.color.orange));
			vselect1.setBackgroundColor(getResources().getColor(R.color.white));
			vselect3.setBackgroundColor(getResources().getColor(R.color.white));
			getData(1);
			break;

		case R.id.llselect3:
			status = 2;
			tvselect3.setTextColor(getResources().getColor(R.color.orange));
			tvselect2.setTextColor(getResources().getColor(R.color.black));
			tvselect1.setTextColor(getResources().getColor(R.color.black));

			vselect3.setBackgroundColor(getResources().getColor(R.color.orange));
			vselect2.setBackgroundColor(getResources().getColor(R.color.white));
			vselect1.setBackgroundColor(getResources().getColor(R.color.white));
			getData(2);
			break;
		}

	}

	class TableAdapter extends BaseAdapter {

		private Context mContext;

		private List<BaseZhuoTai> mList;

		/**
		 * -1 means no table is selected, and getSelectedItem then returns null.
		 */
		private int selectPosition = -1;

		public TableAdapter(Context context, List<BaseZhuoTai> people) {
			this.mContext = context;
			this.mList = people;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setData(List<BaseZhuoTai> d) {
			this.mList = d;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
			// Redraws at once so the highlight moves without a separate notify call.
			notifyDataSetChanged();
		}

		public BaseZhuoTai getSelectedItem() {
			if (selectPosition == -1) {
				return null;
			}
			return mList.get(selectPosition);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Context context = mContext;

			ViewHolder viewHolder;
			// Inflates a row only when there is no recycled view. Otherwise it reuses the
			// ViewHolder stored in the view's tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				View view = LayoutInflater.from(context).inflate(R.layout.grid_table_item, null);
				viewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				view.setTag(viewHolder);
				convertView = view;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BaseZhuoTai zt = (BaseZhuoTai) getItem(position);
			if (zt != null) {
				viewHolder.txtTitle.setText(zt.ZTName);
			}
			// Colour priority: the selected position gets an orange background and white text.
			// Otherwise a table with a ZhuoTaiID (opened) gets an orange background, and a free
			// table gets a white background with text_color.
			if (position == selectPosition) {
				viewHolder.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.orange));
				viewHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				if (!TextUtils.isEmpty(zt.ZhuoTaiID)) {
					viewHolder.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.orange));
				} else {
					viewHolder.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
					viewHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.text_color));
				}

			}

			return convertView;
		}

		/**
		 * Holds the title view looked up once per inflated row.
		 */
		class ViewHolder {

			public TextView txtTitle;
		}

	}

}
