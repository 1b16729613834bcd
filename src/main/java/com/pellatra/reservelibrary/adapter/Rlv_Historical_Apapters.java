/*
 * Lists bills with their code, total, add time, an optional supplier and a colored audit status. A
 * tap passes the row position to the supplied callback. A long press on a bill whose status is not
 * 1 asks for confirmation and then calls HttpUtil.VerifyBill with the bill's UID. When the JSON
 * reply has Code "0", the bean's status is set to 1 in the shared list and the whole list is
 * rebound.
 */
package com.pellatra.reservelibrary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.ReserveMainActivity;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Goods;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Rlv_Historical_Apapters extends BaseAdapters<Goods.DataBean.RowsBean> implements View.OnClickListener {

    private Context context;
    /**
     * This is the same list object as mDatas, kept here so the verify callback can put the audited
     * bean back in place.
     */
    List<Goods.DataBean.RowsBean> datas;
    private Rlv_History_itemView_Click rlv_history_itemView_click;

    public Rlv_Historical_Apapters(Context context, int layoutId, List<Goods.DataBean.RowsBean> datas,Rlv_History_itemView_Click rlv_history_itemView_click) {
        super(context, layoutId, datas);
        this.rlv_history_itemView_click=rlv_history_itemView_click;
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, final int position, final Goods.DataBean.RowsBean bean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setTextView(R.id.tv_NO,"单据编号："+bean.getBillCode());
        viewHolder.setTextView(R.id.tv_total_money,"总价："+CmmTool.formatMoneyString(bean.getTotalMoney()));
        String str=bean.getAddTime();
        String status;
        // Only status 0 reads as unaudited; any other value shows as audited.
        if (bean.getBillStatus()==0) {
            status="未审核";
        }else {
            status="已审核";
        }
        TextView textView = (TextView) viewHolder.getView(R.id.tv_status);
        textView.setText("状态："+status);
        // The color is set in both branches because holders are recycled. Without the else, a red
        // row reused for an audited bill would stay red.
        if("未审核".equals(status)){
            textView.setTextColor(Color.RED);
        }else {
            textView.setTextColor(Color.BLACK);
        }
        // replace changes every "T", so a date-time that uses a T separator shows the date and
        // time apart.
        viewHolder.setTextView(R.id.tv_time,"开单时间："+str.replace("T"," "));
        String supplierName = bean.getSupplierName();
        // The supplier row shows only for a non-null, non-empty name, and the literal-first equals
        // handles null. Visibility is set in both branches for the same recycling reason.
        if(!"".equals(supplierName)&&supplierName!=null){
            viewHolder.setTextView(R.id.tv_supplier,"供应商："+bean.getSupplierName());
            viewHolder.getView(R.id.tv_supplier).setVisibility(View.VISIBLE);
        }else{
            viewHolder.getView(R.id.tv_supplier).setVisibility(View.GONE);
        }
        // The bound position rides on the item view's tag. onClick reads it back, so one listener
        // instance serves every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Status 1 only shows a toast; any other status opens the confirmation dialog.
                if(bean.getBillStatus()==1){
                    CmmTool.ShowToast(context,"已审核");
                }else {
                    //弹出是否需要审核对话框
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确定此订单，通过审核吗")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request uses the cookie held statically by
                                    // ReserveMainActivity.
                                    HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
                                    httpUtil.VerifyBill(context, new Data_Success_Listener() {
                                        @Override
                                        public void getData(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String Code = jsonObject.getString("Code");
                                                // Code "0" means success and any other code shows a
                                                // failure toast. A reply that lacks Code or is not
                                                // JSON throws JSONException and shows the data-error
                                                // toast.
                                                if("0".equals(Code)){
                                                    CmmTool.ShowToast(context,"审核成功");
                                                    // Removing the bean and reinserting it at the bound
                                                    // position keeps it at the index where it was shown,
                                                    // now with status 1. notifyDataSetChanged then
                                                    // rebinds, so the row turns black and reads as
                                                    // audited.
                                                    datas.remove(bean);
                                                    bean.setBillStatus(1);
                                                    datas.add(position,bean);
                                                    notifyDataSetChanged();
                                                }else {
                                                    CmmTool.ShowToast(context,"审核失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                CmmTool.ShowToast(context,"数据异常");
                                            }
                                        }
                                    },bean.getUID());
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored on the tag at bind time.
        int position= (int) v.getTag();
        rlv_history_itemView_click.itemClick(position);
    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface Rlv_History_itemView_Click{
        public void itemClick(int position);
    }

}
