/*
 * Lists materials for a stock count. Each row has a button whose label and background follow the
 * UID's entry in Inventory_Activity.statusMap: 0 means not counted and any other value means
 * counted. Tapping an uncounted row opens Dialog_Modify_Stock, and its OK callback saves the
 * original quantity in Inventory_NumberMap, marks the UID counted, copies the material fields and
 * reports the bean to the listener as checked. Tapping a counted row restores the saved quantity,
 * resets the status to 0 and reports the bean as unchecked.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pellatra.reservelibrary.Inventory_Activity;
import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_List;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.view.Dialog_Modify_Stock;

import java.util.List;

public class Rlv_Inventory_List_Adapters extends BaseAdapters<Inventory_List.DataBean> implements View.OnClickListener, Dialog_Modify_Stock.Dialog_Modify_Stock_Ok_Listener {

    private List<Inventory_List.DataBean> datas;
    private Context context;
    private Rlv_Add_Inventory_Listener rlv_add_inventory_listener;

    public Rlv_Inventory_List_Adapters(Context context, int layoutId, List<Inventory_List.DataBean> datas, Rlv_Add_Inventory_Listener rlv_add_inventory_listener) {
        super(context, layoutId, datas);
        this.datas = datas;
        this.context = context;
        this.rlv_add_inventory_listener = rlv_add_inventory_listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory_List.DataBean bean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_inventory_GoodsName,"物料名："+bean.getGoodsName());
        viewHolder.setTextView(R.id.tv_inventory_GoodsInventory,"库存量："+CmmTool.formatMoneyString(bean.getQuantity()));
        viewHolder.setTextView(R.id.tv_inventory_GoodsInventoryQuantity,"盘点量："+CmmTool.formatMoneyString(bean.getTotalQuantity()));
        Button btn = (Button) viewHolder.getView(R.id.btn_materiel_modify);
        //根据UID查找状态
        String UID = bean.getUID();
        // Every shown UID needs an entry in statusMap, because the Integer is unboxed for the
        // comparison.
        Integer status = Inventory_Activity.statusMap.get(UID);
        if(status==0){
            btn.setText("盘点");
            btn.setBackgroundResource(R.drawable.btn_huise_bg);
        }else{
            btn.setText("已盘点");
            btn.setBackgroundResource(R.drawable.btn_bg);
        }
        // The tag holds the bound position, so the shared click handler can find the bean.
        btn.setTag(position);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position= (int) v.getTag();
        Inventory_List.DataBean bean = datas.get(position);
        String UID = bean.getUID();
        Integer status = Inventory_Activity.statusMap.get(UID);
        // The same statusMap entry decides between opening the count dialog and undoing a count.
        if(status==0){
            Dialog_Modify_Stock dialog_modify_stock = new Dialog_Modify_Stock(context, bean,this);
            dialog_modify_stock.show();
        }else {
            // Undoing a count works like this: if a stock of 10 was counted as 7, the map still
            // holds 10, so both quantities return to 10 and the status returns to 0.
            double Inventory_ListNumber = Inventory_Activity.Inventory_NumberMap.get(UID);
            bean.setQuantity(Inventory_ListNumber);
            bean.setTotalQuantity(Inventory_ListNumber);
            Inventory_Activity.statusMap.put(UID,0);
            // Only this row needs rebinding.
            notifyItemChanged(position);
            rlv_add_inventory_listener.onCheckChanged(false,bean);
        }
    }

    @Override
    public void btn_OK_Click(Dialog_Modify_Stock dialog_modify_stock, Inventory_List.DataBean data, double number) {
        String UID = data.getUID();
        //修改Map,让状态变来已盘点
        Inventory_Activity.Inventory_NumberMap.put(UID,data.getQuantity());
        Inventory_Activity.statusMap.put(UID,1);
        dialog_modify_stock.hide();
        // Copies the goods fields into the material fields that the listener receives; UID becomes
        // MaterialID and CostUnitID becomes UnitID.
        data.setMaterialID(data.getUID());
        data.setMaterialName(data.getGoodsName());
        data.setMaterialSpec(data.getSpec());
        data.setCatalogID(data.getGoodsTypeID());
        data.setCatalogName(data.getGoodsTypeName());
        data.setUnitID(data.getCostUnitID());
        // Quantity and TotalQuantity both take the entered number.
        data.setQuantity(number);
        data.setTotalQuantity(number);
        // The whole list is rebound because this callback receives the bean, not its position.
        notifyDataSetChanged();
        rlv_add_inventory_listener.onCheckChanged(true,data);
    }

    /**
     * Receives every count change: true with the counted bean, and false when a count is undone.
     */
    public interface Rlv_Add_Inventory_Listener{
        void onCheckChanged(boolean isCheck, Inventory_List.DataBean data);
    }
}
