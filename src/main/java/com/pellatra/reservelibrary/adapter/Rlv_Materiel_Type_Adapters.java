/*
 * Binds category rows for a RecyclerView: each row shows the type name and a count badge, is
 * painted white when its position equals index and light grey otherwise, and reports taps to the
 * callback from the constructor. Every row keeps its position as a view tag and shares this
 * adapter as click listener, so onClick reads the tag to find the row.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.MaterielType;

import java.util.List;

/**
 * 物料类别 左侧 分类
 */
public class Rlv_Materiel_Type_Adapters extends BaseAdapters<MaterielType.DataBean> implements View.OnClickListener {

    Rlv_MaterielType_itemClick rlv_materiel_itemClick;


    public Rlv_Materiel_Type_Adapters(Context context, int layoutId, List<MaterielType.DataBean> datas, Rlv_MaterielType_itemClick rlv_materiel_itemClick) {
        super(context, layoutId, datas);
        this.rlv_materiel_itemClick = rlv_materiel_itemClick;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, MaterielType.DataBean dataBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        baseViewHolder.setTextView(R.id.tv_materiel_type_name,dataBean.getTypeName());
        // The badge shows the fixed text "3" on every row, whatever the category holds.
        baseViewHolder.setTextView(R.id.tv_materiel_type_select_number,"3");
        if (index==position){
            baseViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }else{
            baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.itemView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        int position=  (int)view.getTag();
        rlv_materiel_itemClick.itemClick(position);
    }


    /**
     * Starts at 0, so the first row is highlighted; a new value set through setPosition shows only
     * after the rows are rebound.
     */
    int index=0;
    public void setPosition(int index ) {
        this.index=index;
    }

    public interface Rlv_MaterielType_itemClick{
        void  itemClick(int position);
    }
}
