/*
 * Shows the PinTuanModel entries from Common.getPtAllIngList in a list and puts each row action
 * behind a confirm dialog: printing, ending (which opens PeiSongAct for a result), cancelling with
 * a refund, and finishing or cancelling delivery. notity rebuilds mList from Common so the adapter
 * shows the current state. It runs after successful actions, on pull-to-refresh and on
 * FragmentEvent statuses 201 and PT_UPDATE. The pinTuanModel field carries the chosen entry from
 * the row click through the dialog to onActivityResult and saveTakeModel. Server replies sent with
 * this fragment as listener arrive in result, where code 1012 stores the returned orders as local
 * TakeOutLocalModel rows and then reports success back to the server.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.activity.PeiSongAct;
import com.pellatra.mobile.activity.PinTuanActivity;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.adapter.PtAllIngAdapter;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.PinTuanModel;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PtFragment extends BaseFragment  implements NetRequestResult_Listener{
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<PinTuanModel> mList=new ArrayList<>();
    RecyclerView rv;
    private PtAllIngAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * FragmentEvent status that AcceptOrder handles like 201, by reloading the list.
     */
    public static final int PT_UPDATE=4001;//通知改变了

    /**
     * Request code for PeiSongAct; onActivityResult acts only on results that carry it.
     */
    public final int REQUESTCODE_TO_PEISONG = 1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_pt_all_ing;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroyView, so events reload the list only while the
        // view exists.
        EventBus.getDefault().register(this);
        rv= (RecyclerView) findViewById(R.id.rv);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initAdapter();
        // refresh only installs the pull listener, so it relies on initAdapter having created the
        // adapter before the first pull.
        refresh();
    }

    private void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // notity reads Common synchronously, so the refresh can be marked successful right
                // after it.
                notity();
                refreshlayout.finishRefresh(true);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Last entry chosen in a row action. onActivityResult and saveTakeModel read this field rather
     * than a parameter, so it must be set before PeiSongAct is opened or a 1012 reply arrives.
     */
    public PinTuanModel pinTuanModel = new PinTuanModel();
    void initAdapter(){
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        List<PinTuanModel> list = Common.getPtAllIngList();
        mList.clear();
        mList.addAll(list);
        // Mode 0 of PtAllIngAdapter; the row child views switched on below belong to its rows.
        adapter=new PtAllIngAdapter(mList,0);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinTuanModel model = mList.get(position);
                Intent intent = new Intent(mContext, PtDetailsActivity.class);
                // The details screen is keyed by the entry's pid.
                intent.putExtra("ptId",model.getPid());
                mContext.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in the field as well as passed to addTips, so later steps that only see the
                // field use the same entry.
                pinTuanModel = mList.get(position);
                // Each dialog code here must match a case switched on in addTips. ALL_ACCEPT is
                // not used.
                switch (view.getId()){
                    case R.id.tv_print://打印
                        addTips("是否全部打印",PinTuanActivity.ALL_PRINT,position,pinTuanModel);
                        break;
                    case R.id.tv_peisong://结束
                        addTips("是否结束拼团",PinTuanActivity.ALL_PEISONG,position,pinTuanModel);
                        break;
                    case R.id.tv_cancel_pt://取消拼团
                        addTips("是否取消拼团",PinTuanActivity.ALL_RF,position,pinTuanModel);
                        break;
                    case R.id.tv_ps://完成配送
                        addTips("是否完成配送",PinTuanActivity.ALL_PS,position,pinTuanModel);
                        break;
                    case R.id.tv_cancel_ps://取消配送
                        addTips("是否取消配送",PinTuanActivity.ALL_CANCEL_PS,position,pinTuanModel);
                        break;
                        default:
                            break;
                }
            }
        });

    }
    //取消拼团
    private void refundWxOrder(final PinTuanModel pinTuanModel, final int pos){
        // The refund is sent with the current user's cookie, unlike the other requests here. On
        // success the local copy is deleted and the row at pos is removed directly instead of
        // reloading from Common.
        HttpUtil httpUtil = new HttpUtil(Common.getCurrentUserCookie());
        httpUtil.RefundWxOrder(pinTuanModel.getChildUID(),pinTuanModel.getAddTime(),"").subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
            @Override
            public void result(String json, int requestCode) {
                CmmSaveUtils.delTakeOutLocalModel(pinTuanModel);
                // pos is the position captured when the row was clicked.
                mList.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(Throwable throwable) {
                // Failure only shows the error message; the list and local data stay unchanged.
                ToastUtil.showShort(mContext,throwable.getMessage());
            }
        }));
    }
    //通知拼团成功
    private void request(PinTuanModel pinTuanModel){
        // Reports the entry as successful for the current store; the reply comes back to this
        // fragment's result and error.
        HttpUtil httpUtil = new HttpUtil(null);
        httpUtil.NotifyTuanGouIsSuccess(Common.getStoreID()+"",pinTuanModel.getChildUID(), pinTuanModel.getAddTime(), "1").subscribe(new MyObserver(mContext,this));
    }
    //取消配送
    private void cancelPs(final PinTuanModel pinTuanModel, final int pos){
        HttpUtil httpUtil = new HttpUtil(null);
        // Cancels on the server the delivery order named by getOrderID2, then mirrors it locally;
        // the list reloads only if Common.cancelPs reports success. The reply is tagged with
        // HttpUtil.WAI_MAI_CANCEL_PT.
        httpUtil.CancelDeliverOrder("取消配送","1",pinTuanModel.getOrderID2()).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
            @Override
            public void result(String s, int i) {
                if(Common.cancelPs(mContext,pinTuanModel)){
                    notity();
                }
            }

            @Override
            public void error(Throwable throwable) {

            }
        },HttpUtil.WAI_MAI_CANCEL_PT));
    }

    /**
     * Latest dialog opened, kept so onDestroyView can dismiss it.
     */
    private TipsDialog tipsDialog;
    /**
     * Each call builds a new dialog for the given type; the sure listener switches on the code the
     * dialog hands back and runs the matching action with the pos and entry captured here.
     */
    private void addTips(String tips,int type, final int pos, final PinTuanModel pinTuanModel){
        tipsDialog=new TipsDialog(mContext,type);
        tipsDialog.setTips(tips);
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int requestCode) {
                switch (requestCode){
                    case PinTuanActivity.ALL_PRINT:
                        // Prints by the entry's pid.
                        Common.printWaiMai(mContext,pinTuanModel.getPid(),false,1);
                        break;
                    case PinTuanActivity.ALL_PEISONG:
                        // Set again from the captured entry so onActivityResult, which runs after
                        // PeiSongAct closes, works on this entry.
                        PtFragment.this.pinTuanModel = pinTuanModel;
                        Intent i = new Intent(mContext,PeiSongAct.class);
                        // orderID is addTime followed by childUID with no separator, so addTime
                        // "A1" and childUID "B2" give "A1B2"; orderSource is fixed at "6".
                        i.putExtra("orderID",pinTuanModel.getAddTime()+pinTuanModel.getChildUID());
                        i.putExtra("orderSource","6");
                        // Started from the fragment so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(i,REQUESTCODE_TO_PEISONG);
                        break;
                    case PinTuanActivity.ALL_RF://取消拼团
                        refundWxOrder(pinTuanModel,pos);
                        break;
                    case PinTuanActivity.ALL_CANCEL_PS:
                        cancelPs(pinTuanModel,pos);
                        break;
                    case PinTuanActivity.ALL_PS:
                        // Reloads only when Common.finishOrderDD reports the order finished.
                        if(Common.finishOrderDD(mContext,pinTuanModel)){
                            notity();
                        }
                        break;


                }
            }
        });
    }

    /**
     * Parses the server JSON into WxWaiMaiOrdersBean items and saves each as a TakeOutLocalModel
     * with status 1 and ptType 0, then finishes the entry held in pinTuanModel and notifies the
     * server. Returns false on an empty list, an item without an order, a failed save or a failed
     * finish. Rows saved before such a failure stay in the database.
     */
    private boolean saveTakeModel(String str){
        List<WxWaiMaiOrdersBean> list = Common.ConverList(str,WxWaiMaiOrdersBean.class);
        if(Common.isNull(list)){
            CmmTool.ShowToast(mContext,"未找到当前拼团信息");
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            TakeOutLocalModel takeOutLocalModel = new TakeOutLocalModel();
            WxWaiMaiOrdersBean wxWaiMaiOrdersBean = list.get(i);
            OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
            if(orderBean == null)
                return false;
            OrderInfo orderInfo = orderBean.getOrderInfo();
            OrderZhuoTai orderZhuoTai = orderBean.getOrderZhuoTai();

            // ptUid and ptTime are copied only when present, and ptId is set only together with
            // ptTime. Slashes in the time become dashes, so "x/y/z" is stored as "x-y-z".
            if(!Common.isNull(orderInfo.getBAK4())){
                takeOutLocalModel.setPtUid(orderInfo.getBAK4());
            }
            if(!Common.isNull(orderInfo.getBAK6())){
                takeOutLocalModel.setPtTime(orderInfo.getBAK6().replace("/","-"));
                takeOutLocalModel.setPtId(pinTuanModel.getPid());
            }

            String zhuotaiName;
            int zhuotaihao;
            // The table number continues from the record with the greatest addTime: if its
            // ZhuoTaiHao is 7 this order gets 8, and with no records it gets 1. The name is the
            // fixed prefix followed by that number, written into both the bean and its
            // OrderZhuoTai before the bean is serialized.
            TakeOutLocalModel lastModel = SQLite.select().from(TakeOutLocalModel.class).orderBy(TakeOutLocalModel_Table.addTime,false).querySingle();
            if (lastModel!=null){
                zhuotaihao = lastModel.getZhuoTaiHao()+1;
            }else {
                zhuotaihao=1;
            }
            zhuotaiName = "外卖"+zhuotaihao;
            wxWaiMaiOrdersBean.setName(zhuotaiName);
            orderZhuoTai.ZhuoTaiName = zhuotaiName;
            orderBean.setOrderZhuoTai(orderZhuoTai);
            wxWaiMaiOrdersBean.setOrder(orderBean);

            takeOutLocalModel.setZhuoTaiHao(zhuotaihao);
            takeOutLocalModel.setAddTime(Tools.getNowTime());
            takeOutLocalModel.setPtAddressTime(orderInfo.getAddTime());
            takeOutLocalModel.setPtType(0);
            takeOutLocalModel.setUID(wxWaiMaiOrdersBean.getUID());
            takeOutLocalModel.setBanCiID(QianTai.getCurrentBanCi().UID);
            // The whole bean, including the assigned name, is stored as JSON in str.
            takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
            takeOutLocalModel.setStatus(1);
            Logger.w("takeOutLocalModel_" + takeOutLocalModel.toString());
            if(!takeOutLocalModel.save())
                return false;

        }
        // Finishing and the server notice run once, after every item has been saved.
        boolean isSucess = Common.finsihOrder(mContext,pinTuanModel,true);
        Log.w("tv_peisong:","tv_peisong___"+isSucess);
        if(!isSucess){
            return false;
        }
        request(pinTuanModel);
        return true;
    }

    /**
     * Rebuilds mList from Common.getPtAllIngList; a null or empty result leaves the list with no
     * rows.
     */
    private void notity(){
        mList.clear();
        List<PinTuanModel> list=new ArrayList<>();
        list = Common.getPtAllIngList();
        if(!Common.isNull(list)){
            mList.addAll(list);
        }
        Log.w("PtFragment:","notity_"+mList.toString());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the latest dialog keeps it from outliving the view.
        if(tipsDialog!=null){
            tipsDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void result(String json, int requestCode) {
        // Only replies with code 1012 are handled. A failed save shows a toast and leaves the list
        // as it is; success reloads it.
        if(requestCode == 1012){
            if(!saveTakeModel(json)){
                ToastUtil.showShort(mContext,"拼团失败");
            }else {
                notity();
            }
        }
    }

    @Override
    public void error(Throwable throwable) {

    }

    /**
     * Runs on the main thread, so it can touch the adapter directly; statuses other than 201 and
     * PT_UPDATE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AcceptOrder(FragmentEvent event) {
        Log.w("AcceptOrder:","event_"+event.getStatus());
        String msg = event.getMsg();
        switch (event.getStatus()){
            case 201:
                notity();
                break;
            case PT_UPDATE:
                notity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_TO_PEISONG) {
            Log.w("BaseFragment", "onActivityResult: requestCode:" + requestCode + ", resultCode" + resultCode);
            // Acts only when PeiSongAct returned result code 666.
            if (resultCode == 666) {
                boolean isSucess = false;
                String psongDd = data.getStringExtra("psong_dd");
                String others = data.getStringExtra("psong_os");
                // psong_os is handled first and psong_dd second, so when both are present the
                // psong_dd outcome decides isSucess. If os succeeds and dd fails, isSucess is
                // false and nothing is reloaded or sent.
                if(!Common.isNull(others)){
                    isSucess = Common.finsihOrderOs(mContext,pinTuanModel,others,
                           true);
                }
                if(!Common.isNull(psongDd)){
                    isSucess = Common.sendPeiSongDD(mContext,pinTuanModel,psongDd,true);
                    Log.w("sendPeiSongDD:","isSucess__"+isSucess);
                }
                // The server hears of the group's success only once it is delivered here.
                if(isSucess) {
                    notity();
                    request(pinTuanModel);
                }
            }
        }
    }
}
