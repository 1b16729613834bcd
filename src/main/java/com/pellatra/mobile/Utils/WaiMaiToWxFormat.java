/*
 * Turns one delivery-platform order into a WxWaiMaiOrdersBean that wraps a complete local
 * OrderBean. wmtowx reads the nested order and dish list and picks table labels and
 * finance-subject names by platform code. It then computes the money split and builds the order
 * info, delivery address, table, three settlement rows and one dish row per platform dish. Every
 * record shares the input UID as its order ID, one freshly generated order code and one timestamp.
 * Finally the platform status codes become the wrapper's status and delivery status.
 */
package com.pellatra.mobile.Utils;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderJieSuan;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.WaiMaiOrderInfosBean;
import com.pellatra.mobile.model.WmCancelRefund;
import com.pellatra.mobile.model.WmExtras;
import com.pellatra.mobile.model.WmOrderStatus;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WaiMaiToWxFormat {
    /**
     * Returns null, before any record is built, when the payment finance subject cannot be found;
     * otherwise returns the filled wrapper. Platform codes other than 11 and 12 keep empty labels
     * and source 0 and get no status mapping.
     */
    public static WxWaiMaiOrdersBean wmtowx(WaiMaiOrderInfosBean obj) {
        String UID = obj.getUID();

        String _nowTime = Tools.getNowTime();

        Logger.w("美团饿了么外卖2");

        WaiMaiOrderInfosBean.WaiMaiTempBean waiMaiTempBean = obj.getWaiMaiTemp();

        WaiMaiOrderInfosBean.WaiMaiTempBean.WaiMaiOrderBean waiMaiOrderBean = waiMaiTempBean.getWaiMaiOrder();

        List<WaiMaiOrderInfosBean.WaiMaiTempBean.WaiMaiDishListBean> waiMaiDishList           = waiMaiTempBean.getWaiMaiDishList();

        // sendType 1 marks the case where the delivery fee is taken out of every amount the order
        // reports.
        boolean paotui = waiMaiOrderBean.getSendType() == 1;

        Logger.w("WaiMaiToWxFormat__" + obj.toString());
        Logger.w("WaiMaiToWxFormat__" + waiMaiOrderBean.getPlatCode());
        String  zhuotai_name_f = "";
        String  cMPayName      = "";
        String  cMShareName    = "";
        String  cMYHName       = "";
        int     source         = 0;


        // The day sequence number becomes the table name, so the label and the running number show
        // together on the local order.
        if (11 == waiMaiOrderBean.getPlatCode()) {
            zhuotai_name_f = "美团" + waiMaiOrderBean.getDaySeq();
            cMPayName = "美团外卖支付";
            cMShareName = "美团外卖抽成";
            cMYHName = "美团外卖商家优惠";
            source = 9;

        } else if (12 == waiMaiOrderBean.getPlatCode()) {
            zhuotai_name_f = "饿了么" + waiMaiOrderBean.getDaySeq();
            cMPayName = "饿了么外卖支付";
            cMShareName = "饿了么外卖抽成";
            cMYHName = "饿了么外卖商家优惠";
            source = 10;
        }

        // These three subjects feed the three settlement rows below; only the payment one is
        // checked before use.
        JSONObject cMPayObj = QianTai.getCaiWuKeMu(cMPayName);

        JSONObject cMShareObj = QianTai.getCaiWuKeMu(cMShareName);
        JSONObject cMYHObj = QianTai.getCaiWuKeMu(cMYHName);

        // The leftover after what the store actually received and the platform's share is booked
        // as the order's discount. Example: total 100, delivery 5, received 70, share 15 gives 100
        // - 5 - 70 - 15 = 10 with sendType 1, and 100 - 70 - 15 = 15 otherwise.
        double m;
        if (paotui) {
            m = waiMaiOrderBean.getTotalMoney() - waiMaiOrderBean.getDeliverMoney() - waiMaiOrderBean.getShiShouMoney() - waiMaiOrderBean.getOrderShareMoney();
        } else {
            m = waiMaiOrderBean.getTotalMoney() - waiMaiOrderBean.getShiShouMoney() - waiMaiOrderBean.getOrderShareMoney();
        }
        double waiMaiYM = m;
        // The check runs on the JSON text of the looked-up subject, and the missing name is
        // written to the error log before giving up.
        if (Common.isNull(cMPayObj.toString())) {
            ErrorLog.writeLog("没有外卖必要的支付方式:" + cMPayName);
            return null;
        }
        if (11 == waiMaiOrderBean.getPlatCode()) {
            waiMaiOrderBean.getStatus1();
        }
        if (12 == waiMaiOrderBean.getPlatCode()) {
            waiMaiOrderBean.getStatus1();
        }

        List<OrderJieSuan> OrderJieSuan = new ArrayList<>();
        List<OrderZhuoTaiDish> OrderZhuoTaiDishes = new ArrayList<>();
        ArrayList<OrderPackageDishDetail> OrderPackageDishDetailes = new ArrayList<>();

        WmOrderStatus wmOrderStatus = new WmOrderStatus();
        wmOrderStatus.setStatus1(waiMaiOrderBean.getStatus1());
        wmOrderStatus.setStatus2(waiMaiOrderBean.getStatus2());
        wmOrderStatus.setStatus3(waiMaiOrderBean.getStatus3());
        wmOrderStatus.setStatus4(waiMaiOrderBean.getStatus4());
        wmOrderStatus.setStatus5(waiMaiOrderBean.getStatus5());
        // Status codes, cancel details and extras are each serialized with Gson and Base64-encoded
        // so each fits in one text column of the address record (Bak1, Bak2 and Bak4).
        String statusInfo = Tools.encodeBase64(new Gson().toJson(wmOrderStatus));
        WmCancelRefund wmCancelRefund = new WmCancelRefund();
        wmCancelRefund.setCancelCode(waiMaiOrderBean.getCancelCode());
        wmCancelRefund.setCancelReason(waiMaiOrderBean.getCancelReason());
        wmCancelRefund.setCancelBak1(waiMaiOrderBean.getCancelBak1());
        wmCancelRefund.setCancelBak2(waiMaiOrderBean.getCancelBak2());
        wmCancelRefund.setCancelBak3(waiMaiOrderBean.getCancelBak3());
        wmCancelRefund.setCancelRole(waiMaiOrderBean.getCancelRole());
        String cencelJson = Tools.encodeBase64(new Gson().toJson(wmCancelRefund));
        //要連到的外送人員姓名
        String bak2 = "";
        // The sender is stored as name and phone joined by "##"; with no sender name the field
        // stays an empty string.
        if (!Common.isNull(waiMaiOrderBean.getSenderName()))
            bak2 = waiMaiOrderBean.getSenderName() + "##" + waiMaiOrderBean.getSenderPhone();
        WmExtras wmExtras = new WmExtras();
        wmExtras.setDaySeq(waiMaiOrderBean.getDaySeq());
        wmExtras.setPre(waiMaiOrderBean.isIsPre());
        wmExtras.setDaySeq(waiMaiOrderBean.getDaySeq());
        wmExtras.setDeliverFee(waiMaiOrderBean.getDeliverMoney());
        wmExtras.setSendType(waiMaiOrderBean.getSendType());
        wmExtras.setPaidMoney(waiMaiOrderBean.getPaidMoney());
        // Fixed defaults: -1 for the pre-confirm flag, and zero tip and zero delivery fee under
        // the ZB name.
        wmExtras.setIsPreConfirm(-1);
        wmExtras.setTip(0);
        wmExtras.setZBDeliveryFee(0);
        String extras = Tools.encodeBase64(new Gson().toJson(wmExtras));

        // One generated order code is shared by the order info, the address record and all
        // settlement rows, which ties them together.
        String orderCode = QianTai.genOrderCode();
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUID(UID);
        orderInfo.setStoreID(waiMaiOrderBean.getStoreID());
        orderInfo.setOrderCode(orderCode);
        // Actual and original amounts are the same figure, and both drop the delivery fee under
        // sendType 1. Example: total 100, delivery 5 gives 95.
        orderInfo.setOrderShiJiMoney(paotui ? waiMaiOrderBean.getTotalMoney() - waiMaiOrderBean.getDeliverMoney() : waiMaiOrderBean.getTotalMoney());
        orderInfo.setTotalPeopleNum(waiMaiOrderBean.getPeopleNum());
        orderInfo.setOrderYouMianMoney(waiMaiYM);
        orderInfo.setOrderDesc(waiMaiOrderBean.getOrderMemo());
        orderInfo.setBeginTime(_nowTime);
        orderInfo.setEndTime(_nowTime);
        orderInfo.setAddTime(_nowTime);
        orderInfo.setUpdateTime(_nowTime);
        orderInfo.setJieSuanTime(_nowTime);
        orderInfo.setWaiMai(true);
        String orderMemo1 = "";
        // Invoice title and tax number are recorded only when the platform asks for an invoice;
        // otherwise BAK5 is an empty string.
        if (waiMaiOrderBean.isIsNeedInvoice()) {
            orderMemo1 = "发票:" + waiMaiOrderBean.getInvoiceTitle() + " 税号:" + waiMaiOrderBean.getInvoiceTaxNum();
        }
        orderInfo.setBAK5(orderMemo1);
        orderInfo.setOrderYuanShiMoney(paotui ? waiMaiOrderBean.getTotalMoney() - waiMaiOrderBean.getDeliverMoney() : waiMaiOrderBean.getTotalMoney());
        orderInfo.setSource(source);
        OrderWaiMaiAddressBean OrderWaiMaiAddresses = new OrderWaiMaiAddressBean();
        OrderWaiMaiAddresses.setUID(Tools.getGuid());
        OrderWaiMaiAddresses.setOrderId(UID);
        OrderWaiMaiAddresses.setCode(orderCode);
        // The contact name is cut to its first 20 characters; shorter names pass unchanged.
        OrderWaiMaiAddresses.setLinkName(waiMaiOrderBean.getCustomer().length() > 20 ? waiMaiOrderBean.getCustomer().substring(0, 20) : waiMaiOrderBean.getCustomer());
        OrderWaiMaiAddresses.setLinkTel(waiMaiOrderBean.getMobilePhone());
        OrderWaiMaiAddresses.setArriveTime(waiMaiOrderBean.getDeliverTime());
        OrderWaiMaiAddresses.setAddUser(Common.getUserID());
        // Double quotes are removed from the address text.
        OrderWaiMaiAddresses.setAddress(waiMaiOrderBean.getAddress().replace("\"", ""));
        OrderWaiMaiAddresses.setSender(bak2);
        // HasSend takes the platform's paid flag, while accepted and refused both start false.
        OrderWaiMaiAddresses.setHasSend(waiMaiOrderBean.isIsPayed());
        OrderWaiMaiAddresses.setHasAccept(false);
        OrderWaiMaiAddresses.setSource(waiMaiOrderBean.getPlatCode());
        OrderWaiMaiAddresses.setHasRefused(false);
        // The extra-money detail text is Base64-encoded into Bak5.
        OrderWaiMaiAddresses.setBak5(Tools.encodeBase64(waiMaiOrderBean.getOrderExtraMoneyDetail()));
        OrderWaiMaiAddresses.setBak1(statusInfo);
        OrderWaiMaiAddresses.setBak2(cencelJson);
        OrderWaiMaiAddresses.setBak3(waiMaiOrderBean.getBak1());
        OrderWaiMaiAddresses.setBak4(extras);
        OrderWaiMaiAddresses.setBak5(Tools.encodeBase64(waiMaiOrderBean.getOrderExtraMoneyDetail()));
        OrderWaiMaiAddresses.setBak6("");
        OrderWaiMaiAddresses.setAddTime(_nowTime);
        OrderZhuoTai OrderZhuoTais = new OrderZhuoTai();
        OrderZhuoTais.setOrderID(UID);
        OrderZhuoTais.setAddTime(_nowTime);
        OrderZhuoTais.setUpdateTime(_nowTime);
        OrderZhuoTais.setZhuoTaiName(zhuotai_name_f);
        OrderZhuoTais.setZTPeopleNum(waiMaiOrderBean.getPeopleNum());
        // First settlement row: the payment subject carries the amount the store received, with no
        // change given.
        OrderJieSuan jieSuan = new OrderJieSuan();
        jieSuan.setOrderID(UID);
        jieSuan.setOrderCode(orderCode);
        jieSuan.setCWKMID(cMPayObj.optString("UID"));
        jieSuan.setCWKMName(cMPayName);
        jieSuan.setShouDaoMoney(waiMaiOrderBean.getShiShouMoney());
        jieSuan.setZhaoLingMoney(0);
        jieSuan.setShiShouMoney(waiMaiOrderBean.getShiShouMoney());
        jieSuan.setJieSuanType(0);
        jieSuan.setJieSuanOrder(1);
        jieSuan.setAddTime(_nowTime);
        jieSuan.setUpdateTime(_nowTime);

        // Second row: the platform share amount, booked under the share subject as settlement
        // order 2.
        OrderJieSuan jieSuan2 = new OrderJieSuan();
        jieSuan2.setOrderID(UID);
        jieSuan2.setOrderCode(orderCode);
        jieSuan2.setCWKMID(cMShareObj.optString("UID"));
        jieSuan2.setCWKMName(cMShareName);
        jieSuan2.setShouDaoMoney(waiMaiOrderBean.getOrderShareMoney());
        jieSuan2.setZhaoLingMoney(0);
        jieSuan2.setShiShouMoney(waiMaiOrderBean.getOrderShareMoney());
        jieSuan2.setJieSuanType(0);
        jieSuan2.setJieSuanOrder(2);
        jieSuan2.setAddTime(_nowTime);
        jieSuan2.setUpdateTime(_nowTime);

        // Third row: the store's own discount amount under the discount subject as settlement
        // order 3. The three rows are added in order 1, 2, 3.
        OrderJieSuan jieSuan3 = new OrderJieSuan();
        jieSuan3.setOrderID(UID);
        jieSuan3.setOrderCode(orderCode);
        jieSuan3.setCWKMID(cMYHObj.optString("UID"));
        jieSuan3.setCWKMName(cMYHName);
        jieSuan3.setShouDaoMoney(waiMaiOrderBean.getStoreYouHuiMoney());
        jieSuan3.setZhaoLingMoney(0);
        jieSuan3.setShiShouMoney(waiMaiOrderBean.getStoreYouHuiMoney());
        jieSuan3.setJieSuanType(0);
        jieSuan3.setJieSuanOrder(3);
        jieSuan3.setAddTime(_nowTime);
        jieSuan3.setUpdateTime(_nowTime);

        OrderJieSuan.add(jieSuan);
        OrderJieSuan.add(jieSuan2);
        OrderJieSuan.add(jieSuan3);

        // Each platform dish becomes one table-dish row in batch 1, linked to the table record by
        // the UID that OrderZhuoTai itself holds, since none is assigned here. Quantity, price and
        // money all come from the platform's values.
        for (int j = 0; j < waiMaiDishList.size(); j++) {
            WaiMaiOrderInfosBean.WaiMaiTempBean.WaiMaiDishListBean _dish = waiMaiDishList.get(j);
            OrderZhuoTaiDish OrderZhuoTaiDishes_temp = new OrderZhuoTaiDish();
            OrderZhuoTaiDishes_temp.setOrderID(UID);
            OrderZhuoTaiDishes_temp.setOrderZhuoTaiID(OrderZhuoTais.getUID());
            OrderZhuoTaiDishes_temp.setDishID(_dish.getDishID());
            // Bak1 equal to "1" selects the local dish name; anything else, null included, keeps
            // the platform's name. Memo4 always keeps the platform name.
            OrderZhuoTaiDishes_temp.setDishName(("1".equals(_dish.getBak1()) ? _dish.getDishName() : _dish.getPlatDishName()));
            OrderZhuoTaiDishes_temp.setDishTypeID(_dish.getDishTypeID());
            OrderZhuoTaiDishes_temp.setDishTypeName(_dish.getDishTypeName());
            OrderZhuoTaiDishes_temp.setUnitID(_dish.getDishUnitID());
            OrderZhuoTaiDishes_temp.setUnitName(_dish.getDishUnitName());
            OrderZhuoTaiDishes_temp.setDishNum(_dish.getPlatDishNum());
            OrderZhuoTaiDishes_temp.setDishPrice(_dish.getPlatDishPrice());
            OrderZhuoTaiDishes_temp.setDishTotalMoney(_dish.getPlatDishMoney());
            OrderZhuoTaiDishes_temp.setDishPaidMoney(_dish.getPlatDishMoney());
            OrderZhuoTaiDishes_temp.setPackage(_dish.isIsPackage());
            OrderZhuoTaiDishes_temp.setBatchID(1);
            OrderZhuoTaiDishes_temp.setDishDisplayOrder(1);
            OrderZhuoTaiDishes_temp.setShangCaiShiJian(_nowTime);
            OrderZhuoTaiDishes_temp.setZuoFaNames(_dish.getPlatDishExtra());
            // The dish flag is stored as text in Memo1, and the dish bag value goes to Memo3.
            OrderZhuoTaiDishes_temp.setMemo1(_dish.getDishFlag() + "");
            OrderZhuoTaiDishes_temp.setAddTime(_nowTime);
            OrderZhuoTaiDishes_temp.setUpdateTime(_nowTime);
            OrderZhuoTaiDishes_temp.setMemo3(_dish.getDishBag());
            OrderZhuoTaiDishes_temp.setMemo4(_dish.getPlatDishName());
            OrderZhuoTaiDishes_temp.setSongDanTime(_nowTime);
            OrderZhuoTaiDishes.add(OrderZhuoTaiDishes_temp);

        }


        // No discount record is attached, and the package-detail list stays empty because the loop
        // never fills it.
        OrderBean _orderBean = new OrderBean();
        _orderBean.setOrderZheKou(null);
        _orderBean.setOrderInfo(orderInfo);
        _orderBean.setOrderJieSuan(OrderJieSuan);
        _orderBean.setOrderWaiMaiAddress(OrderWaiMaiAddresses);
        _orderBean.setOrderZhuoTai(OrderZhuoTais);
        _orderBean.setOrderZhuoTaiDish(OrderZhuoTaiDishes);
        _orderBean.setOrderPackageDishDetail(OrderPackageDishDetailes);

        WxWaiMaiOrdersBean wmOrder = new WxWaiMaiOrdersBean();
        wmOrder.setOrder(_orderBean);
        wmOrder.setUID(UID);
        // Status5 is passed on only inside the encoded status blob; it plays no part in the
        // mapping below.
        int wmStatus1 = waiMaiOrderBean.getStatus1();
        int wmStatus2 = waiMaiOrderBean.getStatus2();
        int wmStatus3 = waiMaiOrderBean.getStatus3();
        int wmStatus4 = waiMaiOrderBean.getStatus4();
        // The checks run in sequence and the last match wins. A status that matches none leaves
        // the wrapper's status at its default.
        if (11 == waiMaiOrderBean.getPlatCode()) {
            if (wmStatus1 == 2) {
                wmOrder.setStatus(0);//代接单
            }
            if (wmStatus1 == 4) {
                wmOrder.setStatus(1);//已接单
            }
            if (wmStatus1 == 9) {
                wmOrder.setStatus(3);//订单完成
            }
            if (wmStatus1 == 8) {
                wmOrder.setStatus(2);//取消
            }
            // A refund request in status2 overrides whatever status1 produced. Example: status1 4
            // with status2 10 ends as status 4.
            if (10 == wmStatus2) {
                wmOrder.setStatus(4);//申请退款
            }
            if (20 == wmStatus3 || 21 == wmStatus3) {
                wmOrder.setPsStatus(0);
            }

            if (22 == wmStatus3) {
                wmOrder.setPsStatus(1);
            }
            // Delivery code 23 sets delivery status 2 and also forces order status 2, overriding
            // the status1 mapping above.
            if (23 == wmStatus3) {
                wmOrder.setPsStatus(2);
                wmOrder.setStatus(2);
            }
            if (24 == wmStatus3) {
                wmOrder.setPsStatus(3);
            }
        }
        // The second platform reads delivery progress from status4 instead of status3, and it has
        // no refund-request check.
        if (12 == waiMaiOrderBean.getPlatCode()) {
            if (wmStatus1 == 10) {
                wmOrder.setStatus(0);//待商家接单
            }
            if (wmStatus1 == 12) {
                wmOrder.setStatus(1);//	商家已接单
            }
            if (wmStatus1 == 14 || wmStatus1 == 15 || wmStatus1 == 17) {
                wmOrder.setStatus(3);//订单完成关闭
            }
            if (wmStatus1 == 18) {
                wmOrder.setStatus(2);//	订单已取消
            }
            if (51 == wmStatus4 || 52 == wmStatus4 || 53 == wmStatus4 || 54 == wmStatus4) {
                wmOrder.setPsStatus(0);
            }
            if (55 == wmStatus4) {
                wmOrder.setPsStatus(1);
            }
            // As with code 23 above, 56 forces order status 2 together with delivery status 2.
            if (56 == wmStatus4) {
                wmOrder.setPsStatus(2);
                wmOrder.setStatus(2);
            }

            if (57 == wmStatus4 || 58 == wmStatus4 || 59 == wmStatus4) {
                wmOrder.setPsStatus(3);
            }
        }
        // The raw platform code is copied so callers can tell which platform the order came from.
        wmOrder.setPlatCode(waiMaiOrderBean.getPlatCode());
        return wmOrder;
    }
}
