/*
 * Binds each material line to its row: the name, the unit price with its unit, the quantity and
 * the line total.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Materiel;
import com.pellatra.reservelibrary.util.CmmTool;

import java.util.List;

public class Rlv_Add_Materiel_Adapters extends BaseAdapters<Materiel.DataBean> {
    public Rlv_Add_Materiel_Adapters(Context context, int layoutId, List<Materiel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Materiel.DataBean data) {
        // The cast holds because onCreateViewHolder always returns a BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_add_materiel_Name,data.getGoodsName());
        // The price text is the formatted unit price, a slash and the unit name, so a unit name
        // "box" gives "<price>/box".
        viewHolder.setTextView(R.id.tv_add_materiel_Price, CmmTool.formatMoneyString(data.getUnitPrice()) +"/"+data.getUnitName());
        viewHolder.setTextView(R.id.tv_add_materiel_Number, CmmTool.formatMoneyString(data.getQuantity()));
        viewHolder.setTextView(R.id.tv_add_materiel_TotalPrice, CmmTool.formatMoneyString(data.getTotalPrice()));
    }
}
