/*
 * Shows each detail line of an inventory record: the material name, category, unit, stock quantity
 * and counted quantity. A tap passes the row position, carried on the item view's tag, to the
 * supplied listener.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_Details;
import com.pellatra.reservelibrary.util.CmmTool;

import java.util.List;

public class Rlv_Inventory_Details_Adapters extends BaseAdapters<Inventory_Details.DataBean.DetailsBean> implements View.OnClickListener {
    private Rlv_Inventory_Details_ItemClick_Listener rlv_inventory_details_itemClick_listener;

    public Rlv_Inventory_Details_Adapters(Context context, int layoutId, List<Inventory_Details.DataBean.DetailsBean> datas, Rlv_Inventory_Details_ItemClick_Listener rlv_inventory_details_itemClick_listener) {
        super(context, layoutId, datas);
        this.rlv_inventory_details_itemClick_listener = rlv_inventory_details_itemClick_listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory_Details.DataBean.DetailsBean bean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_inventory_details_Name,"物料名称："+bean.getGoodsName());
        viewHolder.setTextView(R.id.tv_inventory_details_Type,"物料类别："+bean.getGoodsTypeName());
        viewHolder.setTextView(R.id.tv_inventory_details_Unit,"物料单位："+bean.getUnitName());
        // The stock quantity and the counted quantity both pass through CmmTool.formatMoneyString
        // before display.
        viewHolder.setTextView(R.id.tv_inventory_details_Stock,"库存数量："+CmmTool.formatMoneyString(bean.getQuantity()));
        viewHolder.setTextView(R.id.tv_inventory_details_Inventory,"盘点数量："+CmmTool.formatMoneyString(bean.getTotalQuantity()));
        // The position is stored on the tag because this adapter is the one click listener for all
        // rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads back the bound position and hands it to the listener.
        int position= (int) v.getTag();
        rlv_inventory_details_itemClick_listener.itemClick(position);
    }

    /**
     * Callback that receives the adapter position of a tapped detail row.
     */
    public interface Rlv_Inventory_Details_ItemClick_Listener {
        public void itemClick(int position);
    }

}
