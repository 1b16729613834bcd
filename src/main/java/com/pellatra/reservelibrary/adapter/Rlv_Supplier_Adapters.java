/*
 * Shows the supplier management list: each row carries labelled name, contact and phone plus an
 * enable state shown as 已启用 in black or 未启用 in red, and a tap passes the row position to the
 * listener from the constructor. The adapter is the single click listener for all rows and finds
 * the row from the position tag written in convert.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Supplier;

import java.util.List;

/**
 *  供应商管理列表
 */
public class Rlv_Supplier_Adapters extends BaseAdapters<Supplier.DataBean.RowsBean> implements View.OnClickListener {


    public interface Rlv_Supplier_List_Item_Listener{
        void itemClick(int position);
    }

   private Rlv_Supplier_List_Item_Listener rlv_supplier_list_item_listener;

    public Rlv_Supplier_Adapters(Context context, int layoutId, List<Supplier.DataBean.RowsBean> datas, Rlv_Supplier_List_Item_Listener rlv_supplier_list_item_listener) {
        super(context, layoutId, datas);
        this.rlv_supplier_list_item_listener = rlv_supplier_list_item_listener;
    }



    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Supplier.DataBean.RowsBean rowsBean) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;



        baseViewHolder.setTextView(R.id.tv_supplier_type,"供应商名称："+rowsBean.getSupplierName());
        baseViewHolder.setTextView(R.id.tv_supplier_contacts,"联系人："+rowsBean.getContactName());
        baseViewHolder.setTextView(R.id.tv_supplier_phone,"电话："+rowsBean.getContactMobile());
        boolean flag = rowsBean.isIsEnable();
        String es;
        int color;
        // Both text and color are set on every bind, so a recycled view never keeps the state of a
        // different supplier.
        if (flag){
            es= "已启用";
            color = Color.BLACK;
        }else{
            color =Color.RED;
            es=  "未启用";
         }

        TextView view = (TextView) baseViewHolder.getView(R.id.tv_supplier_isEnabled);
        view.setTextColor(color);
        view.setText(es);
        // Rewritten on each bind because recycled views carry older positions; onClick casts it
        // back to int.
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.itemView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        rlv_supplier_list_item_listener.itemClick(i);
    }
}
