/*
 * Lists stock-count bills by requesting page 1 with up to 100 rows and keeping those rows as the
 * unfiltered source. The filter icon opens MyBottom_Filtera_History with FLAG, and filter results
 * come back as a local broadcast on ACTION_BROCAST whose "data" extra is either "all" or a JSON
 * body in the same shape as the list response. Tapping a row opens
 * Inventory_List_Item_Details_Activity with that bill's UID under the extra "uid". The receiver is
 * registered in initdata and unregistered in onDestroy.
 */
package com.pellatra.reservelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.adapter.Rlv_Inventory_Bill_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Inventory_Bill_List;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.MyBottom_Filtera_History;
import com.google.gson.Gson;

import java.util.List;

public class Inventory_List_Activity extends AppCompatActivity implements View.OnClickListener, Data_Success_Listener, Rlv_Inventory_Bill_Adapters.Rlv_Inventory_Item_Click_Listener {

    //声明控件变量
    ImageView ivArrow, ivFiltrate;
    RecyclerView rlvInventory;
    private Rlv_Inventory_Bill_Adapters rlv_inventory_Bill_adapters;

    private MyBroadcast myBroadcast;
    // 声明静态的intent action内容跟flag
    public final static String ACTION_BROCAST = "com.pellatra.reservelibrary.Inventory_List_Activity.action";
    /**
     * Passed unchanged to MyBottom_Filtera_History when the filter is opened.
     */
    public static final int FLAG = 3;

    private List<Inventory_Bill_List.DataBean.RowsBean> rowsBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
        initdata();


    }

    private void initdata() {
        ivFiltrate = (ImageView) findViewById(R.id.iv_filtrate);
        rlvInventory = (RecyclerView) findViewById(R.id.rlv_Inventory);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        //设置点击监听
        ivArrow.setOnClickListener(this);
        ivFiltrate.setOnClickListener(this);
        rlvInventory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //获取盘点记录
        HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
        // Page 1 with 100 rows. This activity is the Data_Success_Listener, so the reply arrives
        // in getData.
        httpUtil.getInventoryList(this, 1, 100, null, null, this);

        //创建广播接收器
        myBroadcast = new MyBroadcast();
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcast, new IntentFilter(ACTION_BROCAST));

    }

    @Override
    public void onClick(View view) {
        //点击返回img
        if (view.equals(ivArrow)) {
            finish();
        }
        //点击筛选img
        else if (view.equals(ivFiltrate)) {
            MyBottom_Filtera_History fragment = new MyBottom_Filtera_History(this, this, FLAG);
            fragment.show();
        }
    }


    //获取盘点信息列表返回的数据
    @Override
    public void getData(String data) {
        Inventory_Bill_List inventory_bill_list = new Gson().fromJson(data, Inventory_Bill_List.class);
        // This list is kept as the unfiltered source; "all" from the filter broadcast redisplays
        // it.
        rowsBeanList = inventory_bill_list.getData().getRows();

        rlv_inventory_Bill_adapters = new Rlv_Inventory_Bill_Adapters(this, R.layout.rlv_historical_item, rowsBeanList, this);
        rlvInventory.setAdapter(rlv_inventory_Bill_adapters);
    }

    //点击实现接口获取位置
    @Override
    public void itemClick(int position) {
        // Reads from the adapter currently attached rather than from rowsBeanList, so the position
        // indexes whichever list is showing, filtered or full.
        String uid = ((Rlv_Inventory_Bill_Adapters) rlvInventory.getAdapter()).mDatas.get(position).getUID();
        Intent intent = new Intent(this, Inventory_List_Item_Details_Activity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    //销毁广播接收器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadcast != null) {
            try {
                // Any exception is caught and only logged.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //创建广播接收器
    private class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either the literal "all" or JSON parsed with the Inventory_Bill_List model.
            String data = intent.getStringExtra("data");
            if (ACTION_BROCAST.equals(intent.getAction())) {
                //筛选信息
                if ("all".equals(data)) {
                    rlv_inventory_Bill_adapters = new Rlv_Inventory_Bill_Adapters(Inventory_List_Activity.this, R.layout.rlv_historical_item, rowsBeanList, Inventory_List_Activity.this);
                    rlvInventory.setAdapter(rlv_inventory_Bill_adapters);
                } else {
                    //筛选数据
                    Inventory_Bill_List inventory_bill_list = new Gson().fromJson(data, Inventory_Bill_List.class);
                    List<Inventory_Bill_List.DataBean.RowsBean> FliterList = inventory_bill_list.getData().getRows();
                    rlvInventory.setAdapter(new Rlv_Inventory_Bill_Adapters(Inventory_List_Activity.this, R.layout.rlv_historical_item, FliterList, Inventory_List_Activity.this));
                }
            }
        }
    }
}
