/*
 * Display-only report rows: each value from the row bean is shown after a fixed Chinese label, and
 * no click listener is set.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Totals_Report;

import java.util.List;

/**
 *   报表  列表展示的
 */
public class Rlv_Report_Adapters extends BaseAdapters<Totals_Report.DataBean.RowsBean>{
    public Rlv_Report_Adapters(Context context, int layoutId, List<Totals_Report.DataBean.RowsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Totals_Report.DataBean.RowsBean rowsBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        baseViewHolder.setTextView(R.id.tv_report_goods_Name,"物料名称："+rowsBean.getDishName());
        baseViewHolder.setTextView(R.id.tv_report_goods_Type,"物料类别："+rowsBean.getTypeName());
        // be, rk, ck and en appear under the labels 期初, 入库, 实销 and 当前合计; values are concatenated
        // as they are, so a null shows as "null".
        baseViewHolder.setTextView(R.id.tv_report_goods_,"期初："+rowsBean.getBe());
        baseViewHolder.setTextView(R.id.tv_report_goods_Add,"入库："+rowsBean.getRk());
        baseViewHolder.setTextView(R.id.tv_report_goods_Actual_Sales,"实销："+rowsBean.getCk());
        baseViewHolder.setTextView(R.id.tv_report_goods_Total,"当前合计："+rowsBean.getEn());
    }
}
