/*
 * Display-only material rows: goods name, quantity and total quantity, with both numbers passed
 * through CmmTool.formatMoneyString before display; no click handling is attached.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_List;
import com.pellatra.reservelibrary.util.CmmTool;

import java.util.List;

/**
 * 回车的物料数据 适配器
 */
public class Rlv_Pw_Inventory_for_Materiel_Adapters extends BaseAdapters<Inventory_List.DataBean> {

    public Rlv_Pw_Inventory_for_Materiel_Adapters(Context context, int layoutId, List<Inventory_List.DataBean> datas) {
        super(context, layoutId, datas);
    }
    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Inventory_List.DataBean dataBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);

        baseViewHolder.setTextView(R.id.tv_inventory_materiel_Name,dataBean.getGoodsName());
        // Quantity goes to tv_Number and total quantity to tv_inventory_Number.
        baseViewHolder.setTextView(R.id.tv_Number, CmmTool.formatMoneyString(dataBean.getQuantity()));
        baseViewHolder.setTextView(R.id.tv_inventory_Number,CmmTool.formatMoneyString(dataBean.getTotalQuantity()));

    }
}
