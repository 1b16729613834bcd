/*
 * Shows PinTuanModel entries from Common.getPtFailList. Tapping a row opens PtDetailsActivity,
 * while the print and delivery buttons first ask for confirmation in a TipsDialog. A confirmed
 * print calls Common.printWaiMai. A confirmed delivery finishes the order locally, reloads the
 * list when that succeeds, and always reports the order to the server with NotifyTuanGouIsSuccess.
 * Server responses are not used; errors only show a toast.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.activity.PinTuanActivity;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.adapter.PtIngAdapter;
import com.pellatra.mobile.dialog.TipsDialog;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PtFialFragment extends BaseFragment implements NetRequestResult_Listener {
    RecyclerView rv;
    private PtIngAdapter adapter;
    private List<PinTuanModel> mList = new ArrayList<>();
    private TipsDialog tipsDialog;


    @Override
    protected int setContentView() {
        return R.layout.fragment_pt_success;
    }

    @Override
    public void initViews() {
        rv = (RecyclerView) findViewById(R.id.rv);
        initAdapter();
    }

    void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        List<PinTuanModel> list = Common.getPtFailList();
        mList.clear();
        mList.addAll(list);
        // Same adapter class as the ended list, constructed with mode 2 instead of 0.
        adapter = new PtIngAdapter(mList, 2);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinTuanModel pinTuanModel = mList.get(position);
                Intent intent = new Intent(mContext, PtDetailsActivity.class);
                intent.putExtra("ptId", pinTuanModel.getPid());
                mContext.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PinTuanModel pinTuanModel = mList.get(position);
                switch (view.getId()) {
                    case R.id.tv_print:
                        addTips("是否全部打印", PinTuanActivity.ALL_PRINT, pinTuanModel);

                        break;
                    case R.id.tv_peisong:
                        addTips("是否全部配送", PinTuanActivity.ALL_PEISONG, pinTuanModel);
                        break;
                }
            }
        });
    }

    /**
     * The dialog is built with the action code and hands that code back to onsure, which picks
     * print or delivery; pinTuanModel is the row captured when the button was tapped.
     */
    private void addTips(String tips, final int code, final PinTuanModel pinTuanModel) {
        tipsDialog = new TipsDialog(mContext, code);
        tipsDialog.setTips(tips);
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int code) {
                switch (code) {
                    case PinTuanActivity.ALL_PRINT:
                        Common.printWaiMai(mContext, pinTuanModel.getPid(), false);
                        break;
                    case PinTuanActivity.ALL_PEISONG:
                        // The list is reloaded only when the local finish reports success.
                        boolean b1 = Common.finsihOrder(mContext, pinTuanModel, false);
                        Log.w("tv_peisong:", "tv_peisong___" + b1);
                        if (b1)
                            notity();
                        // The server is notified even when the local finish fails.
                        request(pinTuanModel);

                        break;
                }
            }
        });
    }

    private void notity() {
        mList.clear();
        List<PinTuanModel> list = Common.getPtFailList();
        if (!Common.isNull(list))
            mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {

    }

    private void request(PinTuanModel pinTuanModel) {
        // Sends the store id, the order's child UID, its add time and the flag "1"; the response
        // reaches the empty result() method.
        new HttpUtil(null)
                .NotifyTuanGouIsSuccess("" + Common.getStoreID(), pinTuanModel.getChildUID(), pinTuanModel.getAddTime(), "1")
                .subscribe(new MyObserver(mContext, this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open confirmation dialog so it does not outlive the view.
        if (tipsDialog != null)
            tipsDialog.dismiss();
    }

    @Override
    public void result(String response, int what) {

    }

    @Override
    public void error(Throwable e) {
        ToastUtil.showShort(mContext, e.getMessage());
    }
}
