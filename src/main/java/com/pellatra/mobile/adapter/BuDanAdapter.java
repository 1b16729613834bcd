/*
 * Binds saved accident-order records to the rv_budan layout through BaseQuickAdapter, labelling
 * table card, order code, amount, payment method and order time. Clicks on the search and delete
 * buttons are registered as child clicks, which the adapter passes on to its item-child click
 * listener.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BuDanAdapter extends BaseQuickAdapter<AccidentsSaveModel, com.chad.library.adapter.base.BaseViewHolder> {
    private int position = 0;

    public BuDanAdapter(List data) {
        super(R.layout.rv_budan, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AccidentsSaveModel item) {
        helper.setText(R.id.tv_zt, "台卡号：" + item.getZtName())
                .setText(R.id.tv_code, "订单号：" + item.getOrderCode())
                .setText(R.id.tv_money, "总金额：" + item.getMoney())
                .setText(R.id.tv_payway, "支付方式：" + item.getCwkmName())
                .setText(R.id.tv_time, "订单时间：" + item.getOrderTime())
                .addOnClickListener(R.id.btn_search)
                .addOnClickListener(R.id.btn_delete);

        String cwkm = item.getCwkmName();
        String cwkmID = item.getCwkmID();
        // The constants sit on the left of equals, so a null name or ID falls through to the else
        // branch. A match turns the search button into 补单 and forces the payment line to read 会员卡,
        // overwriting the text set above.
        if ("会员卡".equals(cwkm) || "1009".equals(cwkmID)) {
            helper.setText(R.id.btn_search, "补单").setText(R.id.tv_payway, "支付方式：" + "会员卡");
        } else {
            helper.setText(R.id.btn_search, "查询").setText(R.id.tv_payway, "支付方式：" + cwkm);
        }
    }
}
