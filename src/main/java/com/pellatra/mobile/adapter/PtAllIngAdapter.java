/*
 * Binds PinTuanModel records into rv_item_pt_all_ing rows with counts, end and delivery times,
 * PeiSongGroupName and a fill bar. Common.getPtTime supplies a model carrying the end time,
 * delivery time and PsStatus, and Common.getStatus a status code; together they decide which of
 * the two action areas, rl and rl_ps, is shown. Five action views are registered as child click
 * targets for the hosting screen's item child click listener.
 */
package com.pellatra.mobile.adapter;

import android.util.Log;
import android.widget.ProgressBar;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class PtAllIngAdapter extends BaseQuickAdapter<PinTuanModel,BaseViewHolder> {
    private int type = 0;
    public PtAllIngAdapter(List  data,int type) {
        super(R.layout.rv_item_pt_all_ing, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PinTuanModel item) {

        int position = helper.getLayoutPosition();

        PinTuanModel ptModel = Common.getPtTime(item);
        int getStatus = Common.getStatus(item);
        Date date = new Date();
        Tools.dateFormat(date,"yyyy-MM-dd HH:mm");

        // Rows are numbered from 1 using the layout position, e.g. the third row shows #3.
        helper.setText(R.id.end_num,"至少需要"+item.getSuccessCount()+"单")
                .setText(R.id.has_num,"已成"+(item.getHasNum())+"单")
                .setText(R.id.tv_pt_name,item.getTimeName())
                .setText(R.id.tv_time, "截止时间："+ptModel.getEndTime())
                .setText(R.id.tv_a,"#"+(position+1))
                .setText(R.id.tv_ps_time,"配送时间："+ptModel.getPsTime())
                .setText(R.id.tv_address,item.getPeiSongGroupName())
                .addOnClickListener(R.id.tv_cancel_pt)
                .addOnClickListener(R.id.tv_ps)
                .addOnClickListener(R.id.tv_cancel_ps)
                .addOnClickListener(R.id.tv_print)
                .addOnClickListener(R.id.tv_peisong);


        ProgressBar progressBar = helper.getView(R.id.progress_bar_h);
        // Fill percentage of HasNum against SuccessCount, capped at 100: 3 of 4 gives 75, 6 of 4
        // gives 150 and is cut to 100. With SuccessCount 0 a positive HasNum gives infinity, also
        // capped to 100, while 0 of 0 gives NaN, which fails the test and casts to 0.
        double v = (item.getHasNum() / (double) item.getSuccessCount()) * 100;
        if (v>=100){
            v=100;
        }
        progressBar.setProgress((int) v);

        Log.w(TAG, "PtAllIngAdapter: "+getStatus );
        // setGone(id, true) shows a view and false sets it GONE; statuses 1 and 4 hide both areas,
        // and any status outside 1 to 4 leaves visibility as the recycled row last had it.
        switch (getStatus){
            case 1:
            case 4:
                helper.setGone(R.id.rl,false);
                helper.setGone(R.id.rl_ps,false);
                break;
            case 2:
                // PsStatus 0 shows rl with tv_peisong relabelled and tv_cancel_pt hidden; PsStatus
                // 2 shows only rl_ps; any other PsStatus changes no visibility.
                if (ptModel.getPsStatus()==0){
                    helper.setGone(R.id.rl,true)
                            .setGone(R.id.rl_ps,false)
                            .setText(R.id.tv_peisong,"接受拼单")
                            .setGone(R.id.tv_cancel_pt,false);
                }else if (ptModel.getPsStatus()==2){
                    helper.setGone(R.id.rl,false)
                            .setGone(R.id.rl_ps,true);
                }
                break;
            case 3:
                // Same as status 2 except that with PsStatus 0 tv_cancel_pt is shown.
                if (ptModel.getPsStatus()==0){
                    helper.setGone(R.id.rl,true)
                            .setGone(R.id.rl_ps,false)
                            .setGone(R.id.tv_cancel_pt,true)
                            .setText(R.id.tv_peisong,"接受拼单");
                }else if (ptModel.getPsStatus()==2){
                    helper.setGone(R.id.rl,false)
                            .setGone(R.id.rl_ps,true);
                }
                break;
            default:
                break;
        }


    }
}
