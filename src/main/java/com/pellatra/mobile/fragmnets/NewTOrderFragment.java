/*
 * Lists incoming takeaway orders for the current store and accepts or cancels each one through an
 * HTTP call chosen by platform code 0, 11 or 12. initViews builds the list, connects the SignalR
 * service and wires pull-to-refresh; the service's resultBack either starts a polling timer or
 * triggers one immediate fetch. Fetch responses reach result() as WAI_MAI_CX and go to initWmList,
 * which either shows the orders or, when auto-accept is configured, hands them to acceptWm. Every
 * accept path first runs selectGuQing against local OrderGuQingModel rows and skips orders whose
 * dish counts exceed the stored numbers. Accept and cancel responses return to result() tagged
 * WAI_MAI_AC or WAI_MAI_CN and locate the row to remove through the shared pos and orderId fields.
 */
package com.pellatra.mobile.fragmnets;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.Utils.CmmSaveWm;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.ThreadPool;
import com.pellatra.mobile.Utils.TimeUtils;
import com.pellatra.mobile.Utils.WmUtil;
import com.pellatra.mobile.adapter.TakeNewOrderAdapter;
import com.pellatra.mobile.dialog.RefuseOrdersDialog;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.print.BluetoothPrinters.ButtonDelayUtils;
import com.pellatra.mobile.signalr.SignalRWaiMai_Service;
import com.pellatra.mobile.signalr.SignalResultBack;
import com.pellatra.mobile.tool.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the callback for both HTTP responses (NetRequestResult_Listener) and the push connection
 * (SignalResultBack), so every network path ends in this class's result or resultBack.
 */
public class NewTOrderFragment extends BaseFragment implements NetRequestResult_Listener, SignalResultBack {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private TakeNewOrderAdapter adapter;
    /**
     * Backing list handed to the adapter; it is always modified in place and followed by a notify
     * call, because replacing the reference would detach it from the adapter.
     */
    private List<WxWaiMaiOrdersBean> mList = new ArrayList<>();
    private String storeId = "";
    /**
     * orderId, platCode and pos hold only the most recent order acted on. result() uses them for
     * WAI_MAI_AC/WAI_MAI_CN, so a later tap or auto-accept overwrites what an earlier response
     * will act on.
     */
    private String orderId = "";
    private int platCode = 0;
    private SignalRWaiMai_Service signalRWaiMai_service;
    /**
     * Adapter position of the last tapped row; it stays 0 until a tap sets it.
     */
    private int pos = 0;
    private ThreadPool threadPool;
    private RefuseOrdersDialog refuseOrdersDialog;
    /**
     * Handle of the polling interval created by satrtTimer and disposed by cancelTimer.
     */
    Disposable disposable;

    @Override
    protected int setContentView() {
        return R.layout.fragment_take_order;
    }

    @Override
    public void initViews() {
        rv = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        storeId = "" + Common.getStoreID();
        initAdapter();
        SignalRConnect();
        refresh();

    }

    void initAdapter() {
        // Any stored value other than "0" enables auto-accept; the result goes into the global
        // Common flag that both the timer tick and initWmList read.
        if (QianTai.getSystemConfig("IsWXWaiMaiAutoAcceptOrder", "0").equals("0"))
            Common.IsWXWaiMaiAutoAcceptOrder = false;
        else
            Common.IsWXWaiMaiAutoAcceptOrder = true;
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TakeNewOrderAdapter(mList, 0);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // pos, orderId and platCode are recorded before dispatching, so that result() can
                // find this row when the server answers.
                WxWaiMaiOrdersBean bean = mList.get(position);
                pos = position;
                bean.getOrder().getOrderWaiMaiAddress();
                orderId = bean.getUID();
                platCode = bean.getPlatCode();
                switch (view.getId()) {
                    case R.id.tv_accept:
                        // selectGuQing has already shown a toast for each short dish, so the tap
                        // simply ends here.
                        if (selectGuQing(bean))
                            return;
                        acceptOrder(bean);
                        break;
                    case R.id.tv_cancel:
                        // Platform 0 cancels at once; platforms 11 and 12 first open a dialog that
                        // collects a reason.
                        cancelOrder(platCode, orderId);
                        break;
                }
            }
        });
    }

    private void request() {
        Logger.w("外卖请求拉取");
        // The fetch is skipped whenever isFastDoubleClick returns true; in that case no response
        // arrives, so the pull-to-refresh spinner is not finished by this call.
        if (!ButtonDelayUtils.isFastDoubleClick()) {
            new HttpUtil(null)
                    .WaiMaiCx(storeId)
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_CX, false));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling and the push connection are both stopped along with the view, because both of
        // them lead to adapter updates.
        cancelTimer();
        if (signalRWaiMai_service != null)
            signalRWaiMai_service.stop();
    }

    private void refundWxOrder(String orderId, int position) {
        // Called after a platform-0 cancel succeeds; on success it deletes the local
        // TakeOutLocalModel record for the order, and failures are ignored.
        new HttpUtil(Common.getCurrentUserCookie()).RefundWxOrder("", "", orderId).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
            @Override
            public void result(String response, int what) {
                CmmSaveUtils.delTakeOutLocalModel(orderId);
            }

            @Override
            public void error(Throwable e) {

            }
        }));

    }

    @Override
    public void error(Throwable e) {
        // Shared error path for every request that uses this fragment as listener: show the error
        // and stop the refresh spinner.
        CmmTool.ShowToast(mContext, e);
        refreshLayout.finishRefresh();
    }

    /**
     * Accepts each fetched order in turn, setting the orderId and platCode fields first because
     * acceptOrder and result() read them. Orders blocked by stock are placed into mList instead,
     * and the list is re-sorted and redrawn only when at least one order was blocked.
     */
    private synchronized void acceptWm(List<WxWaiMaiOrdersBean> entity) {
        boolean playVoice = true;
        for (WxWaiMaiOrdersBean bean : entity) {
            orderId = bean.getUID();
            platCode = bean.getPlatCode();
            if (selectGuQing(bean)) {
                mList.clear();
                mList.add(bean);
                playVoice = false;
                continue;
            }
            acceptOrder(bean);
        }
        if (!playVoice) {
            Collections.sort(mList);
            adapter.notifyDataSetChanged();
        }
    }

    private void acceptOrder(WxWaiMaiOrdersBean bean) {
        // The endpoint is chosen from the platCode field, not from the bean, so callers must set
        // the field first. Any code other than 0, 11 or 12 sends no request, but changeGuQing
        // still runs.
        if (platCode == 0)
            new HttpUtil(null)
                    .WxAccept(storeId, bean.getUID(), bean.getName())
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_AC));
        else if (platCode == 11) {
            new HttpUtil(Common.getCurrentUserCookie())
                    .MtAccept(storeId, bean.getUID())
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_AC));
        } else if (platCode == 12) {
            new HttpUtil(Common.getCurrentUserCookie())
                    .ELEAccept(storeId, bean.getUID())
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_AC));
        }
        // Runs right after subscribing, without waiting for the accept response.
        CmmSaveWm.instance().changeGuQing(bean);
    }

    /**
     * For each dish, finds a stored row with the same DishID whose GQEndTime is not yet past,
     * comparing formatted timestamps. If the stored DishNumber is below the ordered count the
     * order is blocked; for example, stock 2 against an order of 3 blocks it and shows a toast. A
     * dish with no matching row has no limit, and the loop keeps going so that every short dish
     * gets its own toast.
     */
    private boolean selectGuQing(WxWaiMaiOrdersBean bean) {
        boolean isReturn = false;
        for (OrderZhuoTaiDish childBean : bean.getOrder().getOrderZhuoTaiDish()) {
            OrderGuQingModel guQingModel = SQLite.select().from(OrderGuQingModel.class)
                    .where(OrderGuQingModel_Table.DishID.eq(childBean.DishID))
                    .and(OrderGuQingModel_Table.GQEndTime.greaterThanOrEq(TimeUtils.getNowTimeString("yyyy-MM-dd'T'HH:mm:ss")))
                    .querySingle();
            if (guQingModel != null && guQingModel.getDishNumber() < childBean.getDishNum()) {
                isReturn = true;
                ToastUtil.showShort(mContext, guQingModel.getDishName() + "数量不足无法接单");
            }
        }
        return isReturn;
    }

    void satrtTimer() {
        // The first tick comes after 10 s and later ticks every 30 s, delivered on the main
        // thread. Each tick auto-accepts locally stored orders when the flag is set, then fetches
        // the order list 5 s later.
        disposable = Observable.interval(10, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        if (Common.IsWXWaiMaiAutoAcceptOrder)
                            accptWmBu();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                request();
                            }
                        }, 5000);

                    }
                });

    }

    /**
     * Reads TakeOutLocalModel rows with status 0, parses each stored JSON into an order and
     * accepts it unless stock is short, in which case the displayed list is cleared. A null row
     * ends the whole pass, and any exception, such as malformed JSON, is printed and skips the
     * remaining rows.
     */
    private void accptWmBu() {
        try {
            Logger.w("外卖请求接单");
            List<TakeOutLocalModel> list = SQLite
                    .select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.status.eq(0)).queryList();
            if (!Common.isNull(list)) {
                for (TakeOutLocalModel model : list) {
                    boolean playVoice = true;
                    if (model == null)
                        return;
                    String strJson = model.getStr();
                    WxWaiMaiOrdersBean bean = new Gson().fromJson(strJson, WxWaiMaiOrdersBean.class);
                    platCode = bean.getPlatCode();
                    if (selectGuQing(bean)) {
                        playVoice = false;
                    } else {
                        acceptOrder(bean);
                    }
                    if (!playVoice) {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void cancelTimer() {
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    protected void lazyLoad() {

    }

    public void SignalRConnect() {
        // A new service is created only when none exists or the current one is disconnected;
        // repeated calls while connected do nothing.
        if (signalRWaiMai_service == null || !signalRWaiMai_service.isConnected) {
            signalRWaiMai_service = new SignalRWaiMai_Service(mContext);
            signalRWaiMai_service.reconnect();
            signalRWaiMai_service.setListener(this);
        }
    }

    @Override
    public void resultBack(String response, int what) {
        // Push code 1 starts the polling timer and code 5 fetches immediately; all other codes are
        // ignored.
        switch (what) {
            case 1:
                satrtTimer();
                break;
            case 5:
                request();
                break;
        }
    }

    private void cancelOrder(int platCode, String orderId) {
        if (platCode == 0)

            new HttpUtil(null)
                    .WxCanCel(storeId, orderId)
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_CN));
        else if (platCode == 11 || platCode == 12) {
            // The dialog's confirm callback calls the four-argument overload with the chosen
            // reasons.
            addRefuseDialog(platCode, orderId);

        }

    }

    private void cancelOrder(int platCode, String orderId, String reason, String otherReason) {
        // Sends the refusal reason to the platform-specific endpoint; codes other than 11 and 12
        // send nothing.
        if (platCode == 11) {
            new HttpUtil(Common.getCurrentUserCookie())
                    .MtCanCel(storeId, orderId, reason, otherReason)
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_CN));
        } else if (platCode == 12) {
            new HttpUtil(Common.getCurrentUserCookie())
                    .ELECanCel(storeId, orderId, reason, otherReason)
                    .subscribe(new MyObserver(mContext, this, HttpUtil.WAI_MAI_CN));
        }
    }

    private void addRefuseDialog(int platCode, String orderId) {
        refuseOrdersDialog = new RefuseOrdersDialog(mContext, platCode);
        refuseOrdersDialog.showDialog();
        refuseOrdersDialog.setSureListener(new RefuseOrdersDialog.SureListener() {
            @Override
            public void onsure(String reson, String otherReason) {
                // platCode and orderId here are the dialog's parameters, captured when it opened,
                // so later taps changing the fields do not affect this cancel.
                cancelOrder(platCode, orderId, reson, otherReason);
            }
        });
    }

    @Override
    public void result(String response, int what) {
        switch (what) {
            case HttpUtil.WAI_MAI_CX:
                initWmList(response);
                break;
            case HttpUtil.WAI_MAI_AC:
                // updateWmDate is queued with addSerialTask so updates from successive accepts run
                // one after another. REFRESH 207 is posted only when WmUtil reports a change.
                threadPool = ThreadPool.getInstantiation();
                threadPool.addSerialTask(new Runnable() {
                    @Override
                    public void run() {
                        updateWmDate(response);
                    }
                });

                if (Common.isNull(mList))
                    return;
                // pos may be stale if the list was reloaded since the tap, or unset after an
                // auto-accept.
                if (pos < mList.size() && orderId.equals(mList.get(pos).getUID())) {
                    mList.remove(pos);
                    adapter.notifyItemRemoved(pos);
                }

                break;
            case HttpUtil.WAI_MAI_CN:
                // A successful platform-0 cancel is followed by a refund call; the row is removed
                // only if pos still holds the same order, and other screens are told to refresh
                // with status 1003.
                if (platCode == 0)
                    refundWxOrder(orderId, pos);
                if (pos < mList.size() && orderId.equals(mList.get(pos).getUID()))
                    mList.remove(pos);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new FragmentEvent("REFRESH", 1003));
                break;
        }
    }

    private void updateWmDate(String response) {
        if (WmUtil.updateWmDate(mContext, response))
            EventBus.getDefault().post(new FragmentEvent("REFRESH", 207));
    }

    private void refresh() {
        // Pull-to-refresh only starts a fetch; the spinner is stopped later by initWmList or
        // error.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                request();
            }
        });
    }

    /**
     * Replaces the list with the fetched orders. In manual mode they are shown sorted with voice
     * prompt 1 and REFRESH 207; in auto mode voice prompt 0 plays and acceptWm takes over. An
     * empty or null result still clears the list.
     */
    private void initWmList(String response) {
        refreshLayout.finishRefresh();
        List<WxWaiMaiOrdersBean> list = WmUtil.initwmList(mContext, response);
        mList.clear();
        if (!Common.isNull(list)) {
            if (!Common.IsWXWaiMaiAutoAcceptOrder) {
                Logger.w("外卖接单：" + list.size());
                mList.addAll(list);
                Collections.sort(mList);
                WmUtil.playerVoice(1);
                EventBus.getDefault().post(new FragmentEvent("REFRESH", 207));
                Logger.w("美团饿了么外卖语音播报");
            } else {
                WmUtil.playerVoice(0);
                acceptWm(list);
                Logger.w("美团饿了么外卖语音播报");
            }


        }
        adapter.notifyDataSetChanged();
    }
}
