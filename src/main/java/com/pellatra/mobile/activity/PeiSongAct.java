/*
 * Lets the user pick a delivery channel for one order and returns the choice to the caller through
 * setResult. initData reads the order number and source from the launching intent. It then builds
 * the channel tiles from two system-config strings, and addList turns them into models that
 * initAdapter shows in a two-column grid. Tile type 0 finishes at once. Types 1 and 2 open
 * PSddDialog, whose confirmation sends a new-delivery request; the reply arrives in result(),
 * which finishes the activity on success.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.adapter.ChoosePeiSongAdapter;
import com.pellatra.mobile.dialog.PSOneSelfDialog;
import com.pellatra.mobile.dialog.PSddDialog;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.CPeiSongModel;
import com.pellatra.mobile.model.DeliverReponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PeiSongAct extends MyActivity implements NetRequestResult_Listener {
    private static final String TAG = PeiSongAct.class.getSimpleName();
    /**
     * Result code set by finishAct. It is 666, not the platform's Activity.RESULT_OK, so the
     * caller must compare against this constant.
     */
    public static final int RESULT_OK = 666;
    public static final int RESULT_PT_OK = 667;
    ImageView ivBack;
    RecyclerView rv;
    private ChoosePeiSongAdapter adapter;
    /**
     * Per-index on/off flags read from config. Entry i is compared with 1 and paired with name[i]
     * in addList.
     */
    private int[] chooseType;//配送渠道

    private PSddDialog pSddDialog;
    private PSOneSelfDialog psOneSelfDialog;
    private List<CPeiSongModel> peiSongModelList = new ArrayList<>();
    /**
     * icon and tips are indexed by the type 0, 1 or 2 that addList assigns, not by the channel's
     * position in the config string.
     */
    private Integer[] icon = {R.mipmap.icon_psong_oneself, R.mipmap.icon_psong_dd, R.mipmap.icon_ps_other};
    private String[] name = {};
    private String[] tips = {"请选择员工开始配送吧!", "根据配送金额，自己选择", "菜么么提供的配送服务"};

    private String orderID = "";//订单号
    private String orderSource = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peisong);
        ButterKnife.bind(this);
        initData();
        initAdapter();
    }


    private void initData() {
        // getStringExtra returns null when an extra is absent, and the "4" default of orderSource
        // is replaced on every launch.
        orderID = getIntent().getStringExtra("orderID");
        orderSource = getIntent().getStringExtra("orderSource");
        String channel = QianTai.getSystemConfig("CurrentSupportedDeliveryChannels", "自配送#达达#蜂鸟#骑手配送#叮叮");
        String type = QianTai.getSystemConfig("WxWaiMaiSendType", "1101");
        // name and chooseType must both be filled before addList, which walks them as parallel
        // arrays.
        name = Common.stringConvertString(channel);
        Log.w(TAG, "WxWaiMaiSendType:" + type);
        chooseType = Common.intConvertString(type);
        addList();
    }

    private void initAdapter() {
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ChoosePeiSongAdapter(peiSongModelList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tile's stored type picks the action, not its grid position, so a channel
                // that is switched off doesn't shift the mapping.
                int type = peiSongModelList.get(position).getType();
                switch (type) {
                    case 0:
                        addPsOnselfDialog();
                        break;
                    case 1:
                        // Types 1 and 2 open the same dialog and differ only in the code and
                        // channel name handed to it.
                        addPsddDialog("0", "达达");
                        break;
                    case 2:
                        addPsddDialog("2", "骑手配送");
                        break;
                }
            }
        });
    }

    //自配送
    private void addPsOnselfDialog() {
        // Self-delivery needs no server call. The string from Common.addDeliveOder goes back in
        // the psong_os extra, and psong_dd is left empty.
        String data = Common.addDeliveOder();
        finishAct("", data);
    }

    //配送dialog
    private void addPsddDialog(String type, String channel) {
        pSddDialog = new PSddDialog(this, orderID, type, orderSource, channel);
        //添加窗口
        pSddDialog.showDialog();
        pSddDialog.setSureListener(new PSddDialog.SureListener() {
            @Override
            public void onsure(String name, String type) {
                // The server receives the type reported by the dialog's confirm callback, not the
                // code the dialog was opened with.
                request(type);
            }
        });
    }

    private void request(String deliverType) {
        HttpUtil httpApi = new HttpUtil(null);
        // Command WAI_MAI_NDO routes the reply to the matching case in result().
        httpApi.NewDeliverOrder("" + Common.getStoreID(), orderID, deliverType, orderSource)
                .subscribe(new MyObserver(this, this, HttpUtil.WAI_MAI_NDO));
    }

    /**
     * Exactly one of the two extras carries data: psong_dd for a server-created delivery or
     * psong_os for self-delivery. The other holds an empty string.
     */
    private void finishAct(String data, String osData) {
        Intent intent = new Intent();
        intent.putExtra("psong_dd", data);
        intent.putExtra("psong_os", osData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void result(String data, int cmd) {
        switch (cmd) {
            case HttpUtil.WAI_MAI_SSD:
                break;
            case HttpUtil.WAI_MAI_NDO:
                // On success the returned order is re-serialized to JSON for the caller. On
                // failure the server's message is toasted and the activity stays open.
                DeliverReponse response = new Gson().fromJson(data, DeliverReponse.class);
                if (response.isResult()) {
                    finishAct(new Gson().toJson(response.getOrder()), "");
                } else {
                    CmmTool.ShowToast(this, response.getMessage());
                }
                break;

        }
    }

    @Override
    public void error(Throwable e) {

    }

    private void addList() {
        // Example: with flags 1,1,1 and only two names, index 2 hits the bounds check and the
        // whole loop ends. A flag other than 1 skips that index. A flagged name that matches none
        // of the three recognized names gets no tile.
        for (int i = 0; i < chooseType.length; i++) {
            Log.w(TAG, "DeliveryChannels_" + chooseType[i]);
            if (chooseType[i] == 1) {
                if (i > name.length - 1) {
                    return;
                }
                CPeiSongModel model = new CPeiSongModel();
                if ("自配送".equals(name[i])) {
                    model.setIcon(icon[0]);
                    model.setName(name[i]);
                    model.setTips(tips[0]);
                    model.setType(0);
                    peiSongModelList.add(model);
                }
                if ("达达".equals(name[i])) {
                    model.setIcon(icon[1]);
                    model.setName(name[i]);
                    model.setTips(tips[1]);
                    model.setType(1);
                    peiSongModelList.add(model);
                }
                if ("骑手配送".equals(name[i])) {
                    model.setIcon(icon[2]);
                    model.setName(name[i]);
                    model.setTips(tips[2]);
                    model.setType(2);
                    peiSongModelList.add(model);
                }

            }
        }

    }

    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still held so it is not left showing after the activity is
        // destroyed.
        super.onDestroy();
        if (pSddDialog != null) {
            pSddDialog.dismiss();
        }
        if (psOneSelfDialog != null) {
            psOneSelfDialog.dismiss();
        }
    }
}
