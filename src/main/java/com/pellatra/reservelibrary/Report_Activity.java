/*
 * Shows report rows in a vertical list and replaces them when a local broadcast arrives. initData
 * binds the views, requests the report list with the shared cookie, and registers a receiver.
 * getData parses the JSON reply with Gson and keeps its rows in dataBeanList. The filter icon
 * opens MyBottom_Filtera_History with FLAG. A broadcast carrying "all" restores the kept rows,
 * while any other payload is parsed and its rows shown. onDestroy unregisters the receiver.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.adapter.Rlv_Report_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Totals_Report;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.MyBottom_Filtera_History;
import com.google.gson.Gson;

import java.util.List;

/**
 * 报表界面
 */
public class Report_Activity extends AppCompatActivity implements View.OnClickListener, Data_Success_Listener {


    ImageView ivArrow;
    ImageView ivFiltrate;
    RecyclerView rlvReport;
    /**
     * Rows from the last getData reply, kept for "all" broadcasts; null until that reply arrives.
     */
    private List<Totals_Report.DataBean.RowsBean> dataBeanList;
    public static final  int FLAG = 0x02;
    public static final String ACTION_BROCAST = "com.pellatra.reservelibrary.Report_Activity.action";
    private MyBroadcast myBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_);

        initData();
    }

    private void initData() {
        rlvReport = (RecyclerView) findViewById(R.id.rlv_report);
        ivFiltrate = (ImageView) findViewById(R.id.iv_filtrate);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        ivFiltrate.setOnClickListener(this);

        rlvReport.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // This activity is passed as both context and Data_Success_Listener, so the reply comes
        // back through getData.
        new HttpUtil(ReserveMainActivity.cookie).getReportList(this,this);

        myBroadcast = new MyBroadcast();
        IntentFilter intentFilter = new IntentFilter(ACTION_BROCAST);
        // Local registration keeps delivery inside the app process; onDestroy undoes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcast,intentFilter);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ivArrow)) {
            finish();
        } else if (v.equals(ivFiltrate)) {
            new MyBottom_Filtera_History(this,this,FLAG).show();
        }
    }
    @Override
    public void getData(String data) {
        Log.w("Report_Activity", "getData:"+data);
        // Assumes the reply holds a data object with rows; a missing data object would make
        // getData() return null and throw here.
        Totals_Report totals_report = new Gson().fromJson(data, Totals_Report.class);
        dataBeanList = totals_report.getData().getRows();
        rlvReport.setAdapter(new Rlv_Report_Adapters(this,R.layout.rlv_report_item,dataBeanList));

    }

    private class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if (ACTION_BROCAST.equals(intent.getAction())) {
                // Only the exact text "all" restores the cached list; any other extra is treated
                // as Totals_Report JSON.
                if ("all".equals(data)) {
                    rlvReport.setAdapter(new Rlv_Report_Adapters(Report_Activity.this,
                            R.layout.rlv_report_item,dataBeanList));
                } else {
                    // Filtered rows go straight to a new adapter and are not stored, so
                    // dataBeanList keeps the unfiltered list for a later "all".
                    Totals_Report totals_report = new Gson().fromJson(data,Totals_Report.class);
                    rlvReport.setAdapter(new Rlv_Report_Adapters(Report_Activity.this,
                            R.layout.rlv_report_item,totals_report.getData().getRows()));
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips unregistering when the receiver was never created.
        if (myBroadcast != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcast);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
