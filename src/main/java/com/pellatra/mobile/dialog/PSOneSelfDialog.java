/*
 * Lets the user choose a delivery person for one order from Common.getGroupUsers() and starts
 * self-delivery with that person. The first person is selected on creation, and each list click
 * with id 1001 selects again, rebuilding deliverOrdersModel with the person's name and phone,
 * status 2 and channel 10. Confirm sends the start request with the store ID, order ID and the
 * selected name and phone; MyObserver then calls result() or error(). Besides cancel, only
 * result() closes the dialog, after handing the model as Gson JSON to the SureListener.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.adapter.ChoosePeiSongOnselfAdapter;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.DeliverOrdersModel;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员自配
 */
public class PSOneSelfDialog extends Dialog implements NetRequestResult_Listener {
    private static final String TAG = PSOneSelfDialog.class.getSimpleName();
    private Context context;
    private View v;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    public SureListener sureListener;
    @BindView(R.id.rv)
    RecyclerView rv;

    private ChoosePeiSongOnselfAdapter songOnselfAdapter;
    /**
     * Replaced by Common.getGroupUsers() in initAdapter(); click positions index into this list.
     */
    private List<GroupUser> mList = new ArrayList<>();
    private String orderID = "";
    /**
     * Stays an empty GroupUser when no delivery person is loaded, and request() then sends its
     * fields.
     */
    private GroupUser groupUser = new GroupUser(); //当前配送员
    private DeliverOrdersModel deliverOrdersModel = new DeliverOrdersModel();

    public interface SureListener {
        void onsure(String content);
    }

    public PSOneSelfDialog(@NonNull Context context, String orderID) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.orderID = orderID;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_pei_song_oneself, null);
        ButterKnife.bind(this, v);
        initAdapter();
    }

    /**
     * An empty list only triggers a toast; the adapter is still attached, so the list renders
     * empty and nothing is preselected.
     */
    private void initAdapter() {
        mList = Common.getGroupUsers();
        if (Common.isNull(mList)) {
            CmmTool.ShowToast(context,"未找到配送员信息");
        }
        rv.setLayoutManager(new LinearLayoutManager(context));
        songOnselfAdapter = new ChoosePeiSongOnselfAdapter(mList);
        rv.setAdapter(songOnselfAdapter);
        songOnselfAdapter.setRecyclerViewItemClick(recyclerViewItemClick);
        // 默认选中第一个配送员
        if (!Common.isNull(mList)) {
            groupUser = mList.get(0);
            addDeliveOder(groupUser);
        }
    }

    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        @Override
        public void onItemClick(int resid, int pos) {
            // Only id 1001 changes the selection; a null entry at pos keeps the previous selection
            // and model.
            if (resid == 1001) {
                GroupUser user = mList.get(pos);
                if (user == null) {
                    CmmTool.ShowToast(context, "未找到当前配送人员，请关闭弹框重新选择");
                    return;
                }
                groupUser = user;
                addDeliveOder(groupUser);
            }
        }

        @Override
        public void onItemClick(int resid) {

        }

    };

    /**
     * 开始自配送
     */
    private void request() {
        // MyObserver reports back to result() or error() with code WAI_MAI_SSD.
        new HttpUtil(null).WxWaiMaiStartSelfDelivery("" + Common.getStoreID(), orderID,
                groupUser.TrueName, groupUser.getTelephone())
                .subscribe(new MyObserver(context, this, HttpUtil.WAI_MAI_SSD));
    }

    /**
     * 创建配送信息对象
     */
    private void addDeliveOder(GroupUser user) {
        // Each selection builds a fresh model, so result() serialises only the last chosen person.
        deliverOrdersModel = new DeliverOrdersModel();
        deliverOrdersModel.setStatus(2);
        deliverOrdersModel.setSenderName(user.getTrueName());
        deliverOrdersModel.setSenderPhone(user.getTelephone());
        deliverOrdersModel.setChannel(10);
    }

    public PSOneSelfDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        // Width is 80% of the screen width in pixels, e.g. 1080 gives 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Confirm doesn't close the dialog; it stays open until the request succeeds, so a
                // failed request can be retried.
                request();
                break;
        }
    }

    @Override
    public void result(String data, int code) {
        if(deliverOrdersModel==null){
            CmmTool.ShowToast(context,"选择配送员发生错误，请重新选择");
            return;
        }
        // setSureListener must have been called before a successful request; data and code are not
        // read.
        sureListener.onsure(new Gson().toJson(deliverOrdersModel));
        this.dismiss();
    }

    @Override
    public void error(Throwable body) {
        // The dialog stays open after an error and keeps the current selection.
        CmmTool.ShowToast(context, body.getMessage());
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
