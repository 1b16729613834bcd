/*
 * Lists the PinTuanModel entries from Common.getPtSucessList and puts printing or finishing each
 * row behind a confirm dialog. Finishing calls Common.finsihOrder, reloads the list through notity
 * when that succeeds, and notifies the server for the entry. Unlike PtFragment it registers for no
 * events and has no pull-to-refresh. The list therefore changes only after a finish here or when
 * the view is rebuilt.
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PtSucessFragment extends BaseFragment  implements NetRequestResult_Listener{
    /**
     * Backing list for the adapter, cleared and refilled in place so the adapter keeps the same
     * instance.
     */
    private List<PinTuanModel> mList=new ArrayList<>();
    RecyclerView rv;
    private PtIngAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_pt_success;
    }

    @Override
    public void initViews() {
        rv= (RecyclerView) findViewById(R.id.rv);
        initAdapter();
    }

    @Override
    protected void lazyLoad() {

    }

    void initAdapter(){
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        List<PinTuanModel> list = Common.getPtSucessList();
        mList.clear();
        mList.addAll(list);
        // Mode 1 of PtIngAdapter, which PtIngFragment uses with mode 0; the tv_peisong and
        // tv_print children handled below belong to its rows.
        adapter=new PtIngAdapter(mList,1);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinTuanModel model = mList.get(position);
                Intent intent = new Intent(mContext, PtDetailsActivity.class);
                intent.putExtra("ptId",model.getPid());
                mContext.startActivity(intent);

            }
        });
        // ALL_PEISONG and ALL_PRINT must match the cases switched on in addTips.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike in PtFragment, the entry is only passed to addTips and not kept in a
                // field.
                PinTuanModel model = mList.get(position);
                switch (view.getId()){
                    case R.id.tv_peisong:

                        addTips("是否全部配送",PinTuanActivity.ALL_PEISONG,model);

                        break;
                    case R.id.tv_print:
                        addTips("是否全部打印",PinTuanActivity.ALL_PRINT,model);
                        break;
                }
            }
        });

    }
    private void request(PinTuanModel pinTuanModel){
        // Tells the server, with no cookie, that the entry succeeded for the current store; the
        // reply comes back to this fragment.
        HttpUtil httpUtil = new HttpUtil(null);
        httpUtil.NotifyTuanGouIsSuccess(Common.getStoreID()+"",pinTuanModel.getChildUID(), pinTuanModel.getAddTime(), "1").subscribe(new MyObserver(mContext,this));
    }


        /**
         * Latest dialog opened, kept so onDestroyView can dismiss it.
         */
        private TipsDialog tipsDialog;
    /**
     * Builds a new dialog on each tap; the sure listener switches on the code the dialog hands
     * back and acts on the captured entry.
     */
    private void addTips(String tips,int type, final PinTuanModel pinTuanModel){
        tipsDialog=new TipsDialog(mContext,type);
        tipsDialog.setTips(tips);
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure(int requestCode) {
                switch (requestCode){
                    case PinTuanActivity.ALL_PRINT:
                        // Prints by pid using the three-argument form, where PtFragment passes an
                        // extra 1.
                        Common.printWaiMai(mContext,pinTuanModel.getPid(),false);
                        break;
                    case PinTuanActivity.ALL_PEISONG:

                        // Finishes the entry with false as the last flag, where saveTakeModel in
                        // PtFragment passes true. The list reloads only on success, but the server
                        // is notified either way.
                        boolean isSucess = Common.finsihOrder(mContext,pinTuanModel,
                                false);
                        Log.w("tv_peisong:","tv_peisong___"+isSucess);
                        if(isSucess) {
                            notity();
                        }
                        request(pinTuanModel);
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the list from Common.getPtSucessList; a null or empty result leaves no rows.
     */
    private void notity(){
        mList.clear();
        List<PinTuanModel> list = Common.getPtSucessList();
        if(!Common.isNull(list)){
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a still-open dialog so it does not outlive the view.
        if(tipsDialog!=null){
            tipsDialog.dismiss();
        }
    }
    @Override
    public void result(String json, int requestCode) {
    }

    @Override
    public void error(Throwable throwable) {

    }
}
