/*
 * Binds GetPayModel records to rv_get_pay rows through BaseQuickAdapter, turning the numeric
 * status into a text label and showing the btn_bu action only for statuses 1 and 0, with a
 * different caption for each.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.GetPayModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GetPayAdapter extends BaseQuickAdapter<GetPayModel,BaseViewHolder> {
    private int position=0;
    public GetPayAdapter(List  data) {
        super(R.layout.rv_get_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPayModel item) {

        int status = item.getStatus();
        String statusStr="";
        // Statuses other than 0, 1, 6 and 8 leave the label empty, so the status line shows only
        // its prefix.
        switch (status){
            case 0:
                statusStr="未知";
                break;
            case 1:
                statusStr="支付成功";
                break;
            case 8:
                statusStr="部分退款";
                break;
            case 6:
                statusStr="已退款";
                break;
                default:
        }
        // setGone(id, true) makes the view visible and false sets it GONE, so every status except
        // 1 and 0 hides the button.
        if (item.getStatus()==1){
            helper.setGone(R.id.btn_bu,true);
            helper.setText(R.id.btn_bu,"补单");
        }else if (item.getStatus()==0){
            helper.setGone(R.id.btn_bu,true);
            helper.setText(R.id.btn_bu,"查询");
        }else {
            helper.setGone(R.id.btn_bu,false);
        }
        try {
            // payType 1 picks the first platform label and any other value the second; the T
            // between date and time in AddTime becomes a space. A null AddTime throws after
            // payway, money and status are already set, so the time and the btn_bu click
            // registration are skipped and the error is only printed.
            helper.setText(R.id.tv_payway,"平台："+(item.getPayType()==1?"微支付":"支付宝"))
                    .setText(R.id.tv_money,"金额："+item.getShiShouMoney())
            .setText(R.id.tv_status,"状态："+statusStr)
            .setText(R.id.tv_time,"时间："+item.getAddTime().replace("T"," "))
            .addOnClickListener(R.id.btn_bu);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
