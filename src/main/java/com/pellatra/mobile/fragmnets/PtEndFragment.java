/*
 * Shows PinTuanModel entries from Common.getPtEnd and opens PtDetailsActivity with the entry's pid
 * when a row is tapped. The fragment registers with EventBus in initViews and unregisters in
 * onDestroyView. In between, a FragmentEvent with status 205 reloads the list on the main thread.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.PtDetailsActivity;
import com.pellatra.mobile.adapter.PtIngAdapter;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PtEndFragment extends BaseFragment {
    RecyclerView rv;
    private PtIngAdapter adapter;
    private List<PinTuanModel> mList = new ArrayList<>();


    @Override
    protected int setContentView() {
        return R.layout.fragment_pt_success;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        initAdapter();
    }

    void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is refilled in place so the adapter keeps its reference to mList.
        List<PinTuanModel> list = Common.getPtEnd();
        mList.clear();
        mList.addAll(list);
        adapter = new PtIngAdapter(mList, 0);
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void lazyLoad() {

    }

    private void printOrder(String body) {
        // A null or empty body stops here with a toast, before any print is attempted.
        if (Common.isNull(body)) {
            ToastUtil.showShort(mContext, "当前订单未返回信息失败");
            return;
        }
        // The "openwmprint" preference defaults to true; when it is on, the takeaway receipt and
        // the preparation ticket are both printed from the same body.
        if (Tools.getPreferencesValue("pellatra", "openwmprint", true)) {
            QianTai.printWaiMaiDan(body, false);
            QianTai.printZhiZuoDishesForWaiMai(body);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishOrder(FragmentEvent event) {
        Log.w("FinishOrder:", "event_" + event.getStatus());
        event.getMsg();
        // Only status 205 rebuilds the list; a null result from getPtEnd leaves it empty, and
        // every other status is only logged.
        if (event.getStatus() == 205) {//完成订单
            mList.clear();
            List<PinTuanModel> list = Common.getPtEnd();
            if (!Common.isNull(list))
                mList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

}
