/*
 * Binds each takeaway order bean to one row of ry_item_new_take_order, with the constructor's type
 * fixing which button groups and status labels that row shows. convert reads the order, its
 * address and a Base64-encoded JSON delivery record, then fills the time, receiver, fee and amount
 * fields. It registers the row's buttons as child clicks for the host screen to handle. It
 * reorders the order's dish lines and hands them, with the package detail lines, to
 * TakeNewOrderDishAdapter, which nests TakeNewOrderPackageAdapter for package contents. A missing
 * order, address or dish list shows a toast and stops binding partway.
 */
package com.pellatra.mobile.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.TimeUtils;
import com.pellatra.mobile.dialog.CallPhoneDialog;
import com.pellatra.mobile.model.DeliverOrdersModel;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.PeiSongModel;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TakeNewOrderAdapter extends BaseQuickAdapter<WxWaiMaiOrdersBean,BaseViewHolder> {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DEFAULT_PATTERN_ANOTHER = "yyyy-MM-dd HH:mm:ss";

    /**
     * Holds only the most recently opened call dialog; each tap on a row's phone area replaces it.
     */
    private CallPhoneDialog callPhoneDialog;
    /**
     * Fixed for the adapter's lifetime, so every bind takes the same branch below. 0 and 4 show
     * rl_new, and 4 also hides tv_cancel. 1 shows the accept block with delivery status. 2 and 3
     * show rl_end, with tv_status_b shown or hidden.
     */
    private int type =0;
    public TakeNewOrderAdapter(List data, int type) {
        super(R.layout.ry_item_new_take_order , data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WxWaiMaiOrdersBean item) {
        int position = helper.getLayoutPosition();
        if(type==0){
            helper.setGone(R.id.rl_new,true);
        }
        if(type==4){
            helper.setGone(R.id.rl_new,true).setGone(R.id.tv_cancel,false);
        }
        if(type==1){
            helper.setGone(R.id.ll_accept,true).setGone(R.id.tv_status,true);

            // psStatus 1 shows the finish button and tv_cancel_ps. Any other value shows the start
            // button and hides both cancel buttons.
            if(item.getPsStatus()==1){//配送中
                helper.setGone(R.id.tv_peisong_end,true).setGone(R.id.tv_peisong,false)
                        .setText(R.id.tv_status,"配送中")
                        .setGone(R.id.tv_cancel_accept,false).setGone(R.id.tv_cancel_ps,true);

            }else{//等待配送
                helper.setGone(R.id.tv_peisong_end,false).setGone(R.id.tv_peisong,true)
                        .setText(R.id.tv_status,"等待配送")
                        .setGone(R.id.tv_cancel_accept,false).setGone(R.id.tv_cancel_ps,false);

            }
        }
        if(type==2){
            helper.setGone(R.id.rl_end,true).setGone(R.id.tv_status_b,true);
        }
        if(type==3){
            helper.setGone(R.id.rl_end,true).setGone(R.id.tv_status_b,false);
        }

        helper.itemView.setTag(position);
        //大订单信息
        OrderWaiMaiAddressBean addressBean= new OrderWaiMaiAddressBean();
        OrderBean orderBean = item.getOrder();
        // A null order stops binding after the visibility step, so the fields below keep whatever
        // this recycled row last held.
        if(orderBean==null){
            CmmTool.ShowToast(mContext,"当前外卖订单详情为空");
            return;
        }
        //订单地址
        OrderWaiMaiAddressBean  finalAddressBean = orderBean.getOrderWaiMaiAddress();
        if(finalAddressBean==null){
            CmmTool.ShowToast(mContext,"当前订单地址信息为空");
            return;
        }
        //配送实体
        PeiSongModel peiSongModel;
        String peiSongPrice,peisongMsg;
        peisongMsg =finalAddressBean.getBak6();
        // bak6 carries the delivery record as Base64 text; it is decoded and parsed into
        // PeiSongModel, and a null result leaves the fee blank.
        peisongMsg= Tools.decodeBase64(peisongMsg);
        Gson gson = new Gson();
        peiSongModel = gson.fromJson(peisongMsg, PeiSongModel.class);


        peiSongPrice="";//配送费
        if(peiSongModel!=null){
            Log.w("peisongMsg:","peisongMsg_"+peisongMsg);
            peiSongPrice=""+peiSongModel.getPeiSongPrice();
        }
        // New and accepted tabs mask the fee unless the order status is 1: type 1 with status 0
        // and price 5 shows "—,—" in both fee fields.
        if(type==0||type==1){
            if(item.getStatus()!=1){
                peiSongPrice="—,—";
            }
        }

        OrderInfo  orderInfo = orderBean.getOrderInfo();
        // Slashes become dashes so a slash-separated arrival time reaches TimeUtils in dash form;
        // the add time is passed unchanged.
        String wxTime = finalAddressBean.getArriveTime().replace("/", "-");
        // status2 0 labels the time as a delivery estimate and shows the delivery address. Any
        // other value labels it as a store-arrival estimate and shows the bean's name. The button
        // ids below reach the host through the adapter's child-click listener, not through
        // handlers here.
        helper.setText(R.id.tv_go_time, ((item.getStatus2()==0)?"预计送单":"预计到店")+getTime(wxTime))
                .setText(R.id.tv_now_time, getTime(finalAddressBean.getAddTime()))
                .setText(R.id.tv_receiver_name, finalAddressBean.getLinkName())
                .setText(R.id.tv_receiver_address, item.getStatus2()==0?finalAddressBean.getAddress():item.getName())
                .setText(R.id.tv_ps_price, peiSongPrice)//配送费
                .setText(R.id.tv_sr, peiSongPrice)
                .setText(R.id.tv_order_uid, orderInfo.getOrderCode()+"")
                .setText(R.id.tv_sf, orderInfo.getOrderShiJiMoney()+"")
                //点击事件
                .addOnClickListener(R.id.tv_accept)
                .addOnClickListener(R.id.tv_cancel)
                .addOnClickListener(R.id.tv_peisong_end)
                .addOnClickListener(R.id.rl_tcall)
                .addOnClickListener(R.id.tv_peisong)
                .addOnClickListener(R.id.tv_cancel_accept)
                .addOnClickListener(R.id.tv_cancel_ps)
                .addOnClickListener(R.id.tv_prints)
                .addOnClickListener(R.id.tv_print)
        ;


        //配送信息-订单配送方式返回
        String deliverOrdersStr =item.getDeliverOrdersStr();
        // An empty courier string hides rl. A parsed record shows it with sender name, phone and a
        // channel label, and a code outside the listed ones leaves the label empty.
        if (Common.isNull(deliverOrdersStr)) {
            helper.setGone(R.id.rl, false);
        }else{
            DeliverOrdersModel deliverOrdersModel = new Gson().fromJson(deliverOrdersStr, DeliverOrdersModel.class);
            if (deliverOrdersModel != null) {
                String psName ="";
                int deliveryType = deliverOrdersModel.getChannel(); //0-达达,1-蜂鸟,2-骑手配送,3-叮叮,10-自配送
                if (deliveryType == 0) psName ="达达";
                if (deliveryType == 1) psName ="蜂鸟";
                if (deliveryType == 2) psName ="骑手配送";
                if (deliveryType == 3) psName ="叮叮";
                if (deliveryType == 10) psName ="自配送";
                helper.setGone(R.id.rl, true)
                        .setText(R.id.tv_ps_name,deliverOrdersModel.getSenderName())
                        .setText(R.id.tv_ps_tpl,deliverOrdersModel.getSenderPhone())
                        .setText(R.id.tv_ps_come,psName);
            }
        }


        //菜品信息
        List<OrderZhuoTaiDish> orderZhuoTaiDishList = new ArrayList<>();
        orderZhuoTaiDishList = orderBean.getOrderZhuoTaiDish();
        // An empty dish list also stops binding, after the header fields are already filled.
        if (Common.isNull(orderZhuoTaiDishList)) {
            CmmTool.ShowToast(mContext,"当前外卖订单菜品详情为空");
            return;
        }
        boolean isFirst = true;

        String id="";
        List<OrderZhuoTaiDish> taiDishList = new ArrayList<>();
        List<OrderZhuoTaiDish> taiDishRight = new ArrayList<>();
        // Fee lines, with neither unit nor parent ID, move to the end, and only the first is
        // labeled as other fees. Other lines keep their memo8 heading only when it differs from
        // the last non-empty one, so memo8 A, A, B becomes A, empty, B, and each run shows one
        // heading. The changes are written onto the dish objects themselves.
        for (OrderZhuoTaiDish dish : orderZhuoTaiDishList) {
            if(Common.isNull(dish.getUnitID())&&Common.isNull(dish.getParentID())){//包裹费、餐盒费
                if(isFirst){//其他费用
                    dish.setMemo8("其它费用");
                    isFirst=false;
                }
                taiDishRight.add(dish);
                continue;
            }

            if(id.equals(dish.getMemo8())){
                dish.setMemo8("");
            }
            taiDishList.add(dish);
            if(!Common.isNull(dish.getMemo8())){
                id=dish.getMemo8();
            }

        }
        taiDishList.addAll(taiDishRight);
        // The count uses the original list, so fee lines are included.
        helper.setText(R.id.tv_Number_dish,orderZhuoTaiDishList.size()+"个商品信息");
        RecyclerView rvDish = helper.getView(R.id.rv_dish);
        rvDish.setLayoutManager(new LinearLayoutManager(mContext));
        TakeNewOrderDishAdapter dishAdapter = new TakeNewOrderDishAdapter(taiDishList,orderBean.getOrderPackageDishDetail());
        rvDish.setAdapter(dishAdapter);

        //用户电话
        helper.getView(R.id.rl_tcall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Common.isNull(finalAddressBean.getLinkTel())){
                    CmmTool.ShowToast(mContext,"未找到用户电话号码");
                    return;
                }
                callPhoneDialog = new CallPhoneDialog(mContext,finalAddressBean.getLinkTel());
                callPhoneDialog.showDialog();
            }
        });


    }

    private String getTime(String time){
        return  TimeUtils.getDateTime(time);
    }
}
