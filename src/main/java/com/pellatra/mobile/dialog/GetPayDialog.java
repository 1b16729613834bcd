/*
 * Lists payment records and lets the user settle one through its button. For a record with status
 * 0, it first checks the local AccidentsSaveModel table for the same outTradeNo, then queries the
 * payment status over HTTP. A reply with status 1 opens a TipsDialog, and confirming it passes the
 * record to the OnSureListener and closes this dialog. A record with any other status goes to the
 * listener at once. getPayModel is shared state between the tap handler, the query reply and the
 * confirmation.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.RecycleViewDivider;
import com.pellatra.mobile.adapter.GetPayAdapter;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyPayResultObserver;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.pellatra.mobile.model.AccidentsSaveModel_Table;
import com.pellatra.mobile.model.GetPayModel;
import com.pellatra.mobile.model.PhonePayModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class GetPayDialog extends Dialog implements NetRequestResult_Listener {
    private GetPayAdapter adapter;
    RecyclerView rv;
    private View v;
    private Context mContext;
    /**
     * Must be set before any record reaches onSure, because it is called without a null check.
     */
    public OnSureListener onSurelistener;
    private TipsDialog tipsDialog;
    private GetPayModel getPayModel;
    /**
     * Replaced by the constructor argument; the adapter is built on this same list, so adapter
     * positions index it directly.
     */
    private List<GetPayModel> modelList = new ArrayList<>();
    private String only_code = "";

    public GetPayDialog(Context context, List<GetPayModel> getPayModelList) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.modelList = getPayModelList;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_get_pay_status, null);
        // Binding assigns rv, so it has to run before initAdapter().
        ButterKnife.bind(this, v);
        initAdapter();
        Logger.w("GetPayDialog初始化");
    }

    private void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new GetPayAdapter(modelList);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.HORIZONTAL));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped record for result() and addTipsDialog(). Each status query
                // restores its own record when its reply arrives.
                getPayModel = modelList.get(position);
                // Only btn_bu starts any work; a tap on another child view only updates
                // getPayModel.
                switch (view.getId()){
                    case R.id.btn_bu:
                        requestTQuery();
                        break;
                }
            }

        });
    }

    /**
     * 查询订单状态
     */
    private void requestTQuery(){
        if (getPayModel.getStatus()==0) {
            // A record whose outTradeNo already has one or more saved rows is not queried again.
            if (SQLite.select().from(AccidentsSaveModel.class).where(AccidentsSaveModel_Table.outTradeNo.eq(getPayModel.getOutTradeNo())).query().getCount()> 0){
                ToastUtil.showShort(mContext, "当前支付订单已在账单详情中");
                return;
            }

            // The reply comes back through result() with request code SERACH_ORDER_PAY_STATUS.
            final GetPayModel queried = getPayModel;
            // MyPayResultObserver carries the request code through to the wrapped listener.
            new HttpUtil(true).TQuery(queried.getOutTradeNo()).subscribe(new MyPayResultObserver(mContext, new NetRequestResult_Listener() {
                @Override
                public void result(String str, int reqCode) {
                    getPayModel = queried;
                    GetPayDialog.this.result(str, reqCode);
                }

                @Override
                public void error(Throwable e) {
                    GetPayDialog.this.error(e);
                }
            }, HttpUtil.SERACH_ORDER_PAY_STATUS));
        }else {
            // A record with any status other than 0 is handed over without a query.
            onSurelistener.onSure(getPayModel);
            dismiss();
        }
    }

    public GetPayDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams param = window.getAttributes();
        param.dimAmount = 0.6f;
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        param.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);//宽度为屏幕的80%
        window.setAttributes(param);
        Logger.w("GetPayDialog显示");
        return this;
    }


    public void setOnSurelistener(OnSureListener onSurelistener) {
        this.onSurelistener = onSurelistener;
    }

    public interface OnSureListener{
        void onSure(GetPayModel getPayModel);
    }

    @Override
    public void result(String str, int reqCode) {
        // Only SERACH_ORDER_PAY_STATUS is handled. An empty reply, a false result or a parse
        // exception all report a failed query. Status 1 asks to add the order, and any other
        // status reports a failed payment.
        switch (reqCode){
            case HttpUtil.SERACH_ORDER_PAY_STATUS:
                try {
                    if (Common.isNull(str)){
                        ToastUtil.showShort(mContext, "查询订单失败");
                        return;
                    }

                    // Gson maps the reply onto PhonePayModel, whose result flag and status drive
                    // the branches below.
                    PhonePayModel phonePayModel = new Gson().fromJson(str, PhonePayModel.class);
                    if (phonePayModel.isResult()) {
                        if (phonePayModel.getStatus() == 1) {
                            addTipsDialog();
                        } else {
                            ToastUtil.showShort(mContext, "订单支付失败");
                        }
                    }else {
                        ToastUtil.showShort(mContext, "查询订单失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "查询订单失败");
                }
                break;
        }
    }

    private void addTipsDialog(){
        // Captured so that a later tap changing getPayModel while the tips dialog is open does not
        // change which record is confirmed.
        final GetPayModel confirmed = getPayModel;
        tipsDialog = new TipsDialog(mContext, 1);
        tipsDialog.showDialog();
        tipsDialog.setTips("当前订单支付成功，是否补单");
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int num) {
                // The number passed in by TipsDialog is ignored; only the captured record matters.
                onSurelistener.onSure(confirmed);
                dismiss();
            }
        });
    }

    @Override
    public void error(Throwable e) {

    }
}
