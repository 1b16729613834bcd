/*
 * Shows finished takeout orders from the local database, together with ended group-buy entries,
 * and lets the user filter by order code, date prefix and order type. The filters live in
 * searchText, time and status2. The time picker and the type popup change them and call
 * autoRefresh, which fires the refresh listener; that listener's request runs the query and
 * refills mList, the list the order adapter displays. The search bar shows only while some filter
 * is set, and the reset button restores every default before refreshing. onDestroyView unregisters
 * EventBus, disposes the subscription and dismisses the picker.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.adapter.PopTypeAdapter;
import com.pellatra.mobile.adapter.PtAllIngAdapter;
import com.pellatra.mobile.adapter.TakeNewOrderAdapter;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishTOrderFragment extends BaseFragment implements NetRequestResult_Listener, View.OnClickListener {
    RecyclerView rv, rvPt;
    SmartRefreshLayout refreshLayout;
    ImageView ivRestartSearch;
    LinearLayout ll, ll2;
    TextView tvSerachResult, tvTime, tvType, tv;
    private RelativeLayout rl;
    private TakeNewOrderAdapter adapter;
    private PtAllIngAdapter ptAllIngAdapter;
    private List<TakeOutLocalModel> takeOutLocalModels = new ArrayList<>();
    private List<WxWaiMaiOrdersBean> mList = new ArrayList();
    private List<PinTuanModel> pinTuanModelList = new ArrayList<>();
    private WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new WxWaiMaiOrdersBean();
    private String storeId = "";
    private int pos = -1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_take_order;
    }

    @Override
    public void initViews() {
        // Registration happens here because initViews runs on every view creation; onDestroyView
        // unregisters, which keeps the two calls paired for each view.
        EventBus.getDefault().register(this);
        rv = findViewById(R.id.rv);
        rvPt = findViewById(R.id.rv_pt);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvSerachResult = findViewById(R.id.tv_serach_result);
        ivRestartSearch = findViewById(R.id.iv_restart_search);
        tvTime = findViewById(R.id.tv_time);
        tvType = findViewById(R.id.tv_type);
        tv = findViewById(R.id.tv);
        ivRestartSearch.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvType.setOnClickListener(this);
        rl = findViewById(R.id.rl);
        ll = findViewById(R.id.ll);
        ll2 = findViewById(R.id.ll2);

        ll.setVisibility(View.VISIBLE);
        storeId = Common.getStoreID() + "";
        initAdapter();
        // This only installs the refresh listener; no orders load until a refresh fires.
        refresh();


        // Both must run here so that pvTime and mListPopWindow exist by the time tv_time or
        // tv_type is tapped; the click handlers skip a null one.
        showTime();
        showPopListView();
    }

    void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares mList, so request changes that list in place and then notifies,
        // rather than assigning a new list.
        adapter = new TakeNewOrderAdapter(mList, 2);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList, which works only because the adapter shows that very
                // list.
                OrderBean order = mList.get(position).getOrder();
                order.getOrderWaiMaiAddress();
                switch (view.getId()) {
                    case R.id.tv_print:
                        QianTai.printWaiMaiDan(order.getOrderInfo().getUID(), false);
                        break;


                }
            }
        });

        rvPt.setLayoutManager(new LinearLayoutManager(mContext));
        // Ended group-buy entries come from Common.getPtEnd and are copied into pinTuanModelList,
        // which the adapter shares; a tap opens PtDetailsActivity with the entry's pid under the
        // "ptId" extra.
        List<PinTuanModel> list = Common.getPtEnd();
        pinTuanModelList.clear();
        pinTuanModelList.addAll(list);
        ptAllIngAdapter = new PtAllIngAdapter(pinTuanModelList, 1);
        rvPt.setAdapter(ptAllIngAdapter);
        ptAllIngAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinTuanModel pinTuanModel = pinTuanModelList.get(position);
                Intent intent = new Intent(mContext, PtDetailsActivity.class);
                intent.putExtra("ptId", pinTuanModel.getPid());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Visibility triggers nothing here; the order list fills only through the refresh listener.
     */
    @Override
    protected void lazyLoad() {

    }

    private Disposable disposable;

    private void request() {
        // The group-buy list is refreshed alongside the orders and keeps the same list instance
        // the adapter holds.
        pinTuanModelList.clear();
        List<PinTuanModel> list = new ArrayList<>();
        list = Common.getPtEnd();
        if (!Common.isNull(list)) {
            pinTuanModelList.addAll(list);
        }
        ptAllIngAdapter.notifyDataSetChanged();

        Logger.w("request:search_" + searchText + " time_" + time + " status" + status2);
        // The query matches rows with status 2 and an empty ptId, an orderCode containing
        // searchText and an addTime that starts with time; a status2 of -1 turns the type filter
        // into "not -1". With all defaults the patterns are "%%" and "%", so the text filters
        // accept any non-null value.
        takeOutLocalModels = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.status.eq(2)).and(TakeOutLocalModel_Table.ptId.eq("")).and(TakeOutLocalModel_Table.orderCode.like("%" + searchText + "%")).and(TakeOutLocalModel_Table.addTime.like(time + "%")).and(status2 == -1 ? TakeOutLocalModel_Table.status2.notEq(status2) : TakeOutLocalModel_Table.status2.eq(status2)).queryList();
        // The count shown is the number of rows found, set before they are parsed.
        tvSerachResult.setText("搜索结果 " + takeOutLocalModels.size() + "条");
        mList.clear();
        // fromIterable with no scheduler emits synchronously, so the list is rebuilt and the
        // refresh finished before request returns.
        Observable.fromIterable(takeOutLocalModels).subscribe(new Observer<TakeOutLocalModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(TakeOutLocalModel takeOutLocalModel) {
                String str = takeOutLocalModel.getStr();
                // Each row's str field holds an order as JSON, which Gson turns back into a
                // WxWaiMaiOrdersBean.
                WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new Gson().fromJson(str, WxWaiMaiOrdersBean.class);
                mList.add(wxWaiMaiOrdersBean);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Reversing shows the rows in the opposite order to the query result, e.g. rows A,
                // B, C display as C, B, A.
                Collections.reverse(mList);
                adapter.notifyDataSetChanged();
                // This ends the pull-down animation started by the refresh layout.
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Disposing the last subscription and dismissing a visible picker keep them from outliving
        // the view.
        if (disposable != null) disposable.dispose();
        if (pvTime != null && pvTime.isShowing()) pvTime.dismiss();
    }

    @Override
    public void result(String operation, int i) {
    }

    @Override
    public void error(Throwable throwable) {
        ToastUtil.showShort(mContext, throwable.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishOrder(FragmentEvent fragmentEvent) {
        Log.w("FinishOrder:", "event_" + fragmentEvent.getStatus());
        fragmentEvent.getMsg();
        fragmentEvent.getStatus();
    }

    public void autoRefresh() {
        // The layout invokes its refresh listener, which runs request; the search bar is then
        // shown or hidden to match the current filters.
        refreshLayout.autoRefresh();
        setSearchVisable();
    }

    private void refresh() {
        //下拉取最新数据
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                request();

            }
        });
    }

    public String searchText = "";
    public String time = "";

    public void setSearchVisable() {
        //判断搜索栏是否显示
        if (Common.isNull(searchText) && Common.isNull(time) && status2 == -1) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }
    }

    private CustomPopWindow mListPopWindow;
    private TimePickerView pvTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 重置搜索
             */
            case R.id.iv_restart_search:
                // Clearing first makes the refresh run unfiltered and, since every filter is now
                // at its default, hides the search bar.
                clear();
                autoRefresh();
                break;
            /**
             * 时间
             */
            case R.id.tv_time:
                if (pvTime != null) pvTime.show();
                break;
            case R.id.tv_type:
                if (mListPopWindow != null) mListPopWindow.showAsDropDown(tvType, 0, 20);
                break;
        }
    }


    /**
     * Restores the defaults that request and setSearchVisable treat as no filter: empty text,
     * empty time and status2 -1.
     */
    public void clear() {
        searchText = "";
        time = "";
        status2 = -1;
        tvTime.setText("时间");
        tvType.setText("全部");
    }

    private void showTime() {
        //时间选择器
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ToastUtil.showShort(mContext, Tools.getTime(date));
                // The formatted date becomes the addTime prefix filter, so it must match the start
                // of the stored addTime text for any rows to appear.
                time = Tools.getTime(date);
                tvTime.setText(time);
                if (!Common.isNull(time)) autoRefresh();
            }
        })
                .build();

    }

    private List<String> popTypeList = new ArrayList<>();

    private void showPopListView() {

        popTypeList.clear();
        // Positions 0 and 1 map to status2 values 0 and 1 in handleListView, so the order of these
        // labels fixes which label means which value.
        popTypeList.add("外卖");
        popTypeList.add("自提");


        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_finish_type, null);
        //处理popWindow 显示内容
        handleListView(contentView, popTypeList);

        // size(-1, -2) passes MATCH_PARENT as the width and WRAP_CONTENT as the height.
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .size(-1, -2)
                .create();
    }


    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    private void handleListView(View contentView, final List<String> list) {
        RecyclerView pop_recyclerView = contentView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new GridLayoutManager(mContext, 4);
        ((GridLayoutManager) manager).setOrientation(GridLayoutManager.VERTICAL);
        pop_recyclerView.setLayoutManager(manager);
        final PopTypeAdapter adapter = new PopTypeAdapter(list);
        pop_recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any position other than 0 or 1 leaves status2 unchanged but still refreshes and
                // relabels.
                switch (position) {
                    case 0:
                        status2 = 0;
                        break;
                    case 1:
                        status2 = 1;
                        break;

                }
                mListPopWindow.dissmiss();
                autoRefresh();
                tvType.setText(list.get(position));

            }
        });
    }

    public final int REQUESTCODE_TO_PEISONG = 1;


    /**
     * -1 means no type filter, so request then matches any status2 other than -1.
     */
    private int status2 = -1;
}
