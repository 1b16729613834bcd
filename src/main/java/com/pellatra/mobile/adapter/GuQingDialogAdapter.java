/*
 * Lists DishModel entries in item_gu_qing_dialog rows, binding only the dish name into tv_name; no
 * child click targets are registered, so any click handling works on whole rows through
 * BaseQuickAdapter.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.DishModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuQingDialogAdapter extends BaseQuickAdapter<DishModel,BaseViewHolder> {
    public GuQingDialogAdapter(List  data) {
        super(R.layout.item_gu_qing_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DishModel item) {

        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_name,item.getDishName());
    }
}
