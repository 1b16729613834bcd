/*
 * Shows a paged, pull-to-refresh list of saved orders read from the local HisOrderInfo table. The
 * list can be limited to one BanCiHaoID passed in the arguments and filtered by a numeric search
 * term. onActivityCreated binds the views, loads the first page into orderItems and gives that
 * same list to OrderAdapter. Later loads change the shared list in place and then call
 * notifyDataSetChanged. refreshData resets or advances pageindex and appends the next page through
 * getOrderItems, and SetDataInterface switches between the list and the no-data view. Tapping an
 * order opens OrderDetailActivity, and a RESULT_OK reply removes that order from the list.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.OrderAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderFragment extends MyFragment implements View.OnClickListener {

    private ImageView imgOptionQueryOrder;
    protected PullToRefreshListView mListView;
    protected AlertInfoInterface noDataInterface;
    private ImageView imgOrderSearch;
    private ImageView imgOrderSearchClear;
    /**
     * The adapter holds this same list object, so rows added, removed or cleared here appear after
     * notifyDataSetChanged.
     */
    private List<JSONObject> orderItems;
    private OrderAdapter adapter;
    private EditText edtOrderSearch;
    /**
     * This is a 1-based page number that getOrderItems turns into a row offset of (pageindex - 1)
     * * pagesize; for example, page 3 with pagesize 15 skips 30 rows.
     */
    protected int pageindex = 1;
    protected int pagesize = 15;
    /**
     * An empty value means no BanCiHaoID filter; a non-blank value also hides the title bar.
     */
    private String banciID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_query_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null argument value becomes empty so that the trim calls here and in getOrderItems do
        // not fail.
        if (getArguments() != null && getArguments().containsKey("banciID")) {
            banciID = getArguments().getString("banciID");
            if (banciID == null)
                banciID = "";
            if (!banciID.trim().isEmpty())
                getView().findViewById(R.id.relQueryOrderTitle).setVisibility(View.GONE);
        }

        //如果是竖屏模式，则显示橙色标题栏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            getView().findViewById(R.id.relQueryOrderTitle).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));

        imgOptionQueryOrder = (ImageView) getView().findViewById(R.id.imgOptionQueryOrder);
        imgOptionQueryOrder.setOnClickListener(this);

        imgOrderSearch = (ImageView) getView().findViewById(R.id.imgOrderSearch);
        imgOrderSearch.setOnClickListener(this);
        imgOrderSearchClear = (ImageView) getView().findViewById(R.id.imgOrderSearchClear);
        imgOrderSearchClear.setOnClickListener(this);
        edtOrderSearch = (EditText) getView().findViewById(R.id.edtOrderSearch);
        edtOrderSearch.setOnClickListener(this);
        edtOrderSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the search box holds text.
                if (s.toString().length() > 0) {
                    imgOrderSearchClear.setVisibility(View.VISIBLE);
                } else {
                    imgOrderSearchClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        noDataInterface = (AlertInfoInterface) getView().findViewById(R.id.myNoDataInterface);
        // The no-data icon is two thirds of the device width; for example, a 1080-pixel screen
        // gives 720.
        noDataInterface.SetIconWidth(Common.getDeviceWidth(getActivity()) * 2 / 3);
        noDataInterface.SetAlertInfo("还没有订单，加油！点我再看看");
        noDataInterface.setOnClickListener(this);

        mListView = (PullToRefreshListView) getView().findViewById(R.id.lstOrder);
        mListView.SetDivider(0, 0);
        //设置下拉刷新上滑
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置不显示滚动条
        mListView.SetScrollbarVisible(false);

        // On first creation orderItems is still null, so getOrderItems creates the list, fills
        // page 1 and returns it for the adapter.
        orderItems = getOrderItems(edtOrderSearch.getText().toString().trim());
        adapter = new OrderAdapter(getActivity(), orderItems, new CallBack() {
            @Override
            public void invoke() {
            }

            @Override
            public void invoke(Object o) {
                try {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderID", o.toString());
                    // onActivityResult checks for request code 9 to remove the order that the
                    // detail screen reports back.
                    startActivityForResult(intent, 9);
                } catch (Exception e) {
                    ErrorLog.writeLog("OrderAdapter getView()", e);
                }
            }

            @Override
            public void invoke(Object... objects) {
            }
        });


        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (Tools.isFastDoubleClick())
                    return;


            }
        });
        //下拉刷新事件,下拉重新刷新
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                refreshData(0);
                // The refresh indicator closes after a fixed 500 ms; the reload itself has already
                // run synchronously in refreshData.
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上滑加载更多
                refreshData(1);
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 500);
            }
        });

        SetDataInterface();

        // The message posted 200 ms after setup carries what 0, which dealMessage handles by
        // hiding the keyboard.
        syncHandler.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == getActivity().RESULT_OK) {
            // Each item's UID is compared with the returned orderid, and matches are removed
            // through the iterator so the list is not changed mid-iteration. An item that lacks a
            // UID is logged and kept.
            String orderid = data.getExtras().getString("orderid");
            Iterator<JSONObject> iterator = orderItems.iterator();
            while (iterator.hasNext()) {
                JSONObject orderObj = iterator.next();
                try {
                    if (orderid.equals(orderObj.getString("UID"))) {
                        iterator.remove();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            adapter.notifyDataSetChanged();
            SetDataInterface();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //显示
            Log.w("lxl", "显示了");
            // Showing the fragment again reloads it from page 1.
            refreshData(0);
        } else {
            Log.w("lxl", "隐藏了");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which drops any further pages loaded by scrolling up.
        refreshData(0);
    }

    public void refreshData(int flag) {
        // Flag 0 restarts at page 1 with an empty list. Flag 1 moves one page forward and keeps
        // the existing rows, so the new page is appended.
        if (flag == 0) {
            //下拉刷新
            pageindex = 1;
            orderItems.clear();
        } else if (flag == 1) {
            //上滑加载
            pageindex += 1;
        }
        // The return value is ignored because getOrderItems adds rows into orderItems directly.
        getOrderItems(edtOrderSearch.getText().toString().trim());
        adapter.notifyDataSetChanged();
        SetDataInterface();
    }

    @Override
    public void dealMessage(Message msg) {
        if (msg == null) return;
        if (msg.what == 0) {
            Tools.HideKeyboard(edtOrderSearch);
        }
    }

    /**
     * Builds a paged query, runs it, and appends each returned row to orderItems, creating the
     * list if it is null. A row that fails to parse is logged and skipped.
     */
    private List<JSONObject> getOrderItems(String searchContent) {
        String strWhere;
        if (!banciID.trim().isEmpty())
            strWhere = " BanCiHaoID = '" + banciID.trim() + "'";
        else
            strWhere = "1=1";

        // With pageindex 2 and pagesize 15, the query ends in limit 15,15, meaning skip 15 rows
        // and take 15.
        String SQl = "SELECT * FROM HisOrderInfo WHERE " + strWhere + " ORDER BY AddTime DESC  limit " + (pageindex - 1) * pagesize + "," + pagesize;
        if (!searchContent.isEmpty()) {
            // escape quotes so the search text stays a literal
            String escaped = searchContent.replace("'", "''");
            // A search matches an order code that contains the text, or an OrderShiJiMoney value
            // exactly equal to it.
            SQl = "SELECT * FROM HisOrderInfo WHERE " + strWhere + " AND (OrderCode like '%" + escaped + "%' OR OrderShiJiMoney = '" + escaped + "') ORDER BY AddTime DESC  limit " + (pageindex - 1) * pagesize + "," + pagesize;
        }
        JSONArray jsonArray = DataManager.executeQueryReturnJSONArray(SQl);
        if (orderItems == null)
            orderItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                orderItems.add(obj);
            } catch (JSONException e) {
                ErrorLog.writeLog("QueryOrderFragment getOrderItems()", e);
            }
        }
        return orderItems;
    }

    protected void SetDataInterface() {
        // An empty list shows the no-data view in place of the list.
        if (orderItems.size() <= 0) {
            noDataInterface.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            noDataInterface.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        if (Tools.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.imgOptionQueryOrder:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showMenu();
                break;
            case R.id.imgOrderSearch: //搜索
                // The search accepts only non-empty text that Tools.isNum accepts; on success it
                // reloads from page 1 using the new filter.
                if (edtOrderSearch.getText().toString().trim().isEmpty()) {
                    Tools.ShowToast(getActivity(), "请输入账单关键字", false);
                } else if (!Tools.isNum(edtOrderSearch.getText().toString().trim())) {
                    Tools.ShowToast(getActivity(), "账单关键字必须是数字", false);
                    edtOrderSearch.selectAll();
                } else {
                    refreshData(0);
                    edtOrderSearch.selectAll();
                    Tools.HideKeyboard(edtOrderSearch);
                }
                break;
            case R.id.imgOrderSearchClear: //清空搜索过滤条件
                // Clearing the text already triggers afterTextChanged, which hides the clear icon;
                // the later setVisibility call sets the same state.
                edtOrderSearch.setText("");
                refreshData(0);
                Tools.HideKeyboard(edtOrderSearch);
                imgOrderSearchClear.setVisibility(View.INVISIBLE);
                break;
            // Tapping the no-data view retries the load from page 1.
            case R.id.myNoDataInterface:
                refreshData(0);
                Tools.HideKeyboard(edtOrderSearch);
                break;

        }
    }


}
