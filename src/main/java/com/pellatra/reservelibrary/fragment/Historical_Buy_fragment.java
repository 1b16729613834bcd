/*
 * Lists purchase history in a RecyclerView and sends a detail request when a row is tapped.
 * onCreateView finds the list, then initData asks HttpUtil for the history with handler as the
 * reply target. A GET_HISTORY_SUCCESS message carries the rows, which become a fresh adapter. A
 * local broadcast on ACTION_BROCAST later replaces that adapter: a "data" extra of "all" shows the
 * stored list again, and any other value is parsed as Goods JSON and its rows are shown. itemClick
 * reads its row from whichever adapter was set last.
 */
package com.pellatra.reservelibrary.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.ReserveMainActivity;
import com.pellatra.reservelibrary.adapter.Rlv_Historical_Apapters;
import com.pellatra.reservelibrary.model.Goods;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.Load_Dialog;
import com.google.gson.Gson;

import java.util.List;

public class Historical_Buy_fragment extends Fragment implements Rlv_Historical_Apapters.Rlv_History_itemView_Click{

    /**
     * handleMessage acts on this what value alone; any other code falls through to the empty
     * default.
     */
    public static final int GET_HISTORY_SUCCESS = 6664;
    private static final String TAG = "Historical_Buy_fragment";
    //广播
    public static final String ACTION_BROCAST = "com.pellatra.reservelibrary.Historical_Buy_fragment.Action";

    /**
     * Kept so onDetach unregisters the same receiver instance that initData registered.
     */
    private MyBroadcast myBrocast;
    private Rlv_Historical_Apapters rlv_historical_apapters;
    /**
     * Stays null until the first GET_HISTORY_SUCCESS message arrives.
     */
    List<Goods.DataBean.RowsBean> rowsBeanList;
    RecyclerView rlvHistory;

    public static final int FLAG = 0;

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the fragment.
     * handleMessage runs on that thread, where the views can be touched.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_HISTORY_SUCCESS:
                    // The full list is kept here because the "all" broadcast reads it later.
                    rowsBeanList = (List<Goods.DataBean.RowsBean>) msg.obj;
                    // A new adapter replaces the old one instead of updating it; itemClick depends
                    // on this field pointing at the adapter now shown.
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeanList,Historical_Buy_fragment.this);
                    rlvHistory.setAdapter(rlv_historical_apapters);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historical_buy, container, false);
        rlvHistory = (RecyclerView) view.findViewById(R.id.rlv_history);
        // Must run after rlvHistory is found, because initData sets the list's layout manager.
        initData();
        return view;
    }

    private void initData() {
        // The history comes back as a message to handler, not as a return value.
        new HttpUtil(ReserveMainActivity.cookie).getHistory(getContext(),handler);
        rlvHistory.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        myBrocast = new MyBroadcast();
        // Registered in-process only, so no other app can send this action on any API level.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(myBrocast,new IntentFilter(ACTION_BROCAST));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     *
     * @param posiyion #处理rlv的item点击事件
     */
    @Override
    public void itemClick(int posiyion) {
        // The dialog is shown here, and nothing in this method hides it again.
        Load_Dialog.showLoadDialog(getContext(),"正在加载...");
        // position indexes the list the adapter shows: the full one or a date-filtered one.
        Goods.DataBean.RowsBean rowsBean = rlv_historical_apapters.mDatas.get(posiyion);
        String uiId = rowsBean.getUID();
        String money = CmmTool.formatMoneyString(rowsBean.getTotalMoney());
        // Sends the row's UID with its formatted total. No handler or callback from this fragment
        // goes with the call, so the reply is not routed back here.
        new HttpUtil(ReserveMainActivity.cookie).getDetailsHistory(getContext(),uiId,money);
    }


    /**
     * detach此Fragment之前须取消注册广播
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // myBrocast is null only when onCreateView never ran.
        if (myBrocast != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myBrocast);
            } catch (Exception e) {
                // A failed unregister is only logged, so detaching still completes.
                e.printStackTrace();
            }
        }
    }

    /**
     * 广播接收器
     */
    private class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Holds either "all" or a JSON string in the Goods shape.
            String s = intent.getStringExtra("data");
            String action = intent.getAction();

            //用action区分广播
            if (ACTION_BROCAST.equals(action)){
                //如果s="all" 就重新加载全部的历史数据
                if("all".equals(s)) {
                    // Reuses the list kept by handler, so the unfiltered rows come back without a
                    // new request.
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeanList,Historical_Buy_fragment.this);
                    rlvHistory.setAdapter(rlv_historical_apapters);
                //如果收到的是查询后的数据则加载查询后的数据
                }else {
                    // Gson maps the text to Goods, and only getData().getRows() is shown; the
                    // stored full list is left unchanged.
                    Goods historical = new Gson().fromJson(s,Goods.class);
                    List<Goods.DataBean.RowsBean> rowsBeANS = historical.getData().getRows();
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeANS,Historical_Buy_fragment.this);
                    rlvHistory.setAdapter(rlv_historical_apapters);

                }
            }

        }
    }
}
