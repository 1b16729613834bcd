/*
 * Binds each SettlementWay to a rv_jiesuan_item row, showing its icon resource and its CWKMName.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.SettlementWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChoosePayAdapter extends BaseQuickAdapter<SettlementWay, BaseViewHolder> {
    public ChoosePayAdapter(List data) {
        super(R.layout.rv_jiesuan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementWay item) {
        helper.setImageResource(R.id.iv,item.getImgIcon())
                .setText(R.id.tv_name, item.getCWKMName());
    }
}
