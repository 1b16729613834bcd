/*
 * Shows the PinTuanModel entries from Common.getPtList in a list whose rows open PtDetailsActivity
 * for the tapped entry's pid. The list is loaded once when the views are created and has no
 * refresh or row actions.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.adapter.PtIngAdapter;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

//拼团进行中
public class PtIngFragment extends BaseFragment  {
    /**
     * Backing list given to the adapter, filled in place in initAdapter.
     */
    private List<PinTuanModel> mList=new ArrayList<>();
    RecyclerView rv;
    private PtIngAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_pt_ing;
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
        // Loaded only here; nothing in this fragment reloads it later.
        List<PinTuanModel> list = Common.getPtList();
        mList.clear();
        mList.addAll(list);
        // Mode 0 of PtIngAdapter, the same adapter PtSucessFragment uses with mode 1.
        adapter=new PtIngAdapter(mList,0);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList, which is the adapter's own list, so the two stay
                // aligned.
                PinTuanModel model = mList.get(position);
                Intent intent = new Intent(mContext, PtDetailsActivity.class);
                intent.putExtra("ptId",model.getPid());
                mContext.startActivity(intent);

            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void printOrder(String orderId){
        if(Common.isNull(orderId)){
            ToastUtil.showShort(mContext,"当前订单未返回信息失败");
            return;
        }
        boolean printwm = Tools.getPreferencesValue("pellatra", "openwmprint", true);
        if(printwm){
            QianTai.printWaiMaiDan(orderId,false);
            QianTai.printZhiZuoDishesForWaiMai(orderId);
        }
    }

}
