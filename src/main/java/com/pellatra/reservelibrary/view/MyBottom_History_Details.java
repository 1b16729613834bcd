/*
 * Bottom sheet that shows one historical stock bill: its code, time, adding user and a
 * caller-supplied total on top, and one row per goods line below. The constructor inflates the
 * layout, gives the list a vertical LinearLayoutManager and fills everything once in initData. The
 * content therefore reflects the GoodsDetails passed in and is not refreshed later. Show and hide
 * only toggle visibility.
 */
package com.pellatra.reservelibrary.view;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.adapter.BaseAdapters;
import com.pellatra.reservelibrary.adapter.BaseViewHolder;
import com.pellatra.reservelibrary.model.GoodsDetails;
import com.pellatra.reservelibrary.util.CmmTool;

import java.util.List;

public class MyBottom_History_Details extends BottomSheetDialog {

    GoodsDetails goodsDetails;
    TextView tvHistoryDetailNO, tvHistoryDetailTime, tvHistoryDetailPerson,tvHistoryAlltotalmoney;
    RecyclerView rlvHistoryDetails;
    /**
     * price is shown exactly as given, unlike the per-line amounts, which go through
     * CmmTool.formatMoneyString.
     */
    public MyBottom_History_Details(Context context, GoodsDetails goodsDetails, String price) {
        super(context);
        this.goodsDetails = goodsDetails;
        View inflate = LayoutInflater.from(context).inflate(R.layout.mybottom_history_details_view,null);
        rlvHistoryDetails = (RecyclerView) inflate.findViewById(R.id.rlv_history_details);
        tvHistoryDetailNO = (TextView) inflate.findViewById(R.id.tv_history_detail_NO);
        tvHistoryDetailTime = (TextView) inflate.findViewById(R.id.tv_history_detail_Time);
        tvHistoryDetailPerson = (TextView) inflate.findViewById(R.id.tv_history_detail_Person);
        tvHistoryAlltotalmoney = (TextView) inflate.findViewById(R.id.tv_history_alltotalmoney);
        rlvHistoryDetails.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        setContentView(inflate);

        initData( context,  goodsDetails,  price);
    }

    private void initData(Context context, GoodsDetails goodsDetails, String price) {
        // 单据编号

        GoodsDetails.DataBean data = goodsDetails.getData();
        // initData reads data and bill directly, so goodsDetails must carry both. The bill's add
        // time later has its "T" replaced by a space, so an ISO-style timestamp reads as a date
        // and a time.
        GoodsDetails.DataBean.BillBean bill = data.getBill();
        tvHistoryDetailNO.setText("单据编号："+bill.getBillCode());
        //总价
        tvHistoryAlltotalmoney.setText("总价："+price);
        // 添加时间
        tvHistoryDetailTime.setText("添加时间："+bill.getAddTime().replace("T"," "));
        //添加人
        tvHistoryDetailPerson.setText("添加员："+bill.getAddUserName());

        // Each details entry becomes one row; convert receives the bean for the bound position.
        List<GoodsDetails.DataBean.DetailsBean> details = data.getDetails();
        rlvHistoryDetails.setAdapter(new BaseAdapters<GoodsDetails.DataBean.DetailsBean>(context,R.layout.mybottom_history_details_view_item,details) {
            @Override
            public void convert(RecyclerView.ViewHolder holder, final int position, GoodsDetails.DataBean.DetailsBean bean) {
                // The cast assumes the holder passed in is a BaseViewHolder, which provides
                // setTextView.
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.setTextView(R.id.tv_history_detail_name,"物料："+bean.getGoodsName());
                baseViewHolder.setTextView(R.id.tv_history_detail_type,"物料类型："+bean.getGoodsTypeName());
                baseViewHolder.setTextView(R.id.tv_history_detail_unit,"单位："+bean.getUnitName());
                baseViewHolder.setTextView(R.id.tv_history_detail_price,"单价："+ CmmTool.formatMoneyString(bean.getUnitPrice()));
                // Quantity is appended as returned, without money formatting.
                baseViewHolder.setTextView(R.id.tv_history_detail_number,"数量："+bean.getQuantity());
                baseViewHolder.setTextView(R.id.tv_history_detail_totalmoney,"总价："+CmmTool.formatMoneyString(bean.getTotalPrice()));
            }
        });
    }
    /**
     * Guards against calling show on a sheet that is already visible.
     */
    public void Show(){
        if(!isShowing())
            show();
    }
    /**
     * Overridden to dismiss rather than merely hide.
     */
    @Override
    public void hide() {
        if(isShowing()){
            dismiss();
        }
    }
}
