/*
 * Lists the locally stored takeaway orders that are not yet accepted, newest first, and lets the
 * user accept or cancel each one over the network. request() rebuilds mList from TakeOutLocalModel
 * rows by parsing each row's stored JSON, and pull-to-refresh runs it again. A row button sends
 * the HTTP call and records the row's position and bean. result() later reads those two fields to
 * mark the local order accepted, print it, create or update group-buy data, and drop the row.
 * Closing the screen posts an event that asks the group-buy page to refresh.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.TimeUtils;
import com.pellatra.mobile.adapter.TakeNewOrderAdapter;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.PinTuanModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HisOrderActivity extends MyActivity implements NetRequestResult_Listener {
    private String ptId = "";
    private TakeNewOrderAdapter adapter;
    private List<TakeOutLocalModel> list = new ArrayList<>();
    private List<WxWaiMaiOrdersBean> mList = new ArrayList<>();
    /**
     * Index and bean of the last clicked row. result() uses both, so they must still refer to the
     * accepted order when its reply arrives.
     */
    private int pos = -1;
    ImageView ivBack;
    TextView tvTitle;
    RelativeLayout rlayout;
    RecyclerView rv;
    SmartRefreshLayout refreshLayout;
    private String storeId = "";
    private WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new WxWaiMaiOrdersBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_tk_details);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        storeId = "" + Common.getStoreID();
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mList itself, so request() and result() change the list in place
        // and then call notifyDataSetChanged() to redraw it.
        adapter = new TakeNewOrderAdapter(mList, 4);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final WxWaiMaiOrdersBean bean;
                bean = mList.get(position);
                // Saved here because the network reply reaches result() later, and result() has no
                // row argument of its own.
                pos = position;
                wxWaiMaiOrdersBean = bean;
                bean.getOrder().getOrderWaiMaiAddress();
                Observable<String> ob;
                switch (view.getId()) {
                    case R.id.tv_accept:
                        ob = new HttpUtil(null).WxAccept(storeId, bean.getUID(), bean.getName());
                        // WAI_MAI_AC routes the accept reply to its branch in result(). WAI_MAI_CN
                        // has no branch there.
                        ob.subscribe(new MyObserver(HisOrderActivity.this, HisOrderActivity.this, HttpUtil.WAI_MAI_AC));
                        break;
                    case R.id.tv_cancel:
                        ob = new HttpUtil(null).WxCanCel(storeId, bean.getUID());
                        ob.subscribe(new MyObserver(HisOrderActivity.this, HisOrderActivity.this, HttpUtil.WAI_MAI_CN));
                        break;
                }


            }
        });
        request();
        refresh();
    }

    //判断是否存在估清的单品
    private boolean selectGuQing(WxWaiMaiOrdersBean bean) {
        // Every dish is checked, not just the first short one, so each dish that falls short shows
        // its own toast before true is returned.
        boolean result = false;
        List<OrderZhuoTaiDish> zhuoTaiDishes = bean.getOrder().getOrderZhuoTaiDish();

        for (OrderZhuoTaiDish od : zhuoTaiDishes) {
            OrderGuQingModel guQingModel = SQLite.select().from(OrderGuQingModel.class)
                    .where(OrderGuQingModel_Table.DishID.eq(od.DishID))
                    .and(OrderGuQingModel_Table.GQEndTime.greaterThanOrEq(TimeUtils.getNowTimeString("yyyy-MM-dd'T'HH:mm:ss")))
                    .querySingle();
            // For example, a record with 2 left and a dish ordered 3 times gives 2 < 3, so the
            // order is flagged.
            if (guQingModel != null && guQingModel.getDishNumber() < od.getDishNum()) {
                ToastUtil.showShort(this, guQingModel.getDishName() + "数量不足无法接单");
                result = true;
            }
        }
        return result;
    }

    private void refresh() {
        //刷新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                request();
                // Finished at once because request() reads the local database synchronously.
                refreshLayout.finishRefresh(true);
            }
        });
    }

    private void request() {
        //读取本地保存的外卖订单
        String str;
        // Sorted by ascending addTime here and reversed at the end, so the newest order shows
        // first.
        List<TakeOutLocalModel> listTmp = SQLite.select().from(TakeOutLocalModel.class).orderBy(TakeOutLocalModel_Table.addTime, true).queryList();

        // On an empty table it returns before clear(), so the rows already shown stay on screen.
        if (Common.isNull(listTmp)) {
            ToastUtil.showShort(this, "没有异常订单");
            return;
        } else {
            mList.clear();
        }
        for (int i = 0; i < listTmp.size(); i++) {
            // Status 1 is the value result() sets when an order is accepted, so accepted orders
            // drop out on the next reload.
            if ("1".equals(String.valueOf(listTmp.get(i).getStatus())))
                continue;
            str = listTmp.get(i).getStr();
            // Each row holds the whole order as JSON, which is parsed back into the bean the
            // adapter shows.
            WxWaiMaiOrdersBean bean = new Gson().fromJson(str, WxWaiMaiOrdersBean.class);
            mList.add(bean);
        }
        Collections.reverse(mList);
        adapter.notifyDataSetChanged();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh event is posted before super.onDestroy().
        EventBus.getDefault().post(new FragmentEvent("PT_UPDATE", 4001));//通知刷新拼团页面
        super.onDestroy();
    }

    @Override
    public void result(String result, int what) {
        switch (what) {
            case HttpUtil.WAI_MAI_AC:
                // The accept reply carries the order's UID, which is used to find its local row.
                final TakeOutLocalModel model = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(result)).querySingle();
                // Status 1 hides the order from request(). An order with a group-buy UID is passed
                // with isPT true, and printOrder() then skips printing.
                model.setStatus(1);
                //打印
                if (Common.isNull(model.getPtUid()))
                    printOrder(result, false);
                else
                    printOrder(result, true);
                PinTuanModel ptModel = SQLite.select().from(PinTuanModel.class).
                        where(PinTuanModel_Table.pid.eq(model.getPtId())).querySingle();
                // With no local group-buy record for this ptId, one is built from BAK5 and BAK6 of
                // the bean clicked last.
                if (ptModel == null) {

                    OrderInfo od = wxWaiMaiOrdersBean.getOrder().getOrderInfo();
                    String ptString = "";
                    if (!Common.isNull(od.getBAK6())) {
                        // Slashes become dashes, so "a/b/c" is saved as "a-b-c" and is also used
                        // as the new record's add time.
                        ptString = od.getBAK6().replace("/", "-");
                        model.setPtTime(ptString);
                    }
                    if (!Common.isNull(od.getBAK5())) {//拼团信息
                        // BAK5 holds Base64-encoded JSON of a PinTuanModel. Its finish time is
                        // worked out from the BAK6 time, and its pid is linked back to the order.
                        String ptStr = Tools.decodeBase64(od.getBAK5());
                        Logger.w("order_bak" + ptStr);
                        PinTuanModel pm = new Gson().fromJson(ptStr, PinTuanModel.class);
                        pm.setAddTime(ptString);
                        pm.setFinishTime(Common.getPtFinishTime(ptString, pm));
                        model.setPtId(pm.getPid());
                        pm.save();
                    }

                } else {
                    // A known group-buy is marked status "1" and its member count goes up by one,
                    // for example from 2 to 3.
                    ptModel.setStatus("1");
                    ptModel.setHasNum(ptModel.getHasNum() + 1);
                    ptModel.save();
                }
                model.save();
                // Removes the row at the position saved when its button was clicked.
                mList.remove(pos);
                adapter.notifyDataSetChanged();
                break;


        }

    }

    @Override
    public void error(Throwable e) {

    }

    /*外卖单及制作单打印*/
    private void printOrder(String result, boolean isPT) {
        // Exceptions are caught here so a printing failure does not stop result() from saving the
        // order and removing the row.
        try {

            if (Common.isNull(result)) {
                ToastUtil.showShort(this, "当前订单未返回信息失败");
                return;
            }
            // Group-buy orders never print. Other orders print unless the "openwmprint" preference
            // is off, and it defaults to true.
            boolean isPrint = isPT ? false : Tools.getPreferencesValue("pellatra", "openwmprint", true);
            if (isPrint) {
                QianTai.printWaiMaiDan(result, false);
                QianTai.printZhiZuoDishesForWaiMai(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
