/*
 * Binds group-buy takeaway orders to the same row layout as TakeNewOrderAdapter, with type fixing
 * which button groups show and status choosing the print label for type 3. For type 3, each bind
 * queries the local PinTuanPrintModel table by the order's UID, and a stored print flag decides
 * both the status text and the print label. convert then decodes the Base64 delivery record, fills
 * time, receiver and amount fields, shows courier details and registers child-click ids. Last, it
 * reorders the dish lines for TakeNewOrderDishAdapter. A missing order, address or dish list shows
 * a toast and stops binding.
 */
package com.pellatra.mobile.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.pellatra.mobile.model.PinTuanPrintModel;
import com.pellatra.mobile.model.PinTuanPrintModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

//拼团
public class TakePtOrderAdapter extends BaseQuickAdapter<WxWaiMaiOrdersBean,BaseViewHolder> {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DEFAULT_PATTERN_ANOTHER = "yyyy-MM-dd HH:mm:ss";

    private CallPhoneDialog callPhoneDialog;
    /**
     * type picks the layout branch in convert; status is read only in the type 3 switch.
     */
    private int type =0,status=0;
    public TakePtOrderAdapter(List data, int type,int status) {
        super(R.layout.ry_item_new_take_order , data);
        this.type=type;
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, WxWaiMaiOrdersBean item) {
        int position = helper.getLayoutPosition();
        if(type==0){
            helper.setGone(R.id.rl_new,true);
        }
        // Delivery state here comes from item.getStatus(): 1 shows the finish button and the
        // in-delivery label, anything else the start button and the waiting label. Cancel buttons
        // are left untouched.
        if(type==1){
            helper.setGone(R.id.ll_accept,true).setGone(R.id.tv_status,true);
            if(item.getStatus()==1){//配送中
                helper.setGone(R.id.tv_peisong_end,true).setGone(R.id.tv_peisong,false)
                        .setText(R.id.tv_status,"配送中");
            }else{//等待配送
                helper.setGone(R.id.tv_peisong_end,false).setGone(R.id.tv_peisong,true)
                        .setText(R.id.tv_status,"等待配送");
            }
        }
        if(type==2){
            // Type 2 shows tv_status_b with the completed label; type 3 shows it and sets its text
            // below.
            helper.setGone(R.id.rl_end,true).setGone(R.id.tv_status_b,true).setText(R.id.tv_status_b,"已完成");
        }
        if(type==3){
            helper.setGone(R.id.rl_end,true).setGone(R.id.tv_status_b,true);
            TextView tvPrint = helper.getView(R.id.tv_print);
            // The query runs on every bind of a type 3 row, and querySingle gives null when no
            // record matches the UID.
            PinTuanPrintModel pintuan = SQLite.select().from(PinTuanPrintModel.class).where(PinTuanPrintModel_Table.uid.eq(item.getUID())).querySingle();
            // Statuses 1 to 3 give the accept-and-print label and 4 the reprint label; any other
            // status keeps the view's existing text. For example, status 4 with a stored unprinted
            // record still ends with the accept-and-print label.
            switch (status){
                case 1://接单打印
                    tvPrint.setText("接单打印");
                    break;
                case 2:
                case 3:
                    tvPrint.setText("接单打印");
                    break;
                case 4:
                    tvPrint.setText("补打印订单");
                    break;
            }
            // A stored record overrides the status-based label. Printed rows show "已接单" with the
            // reprint label; unprinted rows clear the status text. With no record, tv_status_b's
            // text is cleared.
            helper.setText(R.id.tv_status_b,"");
            if(pintuan!=null){
                if(pintuan.isPrint()){
                    helper.setText(R.id.tv_status_b,"已接单");
                    tvPrint.setText("补打印订单");
                }else{
                    helper.setText(R.id.tv_status_b,"");
                    tvPrint.setText("接单打印");
                }
            }

        }

        helper.itemView.setTag(position);
        //大订单信息
        OrderWaiMaiAddressBean addressBean= new OrderWaiMaiAddressBean();
        OrderBean orderBean = item.getOrder();
        // A null order stops binding after the visibility and print-label step, leaving later
        // fields as this recycled row last held them.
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
        // bak6 holds the delivery record as Base64 text; it is decoded, logged and parsed into
        // PeiSongModel, whose price fills both fee fields when present.
        peisongMsg= Tools.decodeBase64(peisongMsg);
        Gson gson = new Gson();
        peiSongModel = gson.fromJson(peisongMsg, PeiSongModel.class);

        Log.w("peisongMsg:","peisongMsg_"+peisongMsg);
        peiSongPrice="";//配送费
        if(peiSongModel!=null){
            Log.w("peisongMsg:","peisongMsg_"+peisongMsg);
            peiSongPrice=""+peiSongModel.getPeiSongPrice();
        }
        // New and accepted tabs mask the fee unless the order status is 1: type 0 with status 2
        // and price 8 shows "—,—".
        if(type==0||type==1){
            if(item.getStatus()!=1){
                peiSongPrice="—,—";
            }
        }

        OrderInfo  orderInfo = orderBean.getOrderInfo();
        // The arrival time goes to TimeUtils as stored, inside the expected-delivery wording; the
        // order code field is not set here. The button ids are registered as child clicks for the
        // host's listener.
        helper.setText(R.id.tv_go_time,"预计"+getTime(finalAddressBean.getArriveTime())+"送达")
                .setText(R.id.tv_now_time, getTime(finalAddressBean.getAddTime()))
                .setText(R.id.tv_receiver_name, finalAddressBean.getLinkName())
                .setText(R.id.tv_receiver_address, finalAddressBean.getAddress())
                .setText(R.id.tv_ps_price, peiSongPrice)//配送费
                .setText(R.id.tv_sr, peiSongPrice)
                .setText(R.id.tv_sf, orderInfo.getOrderShiJiMoney()+"")
                //点击事件
                .addOnClickListener(R.id.tv_accept)
                .addOnClickListener(R.id.tv_cancel)
                .addOnClickListener(R.id.tv_peisong_end)
                .addOnClickListener(R.id.rl_tcall)
                .addOnClickListener(R.id.tv_peisong)
                .addOnClickListener(R.id.tv_prints)
                .addOnClickListener(R.id.tv_print)
        ;


        //配送信息-订单配送方式返回
        String deliverOrdersStr =item.getDeliverOrdersStr();
        // An empty courier string hides rl. Otherwise the sender name, phone and a channel label
        // are shown, and unknown channel codes give an empty label.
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
        if (Common.isNull(orderZhuoTaiDishList)) {
            CmmTool.ShowToast(mContext,"当前外卖订单菜品详情为空");
            return;
        }
        boolean isFirst = true;

        String id="";
        List<OrderZhuoTaiDish> taiDishList = new ArrayList<>();
        List<OrderZhuoTaiDish> taiDishRight = new ArrayList<>();
        // Fee lines with neither unit nor parent ID move to the end, and the first is labeled as
        // other fees. Other lines drop a memo8 heading equal to the last non-empty one, so A, A, B
        // becomes A, empty, B, and each run shows one heading.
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
        // The count covers every original line, fee lines included: three dishes and one box fee
        // give 4.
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
