/*
 * Binds category rows for a RecyclerView. Each row shows the type name and is painted white when
 * its position equals index, light grey otherwise. Taps go to the callback passed in the
 * constructor. Every row stores its position as a view tag and shares this adapter as its click
 * listener, so onClick turns the tag back into a position. setPosition only stores the new
 * highlight; rows repaint when they are next bound.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_type;

import java.util.List;

/**
 * 盘点 物料列表 左侧 分类
 */
public class Rlv_Inventory_Type_Adapters extends BaseAdapters<Inventory_type.DataBean> implements View.OnClickListener {

    Rlv_InventoryType_itemClick  rlv_inventoryType_itemClick;


    public Rlv_Inventory_Type_Adapters(Context context, int layoutId, List<Inventory_type.DataBean> datas, Rlv_InventoryType_itemClick rlv_inventoryType_itemClick) {
        super(context, layoutId, datas);
        this.rlv_inventoryType_itemClick = rlv_inventoryType_itemClick;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory_type.DataBean dataBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        baseViewHolder.setTextView(R.id.tv_materiel_type_name,dataBean.getTypeName());
        if (index==position){
            baseViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }else{
            baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        // Reset on every bind because a recycled view still carries the position of the row it
        // showed before.
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.itemView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        int position=  (int)view.getTag();
        rlv_inventoryType_itemClick.itemClick(position);
    }


    /**
     * Starts at 0, so the first row is highlighted until setPosition is called and the rows are
     * rebound.
     */
    int index=0;
    public void setPosition(int index ) {
        this.index=index;
    }

    public interface Rlv_InventoryType_itemClick{
        void  itemClick(int position);
    }
}
