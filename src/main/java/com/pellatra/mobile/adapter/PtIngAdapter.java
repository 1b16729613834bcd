/*
 * Binds PinTuanModel records into rv_item_pt_ing rows with required and reached counts, end and
 * delivery times from Common.getPtTime, a 1-based row number and a fill bar. Only tv_print and
 * tv_peisong are registered as child click targets, and whether the rl area appears depends only
 * on the type fixed at construction.
 */
package com.pellatra.mobile.adapter;

import android.widget.ProgressBar;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.model.PinTuanModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PtIngAdapter extends BaseQuickAdapter<PinTuanModel,BaseViewHolder> {
    private int type = 0;
    public PtIngAdapter(List  data,int type) {
        super(R.layout.rv_item_pt_ing, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PinTuanModel item) {

        int position = helper.getLayoutPosition();

        PinTuanModel ptModel = Common.getPtTime(item);

        helper.setText(R.id.end_num,"需"+item.getSuccessCount()+"单")
                .setText(R.id.has_num,"已成"+(item.getHasNum())+"单")
                .setText(R.id.tv_pt_name,item.getTimeName())
                .setText(R.id.tv_time, "截止时间："+ptModel.getEndTime())
                .setText(R.id.tv_a,"#"+(position+1))
                .setText(R.id.tv_ps_time,"配送时间："+ptModel.getPsTime())
                .setText(R.id.tv_address,item.getPeiSongGroupName())
                .addOnClickListener(R.id.tv_print)
                .addOnClickListener(R.id.tv_peisong);

        ProgressBar progressBar = helper.getView(R.id.progress_bar_h);
        // Percentage of HasNum against SuccessCount, capped at 100: 1 of 5 gives 20, 7 of 5 gives
        // 140 and is cut to 100.
        double v = (item.getHasNum() / (double) item.getSuccessCount()) * 100;
        if (v>=100){
            v=100;
        }
        progressBar.setProgress((int) v);

        // type 0 hides rl on every row; any other value shows it, since setGone(id, true) means
        // visible.
        if (type==0){
            helper.setGone(R.id.rl,false);
        }else {
            helper.setGone(R.id.rl,true);
        }
    }
}
