/*
 * Shows one package content line per row with the dish name and its count prefixed by "x", so a
 * count of 2 reads "x2", for the lines TakeNewOrderDishAdapter matched to one dish.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TakeNewOrderPackageAdapter extends BaseQuickAdapter<OrderPackageDishDetail,BaseViewHolder> {
    private List<OrderPackageDishDetail> list=new ArrayList<>();

    public TakeNewOrderPackageAdapter( List data) {
        super(R.layout.ry_take_out_package_dish, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPackageDishDetail item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.dish_name,item.getDishName())
                .setText(R.id.dish_num,"x"+item.getDishNum())
        ;
   }
}
