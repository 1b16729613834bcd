/*
 * Shows each SettlementWay in a grid_item cell, putting its CWKMName into txtGrid and the drawable
 * resource id from getImgIcon into imgGrid.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.SettlementWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayNameAdapter extends  BaseQuickAdapter<SettlementWay, BaseViewHolder>{

    public PayNameAdapter(List data) {
        super(R.layout.grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementWay item) {

        helper.setText(R.id.txtGrid,item.getCWKMName());
        helper.setImageResource(R.id.imgGrid,item.getImgIcon());
    }



}
