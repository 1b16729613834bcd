/*
 * Shows the takeout orders kept in the local TakeOutLocalModel table whose status is 1 and whose
 * ptId is empty, and lets the user cancel, refund, dispatch, finish or print each one. request()
 * rebuilds mList from that table on every refresh, parsing each row's JSON into a
 * WxWaiMaiOrdersBean. A row click stores the clicked bean, position and UID in fields that later
 * dialog, network and activity-result callbacks read. Each action writes the changed bean back as
 * JSON into the same local row and updates mList and the adapter together. EventBus events with
 * status 202 update rows matched by delivery order id and then trigger a refresh; initViews
 * registers for them and onDestroyView unregisters.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.ClickProxy;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.Utils.CmmSaveWm;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.ThreadPool;
import com.pellatra.mobile.activity.PeiSongAct;
import com.pellatra.mobile.adapter.TakeNewOrderAdapter;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.dialog.PeiSongFinishDialog;
import com.pellatra.mobile.dialog.RefuseOrdersDialog;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.DeliverOrdersModel;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.PeiSongModel;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.TakeOutModel;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeiSongTOrderFragment extends BaseFragment implements NetRequestResult_Listener, View.OnClickListener {

    /**
     * Rows returned by the last request() query. The field is replaced by each query, not cleared.
     */
    private List<TakeOutLocalModel> takeOutLocalModels = new ArrayList<>();

    /**
     * Backing list of the adapter, which is given this same reference. It is therefore changed in
     * place, never reassigned, and an index here is the adapter row position.
     */
    private List<WxWaiMaiOrdersBean> mList = new ArrayList<>();
    private TakeNewOrderAdapter adapter;

    /**
     * Bean of the row clicked last. sendPeiSong and cancelPs act on this bean rather than taking
     * one as an argument.
     */
    private WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new WxWaiMaiOrdersBean();
    private String storeId = "";
    /**
     * pos is overwritten on every item click and read later by cancelPs and sendPeiSong,
     * so those act on whichever row was clicked last. pos_end is only set by the finish button.
     */
    private int pos = -1, pos_end = -1;
    private TipsDialog tipsDialog;
    /**
     * onActivityResult compares against the literal 1, which equals this value.
     */
    public final int REQUESTCODE_TO_PEISONG = 1;
    /**
     * Code handed to every TipsDialog built here; the sure callbacks ignore the code they get
     * back.
     */
    private final int RF_ORDER = 2011;
    private RefuseOrdersDialog refuseOrdersDialog;
    private ThreadPool threadPool;
    private String orderid = "";
    private PeiSongFinishDialog psFinishDilaog;
    /**
     * Kept only so onDestroyView can dispose of the last subscriptions made by request, upDateDD
     * and sendPeiSong.
     */
    private Disposable disposable, ddDisposable, psDisposable;
    /**
     * Used as a LIKE pattern on orderCode in request(). When Common.isNull holds for it, no filter
     * is applied and the search bar rl is hidden.
     */
    public String searchText = "";
    Unbinder unbinder;
    RecyclerView rv;
    SmartRefreshLayout refreshLayout;
    TextView tvSerachResult;
    ImageView ivRestartSearch;
    RelativeLayout rl;

    @Override
    public void initViews() {
        // Registration here is paired with the unregister in onDestroyView. Without it,
        // AcceptOrder would get no delivery updates.
        EventBus.getDefault().register(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvSerachResult = (TextView) findViewById(R.id.tv_serach_result);
        ivRestartSearch = (ImageView) findViewById(R.id.iv_restart_search);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ivRestartSearch.setOnClickListener(this);
        // String form of the store id, sent with the Meituan and Eleme cancel requests in
        // cancelOrder.
        storeId = Common.getStoreID() + "";
        initAdapter();
        // Only installs the pull-to-refresh listener. The list fills when the user pulls or when
        // autoRefresh is called, because lazyLoad does nothing.
        refresh();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_take_order;
    }

    void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter reads mList directly, so mList must be changed and then notified, never
        // replaced.
        adapter = new TakeNewOrderAdapter(mList, 1);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new ClickProxy(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mList directly, because both hold the same list.
                WxWaiMaiOrdersBean mWxWaiMaiOrdersBean = mList.get(position);
                OrderBean orderBean = mWxWaiMaiOrdersBean.getOrder();
                orderBean.getOrderWaiMaiAddress();
                // These three fields outlive the click. A later click on another row changes what
                // a pending sendPeiSong or cancelPs will use.
                pos = position;
                orderid = mWxWaiMaiOrdersBean.getUID();
                wxWaiMaiOrdersBean = mWxWaiMaiOrdersBean;
                switch (view.getId()) {
                    case R.id.tv_cancel_accept:
                        //取消点击
                        cancelOrderDialog(mWxWaiMaiOrdersBean.getUID(), position, mWxWaiMaiOrdersBean.getPlatCode());
                        break;
                    case R.id.tv_cancel_ps:
                        //取消配送
                        cancelOrderPsDialog(mWxWaiMaiOrdersBean.getUID());
                        break;
                    case R.id.tv_peisong:
                        //确认配送
                        if (Common.isOnlyZiPieSong) {
                            String os = Common.addDeliveOder();
                            sendPeiSong("", os);
                        } else {
                            // The chosen delivery is returned to onActivityResult, which acts only
                            // on resultCode 666.
                            Intent intent = new Intent(mContext, PeiSongAct.class);
                            intent.putExtra("orderID", mWxWaiMaiOrdersBean.getUID());
                            intent.putExtra("orderSource", "4");
                            startActivityForResult(intent, REQUESTCODE_TO_PEISONG);
                        }
                        break;
                    case R.id.tv_peisong_end:
                        //完成订单
                        Logger.w("完成订单耗时-1");
                        pos_end = position;
                        // A new dialog is built on each click. Its callback closes over the bean
                        // from this click, not over the shared field.
                        psFinishDilaog = new PeiSongFinishDialog(mContext);
                        psFinishDilaog.showDialog();
                        psFinishDilaog.setSureListener(new PeiSongFinishDialog.SureListener() {
                            @Override
                            public void onsure() {
                                Logger.w("完成订单耗时");
                                // The row is looked up by the UID of the bean captured when the
                                // button was clicked.
                                finsihOrder(indexOfOrder(mWxWaiMaiOrdersBean.getUID()), mWxWaiMaiOrdersBean);
                            }
                        });
                        break;
                    case R.id.tv_prints:
                        // Printing uses the UID of the nested order info, not the outer bean's
                        // UID.
                        QianTai.printWaiMaiDan(orderBean.getOrderInfo().getUID(), false);
                        break;
                }
            }
        }));
    }

    /**
     * platCode 0 asks for confirmation and then refunds. Codes 11 and 12 open the refusal-reason
     * dialog. Any other code does nothing.
     */
    private void cancelOrderDialog(String orderId, int position, int platCode) {
        if (platCode == 0) {
            //微信外卖
            addCancelWx(position, platCode, orderId);
        } else if (platCode == 11 || platCode == 12) {
            //美团、饿了么
            addRefuseDialog(platCode, orderId);
        }
    }

    /**
     * Confirmation only; the cancellation itself happens in cancelPs once the user accepts.
     */
    private void cancelOrderPsDialog(String orderID) {
        tipsDialog = new TipsDialog(mContext, RF_ORDER);
        tipsDialog.setTips("是否取消当前订单配送");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int code) {
                cancelPs(orderID);
            }
        });
    }

    //取消配送
    private void cancelPs(String orderId) {
        // Copying the field into a local means the server callback below updates the bean chosen
        // at call time, even if another row is clicked before the reply.
        WxWaiMaiOrdersBean wxWaiMaiOrdersBean = this.wxWaiMaiOrdersBean;

        // The local row is read only to learn its deliverOrderID. A missing row ends with a
        // failure toast and no change.
        TakeOutLocalModel takeOutLocalModel = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.eq(orderId)).querySingle();
        if (takeOutLocalModel == null) {
            ToastUtil.showShort(mContext, "取消配送失败");
            return;
        }
        // An empty deliverOrderID means no delivery was registered with the server (sendPeiSong
        // stores "" when ddjson is empty), so the order is reset locally without a network call.
        if (Common.isNull(takeOutLocalModel.getDeliverOrderID())) {
            // Cancelled delivery is recorded as 5 both in psStatus and, below, in status3.
            wxWaiMaiOrdersBean.setPsStatus(5);
            wxWaiMaiOrdersBean.setDeliverOrdersStr("");
            mList.set(pos, wxWaiMaiOrdersBean);
            adapter.notifyItemChanged(pos);
            TakeOutLocalModel model = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(wxWaiMaiOrdersBean.getUID())).querySingle();
            if (model != null) {
                model.setStatus3(5);
                model.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                model.setDeliverOrderID("");
                model.save();
            }
        } else {
            // The server cancel is keyed by the stored delivery order id. Its error callback is
            // empty, so on failure neither the list nor the table changes.
            new HttpUtil(null).CancelDeliverOrder("取消配送", "1", takeOutLocalModel.getDeliverOrderID()).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                @Override
                public void result(String result, int requestCode) {
                    wxWaiMaiOrdersBean.setPsStatus(5);
                    wxWaiMaiOrdersBean.setDeliverOrdersStr("");
                    OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
                    OrderWaiMaiAddressBean orderWaiMaiAddressBean = orderBean.getOrderWaiMaiAddress();
                    // Clears bak6, the Base64 delivery info that sendPeiSong writes when a
                    // delivery is chosen.
                    orderWaiMaiAddressBean.setBak6("");
                    TakeOutLocalModel model = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(wxWaiMaiOrdersBean.getUID())).querySingle();
                    if (model != null) {
                        model.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                        model.setDeliverOrderID("");
                        model.setStatus3(5);
                        model.save();
                    }
                    // The row is found by UID when the server answers.
                    int index = indexOfOrder(wxWaiMaiOrdersBean.getUID());
                    // If a refresh has already dropped the row, only the stored table row is
                    // updated.
                    if (index >= 0) {
                        mList.set(index, wxWaiMaiOrdersBean);
                        adapter.notifyItemChanged(index);
                    }

                }

                @Override
                public void error(Throwable e) {

                }
            }, 1011));
        }


    }

    //微信外卖 退款
    private void refundWxOrder(String orderId, int position, int platCode) {
        // On success the order is deleted from the table and the list. The error callback is
        // empty, so on failure both stay as they are.
        new HttpUtil(Common.getCurrentUserCookie()).RefundWxOrder("", "", orderId).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
            @Override
            public void result(String goon, int requestCode) {
                // Removal is by orderId, looked up when the server answers.
                removeOrder(orderId);
            }

            @Override
            public void error(Throwable e) {

            }
        }));
    }

    /**
     * Called by the finish dialog with an index looked up by UID, so a list that changed since the
     * click still points at the right order.
     */
    private void finsihOrder(int position, WxWaiMaiOrdersBean wxWaiMaiOrdersBean) {
        // Negative positions and positions past the end return before the loading view is shown.
        if (position < 0 || mList.size() - 1 < position) return;
        // The loading view is hidden at the end of saveOrder, which runs synchronously before the
        // row is removed.
        LoadView.show(mContext, "");
        Logger.w("完成订单耗时1");
        // saveOrder reads mList.get(position), so it must run before the removal below.
        saveOrder(position);
        mList.remove(position);
        adapter.notifyItemRemoved(position);
        Logger.w("完成订单耗时2");
        // This class's AcceptOrder takes no action on status 207.
        EventBus.getDefault().post(new FragmentEvent("REFRESH", 207));
    }

    /**
     * Marks the order sent, saves it through CmmSaveWm and moves its local row to status 2. That
     * row then falls outside request()'s status-1 query and no longer appears after a refresh.
     */
    private void saveOrder(int position) {
        Logger.w("完成订单耗时3");
        WxWaiMaiOrdersBean wxWaiMaiOrdersBean = mList.get(position);
        OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
        OrderWaiMaiAddressBean orderWaiMaiAddressBean = orderBean.getOrderWaiMaiAddress();
        orderWaiMaiAddressBean.setHasSend(true);
        orderBean.setOrderWaiMaiAddress(orderWaiMaiAddressBean);
        wxWaiMaiOrdersBean.setOrder(orderBean);
        boolean b = CmmSaveWm.instance().addWmDataToTable(wxWaiMaiOrdersBean);
        TakeOutLocalModel model = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(wxWaiMaiOrdersBean.getUID())).querySingle();
        if (model != null && b) {
            model.setStatus(2);
            model.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
            // Records QianTai.getCurrentBanCi().UID on the row as it leaves this list.
            model.setBanCiID(QianTai.getCurrentBanCi().UID);
            model.save();
        }
        // The local row is updated only when the insert above succeeds, as in upDateDD case 3.
        if (!b) CmmTool.ShowToast(mContext, "外卖订单存入数据库失败");
        Logger.w("完成订单耗时5");
        LoadView.hide();
    }


    private void request() {
        Logger.w("request_" + searchText);
        if (Common.isNull(searchText)) {
            // Example: searchText "12" becomes the pattern "%12%", which matches an orderCode of
            // "A1203". Rows with a non-empty ptId are always excluded.
            takeOutLocalModels = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.status.eq(1)).and(TakeOutLocalModel_Table.ptId.eq("")).queryList();
        } else {
            takeOutLocalModels = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.status.eq(1)).and(TakeOutLocalModel_Table.ptId.eq("")).and(TakeOutLocalModel_Table.orderCode.like("%" + searchText + "%")).queryList();
        }
        // The count shown is the number of rows returned by the query, set before any JSON is
        // parsed.
        tvSerachResult.setText("搜索结果 " + takeOutLocalModels.size() + "条");
        Logger.w("外卖配送————" + takeOutLocalModels.toString());
        // Cleared before refilling; the adapter is told only in onComplete, after all rows are
        // added.
        mList.clear();
        // No scheduler is given, so the rows are emitted and parsed synchronously on the calling
        // thread.
        Observable.fromIterable(takeOutLocalModels).subscribe(new Observer<TakeOutLocalModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(TakeOutLocalModel takeOutLocalModel) {
                String json = takeOutLocalModel.getStr();
                Logger.w("外卖配送————" + takeOutLocalModel.getStatus());
                WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new Gson().fromJson(json, WxWaiMaiOrdersBean.class);
                mList.add(wxWaiMaiOrdersBean);
            }

            @Override
            public void onError(Throwable e) {
                Logger.w("配送订单数据错误");
            }

            @Override
            public void onComplete() {
                // Reversing puts the row the query returned last at the top of the list.
                Collections.reverse(mList);
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Undoes the EventBus registration from initViews and disposes of the last stored
     * subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (disposable != null) disposable.dispose();
        if (ddDisposable != null) ddDisposable.dispose();
        if (psDisposable != null) psDisposable.dispose();
    }

    @Override
    public void result(String result, int requestCode) {
        // The cancels' replies (WAI_MAI_CN) go to the listener that cancelOrder binds to the order.
    }

    /**
     * Shows the error message in a toast; cancelOrder's listener hands its errors here.
     */
    @Override
    public void error(Throwable e) {
        ToastUtil.showShort(mContext, e.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from PeiSongAct, started with code 1, are handled, and only when resultCode
        // is 666. The extras carry the delivery JSON (psong_dd) and the deliverOrdersStr value
        // (psong_os).
        if (requestCode == 1) {
            Log.w("BaseFragment", "onActivityResult: requestCode:" + requestCode + ", resultCode" + resultCode);
            if (resultCode == 666) {
                String ddjson = data.getStringExtra("psong_dd");
                String os = data.getStringExtra("psong_os");
                sendPeiSong(ddjson, os);
            }
        }

    }

    /**
     * Marks the last clicked order as being delivered (psStatus 1, status3 1) and stores the
     * delivery order id that upDateDD later matches on. Observable.just makes it a single
     * synchronous pass.
     */
    private void sendPeiSong(String ddjson, String os) {
        Observable.just(wxWaiMaiOrdersBean).subscribe(new Observer<WxWaiMaiOrdersBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                psDisposable = d;
            }

            @Override
            public void onNext(WxWaiMaiOrdersBean wxWaiMaiOrdersBean) {
                wxWaiMaiOrdersBean.setPsStatus(1);
                OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
                // With no order, nothing is written to the table or mList, but onComplete still
                // notifies the row at pos.
                if (orderBean == null) return;
                OrderWaiMaiAddressBean orderWaiMaiAddressBean = orderBean.getOrderWaiMaiAddress();
                String orderID2 = "";
                // bak6 is rewritten only when there is an address and delivery JSON. Direct
                // dispatch, which passes "", skips this block.
                if (orderWaiMaiAddressBean != null && !Common.isNull(ddjson)) {
                    try {
                        DeliverOrdersModel deliverOrdersModel = new Gson().fromJson(ddjson, DeliverOrdersModel.class);
                        // orderID2 is taken before the bak6 decoding, so a later exception in this
                        // block still leaves it set and stored.
                        orderID2 = deliverOrdersModel.getOrderID2();
                        // bak6 holds Base64-encoded PeiSongModel JSON. The delivery fee is copied
                        // into peiSongPrice and the JSON is encoded again. Any failure is reported
                        // through CrashReport and the block is skipped.
                        String peiSongInfo = Tools.decodeBase64(orderWaiMaiAddressBean.getBak6());
                        PeiSongModel peiSongModel = new Gson().fromJson(peiSongInfo, PeiSongModel.class);
                        peiSongModel.setPeiSongPrice(deliverOrdersModel.getDeliverFee());
                        orderWaiMaiAddressBean.setBak6(Tools.encodeBase64(new Gson().toJson(peiSongModel)));
                        orderBean.setOrderWaiMaiAddress(orderWaiMaiAddressBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }
                // An empty os keeps the deliverOrdersStr the bean already had.
                if (!Common.isNull(os)) {
                    wxWaiMaiOrdersBean.setDeliverOrdersStr(os);
                }
                TakeOutLocalModel model = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(wxWaiMaiOrdersBean.getUID())).querySingle();
                if (model != null) {
                    model.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                    // This id is what cancelPs checks and what upDateDD uses to find the row when
                    // the server sends an update.
                    model.setDeliverOrderID(orderID2);
                    model.setStatus3(1);
                    model.save();
                }
                mList.set(pos, wxWaiMaiOrdersBean);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                adapter.notifyItemChanged(pos);
            }
        });
    }

    /**
     * Writes the same psStatus value to the bean and to the row's status3, stores the bean JSON,
     * and replaces the list row at the given position.
     */
    private void finishZhiZuo(WxWaiMaiOrdersBean wxWaiMaiOrdersBean, int psStatus, int pos) {
        wxWaiMaiOrdersBean.setPsStatus(psStatus);
        TakeOutLocalModel model = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(wxWaiMaiOrdersBean.getUID())).querySingle();
        if (model != null) {
            model.setStatus3(psStatus);
            model.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
            model.save();
        }
        mList.set(pos, wxWaiMaiOrdersBean);
        adapter.notifyItemChanged(pos);
    }

    /**
     * Runs on the main thread. Status 202 with a non-empty message updates delivery orders; 201
     * and any other status do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AcceptOrder(FragmentEvent fragmentEvent) {
        Log.w("AcceptOrder:", "event_" + fragmentEvent.getStatus());
        String message = fragmentEvent.getMsg();
        int eCode = fragmentEvent.getStatus();
        switch (eCode) {
            case 201:
                break;
            case 202:
                if (Common.isNull(message)) return;
                upDateDD(message);
                break;

        }
    }

    /**
     * 更新配送单状态
     */
    private void upDateDD(String orderStr) {
        // The message is parsed as a TakeOutModel, and each of its delivery orders is applied to
        // the local row that carries the same delivery order id.
        TakeOutModel takeOutModel = new Gson().fromJson(orderStr, TakeOutModel.class);
        List<DeliverOrdersModel> deliverOrdersModels = takeOutModel.getDeliverOrders();
        Observable.fromIterable(deliverOrdersModels).subscribe(new Observer<DeliverOrdersModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                ddDisposable = d;
            }

            @Override
            public void onNext(DeliverOrdersModel deliverOrdersModel) {
                // Matches on the deliverOrderID stored by sendPeiSong. Delivery orders with no
                // matching local row are skipped.
                TakeOutLocalModel takeOutLocalModel = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.deliverOrderID.is(deliverOrdersModel.getOrderID2())).querySingle();
                if (takeOutLocalModel != null) {
                    WxWaiMaiOrdersBean wxWaiMaiOrdersBean = new Gson().fromJson(takeOutLocalModel.getStr(), WxWaiMaiOrdersBean.class);
                    OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
                    OrderWaiMaiAddressBean orderWaiMaiAddressBean = orderBean.getOrderWaiMaiAddress();
                    // Statuses 1 and 2 only store the delivery JSON, 3 finishes the order as
                    // saveOrder does, and 4 and 5 reset delivery to 0. Any other status leaves the
                    // row unchanged.
                    switch (deliverOrdersModel.getStatus()) {
                        case 1:
                            wxWaiMaiOrdersBean.setDeliverOrdersStr(new Gson().toJson(deliverOrdersModel));
                            takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                            takeOutLocalModel.save();
                            break;
                        case 2:
                            wxWaiMaiOrdersBean.setDeliverOrdersStr(new Gson().toJson(deliverOrdersModel));
                            takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                            takeOutLocalModel.save();
                            break;
                        case 3:
                            //配送完成
                            orderWaiMaiAddressBean.setHasSend(true);
                            orderBean.setOrderWaiMaiAddress(orderWaiMaiAddressBean);
                            wxWaiMaiOrdersBean.setOrder(orderBean);
                            // As in saveOrder, the local row moves to status 2 only when this
                            // insert succeeds. Otherwise it stays at status 1 and a toast is
                            // shown.
                            boolean b = CmmSaveWm.instance().addWmDataToTable(wxWaiMaiOrdersBean);
                            if (b) {
                                takeOutLocalModel.setStatus(2);
                                takeOutLocalModel.setBanCiID(QianTai.getCurrentBanCi().UID);
                                takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                                takeOutLocalModel.save();
                            } else {
                                CmmTool.ShowToast(mContext, "外卖订单存入数据库失败");
                            }
                            break;
                        case 4:
                        case 5:
                            //取消配送
                            wxWaiMaiOrdersBean.setPsStatus(0);
                            wxWaiMaiOrdersBean.setDeliverOrdersStr(new Gson().toJson(deliverOrdersModel));
                            takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                            takeOutLocalModel.setStatus3(0);
                            takeOutLocalModel.save();
                            break;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // One refresh after all updates. It reloads the list from the table, dropping
                // orders moved to status 2 and showing the new delivery states.
                autoRefresh();
            }
        });

    }

    /**
     * The reason and description the user picks become the typeCode and desc arguments of
     * cancelOrder.
     */
    private void addRefuseDialog(int codePlat, String orderID) {
        refuseOrdersDialog = new RefuseOrdersDialog(mContext, codePlat);
        refuseOrdersDialog.showDialog();
        refuseOrdersDialog.setSureListener(new RefuseOrdersDialog.SureListener() {
            @Override
            public void onsure(String reason, String desc) {
                cancelOrder(codePlat, orderID, reason, desc);
            }
        });
    }

    /**
     * After confirmation the WeChat order is refunded instead of being cancelled through a
     * platform API.
     */
    private void addCancelWx(int position, int platCode, String orderID) {
        tipsDialog = new TipsDialog(mContext, RF_ORDER);
        tipsDialog.setTips("是否取消当前订单");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int code) {
                refundWxOrder(orderID, position, platCode);
            }
        });
    }

    /**
     * Sends the refusal to Meituan (11) or Eleme (12); other codes send nothing. On success the
     * order is deleted through removeOrder.
     */
    private void cancelOrder(int codePlat, String orderID, String typeCode, String desc) {

        // Both platforms report back with code WAI_MAI_CN to a listener bound to orderID.
        NetRequestResult_Listener listener = new NetRequestResult_Listener() {
            @Override
            public void result(String result, int requestCode) {
                Logger.w("取消订单");
                removeOrder(orderID);
            }

            @Override
            public void error(Throwable e) {
                PeiSongTOrderFragment.this.error(e);
            }
        };
        if (codePlat == 11) {
            //美团取消
            new HttpUtil(Common.getCurrentUserCookie()).MtCanCel(storeId, orderID, typeCode, desc).subscribe(new MyObserver(mContext, listener, HttpUtil.WAI_MAI_CN));

        } else if (codePlat == 12) {
            new HttpUtil(Common.getCurrentUserCookie()).ELECanCel(storeId, orderID, typeCode, desc).subscribe(new MyObserver(mContext, listener, HttpUtil.WAI_MAI_CN));
        }
    }

    /** Deletes the order kept on the device and takes its row off the list. */
    private void removeOrder(String orderId) {
        // The table row is deleted before the list is touched. The adapter is refreshed even when
        // the order is no longer listed.
        CmmSaveUtils.delTakeOutLocalModel(orderId);
        int index = indexOfOrder(orderId);
        if (index >= 0) mList.remove(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search returning the first row with this UID. A null uid, or a UID not in the list,
     * gives -1.
     */
    private int indexOfOrder(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            if (uid != null && uid.equals(mList.get(i).getUID())) return i;
        }
        return -1;
    }

    /**
     * Triggers the refresh listener set in refresh(), so request() reloads the list, and updates
     * the search bar for the current searchText.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
        setSearchVisable();
    }

    /**
     * Must run before any autoRefresh, since the listener installed here is what calls request().
     */
    private void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                request();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_restart_search:
                // Clearing the text removes the orderCode filter, so the refresh lists every
                // matching order again.
                searchText = "";
                autoRefresh();
                break;
        }
    }

    public void setSearchVisable() {
        // The search bar is shown only while a search text is set.
        rl.setVisibility(Common.isNull(searchText) ? View.GONE : View.VISIBLE);
    }
}
