/*
 * Shows each OrderGuQingModel in item_gu_qing as its dish name and dish number, and registers the
 * delete icon and the number field as child click targets, so taps on either reach the adapter's
 * item child click listener.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuQingAdapter extends BaseQuickAdapter<OrderGuQingModel,BaseViewHolder> {
    private int position=0;
    public Rlv_item_listeners rlv_item_listeners;
    public GuQingAdapter(List  data) {
        super(R.layout.item_gu_qing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGuQingModel item) {

        helper.getLayoutPosition();

        helper.setText(R.id.tv_name,item.getDishName())
                .setText(R.id.et_num,String.valueOf(item.getDishNumber()))
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.et_num);
    }

    public void setRlv_item_listeners(Rlv_item_listeners rlv_item_listeners) {
        this.rlv_item_listeners = rlv_item_listeners;
    }

    /**
     * Listener shape taking a row position and a double value, stored in the public field through
     * setRlv_item_listeners.
     */
    public interface Rlv_item_listeners{
        void rlv_ItemClick(int position,double i);
    }
}
