/*
 * Bottom sheet that lists enabled suppliers in a two-column grid. Tapping one submits the
 * currently selected materials as an inbound stock entry for that supplier. The materials come
 * from the static Rlv_Materiel_Adapters.Add_DataBeanList, serialized to JSON by Gson, so that list
 * must be filled before a tap. The constructor shows the sheet, and it closes right after
 * submitting. The server reply arrives later in getData, which either broadcasts the new record's
 * UID or shows a failure toast.
 */
package com.pellatra.reservelibrary.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.ReserveMainActivity;
import com.pellatra.reservelibrary.adapter.Rlv_Materiel_Adapters;
import com.pellatra.reservelibrary.adapter.Rlv_MyBottom_Select_Supplier_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Materiel;
import com.pellatra.reservelibrary.model.Supplier;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBottom_Select_Supplier  extends BottomSheetDialog implements Rlv_MyBottom_Select_Supplier_Adapters.Rlv_MyBottom_Select_SupplierListener, Data_Success_Listener {
    Context context;
    /**
     * Holds only suppliers whose isIsEnable is true; adapter positions index into this list, not
     * into the original rows.
     */
    List<Supplier.DataBean.RowsBean> rowsBeanList;
    RecyclerView rlvSupplierList;

    public MyBottom_Select_Supplier(Context context, Supplier supplierList) {
        super(context);
        this.context = context;
        Supplier.DataBean data = supplierList.getData();
        List<Supplier.DataBean.RowsBean> rows = data.getRows();
        List<Supplier.DataBean.RowsBean> rowsBeans = new ArrayList<>();
        // Filtering keeps the server order; if no supplier is enabled, the grid is empty.
        for(Supplier.DataBean.RowsBean bean : rows){
            if(bean.isIsEnable()){
                rowsBeans.add(bean);
            }
        }
        this.rowsBeanList = rowsBeans;
        View inflate = LayoutInflater.from(context).inflate(R.layout.mybottom_select_supplier_view, null, false);
        rlvSupplierList = (RecyclerView) inflate.findViewById(R.id.rlv_supplier_list);
        setContentView(inflate);
        rlvSupplierList.setLayoutManager(new GridLayoutManager(context, 2));
        rlvSupplierList.setAdapter(new Rlv_MyBottom_Select_Supplier_Adapters(context, R.layout.rlv_mybottom_select_supplier_view_item, rowsBeanList, this));
        show();
    }

    @Override
    public void itemClick(int position) {
        // position comes from the adapter built over rowsBeanList, so it maps to the filtered
        // supplier.
        Supplier.DataBean.RowsBean rowsBean = rowsBeanList.get(position);
        String suppliername = rowsBean.getSupplierName();
        String supplierId = rowsBean.getUID();
        List<Materiel.DataBean> add_DataBean = Rlv_Materiel_Adapters.Add_DataBeanList;
        Gson gson = new Gson();
        String goods = gson.toJson(add_DataBean);
        // This object is passed as the listener, so the reply is handled in getData even though
        // the sheet is dismissed on the next line.
        new HttpUtil(ReserveMainActivity.cookie).SubmitMateriel(context, supplierId, suppliername, this, goods);
               dismiss();

    }

    @Override
    public void getData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A Code of "0" is the success case; any other value shows the stock-in failure toast.
            // Missing keys or malformed JSON throw JSONException and show the data-error toast
            // instead.
            String code = jsonObject.getString("Code");
            if ("0".equals(code)) {
                JSONObject datajosnObj = jsonObject.getJSONObject("Data");
                String uid = datajosnObj.getString("UID");
                // flag 1 and the new UID are sent by local broadcast to the InWarehouse_Activity
                // price_change action.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.InWarehouse_Activity.price_change").putExtra("flag", 1).putExtra("uid", uid));
            } else {
                CmmTool.ShowToast(context, "入库失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CmmTool.ShowToast(context, "数据异常");
        }
    }
}
