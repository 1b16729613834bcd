/*
 * Binds voucher records into a RecyclerView list and lets the user return a voucher to the server.
 * A row tap stores that row's position and coupon uid in two fields, then opens a details dialog
 * with this adapter as its OK listener. OK() reads those fields and shows a confirmation dialog,
 * and only its confirm button starts the background return request. When the server answers with
 * ResultCode 0, the voucher is removed from the list and its row animates out; any other code
 * shows the server's Message as a toast. onClick must run before OK(), because OK() relies on the
 * fields that onClick set.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.danju.Voucher;
import com.pellatra.mobile.dialog.CommonDialog;
import com.pellatra.mobile.dialog.VoucherDetailsDialog;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.WebManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherDataAdapter extends BaseAdapters<Voucher.DataBean> implements View.OnClickListener ,VoucherDetailsDialog.OkListener{
    /**
     * Position and coupon uid of the most recently tapped row. onClick writes them and OK() reads
     * them later, so a second tap before confirming replaces both.
     */
    private int selectedPosition;
    private String uid;
    public VoucherDataAdapter(Context mContext, int layoutId, List<Voucher.DataBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Voucher.DataBean item) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.setTextView(R.id.tv_discountName,item.getCouponname());
        baseViewHolder.setTextView(R.id.tv_voucherName,item.getTypename());
        //当优惠券类型是单品折扣券 则电款金额为空
        if ("单品折扣券".equals(item.getTypename())){
            baseViewHolder.setTextView(R.id.tv_voucherPrice,"");
        }else {
            baseViewHolder.setTextView(R.id.tv_voucherPrice, item.getValue());
        }
        baseViewHolder.setTextView(R.id.tv_voucherNumber,item.getCouponcode());
        String usedTime = item.getUsedTime();
        // A null or empty used time shows as blank. Otherwise each "T" between the date and time
        // parts becomes a space for display.
        baseViewHolder.setTextView(R.id.tv_dateTime, (usedTime == null || usedTime.isEmpty()) ? "" : usedTime.replace("T", " "));


        // The holder stored here is how the single shared click listener finds the tapped row: it
        // knows the row's position at the time of the tap, after rows above it were removed.
        baseViewHolder.itemView.setTag(holder);
        baseViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        selectedPosition = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
        // With exactly one item the index is always 0.
        Voucher.DataBean dataBean = mDatas.get(mDatas.size() == 1 ? 0 : selectedPosition);
        // This uid is sent as couponUid in the return request. It is kept together with
        // selectedPosition so that OK() acts on the same row that was tapped.
        uid = dataBean.getCouponuid();

        // The dialog gets this adapter as its OkListener, so its positive action arrives in OK()
        // below.
        VoucherDetailsDialog voucherDetailsDialog = new VoucherDetailsDialog(mContext, dataBean.getTruename(), dataBean.getCouponname(), dataBean.getValue(), dataBean.getStartTime(), dataBean.getEndTime(), "返还", this);
        voucherDetailsDialog.show();
    }
    /**
     * 返还优惠券操作
     * @param position
     * @param id
     */
    private void backVOucherOp(final int position, final String id) {
        final CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("确定要返还此券吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The position captured here is the index that the task removes on success, not a
                // value read again when the reply arrives.
                new RetreatVoucherTask(position).execute(id);
            }
        });
        builder.create().show();
    }

    @Override
    public void OK() {
        backVOucherOp(selectedPosition,uid);
    }


    /**
     * 返还优惠券
     */
    private class RetreatVoucherTask extends AsyncTask<String, String, String> {
        private int index;
        public RetreatVoucherTask(int index) {
            this.index = index;
        }

        @Override
        protected String doInBackground(String... params) {
            String rec = null;
            try {
                String addUrl = "";
                // The coupon uid is appended as the couponUid query value of the ReturnValCoupon
                // call on the member service.
                addUrl = Common.memberUrl + "/AjaxHandler.ashx?methodName=ReturnValCoupon&couponUid=" + params[0];
                rec = WebManager.ExceuteWeb(addUrl, true);
            } catch (Exception e) {
                // Any failure is logged and the task returns null, which onPostExecute then hands
                // to the JSON parser.
                ErrorLog.writeLog("GetVoucherTask doInBackground()", e);
            }
            return rec;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                switch (jsonObject.getInt("ResultCode")) {
                    case 0: {
                        // The entry is removed from mDatas before notifyItemRemoved, so the
                        // backing list and the RecyclerView stay in step at the same index.
                        mDatas.remove(index);
                        notifyItemRemoved(index);
                        CmmTool.ShowToast(mContext, "返还成功");
                        break;
                    }
                    default:
                        CmmTool.ShowToast(mContext, jsonObject.getString("Message"));
                }
            } catch (JSONException e) {
                // A malformed reply is only printed, so no toast appears and the list stays
                // unchanged.
                e.printStackTrace();
            }
        }
    }

}
