/*
 * Lists inventory bills with their code, add time and an audit status in red or black, and always
 * hides the supplier row. A tap passes the row's position, stored on the item view's tag, to the
 * supplied listener.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_Bill_List;

import java.util.List;

public class Rlv_Inventory_Bill_Adapters extends BaseAdapters<Inventory_Bill_List.DataBean.RowsBean> implements View.OnClickListener {

    Rlv_Inventory_Item_Click_Listener rlv_inventory_item_click_listener;

    public Rlv_Inventory_Bill_Adapters(Context context, int layoutId, List<Inventory_Bill_List.DataBean.RowsBean> datas, Rlv_Inventory_Item_Click_Listener rlv_inventory_item_click_listener) {
        super(context, layoutId, datas);
        this.rlv_inventory_item_click_listener = rlv_inventory_item_click_listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory_Bill_List.DataBean.RowsBean bean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_NO,"单据编号："+bean.getBillCode());
        String str=bean.getAddTime();
        String status;
        // Only status 0 reads as unaudited; every other value reads as audited.
        if (bean.getBillStatus()==0) {
            status="未审核";
        }else {
            status="已审核";
        }
        TextView textView = (TextView) viewHolder.getView(R.id.tv_status);
        textView.setText("状态："+status);
        // The color is set in both branches because holders are recycled; otherwise a row once
        // shown red would keep that color for an audited bill.
        if("未审核".equals(status)){
            textView.setTextColor(Color.RED);
        }else {
            textView.setTextColor(Color.BLACK);
        }
        // replace changes every "T" to a space, so a T-separated date-time shows the date and time
        // apart.
        viewHolder.setTextView(R.id.tv_time,"开单时间："+str.replace("T"," "));
        // The supplier row is hidden on every bind.
        viewHolder.getView(R.id.tv_supplier).setVisibility(View.GONE);
        // The position on the tag lets one shared listener serve every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored at bind time.
        int position= (int) v.getTag();
        rlv_inventory_item_click_listener.itemClick(position);
    }

    public interface Rlv_Inventory_Item_Click_Listener{
        void itemClick(int position);
    }

}
