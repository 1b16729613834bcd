/*
 * Shows a list of plain strings, each bound as-is into the item view of an rv_pop_type row; no
 * click targets are registered here.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PopTypeAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public PopTypeAdapter(List data) {
        super(R.layout.rv_pop_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.item,item);
    }
}
