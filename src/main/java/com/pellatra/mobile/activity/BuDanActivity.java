/*
 * Lists saved order records not marked paid (payStatus 0) and lets the cashier delete one or look
 * up its payment online and complete it. onCreate first prunes paid records older than ten days,
 * then loads the rest into modelList, which backs the adapter. A button tap stores its row in
 * failModel. requestTlist sends a lookup chosen by the record's cwkm code, and result() handles
 * both kinds of reply. A payment that is found goes to OrderRound.initAccident with failModel's
 * UID. CommentEvents with status 0 reload the list, and the EventBus subscription lasts from
 * onCreate to onDestroy.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.ClickProxy;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.RecycleViewDivider;
import com.pellatra.mobile.adapter.BuDanAdapter;
import com.pellatra.mobile.dialog.GetPayDialog;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.listeners.MyPayResultObserver;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.pellatra.mobile.model.AccidentsSaveModel_Table;
import com.pellatra.mobile.model.GetPayModel;
import com.pellatra.mobile.model.MemberCardPayModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuDanActivity extends MyActivity implements NetRequestResult_Listener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv)
    RecyclerView rv;
    private BuDanAdapter adapter;
    private GetPayDialog payDialog;
    private TipsDialog tipsDialog;
    private String memberUid = "";

    /**
     * The same list object is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<AccidentsSaveModel> modelList = new ArrayList<>();
    private String only_code = "";

    /**
     * The record whose button was tapped most recently; the asynchronous lookup reply and the pay
     * dialog both act on it.
     */
    private AccidentsSaveModel failModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_budan);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        memberUid = UUID.randomUUID().toString();

        deleteRecodes();

        initAdapter();
    }

    // 删除十天前已支付的记录
    private void deleteRecodes() {
        Date now = Common.getDate();
        Calendar c1 = Calendar.getInstance();
        c1.setTime(now);
        // A lenient Calendar rolls a day before the 1st back into the previous month, so the 5th
        // of March minus 10 gives the 23rd of February in a non-leap year.
        c1.set(Calendar.DAY_OF_MONTH, c1.get(Calendar.DAY_OF_MONTH) - 10);
        // This fixed-width, year-first text sorts in the same order as the times it encodes, so
        // the comparison below on text works.
        String start = Tools.dateFormat(c1.getTime(), "yyyy-MM-dd HH:mm:ss");

        // Only paid records at or before the cut-off are removed; unpaid records stay however old
        // they are.
        SQLite.delete().from(AccidentsSaveModel.class)
                .where(AccidentsSaveModel_Table.orderTime.lessThanOrEq(start))
                .and(AccidentsSaveModel_Table.payStatus.eq(1))
                .execute();

    }

    private void initAdapter() {
        getAccidentsList();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuDanAdapter(modelList);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        adapter.setOnItemChildClickListener(new ClickProxy(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes modelList directly, because the adapter shows that same
                // list.
                failModel = modelList.get(position);

                switch (view.getId()) {
                    case R.id.btn_delete:
                        delete(failModel);
                        break;
                    case R.id.btn_search:
                        requestTlist(failModel);
                        break;
                }
            }
        }));
    }

    private void getAccidentsList() {
        List<AccidentsSaveModel> list = SQLite.select()
                .from(AccidentsSaveModel.class)
                .where(AccidentsSaveModel_Table.payStatus.eq(0))
                .queryList();
        // Cleared and refilled rather than replaced, because the adapter keeps this list object; a
        // null or empty query result leaves the list empty.
        modelList.clear();
        if (!Common.isNull(list)) {
            modelList.addAll(list);
            // Shows the rows in the reverse of the order the query returned them.
            Collections.reverse(modelList);
        }
    }

    private void delete(AccidentsSaveModel model) {
        tipsDialog = new TipsDialog(this, 1001);
        tipsDialog.setTips("是否删除" + model.getZtName() + "号桌台订单记录");
        tipsDialog.showDialog();
        // Confirming removes the record from the database by UID. With more than one record left
        // it is also removed from the list and the view refreshed; otherwise the screen closes,
        // since the list would be empty.
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int position) {
                SQLite.delete().from(AccidentsSaveModel.class).where(AccidentsSaveModel_Table.UID.eq(model.getUID())).execute();
                if (modelList.size() > 1) {
                    modelList.remove(model);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        });

    }

    private void hyDialog() {
        tipsDialog = new TipsDialog(this, 1002);
        tipsDialog.setTips("未找到该订单支付信息");
        tipsDialog.showDialog();
    }

    //请求T清单
    private void requestTlist(AccidentsSaveModel model) {
        // The code 1007 or 1006 uses the payment lookup (result SERACH_ORDER_PAY), and 1009 uses
        // the CRM lookup (result SERACH_ORDER_PAY_MEMBER). Any other code does nothing.
        String payType = model.getCwkmID();
        if ("1007".equals(payType) || "1006".equals(payType)) {
            new HttpUtil(true).TList(model.getGuid()).subscribe(new MyPayResultObserver(this, this, HttpUtil.SERACH_ORDER_PAY));
        }
        if ("1009".equals(payType)) {
            new HttpUtil(Common.getCurrentUserCookie()).CRMSupplyOrderForQT(model.getGuid()).subscribe(new MyObserver(this, this, HttpUtil.SERACH_ORDER_PAY_MEMBER));
        }

    }

    @Override
    public void result(String result, int working) {
        // Both lookups report here, and working tells which request answered.
        if (working == HttpUtil.SERACH_ORDER_PAY) {
            Logger.w("支付记录" + result);
            if (Common.isNull(result)) {
                ToastUtil.showShort(this, "未找到订单支付记录");
            } else {
                addPayDialog(result);
            }
        } else if (working == HttpUtil.SERACH_ORDER_PAY_MEMBER) {
            try {
                Logger.w("支付记录" + result);
                // A null reply or an empty JSON array counts as no record; from a non-empty list
                // only the first record is applied.
                if (Common.isNull(result) || "[]".equals(result)) {
                    ToastUtil.showShort(this, "未找到订单支付记录");
                } else {
                    List<MemberCardPayModel> temList = new ArrayList<>();
                    temList = Common.ConverList(result, MemberCardPayModel.class);
                    if (temList != null && !temList.isEmpty()){
                        MemberCardPayModel model = new MemberCardPayModel();
                        model = temList.get(0);
                        // Completes failModel's order with the member card record, with the pay
                        // record slot null; the list is not updated here.
                        OrderRound.instance().initAccident(this, failModel.getUID(), null, model);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void error(Throwable e) {
    }

    /**
     * Converts the reply to payment records and lets the cashier pick one. Confirming applies it
     * to failModel and removes that record from the list, or closes the screen when it was the
     * last one.
     */
    private void addPayDialog(String result) {
        List<GetPayModel> payList = new ArrayList<>();
        payList = Common.ConverList(result, GetPayModel.class);
        Logger.w("支付记录" + payList.toString());
        payDialog = new GetPayDialog(this, payList);
        payDialog.showDialog();
        payDialog.setOnSurelistener(new GetPayDialog.OnSureListener() {
            @Override
            public void onSure(GetPayModel model) {
                //讲支付信息放入购物单，调用支付完成
                OrderRound.instance().initAccident(BuDanActivity.this, failModel.getUID(), model, null);
                if (modelList.size() > 1) {
                    modelList.remove(failModel);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }

            }
        });

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        // Status 0 reloads the unpaid records from the database and refreshes the list; other
        // statuses are ignored.
        if (event.getStatus() == 0) {
            getAccidentsList();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The pay dialog is dismissed so it does not stay open after its activity is destroyed.
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }
}
