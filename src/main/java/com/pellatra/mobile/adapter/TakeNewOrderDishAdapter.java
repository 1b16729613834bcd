/*
 * Renders each dish line of one order as a row with name, "x" count and total. A row also shows an
 * optional group heading from memo8 and a nested list of package contents whose package ID equals
 * the dish's ID.
 */
package com.pellatra.mobile.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TakeNewOrderDishAdapter extends BaseQuickAdapter<OrderZhuoTaiDish,BaseViewHolder> {
    //套餐
    private List<OrderPackageDishDetail> packageList=new ArrayList<>();
    /**
     * The given package list replaces the empty default and is scanned in full on every bind.
     */
    public TakeNewOrderDishAdapter(List data,List<OrderPackageDishDetail> packageList) {
        super(R.layout.ry_take_out_dish  , data);
        this.packageList=packageList;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderZhuoTaiDish item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.dish_name,item.getDishName())
                .setText(R.id.dish_num,"x"+item.getDishNum())
                .setText(R.id.dish_price,item.getDishTotalMoney()+"")
        ;

        // An empty memo8 hides the heading, which is how repeats cleared by the parent adapter
        // vanish; memo8 "A" shows as "---A---".
        if(Common.isNull(item.getMemo8())){
            helper.setGone(R.id.dish_memo,false);
        }else{
            helper.setGone(R.id.dish_memo,true);
            helper.setText(R.id.dish_memo,"---"+item.getMemo8()+"---");
        }

        List<OrderPackageDishDetail> orderPackageDishDetailList =new ArrayList<>();
        for (OrderPackageDishDetail packageDetail : packageList) {
            if(item.getDishID().equals(packageDetail.getPackageID())){
                orderPackageDishDetailList.add(packageDetail);
            }
        }
        // The nested list is attached only when at least one package line matches this dish.
        if(!Common.isNull(orderPackageDishDetailList)){
            RecyclerView rvDish = helper.getView(R.id.ry);
            rvDish.setLayoutManager(new LinearLayoutManager(mContext));
            TakeNewOrderPackageAdapter dishAdapter = new TakeNewOrderPackageAdapter(orderPackageDishDetailList);
            rvDish.setAdapter(dishAdapter);
        }



    }
}
