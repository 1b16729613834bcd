/*
 * Lists the current user's closed shifts from the local HisOrderBanCi table, 15 per page and
 * newest first, with an optional numeric search on shift number. getBanCiItems builds each page
 * query and appends the rows to banCiItems, the same list the adapter holds. refreshData therefore
 * only resets or advances the page and calls notifyDataSetChanged. Pull-down and the search, clear
 * and empty-view actions restart from page one, while pull-up appends the next page. After each
 * load, SetDataInterface switches between the list and the empty-state view.
 */
package com.pellatra.mobile.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.BanCiAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanCiListFragment extends MyFragment  implements View.OnClickListener {
	
	private ImageView imgOptionBanCiList,imgBanCiSearch,imgBanCiSearchClear;
	private EditText edtBanCiSearch;
	
	private BanCiAdapter adapter;
	private List<JSONObject> banCiItems;
	protected PullToRefreshListView mListView;
	
	protected AlertInfoInterface noDataInterface;
	
	/**
	 * pageindex counts pages already loaded. getBanCiItems raises it before querying, so 0 means
	 * nothing is loaded yet.
	 */
	protected int pageindex = 0; 
	protected int pagesize = 15;
	private String banciID ="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) { 
		return inflater.inflate(R.layout.fragment_banci_list, null); 
	}
	 
	//在onCreate方法执行结束 的时候执行 。 可以在该方法中做一些，Activity创建完毕后，要做的事
	@Override
	public void  onActivityCreated  (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		
		imgOptionBanCiList = (ImageView) getView().findViewById(R.id.imgOptionBanCiList);
		imgOptionBanCiList.setOnClickListener(this);
		
		imgBanCiSearch = (ImageView) getView().findViewById(R.id.imgBanCiSearch);
		imgBanCiSearch.setOnClickListener(this);
		
		imgBanCiSearchClear = (ImageView) getView().findViewById(R.id.imgBanCiSearchClear);
		imgBanCiSearchClear.setOnClickListener(this);
		
		edtBanCiSearch = (EditText) getView().findViewById(R.id.edtBanCiSearch); 
		edtBanCiSearch.setOnClickListener(this);
		
		edtBanCiSearch.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						//s就是改变后最新的数据
						if(s.toString().length()>0)
							imgBanCiSearchClear.setVisibility(View.VISIBLE);
						else
							imgBanCiSearchClear.setVisibility(View.INVISIBLE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
						
					}
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						
					}
		});
		
		noDataInterface = (AlertInfoInterface) getView().findViewById(R.id.myNoDataInterface);
		noDataInterface.SetIconWidth(Common.getDeviceWidth(getActivity())*2/3);
		noDataInterface.SetAlertInfo("还没有班次，点我再看看");
		noDataInterface.setOnClickListener(this);
		
		mListView = (PullToRefreshListView) getView().findViewById(R.id.lstBanCi);
		mListView.SetDivider(0,0); 
		mListView.setMode(Mode.BOTH);
		mListView.SetScrollbarVisible(false);
	
		// banCiItems is still null here, so this first call creates the list and loads page one
		// before the adapter is built around it.
		banCiItems = getBanCiItems("");
		adapter = new BanCiAdapter(getActivity(), banCiItems,null);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Item taps only pass the double-click guard; they open nothing.
						if(Tools.isFastDoubleClick())
							 return;
					}
				}
		);
		
		mListView.setOnRefreshListener(
				new OnRefreshListener2<ListView>() {
				
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The data is reloaded synchronously before onRefreshComplete is posted,
						// so the 500 ms delay only affects when the refresh indicator closes.
						refreshData(false);
						mListView.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										mListView.onRefreshComplete();
									}
								},
								500
						);
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshData(true);
						mListView.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										mListView.onRefreshComplete();
									}
								},
								500
						);
					}
					
				}
				
		);
		
		SetDataInterface();
		
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View linview = getView().findViewById(R.id.relBanCiListTitle);
            linview.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.orange));
        }
	
	}
	
	//获取已结班的班次列表
	private List<JSONObject> getBanCiItems(String sp) {
		String sql= "";
		// Example: if pageindex is 1 before the call, it becomes 2 and the query reads limit
		// 15,15, which is the second page.
		pageindex=pageindex+1;
		sql = "SELECT * FROM HisOrderBanCi WHERE IfJieBan = 1 AND UserID='"+Common.getUserID()+"' ORDER BY AddTime DESC  limit "+(pageindex-1)*pagesize+","+pagesize;
		
		if(!sp.isEmpty()) {
			// Single quotes in the search text are doubled so the text stays inside the LIKE
			// literal, which matches the keyword anywhere in BanCiHao.
			sql = "SELECT * FROM HisOrderBanCi WHERE IfJieBan = 1 AND UserID='"+Common.getUserID()+"' AND (BanCiHao like '%"+sp.replace("'", "''")+"%')" +
					" ORDER BY AddTime DESC  limit "+(pageindex-1)*pagesize+","+pagesize;
		}
		
		JSONArray jsonArray2 = DataManager.executeQueryReturnJSONArray(sql);

		if (banCiItems==null){
			banCiItems = new ArrayList<JSONObject>();
		}

		// A row that fails to convert is logged and skipped, and the others are still appended.
		for(int j = 0; j < jsonArray2.length(); j ++) { 
			try {
				JSONObject json = jsonArray2.getJSONObject(j);
				banCiItems.add(json);
			} catch (JSONException e) {
				ErrorLog.writeLog("QueryOrderFragment getOrderItems()", e);
			}
		}
		// Returns the shared list itself, with the new page appended, not a separate copy.
		return banCiItems;
	}
	
	public void refreshData(boolean isPullUp) {  	
		if(!isPullUp) {
			// A refresh that is not a pull-up clears the list before loading page one, so a new
			// search never mixes with old rows. Pull-up reuses the current trimmed search text, so
			// later pages follow the same filter.
			pageindex = 0;
			banCiItems.clear();
		}
		String sp = edtBanCiSearch.getText().toString().trim();
		getBanCiItems(sp);
		adapter.notifyDataSetChanged(); 
		
		SetDataInterface();  
	}
	
	protected void SetDataInterface() {
		if(banCiItems.size()<=0){
			noDataInterface.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		else{
			noDataInterface.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}	
	}
	
	@Override
	public void onClick(View v) {
		// One guard covers every control, so a tap that comes right after another on any control
		// is dropped.
		if(Tools.isFastDoubleClick())
			return;
		switch (v.getId()) {
		// This cast requires the host activity to be MainActivity.
		case R.id.imgOptionBanCiList:
			((MainActivity) getActivity()).showMenu(); 
			break;
		case R.id.imgBanCiSearch:
			// Search needs a non-empty keyword that Tools.isNum accepts. A non-numeric keyword is
			// selected for retyping and nothing reloads.
			if(edtBanCiSearch.getText().toString().trim().isEmpty()) {
				Tools.ShowToast(getActivity(),"请输入要查询的班次号关键字", false);
				return;
			}else{
				if(!Tools.isNum(edtBanCiSearch.getText().toString().trim())) {
					Tools.ShowToast(getActivity(),"班次号关键字必须是数字", false);
					edtBanCiSearch.selectAll();
					return;
				}
			}
			refreshData(false);
			edtBanCiSearch.selectAll();
			Tools.HideKeyboard(edtBanCiSearch);
			break;
		case R.id.imgBanCiSearchClear:
			// Clearing the text reloads every closed shift from page one.
			edtBanCiSearch.setText("");
			refreshData(false);
			Tools.HideKeyboard(edtBanCiSearch);
			imgBanCiSearchClear.setVisibility(View.INVISIBLE);
			break;
		case R.id.myNoDataInterface:
			refreshData(false);
			Tools.HideKeyboard(edtBanCiSearch);
			break;
		default:
			break;
		}

	}
}
