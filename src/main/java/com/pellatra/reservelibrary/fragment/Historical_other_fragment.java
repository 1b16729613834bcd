/*
 * Lists other-inbound history in a RecyclerView, with the same flow as the purchase-history
 * fragment but its own request, message code and broadcast action. initdata sets a vertical layout
 * manager, asks HttpUtil.getOtherHistory to reply to handler, and registers the receiver. A
 * GET_HISTORY_OTHER_SUCCESS message stores the rows and installs a new adapter. A broadcast on
 * ACTION_BROCAST then swaps the adapter: "all" restores the stored rows, and any other value is
 * parsed as Goods JSON. A tap requests that bill's details by its UID and formatted total.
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

/**
 * 历史单fragment
 */

public class Historical_other_fragment extends Fragment implements Rlv_Historical_Apapters.Rlv_History_itemView_Click{

    /**
     * Held so onDetach can unregister the very receiver that initdata registered.
     */
    private MyBrocast myBrocast;
    /**
     * This action differs from the purchase fragment's, so each receiver accepts only broadcasts
     * sent with its own action.
     */
    public static final String ACTION_BROCAST = "com.pellatra.reservelibrary.Historical_other_fragment.Action";

    private Rlv_Historical_Apapters rlv_historical_apapters;
    /**
     * Stays null until a GET_HISTORY_OTHER_SUCCESS message arrives.
     */
    private List<Goods.DataBean.RowsBean> rowsBeanList;
    RecyclerView rlvHistoryOther;
    public static final int FLAG = 1;
    /**
     * Only this what value is handled in handleMessage; it differs from the purchase fragment's
     * 6664.
     */
    public static final int GET_HISTORY_OTHER_SUCCESS = 2333;

    /**
     * The default Handler constructor binds to the creating thread's Looper, so handleMessage runs
     * there and can update the list.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_HISTORY_OTHER_SUCCESS:
                    // The unfiltered list is kept here for the "all" broadcast.
                    rowsBeanList = (List<Goods.DataBean.RowsBean>) msg.obj;
                    // A fresh adapter is created for each result; itemClick reads rows through
                    // this field, so it must point at the adapter on screen.
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeanList,Historical_other_fragment.this);
                    rlvHistoryOther.setAdapter(rlv_historical_apapters);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historical_other, container, false);
        // The list must be found before initdata, which configures it.
        rlvHistoryOther = (RecyclerView) view.findViewById(R.id.rlv_history_other);
        initdata();
        return view;
    }

    private void initdata() {
        // Set before the request is issued, so the list already has a layout manager when a reply
        // installs an adapter.
        rlvHistoryOther.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The rows are delivered later as a message to handler.
        new HttpUtil(ReserveMainActivity.cookie).getOtherHistory(getContext(),handler);
        myBrocast = new MyBrocast();
        // Registered in-process only, so delivery is limited to this app on any API level.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(myBrocast,new IntentFilter(ACTION_BROCAST));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * @param posiyion 处理rlv的item点击事件
     */
    @Override
    public void itemClick(int posiyion) {
        // The dialog is shown here; this method does not hide it.
        Load_Dialog.showLoadDialog(getContext(),"正在加载...");
        // position indexes the list the adapter shows: the full one or a date-filtered one.
        Goods.DataBean.RowsBean rowsBean = rlv_historical_apapters.mDatas.get(posiyion);
        String uiId = rowsBean.getUID();
        String money = CmmTool.formatMoneyString(rowsBean.getTotalMoney());
        // Passes the row's UID and formatted total. No handler goes with the call, so the reply
        // does not return to this fragment.
        new HttpUtil(ReserveMainActivity.cookie).getDetailsOtherHistory(getContext(),uiId,money);

    }

    /**
     * detach此Fragment之前须取消注册广播
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (myBrocast != null) {
            try {
                // This is skipped when the view was never created.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myBrocast);
            } catch (Exception e) {
                // The error is only logged, and detaching continues.
                e.printStackTrace();
            }
        }
    }

    class MyBrocast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            /*
             *1. 判断action是否为上述的ACTION_BROCAST
             *2. 判断s的值
             *      2.1 s ="all"就加载所有数据
             *      2.2 加载查询后的数据
             * */
            String action = intent.getAction();
            // The "data" extra is read only after the action matches.
            if(ACTION_BROCAST.equals(action)){
                String s = intent.getStringExtra("data");
                if("all".equals(s)){
                    // Uses the rows stored by handler, so "all" needs no new request.
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeanList,Historical_other_fragment.this);
                    rlvHistoryOther.setAdapter(rlv_historical_apapters);
                }else {

                    // The "all" test runs first, so the literal "all" is never handed to Gson;
                    // only the parsed rows are shown.
                    Goods historical_other = new Gson().fromJson(s,Goods.class);
                    List<Goods.DataBean.RowsBean> rowsBeanS = historical_other.getData().getRows();
                    rlv_historical_apapters = new Rlv_Historical_Apapters(getContext(),R.layout.rlv_historical_item,rowsBeanS,Historical_other_fragment.this);
                    rlvHistoryOther.setAdapter(rlv_historical_apapters);
                }
            }
        }
    }
}
