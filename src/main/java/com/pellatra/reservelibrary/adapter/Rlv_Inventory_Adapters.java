/*
 * Lists inventory bills with their code, formatted total price, add time and audit status, and
 * always hides the supplier row. A tap passes the row's position, stored on the item view's tag,
 * to the supplied listener.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory;
import com.pellatra.reservelibrary.util.CmmTool;

import java.util.List;

public class Rlv_Inventory_Adapters extends BaseAdapters<Inventory.DataBean.RowsBean> implements View.OnClickListener {

    Rlv_Inventory_Item_Click_Listener rlv_inventory_item_click_listener;

    public Rlv_Inventory_Adapters(Context context, int layoutId, List<Inventory.DataBean.RowsBean> datas, Rlv_Inventory_Item_Click_Listener rlv_inventory_item_click_listener) {
        super(context, layoutId, datas);
        this.rlv_inventory_item_click_listener = rlv_inventory_item_click_listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory.DataBean.RowsBean bean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_NO,"单据编号："+bean.getBillCode());
        viewHolder.setTextView(R.id.tv_total_money,"总价："+CmmTool.formatMoneyString(bean.getTotalPrice()));
        String str=bean.getAddTime();
        String status;
        // Only status 0 reads as unaudited; every other value reads as audited.
        if (bean.getBillStatus()==0) {
            status="未审核";
        }else {
            status="已审核";
        }
        viewHolder.setTextView(R.id.tv_status,"状态："+status);
        // replace changes every "T" to a space, so the date and time of a T-separated value show
        // apart.
        viewHolder.setTextView(R.id.tv_time,"开单时间："+str.replace("T"," "));
        // The supplier row is hidden on every bind, so a recycled row never shows it.
        viewHolder.getView(R.id.tv_supplier).setVisibility(View.GONE);
        // Storing the position on the tag lets the single shared listener find the tapped row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored at bind time and forwards it unchanged.
        int position= (int) v.getTag();
        rlv_inventory_item_click_listener.itemClick(position);
    }

    public interface Rlv_Inventory_Item_Click_Listener{
        void itemClick(int position);
    }

}
