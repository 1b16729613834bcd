/*
 * Shows one stock-count bill, identified by the "uid" extra that Inventory_List_Activity supplies.
 * It fetches the bill's details and fills the bill-number and date labels plus a list of detail
 * rows. A tapped row's fields are copied into a new Inventory_Materiel_Push.
 */
package com.pellatra.reservelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.reservelibrary.adapter.Rlv_Inventory_Bill_Details_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Inventory_Bill_Details;
import com.pellatra.reservelibrary.model.Inventory_Materiel_Push;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.google.gson.Gson;

import java.util.List;

public class Inventory_List_Item_Details_Activity extends AppCompatActivity implements Data_Success_Listener, Rlv_Inventory_Bill_Details_Adapters.Rlv_Inventory_Details_ItemClick_Listener, View.OnClickListener {

    //声明控件变量
    ImageView ivArrow;
    RecyclerView rlvInventoryDetails;
    TextView tvInventoryDetailsNo, tvInventoryDetailsDate;
    private Rlv_Inventory_Bill_Details_Adapters rlv_inventory_Bill_details_adapters;
    /**
     * Set in getData and given to the adapter. itemClick indexes the same list, so a position maps
     * to the row that was tapped.
     */
    List<Inventory_Bill_Details.DataBean.DetailsBean> detailsBeenList;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list_details_);
        initdata();
    }

    private void initdata() {
        rlvInventoryDetails = (RecyclerView) findViewById(R.id.rlv_inventory_details);
        tvInventoryDetailsDate = (TextView) findViewById(R.id.tv_inventory_details_date);
        tvInventoryDetailsNo = (TextView) findViewById(R.id.tv_inventory_details_No);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        ivArrow.setOnClickListener(this);
        rlvInventoryDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        Intent intent = getIntent();
        // Sent as the "uid" extra by Inventory_List_Activity.itemClick.
        uid = intent.getStringExtra("uid");

        //获取盘点详情列表
        HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
        httpUtil.getInventory_details_List(this, uid, this);
    }

    //获取盘点详情列表
    @Override
    public void getData(String data) {
        Inventory_Bill_Details inventoryBillDetails = new Gson().fromJson(data, Inventory_Bill_Details.class);
        detailsBeenList = inventoryBillDetails.getData().getDetails();

        //设置单据信息
        Inventory_Bill_Details.DataBean.BillBean bill = inventoryBillDetails.getData().getBill();
        tvInventoryDetailsNo.setText("单据编号：" + bill.getBillCode());
        // The "T" between date and time becomes two spaces, so a value in the form
        // "yyyy-MM-ddTHH:mm:ss" shows as "yyyy-MM-dd  HH:mm:ss".
        tvInventoryDetailsDate.setText("开单日期：" + bill.getAddTime().replace("T", "  "));

        rlv_inventory_Bill_details_adapters = new Rlv_Inventory_Bill_Details_Adapters(this, R.layout.rlv_inventory_details_view_item, detailsBeenList, this);
        rlvInventoryDetails.setAdapter(rlv_inventory_Bill_details_adapters);
    }

    //点击封装对应条目数据
    @Override
    public void itemClick(int position) {
        // The instance is built from ten fields of the row: UID, name, spec, type ID and name,
        // cost unit ID, unit name, pieces, memo and unit price.
        final Inventory_Bill_Details.DataBean.DetailsBean detailsBean = detailsBeenList.get(position);
        //封装数据源
        new Inventory_Materiel_Push(detailsBean.getUID(), detailsBean.getGoodsName(), detailsBean.getSpec(), detailsBean.getGoodsTypeID(),
                detailsBean.getGoodsTypeName(), detailsBean.getCostUnitID(), detailsBean.getUnitName(), detailsBean.getPieces(), detailsBean.getMemo(), detailsBean.getUnitPrice());

    }

    @Override
    public void onClick(View view) {
        //点击返回img
        if (view.equals(ivArrow)) {
            finish();
        }
    }
}
