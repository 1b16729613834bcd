/*
 * Shows the orders of one group-buy and lets staff accept and print them one at a time or all
 * together. The group id from the intent selects a PinTuanModel row, whose status from
 * Common.getStatus sets the print-all label and the per-row print behaviour. The orders come from
 * TakeOutLocalModel rows, each holding one order as JSON, and pull-to-refresh reruns both loads.
 * Closing the screen posts an event so the group-buy lists can update.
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
import com.pellatra.mobile.adapter.TakePtOrderAdapter;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.PinTuanModel_Table;
import com.pellatra.mobile.model.PinTuanPrintModel;
import com.pellatra.mobile.model.PinTuanPrintModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼团详情
 */
public class PtDetailsActivity extends MyActivity {
    TextView tvTitle;
    TextView tvPrint;
    RecyclerView rv;
    SmartRefreshLayout refreshLayout;
    ImageView ivBack;
    RelativeLayout rlayout;
    /**
     * Group id from the launching intent. Every query here filters on it.
     */
    private String ptId = "";
    private List<TakeOutLocalModel> list = new ArrayList<>();
    /**
     * Parsed orders backing the adapter. request() clears and refills this list in place, so the
     * adapter keeps the same list instance.
     */
    private List<WxWaiMaiOrdersBean> mList = new ArrayList<>();
    private PinTuanModel pinTuanModel;
    private TakePtOrderAdapter adapter;
    private TipsDialog tipsDialog;
    /**
     * Group status from Common.getStatus. Values 1, 2/3 and 4 choose different print labels, and 4
     * also switches both print actions to reprinting. Stays 0 if no group row is found.
     */
    private int status = 0;
    private int pos = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_details);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        ptId = getIntent().getStringExtra("ptId");
        pinTuanModel = SQLite.select()
                .from(PinTuanModel.class)
                .where(PinTuanModel_Table.pid.eq(ptId))
                .querySingle();
        if (pinTuanModel != null) {
            status = Common.getStatus(pinTuanModel);
            switch (status) {
                case 1:
                    tvPrint.setText("预接单打印全部");
                    break;
                case 2:
                case 3:
                    tvPrint.setText("接单打印全部");
                    break;
                case 4:
                    tvPrint.setText("补打印全部");
                    break;
            }
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakePtOrderAdapter(mList, 3, status);
        rv.setAdapter(adapter);
        // Orders are loaded before the refresh and click listeners are attached. The header label
        // was already set above from the same group row.
        request();
        refresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WxWaiMaiOrdersBean bean = mList.get(position);
                OrderBean orderBean = bean.getOrder();
                OrderInfo orderInfo = orderBean.getOrderInfo();
                orderBean.getOrderWaiMaiAddress();
                switch (view.getId()) {
                    case R.id.tv_print:
                        //补打印
                        if (status == 4) {
                            QianTai.printWaiMaiDan(orderInfo.getUID(), true);
                        } else {
                            // A PinTuanPrintModel row keyed by the order's UID records acceptance.
                            // If there is none, a fresh unsaved model is passed on instead.
                            PinTuanPrintModel model = SQLite.select()
                                    .from(PinTuanPrintModel.class)
                                    .where(PinTuanPrintModel_Table.uid.eq(bean.getUID()))
                                    .querySingle();
                            if (model == null) {//没有接单
                                PinTuanPrintModel printModel = new PinTuanPrintModel();
                                //对比时间
                                long time = Tools.stringToDate(Tools.dateFormat(new Date(),
                                        "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm").getTime();
                                long endTime = Tools.stringToDate(pinTuanModel.getFinishTime(),
                                        "yyyy-MM-dd HH:mm").getTime();
                                if (endTime > time) {
                                    addPrintTips("该团购未到截止时间，是否现在就接单打印？"
                                            , PinTuanActivity.ALL_ACCEPT, bean, printModel, position);
                                } else {
                                    acceptOrder(bean, pinTuanModel, printModel, position);
                                }
                            }else {
                                // Orders already accepted and printed are reprinted. Accepted but
                                // unprinted ones go through acceptance again with the existing
                                // record.
                                if (model.isPrint()) {//已打印
                                    QianTai.printWaiMaiDan(orderInfo.getUID(), true);
                                }else {
                                    acceptOrder(bean,pinTuanModel,model,position);
                                }
                            }
                        }

                        break;
                }
            }
        });
    }

    private void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reload runs synchronously on the UI thread, so the refresh finishes only
                // after the data is already updated.
                notity();
                refreshLayout.finishRefresh(true);
            }
        });
    }

    private void notity() {
        pinTuanModel = SQLite.select()
                .from(PinTuanModel.class)
                .where(PinTuanModel_Table.pid.eq(ptId))
                .querySingle();
        if (pinTuanModel != null) {
            status = Common.getStatus(pinTuanModel);
            switch (status) {
                case 1:
                    tvPrint.setText("预接单打印全部");
                    break;
                case 2:
                case 3:
                    tvPrint.setText("接单打印全部");
                    break;
                case 4:
                    tvPrint.setText("补打印全部");
                    break;
            }
        }
        request();
    }

    public void onViewClicked() {
        finish();
    }

    private void request() {
        // Each matching row stores one order as JSON. With no rows, a toast is shown and the
        // current list is left as it is.
        List<TakeOutLocalModel> tempList = SQLite.select()
                .from(TakeOutLocalModel.class)
                .where(TakeOutLocalModel_Table.ptId.eq(ptId))
                .queryList();
        if (Common.isNull(tempList)) {
            ToastUtil.showShort(this, "未找到拼团订单详情");
            return;
        }
        mList.clear();
        for (int i = 0; i < tempList.size(); i++) {
            String json = tempList.get(i).getStr();
            WxWaiMaiOrdersBean bean = new Gson().fromJson(json, WxWaiMaiOrdersBean.class);
            mList.add(bean);
        }
        // Reverses the order in which the rows came back before display.
        Collections.reverse(mList);
        adapter.notifyDataSetChanged();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_print:
                if (Common.isNull(ptId)) {
                    return;
                }
                addTips("是否接单打印全部", PinTuanActivity.ALL_PRINT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before the activity is torn down, so subscribers to PT_UPDATE can reload the
        // group-buy data changed here.
        EventBus.getDefault().post(new FragmentEvent("PT_UPDATE", 4001));
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }

    private void addTips(String tips, int cmdType) {
        tipsDialog = new TipsDialog(this, cmdType);
        tipsDialog.setTips(tips);
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int cmdType) {
                // Only ALL_PRINT acts here. Status 4 reprints every order of the group; otherwise
                // Common.finsihOrder accepts the whole group, and a true result redraws the full
                // list.
                if (cmdType == PinTuanActivity.ALL_PRINT) {
                    if (status == 4) {
                        Common.printWaiMai(PtDetailsActivity.this, ptId, true);
                    } else {
                        boolean b = Common.finsihOrder(PtDetailsActivity.this, pinTuanModel, true);
                        if (b) {
                            notifyAadapter(-1);
                        }
                    }
                }
            }
        });
    }


    /**
     * -1 redraws every row; any other value redraws only that position.
     */
    private void notifyAadapter(int pos) {
        if (pos != -1) {
            adapter.notifyItemChanged(pos);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private TipsDialog printDialog;

    private void addPrintTips(String tips,
                              int cmdType,
                              WxWaiMaiOrdersBean waiMaiOrdersBean,
                              PinTuanPrintModel pModel,
                              int pos) {
        printDialog = new TipsDialog(this, cmdType);
        printDialog.setTips(tips);
        printDialog.showDialog();
        printDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int cmdType) {
                // The command code is ignored here, so confirming always accepts the row. It uses
                // the group row held in the field at the moment of confirmation.
                acceptOrder(waiMaiOrdersBean, pinTuanModel, pModel, pos);
            }
        });
    }

    private void acceptOrder(WxWaiMaiOrdersBean waiMaiOrdersBean,
                             PinTuanModel pinTuanModel,
                             PinTuanPrintModel printModel,
                             int pos) {
        // The group model arrives as a parameter that shadows the field. The row at pos is redrawn
        // only when finsihOneOrder returns true.
        boolean b2 = Common.finsihOneOrder(this, waiMaiOrdersBean,
                pinTuanModel, printModel);
        if (b2) {
            notifyAadapter(pos);
        }
    }
}
