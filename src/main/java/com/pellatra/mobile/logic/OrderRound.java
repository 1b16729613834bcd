/*
 * Holds the single order being rung up at this terminal: its header, table row, discount, dish
 * lines, package component lines and payment entries, all shared through one singleton. begin and
 * init reset that state, and begin resumes any order that a reverse settlement left in the live
 * tables. The flush methods rebuild the dish lines, applyZheKou spreads the discount over them and
 * calOrderMoney derives the totals and rounding. The addJieSuan methods record payments.
 * completeOrder then writes the order to the live tables, prints, moves it into the His tables and
 * resets the state, while songDanToQianTai sends the same data to the remote front desk instead.
 * fanJieSuan copies a settled order back out of history, and saveInit with initAccident snapshots
 * an order so a payment can be booked on a rebuilt copy later.
 */
package com.pellatra.mobile.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.dialog.MemberCardDialog;
import com.pellatra.mobile.entities.BaseZheKouDetail;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.OrderJieSuan;
import com.pellatra.mobile.entities.OrderPackageDishDetail;
import com.pellatra.mobile.entities.OrderZheKou;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.pellatra.mobile.model.AccidentsSaveModel_Table;
import com.pellatra.mobile.model.CPJModel;
import com.pellatra.mobile.model.CardPayJiFenModel;
import com.pellatra.mobile.model.GetPayModel;
import com.pellatra.mobile.model.MemberCardPayModel;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.model.SendQTFailModel;
import com.pellatra.mobile.model.SendQTFailModel_Table;
import com.pellatra.mobile.model.SettlementWay;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.Enum.E_RESPONSED_RESULT;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.RemoteTool;
import com.pellatra.mobile.tool.ResponsedResult;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method reads or writes the instance fields below, so calls made for one order must
 * not interleave with calls made for another.
 */
public class OrderRound {
    private static OrderRound round;
    /**
     * Header, table row and discount of the order in progress. All three are null after init()
     * until generate, copyGenerate, generateWaiMai, resumeOrderData or initAccident fills them,
     * and most methods below read curOrder without a null check.
     */
    private OrderInfo curOrder;
    private OrderZhuoTai curOrderZhuoTai;
    private OrderZheKou curOrderZheKou;
    /**
     * Set by addJieSuanForMember to the UID of the order a member payment was recorded against.
     * init() does not clear it, so it keeps the last such UID across orders.
     */
    public String member_order_uid = "";
    /**
     * Dish lines of the current order. The flush methods and zhongCanDianCaiJiLu clear and rebuild
     * the list, applyZheKou writes discount amounts into it, and addDataToTable persists it. The
     * list is public, so outside code can change it between those steps.
     */
    public List<OrderZhuoTaiDish> orderDishes = new ArrayList<>();
    /**
     * Component lines of package dishes. songDanToQianTai, getParamList and addDataToTable rebuild
     * the list from orderDishes, while resumeOrderData and initAccident load it from storage.
     */
    public List<OrderPackageDishDetail> orderPackageDishes = new ArrayList<>();
    /**
     * Payment entries of the current order. getOrderNeedPayMoney counts only the valid ones and
     * getRemainPayMoney counts all of them. addDataToTable writes the list back, and postJiFens
     * reports it to the member service.
     */
    private List<OrderJieSuan> orderJieSuanList = new ArrayList<>();
    private double sumPay = 0.00d;
    /**
     * True while an order restored by fanJieSuan is being edited. In that state setOrderZheKou and
     * deleteZheKou mark the old discount row BAK2 '0' instead of dropping it. init() clears the
     * flag, and saveInit/initAccident carry it through a snapshot.
     */
    public boolean isFanJieSuan = false;
    public boolean hasConsumeMember = false;

    /**
     * Created on first use. All callers share this one instance and its order state until init()
     * clears it.
     */
    public static OrderRound instance() {
        if (round == null) {
            round = new OrderRound();
        }
        return round;
    }

    /**
     * 获取某桌台的菜品总数量
     */
    public float getTotalDishNum() {
        // Sums DishNum over the dishes list that callers assign from outside, not over
        // orderDishes. For example, quantities 2, 1.5 and 1 give 4.5.
        float total = 0;
        for (YiDianDish dish : dishes) {
            total += dish.DishNum;
        }
        return total;
    }

    public double getTotalDishMoney() {
        // Accumulates getSumMoney of each entry in dishes as a float, then formats it with
        // Tools.formatMoneyString and parses the text back into a double.
        float total = 0;
        for (YiDianDish dish : dishes) {
            total += dish.getSumMoney();
        }
        return Double.parseDouble(Tools.formatMoneyString(total));
    }


    /**
     * 获取当前订单
     */
    public OrderInfo getCurrentOrder() {
        // Reading the order has a side effect. When none exists, generate(true) creates a new
        // order and a new table number, so callers always get a non-null order back.
        if (curOrder == null) {
            generate(true);
            Logger.w("桌台自增长来源1");
        }
        return curOrder;
    }

    /**
     * 获取当前外卖订单
     */
    public OrderInfo getCurrentOrderWaiMai(JSONObject jo) {
        // Same lazy creation for a takeaway order. Here jo must carry "OrderId", which becomes the
        // order code.
        if (curOrder == null) {
           generateWaiMai(jo);
        }
        return curOrder;
    }


    /**
     * 获取排序之后的菜品集合
     */
    public List<OrderZhuoTaiDish> getSortedOrderDishes() {
        // Sorts orderDishes in place by the elements' own ordering and returns that same list. The
        // new order therefore stays in effect for every later reader.
        if (orderDishes!=null&&orderDishes.size()>0){
            Collections.sort(orderDishes);
        }

        return orderDishes;
    }

    /**
     * 获取订单结算集合
     */
    public List<OrderJieSuan> getOrderJieSuanList() {
        // Sorts in place and returns the live list, not a copy. Entries a caller adds or removes
        // change the order's payments directly.
        Collections.sort(orderJieSuanList);
        return orderJieSuanList;
    }

    public double getOrderShiJiMoney() {
        if (curOrder == null) {
            return 0;
        }
        // Returns 0 when no order exists, so callers can use it before an order is created.
        return Tools.formatMoney(curOrder.OrderShiJiMoney);
    }

    public void removeJieSuan(String uid) {
        // Removes only the first entry whose UID equals uid and does nothing when none matches.
        // Each entry is compared through item.UID.equals, so every entry needs a non-null UID.
        int index = -1;
        int i = 0;
        for (OrderJieSuan item :
                orderJieSuanList) {
            if (item.UID.equals(uid)) {
                index = i;
                break;
            }
            i++;
        }
        if (index != -1) {
            orderJieSuanList.remove(index);
        }
    }

    public String getOrderJieSuanDec() {
        Log.w("JieSuanDesc_zqk", "zqk:" + orderJieSuanList.size());
        return "";
    }

    /**
     * Subtracts only valid payments from the amount due. Example: ShiJi 87.30, a valid entry of 50
     * and an invalid one of 20 leave 37.30 to pay. Returns 0 with no order.
     */
    public double getOrderNeedPayMoney() {
        if (curOrder == null) {
            return 0;
        }
        double total = 0;
        for (OrderJieSuan item :
                orderJieSuanList) {
            if (item.IsValid) {
                total += item.ShiShouMoney;
            }
        }
        return Tools.formatMoney(curOrder.OrderShiJiMoney - total);
    }

    public double getOrderYouMianMoney() {
        if (curOrder == null) {
            return 0;
        }
        return Tools.formatMoney(curOrder.OrderYouMianMoney);
    }

    /**
     * Stores the manual reduction and recomputes the totals at once, so OrderShiJiMoney and the
     * rounding amount reflect it straight away. Does nothing without an order.
     */
    public void setYouMian(double youMianMoney) {
        if (curOrder == null) {
            return;
        }

        curOrder.OrderYouMianMoney = youMianMoney;
        calOrderMoney();
    }

    /**
     * IsMember is set before parsing. If a key is missing, the fields read before it keep their
     * new values and IsMember stays true. postJiFens later reads MemberID and BAK2 from here.
     */
    public void setOrderReltedMember(JSONObject jo) {
        if (curOrder == null) {
            return;
        }
        curOrder.IsMember = true;

        try {
            curOrder.MemberID = jo.getString("mcardno");
            curOrder.MemberName = jo.getString("mcardmemtruename");
            curOrder.BAK2 = jo.getString("mcardmemberid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public OrderZhuoTai getCurrentOrderZhuoTai() {
        return curOrderZhuoTai;
    }

    public OrderZheKou getOrderZheKou() {
        return curOrderZheKou;
    }

    /**
     * Unlike getOrderNeedPayMoney, subtracts every entry including invalid ones. With ShiJi 87.30
     * and entries of 50 (valid) and 20 (invalid), the result is 17.30. There is no null check, so
     * a current order must exist.
     */
    public double getRemainPayMoney() {
        double total = 0d;

        for (OrderJieSuan item : orderJieSuanList) {
            total += item.ShiShouMoney;
        }

        return Tools.formatMoney(curOrder.OrderShiJiMoney - total);
    }

    /**
     * Resets all state and then tries to resume an order left open by a reverse settlement. Only
     * when none is found does it create a new order, passing newCode on to table-number
     * generation.
     */
    public void begin(boolean newCode) {
        init();

        if (!resumeTable()) {
            generate(newCode);
            Logger.w("桌台自增长来源2");
        }
    }

    public void begin() {
        init();

        if (!resumeTable()) {
            generate(true);
            Logger.w("桌台自增长来源2");
        }
    }

    /**
     * Clears every piece of per-order state. Resetting only_code re-enables addJieSuan, and
     * nulling saveModel makes saveAccidentPayStatus a no-op for orders that were not snapshotted.
     * resumeOrderData relies on this clearing because it treats curOrder still being null as "row
     * not found".
     */
    public void init() {
        curOrder = null;
        curOrderZhuoTai = null;
        curOrderZheKou = null;
        orderDishes.clear();
        orderPackageDishes.clear();
        orderJieSuanList.clear();
        only_code = "";
        hasConsumeMember = false;
        isFanJieSuan = false;
        saveModel=null;
    }

    /**
     * Snapshots the whole order as JSON together with the payment way, amount and card number, so
     * initAccident can rebuild it later. Returns early without an order, and the table row must be
     * set because its name is read. A null discount is stored as the JSON text "null", which
     * initAccident reads back as null.
     */
    public void saveInit(SettlementWay way,double money,String cardNo) {

        if (curOrder==null){
            return;
        }
        saveModel=new AccidentsSaveModel();
        saveModel.setCurOrderStr(new Gson().toJson(curOrder));
        saveModel.setCurOrderZTStr(new Gson().toJson(curOrderZhuoTai));
        saveModel.setCurOrderZKStr(new Gson().toJson(curOrderZheKou));

        saveModel.setOrderDishesStr(new Gson().toJson(orderDishes));
        saveModel.setOrderPDStr(new Gson().toJson(orderPackageDishes));
        saveModel.setOrderJSListStr(new Gson().toJson(orderJieSuanList));

        saveModel.setHasConsumeMember(hasConsumeMember);
        saveModel.setFanJieSuan(isFanJieSuan);
        saveModel.setGuid(curOrder.UID);
        saveModel.setOrderCode(curOrder.OrderCode);
        saveModel.setOrderTime(Tools.dateFormat(new Date(),"yyyy-MM-dd HH:mm:ss"));
        saveModel.setCwkmID(way.getCWKMTypeID());
        saveModel.setCwkmName(way.getCWKMName());
        saveModel.setMoney(money);
        saveModel.setZtName(curOrderZhuoTai.ZhuoTaiName);
        saveModel.setStoreID(Common.getStoreID());
        saveModel.setCardNo(cardNo);
        Logger.w("dishes____"+dishes.toString());
        saveModel.save();
    }



    /**
     * Snapshot linked to the current order. saveInit or initAccident set it, init() clears it, and
     * saveAccidentPayStatus marks it paid.
     */
    private AccidentsSaveModel saveModel;
    /**
     * Rebuilds the order saved under uid by saveInit, gives it fresh identities and then books the
     * given payments on it through buDanJieSuan. The loading view is shown first, and every early
     * return hides it again.
     */
    public void initAccident(Activity context, String uid, GetPayModel executePayModel,MemberCardPayModel memberPayModel) {

        LoadView.show(context,"");
        // This freshly built model is replaced at once by the query result, which is null when no
        // snapshot has that UID.
        saveModel = new AccidentsSaveModel();
        saveModel=SQLite.select().from(AccidentsSaveModel.class)
                .where(AccidentsSaveModel_Table.UID.eq(uid))
                .querySingle();
        if (saveModel==null){
            ToastUtil.showShort(context,"未找到当前订单数据");
            LoadView.hide();
            return;
        }

        // A member payment must use the card number stored in the snapshot. If it does not match,
        // nothing is rebuilt.
        if (memberPayModel!=null&&!memberPayModel.getCardNo().equals(saveModel.getCardNo())){
            ToastUtil.showShort(context,"无当前订单消费记录");
            LoadView.hide();
            return;
        }
        //订单
        curOrder = new Gson().fromJson(saveModel.getCurOrderStr(), OrderInfo.class);
        // A new UID and order code make the rebuilt order distinct from the saved one. Because the
        // fresh UID cannot equal only_code, the guard in addJieSuan and addJieSuanForMember lets a
        // payment be added.
        curOrder.UID = Tools.getGuid();
        curOrder.OrderCode = QianTai.genOrderCode();
        //<editor-fold desc="座台">
        curOrderZhuoTai = new Gson().fromJson(saveModel.getCurOrderZTStr(), OrderZhuoTai.class);
        // The table row gets a new UID and points at the new order.
        curOrderZhuoTai.OrderID = curOrder.UID;
        curOrderZhuoTai.UID = Tools.getGuid();

        //</editor-fold>

        //折扣
        //<editor-fold desc="折扣">
        curOrderZheKou = new Gson().fromJson(saveModel.getCurOrderZKStr(), OrderZheKou.class);
        // Null when the snapshot held no discount. Otherwise the discount row is relinked to the
        // new order and code.
        if (curOrderZheKou != null) {
            curOrderZheKou.UID = Tools.getGuid();
            curOrderZheKou.OrderID = curOrder.UID;
            curOrderZheKou.OrderCode = curOrder.OrderCode;
        }
        //</editor-fold>

        //菜品集合
        //<editor-fold desc="菜品">
        orderDishes = Common.ConverList(saveModel.getOrderDishesStr(), OrderZhuoTaiDish.class);

        orderPackageDishes = Common.ConverList(saveModel.getOrderPDStr(), OrderPackageDishDetail.class);

        // Each restored dish line gets a new UID and is tied to the new order and table row. The
        // package component rows are relinked inside the same loop.
        if (!Common.isNull(orderDishes)) {
            for (OrderZhuoTaiDish item :
                    orderDishes) {
                item.UID = Tools.getGuid();
                item.OrderID = curOrder.UID;
                item.OrderZhuoTaiID = curOrderZhuoTai.UID;
                if (!Common.isNull(orderPackageDishes)) {
                    for (OrderPackageDishDetail zitem :
                            orderPackageDishes) {
                        zitem.DishID = Tools.getGuid();
                        zitem.OrderID = curOrder.UID;
                        zitem.OrderZhuoTaiDishID = item.UID;
                        zitem.PackageID = item.DishID;
                        zitem.OrderZhuoTaiID = item.OrderZhuoTaiID;
                    }
                }

            }
        }
        //</editor-fold>

        //结算集合
        //<editor-fold desc="结算">
        orderJieSuanList = Common.ConverList(saveModel.getOrderJSListStr(), OrderJieSuan.class);
        // Restored payment entries get new UIDs and point at the new order, so storing them cannot
        // collide with the original rows.
        if (!Common.isNull(orderJieSuanList)) {
            for (OrderJieSuan item :
                    orderJieSuanList) {
                item.UID = Tools.getGuid();
                item.OrderID = curOrder.UID;
                item.OrderCode = curOrder.OrderCode;
            }
        }
        //</editor-fold>

        hasConsumeMember=saveModel.isHasConsumeMember();
        isFanJieSuan=saveModel.isFanJieSuan();

        buDanJieSuan(context,executePayModel,memberPayModel);

    }

    /**
     * Records the member payment first and the mobile payment second, so isJieSuan holds the
     * result of the last add attempted. Only when an entry was added does CompleteOrderTask run.
     * Its callbacks hide the loading view and post a CommentEvent with code 0 on success or 101 on
     * failure.
     */
    private void buDanJieSuan(Activity context, GetPayModel executePayModel, MemberCardPayModel memberPayModel) {
        try {
            boolean isJieSuan=false;
            if (memberPayModel!=null) {
                double memberPayMoney = memberPayModel.getPayMoney();
                // The member UID is placed in MemberCardDialog.UNIQUE_CODE before the entry is
                // recorded.
                MemberCardDialog.UNIQUE_CODE = memberPayModel.getMemberUid();
                JSONObject memberObj = new JSONObject(new Gson().toJson(memberPayModel));
                isJieSuan = OrderRound.instance().addJieSuanForMember(context, memberPayMoney, memberObj, memberPayModel.getMemberUid());
            }

            if (executePayModel!=null){
                String jieSuanWay;
                // Pay type 0 selects the first way name and any other value selects the second.
                // That name must match a maintained account, or addJieSuan shows an alert and
                // returns false.
                if (executePayModel.getPayType()==0){
                    jieSuanWay="支付宝";
                }else{
                    jieSuanWay="微支付";
                }
                isJieSuan=OrderRound.instance().addJieSuan(context,jieSuanWay,executePayModel.getShiShouMoney(),executePayModel.getShiShouMoney(),executePayModel.getYouHuiMoney(),executePayModel.getOutTradeNo());
                // The trade number is set only on the in-memory snapshot. It reaches storage with
                // that model's next save.
                saveModel.setOutTradeNo(executePayModel.getOutTradeNo());
            }


            Log.w("zqk", "finishJieSuan:" +isJieSuan);

            // Without a recorded payment the loading view is simply hidden and no message is
            // shown.
            if ((isJieSuan == true)) {
                CompleteOrderTask task = new CompleteOrderTask(context, new CallBack() {
                    @Override
                    public void invoke() {

                        LoadView.hide();
                        EventBus.getDefault().post(new CommentEvent("pay success", 0));
                        ToastUtil.showShort(context,"补单成功");

                        Log.w("zqk", "finishJieSuan: pay success");
                    }

                    @Override
                    public void cancel() {
                        LoadView.hide();
                        EventBus.getDefault().post(new CommentEvent("pay failed", 101));
                        ToastUtil.showShort(context,"补单失败");

                        // On failure the rebuilt order is discarded by starting a fresh round.
                        OrderRound.this.begin();

                        Log.w("zqk", "finishJieSuan: pay failed");
                    }
                });
                task.execute();
            } else {
                LoadView.hide();
            }
            Logger.w("initAccident_g:"+ executePayModel);
        } catch (Exception e) {
            // Any exception hides the loading view and is logged. The user sees no toast on this
            // path.
            LoadView.hide();
            ErrorLog.writeLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Wipes every row of the six live order tables, not just the current order. fanJieSuan calls
     * it before restoring an order from history.
     */
    public boolean clearTable() {
        return DataManager.executeBatch(new String[]{"DELETE FROM OrderInfo", "DELETE FROM OrderZhuoTai", "DELETE FROM OrderZhuoTaiDish", "DELETE FROM OrderPackageDishDetail", "DELETE FROM OrderJieSuan", "DELETE FROM OrderZheKou"});
    }

    /**
     * A live order with FanJieSuanNum > 0, which fanJieSuanTable sets, counts as an unfinished
     * reverse settlement. Only the first row returned is resumed. Returns false when there is none
     * or its UID cannot be read.
     */
    public boolean resumeTable() {
        boolean success = false;
        JSONArray jao = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderInfo WHERE FanJieSuanNum > 0");
        int length = jao.length();
        if (length > 0) {
            try {
                success = resumeOrderData(jao.getJSONObject(0).getString("UID"));
            } catch (JSONException e) {
                ErrorLog.writeLog("OrderRound resumeTable()", e);
            }
        }
        return success;
    }

    /**
     * New order with a fresh code. The table row takes the chosen table's name and ID.
     */
    public void generate(BaseZhuoTai table) {
        curOrder = new OrderInfo();
        curOrder.OrderCode = QianTai.genOrderCode();
        curOrderZhuoTai = new OrderZhuoTai();
        curOrderZhuoTai.OrderID = curOrder.UID;
        curOrderZhuoTai.ZhuoTaiName = table.ZTName;
        curOrderZhuoTai.ZhuoTaiID = table.UID;
    }
    //沿用已有桌台的订单ID和桌台ID
    public void copyGenerate(BaseZhuoTai baseZhuoTai) {
        // Keeps the table's existing order ID, so later writes target the same order rows while
        // the order receives a new code.
        curOrder = new OrderInfo();
        curOrder.UID = baseZhuoTai.OrderID;
        curOrder.OrderCode = QianTai.genOrderCode();
        curOrderZhuoTai = new OrderZhuoTai();
        // the table's own row: the kitchen slip finds the table and its order by this UID
        try {
            JSONArray rows = new JSONArray(DataManager.executeQuery("SELECT UID FROM OrderZhuoTai WHERE OrderID = ?", new String[]{baseZhuoTai.OrderID}));
            // When the table has no stored row yet, the new row's UID stays as constructed.
            if (rows.length() > 0) curOrderZhuoTai.UID = rows.getJSONObject(0).getString("UID");
        } catch (JSONException e) {
            ErrorLog.writeLog("OrderRound copyGenerate()", e);
        }
        curOrderZhuoTai.OrderID = baseZhuoTai.OrderID;
        curOrderZhuoTai.ZhuoTaiName = baseZhuoTai.ZTName;
        curOrderZhuoTai.ZhuoTaiID = baseZhuoTai.UID;
    }
    /**
     * New order whose table row is named by generateZhuoTaiNum(newCode). No table ID is assigned.
     */
    public void generate(boolean newCode) {
        curOrder = new OrderInfo();
        curOrder.OrderCode = QianTai.genOrderCode();
        curOrderZhuoTai = new OrderZhuoTai();
        curOrderZhuoTai.OrderID = curOrder.UID;
        curOrderZhuoTai.ZhuoTaiName = QianTai.generateZhuoTaiNum(newCode);
    }
    /**
     * The takeaway ID from jo becomes both the order code and the table row's OrderID. If
     * "OrderId" is missing, the exception is only printed.
     */
    public void generateWaiMai(JSONObject jo) {
        curOrder = new OrderInfo();
        try {
            curOrder.OrderCode = jo.getString("OrderId");
            curOrderZhuoTai = new OrderZhuoTai();
            curOrderZhuoTai.OrderID = jo.getString("OrderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        curOrderZhuoTai.ZhuoTaiName = "外卖";
    }

    /**
     * Builds a discount from the BaseZheKouTemplate row and recomputes the order through
     * flushOrder. Returns false when the template is missing, when marking the old discount fails,
     * or on any exception, and in each of those cases curOrderZheKou is left unchanged. Creates an
     * order first if none exists.
     */
    public boolean setOrderZheKou(String zheKouId) {
        try {
            if (curOrder == null) {
                generate(true);
                Logger.w("桌台自增长来源3");
            }

            // The ID is concatenated into the query as a quoted literal.
            JSONArray data = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseZheKouTemplate WHERE UID='" + zheKouId + "'");

            if (data.length() <= 0) {
                return false;
            }

            JSONObject item = data.getJSONObject(0);
            OrderZheKou newOne = new OrderZheKou();
            newOne.UID = Tools.getGuid();
            newOne.StoreID = Common.getStoreID();
            newOne.OrderID = curOrder.UID;
            newOne.OrderCode = curOrder.OrderCode;
            newOne.ZKID = zheKouId;
            newOne.ZKName = item.getString("TempName").trim();
            newOne.ZKZiDingYi = 0d;
            newOne.ZheKouType = 0;
            // Template NeedMember "1" gives discount type 1 and anything else type 0. A
            // non-numeric value throws, and the method returns false.
            if (Integer.parseInt(item.getString("NeedMember")) == 1) {
                newOne.ZheKouType = 1;
            }

            newOne.AddUser = Common.getUserID();
            newOne.AddUserName = Common.getUserName();
            newOne.ShouQuanRenID = "";
            newOne.UpdateUser = Common.getUserID();
            newOne.ZheKouSource = 1;
            // When editing a reverse-settled order, the previous discount row is kept but marked
            // BAK2 '0'. addDataToTable deletes only rows with BAK2 <> '0', and resumeOrderData
            // loads only those, so the marked row stays stored but is no longer the current
            // discount.
            if (isFanJieSuan) {//在处理反结算情况
                if (curOrderZheKou != null) {
                    if (!DataManager.execute("Update OrderZheKou Set BAK2 = '0'  WHERE UID = '" + curOrderZheKou.UID + "'")) {
                        return false;
                    }
                }
            }

            curOrderZheKou = newOne;

            flushOrder();
        } catch (Exception e) {
            ErrorLog.writeLog("OrderRound setOrderZheKou()", e);
            return false;
        }
        return true;
    }
    /**
     * Same as setOrderZheKou, but the recompute goes through flushOrderForNewView, which reads the
     * dishes field instead of Common's dish list.
     */
    public boolean setOrderZheKouForNewView(String zheKouId) {
        try {
            if (curOrder == null) {
                generate(true);
                Logger.w("桌台自增长来源4");
            }

            JSONArray data = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseZheKouTemplate WHERE UID='" + zheKouId + "'");

            if (data.length() <= 0) {
                return false;
            }

            JSONObject item = data.getJSONObject(0);
            OrderZheKou newOne = new OrderZheKou();
            newOne.UID = Tools.getGuid();
            newOne.StoreID = Common.getStoreID();
            newOne.OrderID = curOrder.UID;
            newOne.OrderCode = curOrder.OrderCode;
            newOne.ZKID = zheKouId;
            newOne.ZKName = item.getString("TempName").trim();
            newOne.ZKZiDingYi = 0d;
            newOne.ZheKouType = 0;
            if (Integer.parseInt(item.getString("NeedMember")) == 1) {
                newOne.ZheKouType = 1;
            }

            newOne.AddUser = Common.getUserID();
            newOne.AddUserName = Common.getUserName();
            newOne.ShouQuanRenID = "";
            newOne.UpdateUser = Common.getUserID();
            newOne.ZheKouSource = 1;
            if (isFanJieSuan) {//在处理反结算情况
                if (curOrderZheKou != null) {
                    if (!DataManager.execute("Update OrderZheKou Set BAK2 = '0'  WHERE UID = '" + curOrderZheKou.UID + "'")) {
                        return false;
                    }
                }
            }

            curOrderZheKou = newOne;

            flushOrderForNewView();
        } catch (Exception e) {
            ErrorLog.writeLog("OrderRound setOrderZheKou()", e);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds orderDishes from the dishes field, then appends stored lines, applies the discount
     * and recomputes the totals, in that order.
     */
    public void flushOrderForNewView() {
        List<YiDianDish> yiDianCaiDishSortable = dishes;
        Log.w("zqk", "flushOrder>>>" + yiDianCaiDishSortable.size());
        orderDishes.clear();
        // Called for its side effect: it creates an order when none exists, before curOrder's
        // fields are read in the loop.
        getCurrentOrder();
        for (YiDianDish dish :
                yiDianCaiDishSortable) {
            OrderZhuoTaiDish item = OrderZhuoTaiDish.getOrderZhuoTaiDish(dish);

            item.OrderID = curOrder.UID;
            item.OrderZhuoTaiID = curOrderZhuoTai.UID;
            item.Memo6 = "";
            orderDishes.add(item);
        }
        // Unless the "opencanting" preference is on, dish lines already stored for this order are
        // appended. That way totals and discounts cover earlier rounds too.
        if (!Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            resumOrderDish(curOrder.UID);
        }
        // The discount must be applied before calOrderMoney, because the totals sum the
        // DishZheKouMoney values that applyZheKou writes.
        if (curOrderZheKou != null) {
            applyZheKou();
        }

        if (curOrder != null) {
            calOrderMoney();
        }
    }
    /**
     * Rebuilds orderDishes from Common.getYiDianCaiDishSortable(), appends stored lines for this
     * order unless "opencanting" is on, applies the discount, then recomputes the totals.
     */
    public void flushOrder() {
        List<YiDianDish> yiDianCaiDishSortable = Common.getYiDianCaiDishSortable();
        Log.w("zqk", "flushOrder>>>" + yiDianCaiDishSortable.size());
        orderDishes.clear();
        getCurrentOrder();
        for (YiDianDish dish :
                yiDianCaiDishSortable) {
            OrderZhuoTaiDish item = OrderZhuoTaiDish.getOrderZhuoTaiDish(dish);

            item.OrderID = curOrder.UID;
            item.OrderZhuoTaiID = curOrderZhuoTai.UID;
            item.Memo6 = "";
            orderDishes.add(item);
        }
        if (!Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            resumOrderDish(curOrder.UID);
        }
        if (curOrderZheKou != null) {
            applyZheKou();
        }

        if (curOrder != null) {
            calOrderMoney();
        }
    }
    /**
     * Takeaway lines take their OrderID from jo. No stored lines are appended, and the totals come
     * from jo's Bak1/Bak2 values instead of the dishes.
     */
    public void flushOrderWaiMai(JSONObject jo) {
        List<YiDianDish> yiDianCaiDishSortable = Common.getYiDianCaiDishSortableWaiMai();
        Log.w("zqk", "flushOrder>>>" + yiDianCaiDishSortable.size());
        orderDishes.clear();
        getCurrentOrderWaiMai(jo);
        for (YiDianDish dish :
                yiDianCaiDishSortable) {
            OrderZhuoTaiDish item = OrderZhuoTaiDish.getOrderZhuoTaiDish(dish);
            try {
                item.OrderID = jo.getString("OrderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            item.OrderZhuoTaiID = curOrderZhuoTai.UID;
            item.Memo6 = "";
            orderDishes.add(item);
        }

        if (curOrderZheKou != null) {
            applyZheKou();
        }

        if (curOrder != null) {
            calOrderMoney(jo);
        }
    }

    /**
     * 计算订单金额
     */
    public void calOrderMoney() {
        // Derives all order totals from the dish lines and OrderYouMianMoney. The amount due is
        // rounded by handleNum with the configured mode and precision, and the difference is
        // stored as OrderMoLingMoney.
        double yuanShi = 0, zheKou = 0;
        for (OrderZhuoTaiDish dish : orderDishes) {
            yuanShi += Tools.formatMoney(dish.DishTotalMoney);
            zheKou += Tools.formatMoney(dish.DishZheKouMoney);
        }

        curOrder.OrderYuanShiMoney = Tools.formatMoney(yuanShi);
        curOrder.OrderZheKouMoney = Tools.formatMoney(zheKou);

        // The defaults apply when these settings are absent: mode "1" and precision "2".
        String moneyMode = QianTai.getSystemConfig("JieSuanMoneyMode", "1");
        String moneyPrecision = QianTai.getSystemConfig("JieSuanMoneyPrecision", "2");

        // Amount due before rounding. Example: original 100.00, discount 12.00, manual reduction
        // 0.63 gives 87.37.
        double double1 = Tools.formatMoney(curOrder.OrderYuanShiMoney - curOrder.OrderZheKouMoney - curOrder.OrderYouMianMoney);

        //抹零金额 = 应收金额与按精度处理后金额的差
        curOrder.OrderMoLingMoney = Tools.formatMoney(double1 - handleNum(double1, Integer.parseInt(moneyPrecision), Integer.parseInt(moneyMode)));

        // OrderShiJiMoney always equals the rounded value. With precision 1 and mode 0, 87.37
        // rounds down to 87.3, giving MoLing 0.07 and ShiJi 87.3.
        curOrder.OrderShiJiMoney = Tools.formatMoney(curOrder.OrderYuanShiMoney - curOrder.OrderZheKouMoney - curOrder.OrderYouMianMoney - curOrder.OrderMoLingMoney);
    }

    /**
     * Takes takeaway totals straight from jo, with no rounding step. Bak1 50 and Bak2 42 give
     * original 50, discount 8 and ShiJi 42. A missing key stops the assignments there, and the
     * fields already set keep their new values.
     */
    public void calOrderMoney(JSONObject jo) {

        try {
            curOrder.OrderYuanShiMoney = jo.getDouble("Bak1");
            curOrder.OrderZheKouMoney = jo.getDouble("Bak1") - jo.getDouble("Bak2");
            curOrder.OrderMoLingMoney = 0;
            curOrder.OrderShiJiMoney = jo.getDouble("Bak2");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes the current discount in storage and in memory, then recomputes the totals. Returns
     * false without a discount or when the SQL batch fails.
     */
    public boolean deleteZheKou() {
        if (curOrderZheKou == null) {
            return false;
        }
        // In a reverse settlement, a restored discount row (BAK2 '1') is kept and marked '0';
        // otherwise the row is deleted. Dish lines go back to paid = total, and the order row's
        // ShiJi is recomputed in SQL, also subtracting OrderMemberMoney.
        boolean executed = DataManager.executeBatch(new String[]{isFanJieSuan && curOrderZheKou.BAK2.equals("1") ? "UPDATE OrderZheKou SET BAK2 = '0' WHERE OrderID = '" + curOrder.UID + "'" : "DELETE FROM OrderZheKou WHERE OrderID = '" + curOrder.UID + "'", "UPDATE OrderZhuoTaiDish SET DishZheKouMoney = 0,DishPaidMoney=DishTotalMoney WHERE OrderID='" + curOrder.UID + "'", "UPDATE OrderInfo SET OrderZheKouMoney = 0,OrderShiJiMoney = OrderYuanShiMoney - OrderYouMianMoney - OrderMoLingMoney - OrderMemberMoney WHERE UID='" + curOrder.UID + "'"});
        // Memory is changed only after the batch succeeded, so a failed batch leaves the discount
        // in effect on both sides.
        if (executed) {
            for (OrderZhuoTaiDish item : orderDishes) {
                item.DishZheKouMoney = 0;
                item.DishPaidMoney = item.DishTotalMoney;
            }
            curOrderZheKou = null;
            calOrderMoney();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算折扣金额，重新分配折扣金额，明确每个明细金额
     */
    private void applyZheKou() {
        // Computes each dish line's discount from the template and its details, rounds the total
        // by the configured ZheKou precision and mode, then spreads the rounding difference over
        // the discounted lines. Each line's DishPaidMoney is set to total minus discount. Without
        // an order, a discount or its template nothing changes.
        try {
            if (curOrder == null || curOrderZheKou == null) {
                return;
            }

            JSONArray arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseZheKouTemplate WHERE UID='" + curOrderZheKou.ZKID + "'");

            if (arr.length() <= 0) {
                return;
            }

            JSONObject zheKou = arr.getJSONObject(0);

            // Builds a quoted IN-list of every dish ID and dish type ID, skipping text already
            // present. Lines for dishes A and B, both of type T, give 'A','T','B'.
            String params = "";
            for (OrderZhuoTaiDish item : orderDishes) {
                if (!params.contains(item.DishID)) {
                    if (!params.isEmpty()) {
                        params += ",";
                    }
                    params += "'" + item.DishID + "'";
                }
                if (!params.contains(item.DishTypeID)) {
                    if (!params.isEmpty()) {
                        params += ",";
                    }
                    params += "'" + item.DishTypeID + "'";
                }
            }

            // Loads only the detail rows of this template that name one of those dishes or types.
            List<BaseZheKouDetail> details = Tools.toObjectList(DataManager.executeQuery("SELECT * FROM BaseZheKouDetail WHERE TemplateID='" + zheKou.getString("UID") + "' AND XXID IN (" + params + ")", null), BaseZheKouDetail.class);

            List<OrderZhuoTaiDish> discountedDishes = new ArrayList<>();
            double zheKouMoney = 0;
            for (OrderZhuoTaiDish dish : orderDishes) {
                // Lookup order for each line: first a dish detail of XXType 0, which uses a fixed
                // price when IsRefParameters is false and a percentage otherwise. Next comes a
                // type detail of XXType 3 as a percentage, and last the template's own Parameters.
                // Price 20 × 2 with DiscountPrice 15 gives 10. With Parameters 80 it gives
                // (100-80)×20×2/100 = 8.
                BaseZheKouDetail detail = getZheKouDetail(dish.DishID, details);
                double curZheKouMoney;
                if (detail != null && detail.XXType == 0) {
                    if (!detail.IsRefParameters) {
                        curZheKouMoney = (dish.DishPrice - detail.DiscountPrice) * dish.DishNum;
                    } else {
                        curZheKouMoney = (100 - detail.Parameters) * dish.DishPrice * dish.DishNum / 100;
                    }
                } else {
                    detail = getZheKouDetail(dish.DishTypeID, details);
                    if (detail != null && detail.XXType == 3) {
                        curZheKouMoney = (100 - detail.Parameters) * dish.DishPrice * dish.DishNum / 100;
                    } else {
                        curZheKouMoney = (100 - Double.parseDouble(zheKou.getString("Parameters"))) * dish.DishPrice * dish.DishNum / 100;
                    }
                }

                curZheKouMoney = Tools.formatMoney(curZheKouMoney);

                // Lines with a zero discount are left out of the redistribution and keep the
                // DishZheKouMoney they came with.
                if (curZheKouMoney != 0) {
                    zheKouMoney += curZheKouMoney;
                    dish.DishZheKouMoney = curZheKouMoney;
                    discountedDishes.add(dish);
                }
            }

            //计算折扣总额处理精度
            double double1 = handleNum(zheKouMoney, Integer.parseInt(QianTai.getSystemConfig("ZheKouPrecision", "0")), Integer.parseInt(QianTai.getSystemConfig("ZheKouMode", "0")));

            // Difference between the raw discount total and its rounded value, which has to be
            // taken back out of the lines.
            double needSub = 0;
            if (double1 != zheKouMoney) {
                needSub = zheKouMoney - double1;
            }
            int index = 0;
            double sub = 0;
            // Example: lines with discounts 4.20 and 6.30 give a total of 10.50, which rounds down
            // to 10 at precision 0, mode 0, so needSub is 0.50. The first line gives up
            // 4.20/10.50×0.50 = 0.20 and becomes 4.00. The last line gets 10 - 4.00 = 6.00.
            for (OrderZhuoTaiDish item : discountedDishes) {
                double curZheKouDishMoney = item.DishZheKouMoney;
                if (index < discountedDishes.size() - 1) {
                    double stepSub = 0;
                    stepSub = Tools.formatMoney(curZheKouDishMoney / zheKouMoney * needSub);

                    if (stepSub != 0) {
                        curZheKouDishMoney -= stepSub;
                    }
                    sub += curZheKouDishMoney;
                } else {
                    // The last line takes the remainder, so the line discounts add up exactly to
                    // the rounded total whatever rounding happened on the proportional shares.
                    curZheKouDishMoney = double1 - sub;
                }
                item.DishZheKouMoney = curZheKouDishMoney;
                item.DishPaidMoney = item.DishTotalMoney - item.DishZheKouMoney;
                index++;
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("OrderRound applyZheKou()", ex);
            Log.w("zqk", ex.toString());
        }
    }

    /**
     * Returns false when a payment entry's Memo3 already holds this trade number, where addJieSuan
     * stores it, and true otherwise. Any exception, such as an entry with a null Memo3, also
     * returns false.
     */
    public boolean checkMobilePayForQuery(String outTradeNo) {
        try {
            for (OrderJieSuan bodyItem :
                    orderJieSuanList) {
                if (bodyItem.Memo3.equals(outTradeNo)) {
                    return false;
                }
            }

            return true;
        } catch (Exception exp) {
            ErrorLog.writeLog("QianTai checkMobilePayForQuery()", exp);
            return false;
        }
    }

    /**
     * Mode 1 formats to digit decimals with Tools.formatMoneyString. Any other mode truncates:
     * with digit 1, 87.37 becomes 873.7, is floored to 873 and comes back as 87.3.
     */
    private static double handleNum(double point, int digit, int mode) {
        if (mode == 1) {
            return Double.parseDouble(Tools.formatMoneyString(point, digit));
        } else {
            return Tools.formatMoney(Math.floor(Tools.formatMoney(point * Math.pow(10, digit))) / Math.pow(10, digit));
        }
    }

    /**
     * Returns the first detail whose trimmed XXID equals the trimmed id, or null. Dish IDs and
     * type IDs are searched in the same list.
     */
    private BaseZheKouDetail getZheKouDetail(String xxid, List<BaseZheKouDetail> details) {
        BaseZheKouDetail rst = null;
        for (BaseZheKouDetail detail : details) {
            if (detail.XXID.trim().equals(xxid.trim())) {
                rst = detail;
                break;
            }
        }

        return rst;
    }

    /**
     * Records a payment with no trade number.
     */
    public boolean addJieSuan(Context context, String way, double shoudao, double shishou, double youhui) {
        return addJieSuan(context,way,shoudao,shishou,youhui,"");
    }

    /**
     * Adds one payment entry for the current order and returns false when none was added. The way
     * name selects the finance account. A missing account shows an alert, and any exception is
     * logged.
     */
    public boolean addJieSuan(Context context, String way, double shoudao, double shishou, double youhui, String onlyCode) {
        try {
            // Once an entry has been recorded for this order UID, further calls are refused until
            // init() clears only_code or the order gets a new UID.
            if (only_code.equals(curOrder.UID))
                return false;
            OrderJieSuan item=new OrderJieSuan();
            item.OrderID=curOrder.UID;
            item.OrderCode=curOrder.OrderCode;
            item.ShouDaoMoney = shoudao;
            item.ShiShouMoney = shishou;
            item.Memo3 = onlyCode;
            // Type 0 unless the default branch below finds that more was received than is due.
            item.JieSuanType = 0;

            Log.w("JieSuanDesc_zqk", "zqk:" + onlyCode);
            JSONObject cwkmMap = null;

            // The named ways look up an account of the same name. The default branch also looks up
            // by name and sets type 1 when change is due. Received 100 against 87.30 gives type 1
            // and change 12.70.
            switch (way) {
                case "会员卡":
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("会员卡", false);
                    break;
                case "微支付":
                    ErrorLog.writeLog("微支付");
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("微支付", false);
                    ErrorLog.writeLog("微支付end");
                    break;
                case "银联商务":
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("银联商务", false);
                    break;
                case "支付宝":
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("支付宝", false);
                    break;
                default:
                    cwkmMap = QianTai.getCaiWuKeMuBaseName(way, false);
                    if (item.ShouDaoMoney > item.ShiShouMoney) {
                        item.JieSuanType = 1;
                    }
                    break;

            }
            // Nothing is recorded and only_code stays as it was, so the call can be repeated once
            // the account exists.
            if (cwkmMap == null) {
                ErrorLog.writeLog("尚未维护结算方式【" + way + "】");
                Tools.ShowAlertInfo(context, "提示", "尚未维护结算方式【" + way + "】", null);
                return false;
            }

            item.CWKMID = cwkmMap.getString("UID");
            item.CWKMName = cwkmMap.getString("CWKMName");
            item.ZhaoLingMoney = item.ShouDaoMoney - item.ShiShouMoney;
            item.Memo3=onlyCode;

            // the order counts as paid only once its payment is recorded, so a failed try leaves it open
            only_code = curOrder.UID;
            orderJieSuanList.add(item);
            return true;
        } catch (Exception exp) {
            ErrorLog.writeLog("QianTai addJieSuan()", exp);
            return false;
        }
    }

    /**
     * Adds a takeaway payment without the only_code guard, so each call appends an entry. Received
     * and paid amounts both come from Bak2, with empty text counting as 0, so the change is always
     * 0.
     */
    public boolean addJieSuanWaiMai(Context context, JSONObject jo) {
        try {
            OrderJieSuan item=new OrderJieSuan();
            item.OrderID=jo.getString("OrderId");
            item.OrderCode = jo.getString("OrderId");
            item.ShouDaoMoney = TextUtils.isEmpty(jo.getString("Bak2")) ? 0 : Double.valueOf(jo.getString("Bak2"));
            item.ShiShouMoney = !TextUtils.isEmpty(jo.getString("Bak2")) ? Double.valueOf(jo.getString("Bak2")) : 0;
            int source = jo.getInt("Source");
            JSONObject cwkmMap = null;
            // Only source codes 11, 12 and 13 map to an account name. Any other code leaves
            // cwkmMap null.
            switch (source) {
                //外卖
                case 11:
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("美团外卖支付", false);
                    break;
                case 12:
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("饿了么外卖支付", false);
                    break;
                case 13:
                    cwkmMap = QianTai.getCaiWuKeMuBaseName("百度糯米", false);
                    break;
            }
            if (cwkmMap == null) {
                ErrorLog.writeLog("尚未维护结算方式【" + jo.getInt("Source") + "】");
                // The alert names the source for codes 11 to 13 and shows an empty name for any
                // other code.
                Tools.ShowAlertInfo(context, "提示", "尚未维护结算方式【" + (jo.getInt("Source") == 11 ? "美团" : (jo.getInt("Source") == 12 ? "饿了么" : (jo.getInt("Source") == 13 ? "百度" : ""))) + "】", null);
                return false;
            }

            item.CWKMID = cwkmMap.getString("UID");
            item.CWKMName = cwkmMap.getString("CWKMName");
            item.ZhaoLingMoney = item.ShouDaoMoney - item.ShiShouMoney;
            item.Memo3="";

            orderJieSuanList.add(item);
            return true;
        } catch (Exception exp) {
            ErrorLog.writeLog("QianTai addJieSuan()", exp);
            return false;
        }

    }

    /**
     * Same as the six-argument addJieSuan, including its guard.
     */
    public boolean addJieSuans(Context context, String way, double shoudao, double shishou, double youhui, String onlyCode) {
        return addJieSuan(context, way, shoudao, shishou, youhui, onlyCode);
    }

    //最近一次送单的参数
    public List<String> soList=new ArrayList<>();

    /**
     * UID of the order that addJieSuan or addJieSuanForMember last recorded against. While it
     * equals curOrder.UID, both refuse new entries. init() resets it to empty.
     */
    public String only_code="";

    /**
     * Subtracts each dish line's quantity from the stored OrderGuQingModel of that dish. Dishes
     * without a model are skipped. The refresh event with code 1003 is posted even when nothing
     * changed, and exceptions are only printed.
     */
    public void changeGuQing() {
        try {
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderZhuoTaiDish dish = orderDishes.get(i);
                if (dish != null) {
                    OrderGuQingModel model = SQLite.select().from(OrderGuQingModel.class).where(OrderGuQingModel_Table.DishID.eq(dish.DishID)).querySingle();
                    if (model != null) {
                        model.setDishNumber(model.getDishNumber() - dish.getDishNum());
                        model.save();
                    }
                }
            }
            EventBus.getDefault().post(new FragmentEvent("REFRESH", 1003));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前订单中是否存在相同会员卡号的结算记录
     */
    public boolean existSameCardJieSuan(String cardNo){
        // Counts only entries that isSpecialPayManner accepts for the "会员卡" way and compares their
        // Memo1, where addJieSuanForMember stores the card number. Returns false for an empty
        // payment list.
        boolean isExist=false;
        for (OrderJieSuan item:orderJieSuanList){
            if (QianTai.isSpecialPayManner(item.CWKMID,"会员卡")) {
                if (cardNo.equals(item.Memo1)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }


    /**
     * Records a member-card payment of amount way, with the same only_code guard as addJieSuan.
     * The change is fixed at 0 because received and paid are the same amount.
     */
    public boolean addJieSuanForMember(Context context, double way, JSONObject info, String memberUid) {
        try {
            if (only_code.equals(curOrder.UID))
                return false;
            OrderJieSuan item=new OrderJieSuan();
            item.OrderID=curOrder.UID;
            // The order UID is kept here for callers that need it after the round is reset.
            member_order_uid=item.OrderID;
            item.OrderCode=curOrder.OrderCode;
            item.ShouDaoMoney = way;
            item.ShiShouMoney = way;
            item.JieSuanDesc=memberUid;

            Log.w("orderjiesuan:",item.JieSuanDesc);

            JSONObject cwkmMap = null;

            cwkmMap = QianTai.getCaiWuKeMuBaseName("会员卡", false);

            if (cwkmMap==null) {
                Tools.ShowAlertInfo(context, "提示", "尚未维护结算方式【会员卡】", null);
                return false;
            }

            item.CWKMID=cwkmMap.getString("UID");
            item.CWKMName=cwkmMap.getString("CWKMName");
            item.ZhaoLingMoney = 0;
            // Memo1 is set only when info carries "cardNo". existSameCardJieSuan matches on it.
            if (info.has("cardNo")){
                item.Memo1=info.getString("cardNo");
            }

            // Memo3 holds the Base64 of the whole member JSON, not a trade number.
            item.Memo3 = Tools.encodeBase64(info.toString());

            only_code = curOrder.UID;
            orderJieSuanList.add(item);
            return true;
        } catch (Exception exp) {
            Logger.w("addjiesuan异常");
            exp.printStackTrace();
            ErrorLog.writeLog("OrderRound addJieSuanForMember()", exp);
            return false;
        }
    }
    /**
     * Returns a new list of component lines for package dishes whose DishStatusID is not 1.
     * Neither the argument nor orderPackageDishes is changed.
     */
    public List<OrderPackageDishDetail> getPackDishDetail(List<OrderZhuoTaiDish>  orderDishes){
        List<OrderPackageDishDetail> items=new ArrayList<>();
        for (OrderZhuoTaiDish dish:orderDishes){
            if (dish.IsPackage){
                if (dish.DishStatusID!=1){
                    items.addAll(generateTaoCanDishes(dish));
                }
            }
        }

        return items;
    }

    /**
     * Incremented by every songDanToQianTai call. Nothing in this class resets or reads it.
     */
    public int maxCode = 0;

    /**
     * Sends the whole order to the remote front desk through "SongDanForMobileQianTai". On success
     * it marks the snapshot paid, reports member points, prints the checkout slip, drops the
     * pending-send record and starts a new round. Any other outcome returns a failure result with
     * a description.
     */
    public ResponsedResult songDanToQianTai(Context context, String paramCode) {
        ResponsedResult result = new ResponsedResult(E_RESPONSED_RESULT.失败, "");
        maxCode += 1;

        try {
            // Component lines are regenerated from the current package dishes, skipping packages
            // already in status 1, so the send carries up-to-date allocations.
            orderPackageDishes.clear();
            for (OrderZhuoTaiDish dish : orderDishes) {
                if (dish.IsPackage) {
                    if (dish.DishStatusID!=1){
                        List<OrderPackageDishDetail> zfs =generateTaoCanDishes(dish);
                        orderPackageDishes.addAll(zfs);
                    }
                }
            }

            // Fixed parameter order: code, order UID, table row UID, order JSON, table JSON,
            // dishes JSON, package JSON, payments JSON, discount JSON, user ID, user name.
            // Optional parts are sent as "" to keep the positions.
            List<String> paramsTV=new ArrayList<>();
            paramsTV.add(paramCode);
            paramsTV.add(curOrder.UID);
            paramsTV.add(curOrderZhuoTai.UID);
            paramsTV.add(Tools.convertObjectToJson(curOrder).toString());
            paramsTV.add(Tools.convertObjectToJson(curOrderZhuoTai).toString());
            paramsTV.add(Tools.convertListToJson(orderDishes).toString());
            if (orderPackageDishes.size()>0){
                paramsTV.add(Tools.convertListToJson(orderPackageDishes).toString());
            }else{
                paramsTV.add("");
            }
            if (orderJieSuanList.size()>0){
                paramsTV.add(Tools.convertListToJson(orderJieSuanList).toString());
            }else{
                paramsTV.add("");
            }

            if (curOrderZheKou != null) {
                paramsTV.add(Tools.convertObjectToJson(curOrderZheKou).toString());
            } else {
                paramsTV.add("");
            }
            paramsTV.add(Common.getUserID());
            paramsTV.add(Common.getUserName());

            String[] params = new String[paramsTV.size()];
            paramsTV.toArray(params);
            // The parameters are stored before the remote call, so a record remains if the call
            // fails or throws. It is deleted only after a successful reply.
            saveSendQTFailModel(paramsTV,curOrder.UID);
            Logger.w("SongDanForMobile"+paramsTV.toString());
            String response = RemoteTool.callRemote(context, "SongDanForMobileQianTai",params);
            JSONObject obj;
            try {
                obj = new JSONObject(response);
                if (Common.convertToBool(obj.getString("result"))) {
                    result.setResult(E_RESPONSED_RESULT.成功);
                } else {
                    result.setResult(E_RESPONSED_RESULT.失败);
                }
                result.setDesc(obj.getString("errorInfo"));
                // begin() must run last, because the printing and the points report read curOrder
                // and the lists that it clears.
                if (result.getResult().equals(E_RESPONSED_RESULT.成功)) {
                    //<editor-fold desc="特殊">
                    //支付成功，保存支付状态
                    saveAccidentPayStatus();
                    //</editor-fold>

                    //<editor-fold desc="积分">
                    //<editor-fold desc="前台打印">
                    postJiFens(context);
                    new PrintMethod().printJieZhangDanFromQianTai(context, curOrder.UID);
                    //</editor-fold>
                    new Delete().from(SendQTFailModel.class).where(SendQTFailModel_Table.UID.eq(curOrder.UID)).executeUpdateDelete();
                    begin();
                    //</editor-fold>
                } else {
                    // A negative reply replaces the errorInfo text with this fixed message.
                    result.setDesc("前台返回失败");
                }

            } catch (JSONException e) {
                // An unparsable reply leaves the result as failed and keeps the pending-send
                // record.
                ErrorLog.writeLog("OrderRound songDanToQianTai()", e);
            }
        } catch (Exception exp) {
            // Other exceptions put their message in the description.
            result.setDesc(exp.getMessage());
            ErrorLog.writeLog("OrderRound songDanToQianTai()", exp);
        }
        return result;
    }

    /**
     * Builds the same parameter list as songDanToQianTai without sending it. On an exception, the
     * part built so far is returned.
     */
    public List<String> getParamList(Context context, String paramCode) {
        List<String> paramsTV = new ArrayList<>();
        try {
            orderPackageDishes.clear();
            for (OrderZhuoTaiDish dish : orderDishes) {
                if (dish.IsPackage) {
                    if (dish.DishStatusID!=1){
                        List<OrderPackageDishDetail> zfs =generateTaoCanDishes(dish);
                        orderPackageDishes.addAll(zfs);
                    }
                }
            }

            paramsTV.add(paramCode);
            paramsTV.add(curOrder.UID);
            paramsTV.add(curOrderZhuoTai.UID);
            paramsTV.add(Tools.convertObjectToJson(curOrder).toString());
            paramsTV.add(Tools.convertObjectToJson(curOrderZhuoTai).toString());
            paramsTV.add(Tools.convertListToJson(orderDishes).toString());
            if (orderPackageDishes.size()>0){
                paramsTV.add(Tools.convertListToJson(orderPackageDishes).toString());
            }else{
                paramsTV.add("");
            }
            if (orderJieSuanList.size()>0){
                paramsTV.add(Tools.convertListToJson(orderJieSuanList).toString());
            }else{
                paramsTV.add("");
            }
            if (curOrderZheKou != null) {
                paramsTV.add(Tools.convertObjectToJson(curOrderZheKou).toString());
            } else {
                paramsTV.add("");
            }
            paramsTV.add(Common.getUserID());
            paramsTV.add(Common.getUserName());

        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound songDanToQianTai()", exp);
        }
        return paramsTV;
    }

    /**
     * Replaces soList with these parameters and stores them as JSON keyed by the order UID, so
     * songDanToQianTai can delete the record after success.
     */
    public void saveSendQTFailModel(List<String> list,String orderUid){
        soList.clear();
        String details = new Gson().toJson(list);
        soList.addAll(list);
        SendQTFailModel model=new SendQTFailModel();
        model.setUID(orderUid);
        model.setDetails(details);
        model.save();
    }


    /**
     * 单桌结账,发送到本地数据库中
     */
    public boolean addDataToTable() {
        // Writes the in-memory order into the live tables inside one transaction, replacing the
        // stored rows of this order. Returns false if any insert fails or an exception occurs, and
        // in both cases the transaction is rolled back.
        orderPackageDishes.clear();
        for (OrderZhuoTaiDish dish : orderDishes) {
            if (dish.IsPackage) {
                if (dish.DishStatusID!=1){
                    List<OrderPackageDishDetail> zfs = generateTaoCanDishes(dish);
                    orderPackageDishes.addAll(zfs);
                }
            }
        }
        // Holding DataManager.lockSqlite serializes this transaction with other code that takes
        // the same lock.
        synchronized (DataManager.lockSqlite) {
            MyDb db = MyDb.getDb();
            try {
                db.beginTrans();

                // Invalid payment rows and discount rows marked BAK2 '0' are not deleted.
                // resumeOrderData never loads them into memory, so the inserts below would not
                // write them back.
                if (!db.executeBatch(new String[]{"DELETE FROM OrderInfo WHERE UID = '" + curOrder.UID + "'", "DELETE FROM OrderZhuoTai WHERE OrderID = '" + curOrder.UID + "'", "DELETE FROM OrderZhuoTaiDish WHERE OrderID = '" + curOrder.UID + "'", "DELETE FROM OrderPackageDishDetail WHERE OrderID = '" + curOrder.UID + "'", "DELETE FROM OrderJieSuan WHERE OrderID = '" + curOrder.UID + "' AND IsValid = 1", "DELETE FROM OrderZheKou WHERE OrderID = '" + curOrder.UID + "' AND BAK2 <> '0'"})) {
                    db.rollBackTrans();
                }

                boolean success0 = db.insert("OrderInfo", Tools.convertObjectToJson(curOrder).toString());
                boolean success1 = db.insert("OrderZhuoTai", Tools.convertObjectToJson(curOrderZhuoTai).toString());
                boolean success2 = db.insert("OrderZhuoTaiDish", Tools.convertListToJsonList(orderDishes));
                boolean success3 = db.insert("OrderJieSuan", Tools.convertListToJsonList(orderJieSuanList));
                boolean success4 = true;
                if (curOrderZheKou != null) {
                    success4 = db.insert("OrderZheKou", Tools.convertObjectToJson(curOrderZheKou).toString());
                }

                boolean success5 = true;

                if (orderPackageDishes.size() > 0) {
                    success5 = db.insert("OrderPackageDishDetail", Tools.convertListToJsonList(orderPackageDishes));
                }

                // Commit only when every insert succeeded. The optional discount and package
                // inserts count as successful when skipped.
                if (success0 && success1 && success2 && success3 && success4 && success5) {
                    db.commitTrans();
                } else {
                    db.rollBackTrans();
                    return false;
                }
                Log.w("zqk", "addDataToTable 执行了一遍");
            } catch (Exception exp) {
                db.rollBackTrans();
                ErrorLog.writeLog("QianTai generateOrder()", exp);
                Log.w("zqk", exp);
                return false;
            } finally {
                // The database handle is closed on every path.
                if (db != null) {
                    db.close();
                }
            }

            return true;
        }
    }
//只写入订单和桌台信息
    public boolean addTableTOTable(BaseZhuoTai baseZhuoTai) {
    // Writes only the order and table rows of curOrder, replacing any stored rows of this order,
    // in one transaction under the shared lock.
    orderPackageDishes.clear();
    synchronized (DataManager.lockSqlite) {
        MyDb db = MyDb.getDb();
        try {
            db.beginTrans();

            if (!db.executeBatch(new String[]{"DELETE FROM OrderInfo WHERE UID = '" + curOrder.UID + "'", "DELETE FROM OrderZhuoTai WHERE OrderID = '" + curOrder.UID + "'"})) {
                db.rollBackTrans();
            }
            Log.w("zqk", "插入的订单>>>" + Tools.convertObjectToJson(curOrder).toString());
            Log.w("zqk", "插入的桌台信息>>>" + Tools.convertObjectToJson(curOrderZhuoTai).toString());
            boolean  success0 = db.insert("OrderInfo", Tools.convertObjectToJson(curOrder).toString());
            boolean success1 = db.insert("OrderZhuoTai", Tools.convertObjectToJson(curOrderZhuoTai).toString());

            if (success0 && success1 ) {
                db.commitTrans();
            } else {
                db.rollBackTrans();
                return false;
            }
            Log.w("zqk", "桌台都插入成功了");
        } catch (Exception exp) {
            db.rollBackTrans();
            ErrorLog.writeLog("QianTai generateOrder()", exp);
            Log.w("zqk", exp);
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }
}
    //退菜数据插入插入数据库
    public boolean tuiCaiTOTable(OrderZhuoTaiDish orderZhuoTaiDish,double dishNum ,double getDishTuiCaiNum,String dishTuiCaiDesc) {
        // Records a return of dishNum units on top of getDishTuiCaiNum already returned. The
        // line's total is reduced and a return row is added, in one transaction. Example: 5
        // ordered and 1 already returned; returning 2 gives DishTuiCaiNum 3 and total (5 - 3) ×
        // price.
        synchronized (DataManager.lockSqlite) {
            MyDb db = MyDb.getDb();
            try {
                db.beginTrans();
                double sum =0;
                String[] sqls = new String[2];
                sum =dishNum+getDishTuiCaiNum ;
                sum=Tools.formatMoney(sum);
                Log.w("zqk", "塞的值" + sum);
                // Matches on OrderID and DishID, so every stored line of that dish in the order is
                // updated.
                sqls[0] = "update OrderZhuoTaiDish set DishTuiCaiNum="+sum+",DishTotalMoney="+Tools.formatMoney(orderZhuoTaiDish.DishNum-sum)*orderZhuoTaiDish.DishPrice+" WHERE OrderID = '" + orderZhuoTaiDish.OrderID + "' and DishID='"+orderZhuoTaiDish.DishID+"'";
                // Single quotes in the description are doubled to fit the SQL string literal.
                sqls[1] = "insert or replace into OrderTuiCaiDish(UID,OrderID,DishNum,TuiCaiDesc)  values('"+Tools.getGuid()+"','" + orderZhuoTaiDish.OrderID + "'," + dishNum+ ",'"+String.valueOf(dishTuiCaiDesc).replace("'", "''")+"')";
                Log.w("zqk", "退菜更新数量"+sqls[0]);
                Log.w("zqk", "退菜表"+sqls[1]);

                if (!db.executeBatch(sqls)) {
                    db.rollBackTrans();
                    Log.w("zqk", "操作数据库失败");
                    return false;
                }
                Log.w("zqk", "操作数据库成功");
                db.commitTrans();
            } catch (Exception exp) {
                db.rollBackTrans();
                ErrorLog.writeLog("update OrderZhuoTaiDish", exp);
                Log.w("zqk", exp);
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }

            return true;
        }

    }
    //点餐数据插入数据库
    public boolean zhongCanDianCaiJiLu(String zhuoTaiUid) {
        // Rebuilds orderDishes from Common's dish list for the given table row and replaces that
        // row's stored dish lines in one transaction. curOrder must already exist.
        synchronized (DataManager.lockSqlite) {
            MyDb db = MyDb.getDb();
            List<YiDianDish> yiDianCaiDishSortable = Common.getYiDianCaiDishSortable();

            orderDishes.clear();
            for (YiDianDish dish :
                    yiDianCaiDishSortable) {
                OrderZhuoTaiDish item = OrderZhuoTaiDish.getOrderZhuoTaiDish(dish);

                item.OrderID = curOrder.UID;
                item.OrderZhuoTaiID =zhuoTaiUid;
                orderDishes.add(item);
            }

            try {
                db.beginTrans();

                // All stored lines of this table row are replaced, not only the lines of curOrder.
                if (!db.executeBatch(new String[]{"DELETE FROM OrderZhuoTaiDish WHERE OrderZhuoTaiID = '" + zhuoTaiUid + "'"})) {
                    db.rollBackTrans();
                }
                Log.w("zqk", "点的菜>>>" + Tools.convertListToJsonList(orderDishes).toString());
                boolean success1 = db.insert("OrderZhuoTaiDish", Tools.convertListToJsonList(orderDishes));

                if (success1) {
                    db.commitTrans();
                } else {
                    db.rollBackTrans();
                    return false;
                }
            } catch (Exception exp) {
                db.rollBackTrans();
                ErrorLog.writeLog("QianTai generateOrder()", exp);
                Log.w("zqk", exp);
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }

            return true;
        }

    }

    //#region 生成套餐zfs
    protected List<OrderPackageDishDetail> generateTaoCanDishes(OrderZhuoTaiDish curPackageDish) {
        // Expands one package line into its component lines, taking prices from BaseDish in
        // DisplayID order, then spreads the package's paid amount over them. A non-package line
        // gives an empty list. On an exception, the components built so far are returned.
        List<OrderPackageDishDetail> orderPackageDishes = new ArrayList<>();

        try {
            if (!curPackageDish.IsPackage) {
                return orderPackageDishes;
            }

            String orderID = curPackageDish.OrderID;
            String orderZhuoTaiDishID = curPackageDish.UID;
            String packageDishID = curPackageDish.DishID;
            String orderZhuoTaiID = curPackageDish.OrderZhuoTaiID;

            JSONArray details = DataManager.executeQueryReturnJSONArray("SELECT BasePackageDish.*,BaseDish.SalePrice as DishPrice,BaseDish.MemberPrice,BaseDish.WebPrice" +
                    ",BaseDish.CostMoney,BaseDish.TiChengPrice,BaseDish.IsTemp,BaseDish.ChangeZuofa,BaseDish.TypeID,BaseDish.ChangeWeight" +
                    ",BaseDishType.TypeName FROM BasePackageDish  INNER JOIN BaseDish ON BasePackageDish.DishID = BaseDish.UID INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE PackageID='" + packageDishID + "' ORDER BY BasePackageDish.DisplayID");

            int i = 0;
            double totalPaid = 0;
            while (i < details.length()) {
                JSONObject item = details.getJSONObject(i);
                String ZuoFaNames = "";
                // A blank preparation name or "无" is stored as empty.
                if (!item.getString("ZuoFaName").trim().isEmpty() && !item.getString("ZuoFaName").trim().equals("无")) {
                    ZuoFaNames = item.getString("ZuoFaName").trim();
                }
                Common.convertToBool(item.getString("ChangeWeight").trim());


                //#region save package dish
                OrderPackageDishDetail zf = new OrderPackageDishDetail();
                zf.OrderID = orderID;
                zf.OrderZhuoTaiDishID = orderZhuoTaiDishID;
                zf.PackageID = packageDishID;
                zf.OrderZhuoTaiID = orderZhuoTaiID;
                zf.DishID = item.getString("DishID");
                zf.DishName = item.getString("DishName");
                zf.DishTypeID = item.getString("TypeID");
                zf.DishTypeName = item.getString("TypeName");
                zf.UnitID = item.getString("UnitID");
                zf.UnitName = item.getString("UnitName");
                zf.DishNum = item.getDouble("DishNumber");
                zf.DishPrice = item.getDouble("DishPrice");
                zf.DishVIPPrice = item.getDouble("MemberPrice");
                zf.DishWebPrice = item.getDouble("WebPrice");
                zf.DishTotalMoney = Tools.formatMoney(zf.DishPrice * zf.DishNum);
                zf.DishPaidMoney = zf.DishTotalMoney;
                zf.DishCostMoney = item.getDouble("CostMoney");
                // ++i numbers the components from 1 and also advances the loop.
                zf.DishDisplayOrder = ++i;
                zf.HuaCaiNum = QianTai.generateHuaCaiNum();
                zf.ZuoFaIDs = item.getString("ZuoFaID");
                zf.ZuoFaNames = ZuoFaNames;

                orderPackageDishes.add(zf);

                totalPaid += zf.DishPaidMoney;
            }

            // The components are priced at list price first. The package's own paid amount is then
            // spread over them.
            fenTanPackageDishes(curPackageDish, orderPackageDishes, totalPaid);

        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound generateTaoCanDishes", exp);
        }

        return orderPackageDishes;
    }


    /**
     * 将套餐实收金额与明细合计的差额分摊到各明细
     *
     * @param curPackageDish
     * @param packageDishes
     * @param subPaid
     */
    private void fenTanPackageDishes(OrderZhuoTaiDish curPackageDish, List<OrderPackageDishDetail> packageDishes, double subPaid) {
        // When the package's paid amount exceeds the components' list total, the extra is spread
        // over the components. Example: package total and paid 30, components 12 and 8 (subPaid
        // 20), so 10 is spread. The first component gets a share of 6 and a total of 18, so paid
        // 18. The last gets 10 - 6 = 4 extra (paid 12) and a total of 30 - 18 = 12.
        double packageDishPaid = curPackageDish.DishPaidMoney;
        double packageDishTotal = curPackageDish.DishTotalMoney;

        if (packageDishes.size() <= 0) {
            return;
        }

        double needFenTan = packageDishPaid - subPaid;

        // When the components cost as much as or more than the package, they keep their list
        // prices unchanged.
        if (needFenTan > 0) {
            int index = 0;

            double finishFenTan = 0;
            double finishDishTotal = 0;

            for (OrderPackageDishDetail item : packageDishes) {
                double curFenTan;
                double curTotal;

                // The last component takes the remainders, so the shares add up exactly to
                // needFenTan and the totals to the package total.
                if (index == packageDishes.size() - 1) {
                    curFenTan = needFenTan - finishFenTan;
                    item.DishPaidMoney += curFenTan;
                    curTotal = packageDishTotal - finishDishTotal;
                } else {
                    // With a zero component total there is no ratio to use, so the amounts are
                    // split evenly.
                    if (subPaid == 0) {
                        curFenTan = Tools.formatMoney(needFenTan / packageDishes.size());
                        curTotal = Tools.formatMoney(packageDishTotal / packageDishes.size());
                    } else {
                        curFenTan = Tools.formatMoney(item.DishPaidMoney / subPaid * needFenTan);
                        curTotal = Tools.formatMoney(item.DishPaidMoney / subPaid * packageDishTotal);
                    }
                    finishDishTotal += curTotal;
                    finishFenTan += curFenTan;
                    item.DishPaidMoney += curFenTan;
                }
                item.DishTotalMoney = curTotal;

                // The spread share is stored in DishZheKouMoney.
                item.DishZheKouMoney = curFenTan;

                index++;
            }
        }
    }

    //#endregion

    private boolean finish() {
        // Closes the order in storage: it sets the settled status and the current shift, moves
        // every row of the order from the live tables into the His tables, and archives its
        // reverse-settlement records. Returns false when no shift is open or the batch fails.
        try {
            String curUserID = Common.getUserID();
            String curUserName = Common.getUserName();
            String curDate = Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");
            String banCiHaoID;
            OrderBanCi currentBanCi = QianTai.getCurrentBanCi();
            if (currentBanCi == null) {
                ErrorLog.writeLog("OrderRound finish():未找到当前班次");
                Log.w("zqk", "OrderRound finish():未找到当前班次");
                return false;
            } else {
                banCiHaoID = currentBanCi.UID;
                Log.w("zqk", "入库班次>>>" + banCiHaoID);
            }

            List<String> sqls = new ArrayList<>();
            String curUID = curOrder.UID;


            // The status updates come before the copies so the history rows carry status 1. The
            // copies come before the deletes.
            sqls.add("UPDATE OrderInfo SET OrderStatus=1,UpdateUser='" + curUserID + "',UpdateTime='" + curDate + "', BanCiHaoID='" + banCiHaoID + "', JieSuanUserID='" + curUserID + "', JieSuanUserName='" + curUserName + "', JieSuanTime='" + curDate + "' WHERE UID='" + curUID + "'");
            //更新状态，确保状态正确
            sqls.add("UPDATE OrderZhuoTaiDish SET DishStatusID=1,UpdateTime='" + curDate + "',SongDanTime='" + curDate + "'  WHERE OrderID='" + curUID + "' AND DishStatusID = 0");

            sqls.add("UPDATE OrderPackageDishDetail SET DishStatusID=1,UpdateTime='" + curDate + "',SongDanTime='" + curDate + "'  WHERE OrderID='" + curUID + "' AND DishStatusID = 0");

            sqls.add("INSERT INTO HisOrderInfo SELECT * FROM OrderInfo WHERE UID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderJieSuan SELECT * FROM OrderJieSuan WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderPackageDishDetail SELECT * FROM OrderPackageDishDetail WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderTuiCaiDish SELECT * FROM OrderTuiCaiDish WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderZengSongDish SELECT * FROM OrderZengSongDish WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderZheKou SELECT * FROM OrderZheKou WHERE OrderID='" + curUID + "'");

            // Any history table row with the same UID is removed first, so the copy cannot
            // duplicate it.
            sqls.add("delete from HisOrderZhuoTai  where UID in (select b.UID from OrderZhuoTai b where b.OrderID='" + curUID + "')");
            sqls.add("INSERT INTO HisOrderZhuoTai SELECT * FROM OrderZhuoTai WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderZhuoTaiDish SELECT * FROM OrderZhuoTaiDish WHERE OrderID='" + curUID + "'");

            sqls.add("INSERT INTO HisOrderWaiMaiAddress SELECT * FROM OrderWaiMaiAddress WHERE OrderId='" + curUID + "'");

            sqls.add("DELETE FROM OrderInfo WHERE UID='" + curUID + "'");

            sqls.add("DELETE FROM OrderJieSuan WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderPackageDishDetail WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderTuiCaiDish WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderZengSongDish WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderZheKou WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderZhuoTai WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderZhuoTaiDish WHERE OrderID='" + curUID + "'");

            sqls.add("DELETE FROM OrderWaiMaiAddress WHERE OrderId='" + curUID + "'");

            //加入反结算备份数据表
            sqls.add("INSERT INTO HisOrderFanJieSuan SELECT * FROM OrderFanJieSuan WHERE OrderID='" + curUID + "'");
            // Runs after the copy above, so no reverse-settlement record is lost.
            sqls.add("DELETE FROM OrderFanJieSuan WHERE OrderID='" + curUID + "'");


            String[] str = new String[sqls.size()];
            ErrorLog.writeLog("OrderRound finish():历史表操作中");

            // All statements go to DataManager.executeBatch as one batch, and its result is
            // returned.
            boolean result = DataManager.executeBatch(sqls.toArray(str));
            Logger.w("finish", "添加成功");
            ErrorLog.writeLog("OrderRound finish():历史表操作" + result);
            return result;
        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound finish()", exp);
            Log.w("zqk", "结束了，去历史表吧" + exp);
            return false;
        }
    }

    /**
     * 写入本地表，打印后将订单转入历史表
     */
    public ResponsedResult completeOrder(Context context) {
        // Finishes a counter order: stores it, prints the preparation slips unless "opencanting"
        // is on, moves it to history, then prints the checkout slip, reports points, updates stock
        // limits and resets. With no order, success is returned at once.
        ResponsedResult result = new ResponsedResult(E_RESPONSED_RESULT.失败, "");

        if (curOrder == null) {
            result.setResult(E_RESPONSED_RESULT.成功);
            return result;
        }

        try {
            // With no open shift this throws, and the catch returns failure carrying the exception
            // message.
            curOrder.BanCiHaoID = QianTai.getCurrentBanCi().UID;

            if (!addDataToTable()) {
                Log.w("zqk", "数据库操作失败");
                result.setDesc("数据库操作失败");
                return result;
            } else {
                Log.w("zqk", "数据库操作成功");
                result.setDesc("数据库操作成功");

            }

            //<editor-fold desc="特殊操作">
            saveAccidentPayStatus();
            //</editor-fold>

            boolean resultPrint;
            //打开了餐厅类型直接返回true
            int opencanting= Tools.getPreferencesValue("pellatra", "opencanting", false)?1:0;
            // With "opencanting" on, printing counts as done.
            if (opencanting==1) {
                resultPrint = true;
            }else{
                resultPrint=QianTai.printZhiZuoDishes();
                if (!resultPrint){
                    result.setDesc("制作单打印失败");
                }
            }

            // finish() runs even when printing failed, so the order moves to history anyway. Its
            // failure text then replaces the print failure text.
            boolean finish = finish();
            if (!finish) {
                result.setDesc("数据库存入历史表失败");
            }

            if (resultPrint == true && finish == true) {

                // These steps read curOrder and the lists, so they come before begin() clears
                // them.
                QianTai.printJieZhangDan(curOrder.UID,false);
                postJiFens(context);
                changeGuQing();
                begin();
                result.setDesc("");
                result.setResult(E_RESPONSED_RESULT.成功);
            } else {
                Log.w("zqk", "打印" + resultPrint + "最后完结" + finish);
            }
        } catch (Exception exp) {
            result.setDesc("" + exp.getMessage());
            ErrorLog.writeLog("OrderRound completeOrder()", exp);
            Log.w("zqk", "OrderRound1397>>>>" + exp);
        }
        return result;
    }

    /**
     * Stores a takeaway order and moves it to history without printing or resetting. With no order
     * it returns true, and any exception gives false.
     */
    public boolean completeOrderWaiMai() {
        if (curOrder == null) {
            return true;
        }
        boolean result = false;
        try {

            curOrder.BanCiHaoID = QianTai.getCurrentBanCi().UID;

            if (!addDataToTable()) {
                Log.w("zqk", "数据库操作失败");
                return false;
            } else {
                Log.w("zqk", "数据库操作成功");
            }
            result = finish();
        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound completeOrder()", exp);
            Log.w("zqk", exp);
        }
        return result;
    }

    /**
     * Stores only the order and table rows, leaving the order open. Returns true with no order,
     * and false on failure or exception.
     */
    public boolean completeZhongCanOrder(BaseZhuoTai baseZhuoTai) {
        if (curOrder == null) {
            return true;
        }
        boolean finish;
        try {

            curOrder.BanCiHaoID = QianTai.getCurrentBanCi().UID;

             finish = addTableTOTable(baseZhuoTai);
            if (!finish) {
                return false;
            }
        } catch (Exception exp) {

            ErrorLog.writeLog("OrderRound completeOrder()", exp);
            Log.w("zqk", exp);
            return false;
        }
        return true;
    }
    /**
     * 反结算订单
     */
    public boolean fanJieSuan(Context context, OrderInfo order, String jsonStr) {
        // Refused while payments are pending for the current order, unless "opencanting" is on.
        if (orderJieSuanList.size() > 0 && !Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            Tools.ShowAlertInfo(context, "提示", "您在收银端还有订单未能结算完成，请先完成订单。", null);
            return false;
        }
        init();

        if (!Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            // Live tables are wiped before the restore, unless "opencanting" is on.
            clearTable();
        }

        if (fanJieSuanTable(context,order, jsonStr)) {
            // The flag is set after the state is loaded. resumeOrderData does not read it.
            resumeOrderData(order.UID);
            isFanJieSuan = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 零售反结算订单
     */
    public boolean fanJieSuanRetail(Context context, OrderInfo order, String jsonStr) {
        // Same guard and reset as fanJieSuan, but the restore goes through fanJieSuanRetailTable,
        // which also returns every dish and closes the order again at zero.
        if (orderJieSuanList.size() > 0 && !Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            Tools.ShowAlertInfo(context, "提示", "您在收银端还有订单未能结算完成，请先完成订单。", null);
            return false;
        }
        init();

        if (!Tools.getPreferencesValue("pellatra", "opencanting", false)) {
            clearTable();
        }

        if (fanJieSuanRetailTable(context,order, jsonStr)) {
            resumeOrderData(order.UID);
            isFanJieSuan = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves a settled order from history back into the live tables in one batch and records the
     * reverse settlement. Refused when the order's shift is missing or already closed.
     */
    private boolean fanJieSuanTable(Context context,OrderInfo order, String jsonStr) {
        boolean res = false;
        OrderBanCi jieSuanBanCi = QianTai.getBanCi(order.BanCiHaoID);

        if (jieSuanBanCi == null) {
            Tools.ShowAlertInfo(context, "提示", "未找到该订单的班次！", null);
            return false;
        }

        if (jieSuanBanCi.IfJieBan) {
            Tools.ShowAlertInfo(context, "提示", "您选择的班次已经结班。", null);
            return false;
        }

        try {
            // Points are reversed before the SQL runs, so they are reversed even if the batch
            // later fails.
            QianTai.fjsJiFen(context, order.UID);

            String curTime = Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");

            List<String> sqls = new ArrayList<>();

            // The subqueries read the His tables, so this delete must precede the deletes from
            // them below.
            sqls.add("DELETE FROM UploadedData  WHERE UID in (select UID FROM HisOrderInfo WHERE UID = '" + order.UID + "') " + "or UID in (select UID FROM HisOrderJieSuan WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderWaiMaiAddress WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderPackageDishDetail WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderTuiCaiDish WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZengSongDish WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZheKou WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZhuoTai WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZhuoTaiDish WHERE OrderID = '" + order.UID + "')");


            sqls.add("INSERT INTO OrderInfo SELECT * FROM HisOrderInfo WHERE UID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderJieSuan SELECT * FROM HisOrderJieSuan WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderPackageDishDetail SELECT * FROM HisOrderPackageDishDetail WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderTuiCaiDish SELECT * FROM HisOrderTuiCaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZengSongDish SELECT * FROM HisOrderZengSongDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZheKou SELECT * FROM HisOrderZheKou WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZhuoTai SELECT * FROM HisOrderZhuoTai WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZhuoTaiDish SELECT * FROM HisOrderZhuoTaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderWaiMaiAddress SELECT * FROM HisOrderWaiMaiAddress WHERE OrderID='" + order.UID + "'");

            // FanJieSuanNum becomes the number of earlier reverse settlements plus one, which is
            // what resumeTable looks for. A second reversal with one archived record sets 2.
            sqls.add("UPDATE OrderInfo SET OrderStatus=0,isEnterPayQueue=1,FanJieSuanNum=(SELECT count(UID) + 1 FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "') WHERE UID='" + order.UID + "'");
            sqls.add("UPDATE OrderZhuoTaiDish SET Memo1 = 9 WHERE OrderID = '" + order.UID + "'");

            sqls.add("DELETE FROM HisOrderInfo WHERE UID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderJieSuan WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderPackageDishDetail WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderTuiCaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZengSongDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZheKou WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZhuoTai WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZhuoTaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderWaiMaiAddress WHERE OrderID='" + order.UID + "'");

            // With the "tuisuccess" preference on, the restored payments are also made invalid, so
            // they no longer reduce the amount due.
            if(Tools.getPreferencesValue("pellatra", "tuisuccess", false)){
                sqls.add("UPDATE OrderJieSuan SET Memo2 = '1',IsValid = 0 WHERE OrderID='" + order.UID + "'");
            }else{
                sqls.add("UPDATE OrderJieSuan SET Memo2 = '1'  WHERE OrderID='" + order.UID + "'");
            }
            // Restored discounts become BAK2 '1', unless already '0'. deleteZheKou keeps such rows
            // and marks them '0'.
            sqls.add("UPDATE OrderZheKou SET BAK2 = '1' WHERE OrderID='" + order.UID + "' AND BAK2 <> '0'");

            // generateJieSuanText runs while the list is being built, before the batch executes,
            // so it still reads the HisOrderJieSuan rows that the batch deletes. Quotes in jsonStr
            // are doubled.
            sqls.add("INSERT INTO OrderFanJieSuan VALUES('" + Tools.getGuid() + "'," + Common.getStoreID() + ",'" + order.UID + "','" + order.OrderCode + "','" + order.UID + "'," + Tools.formatMoneyString(order.OrderShiJiMoney) + ",(SELECT count(UID) + 1 FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "'),'" + String.valueOf(jsonStr).replace("'", "''") + "','" + generateJieSuanText(order.UID) + " ',' ','" + Common.getUserID() + "','" + curTime + "','" + Common.getUserID() + "','" + curTime + "')");

            res = DataManager.executeBatch(sqls.toArray(new String[23]));

        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound fanJieSuanTable()", exp);
            res = false;
        }

        return res;
    }

    /**
     * 零售反结算：恢复订单后全部退菜，并按零金额重新完结
     */
    private boolean fanJieSuanRetailTable(Context context,OrderInfo order, String jsonStr) {
        // Restores the order like fanJieSuanTable, returns every dish line in full and closes the
        // order again with all money fields at zero. The order's original shift is kept. Returns
        // the result of the last closing batch, or false on any exception or when no shift is
        // open.
        boolean res = false;
        OrderBanCi jieSuanBanCi = QianTai.getBanCi(order.BanCiHaoID);

        if (jieSuanBanCi == null) {
            Tools.ShowAlertInfo(context, "提示", "未找到该订单的班次！", null);
            return false;
        }

        if (jieSuanBanCi.IfJieBan) {
            Tools.ShowAlertInfo(context, "提示", "您选择的班次已经结班。", null);
            return false;
        }

        try {
            QianTai.fjsJiFen(context, order.UID);

            String curTime = Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");

            List<String> sqls = new ArrayList<>();

            sqls.add("DELETE FROM UploadedData  WHERE UID in (select UID FROM HisOrderInfo WHERE UID = '" + order.UID + "') " + "or UID in (select UID FROM HisOrderJieSuan WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderWaiMaiAddress WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderPackageDishDetail WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderTuiCaiDish WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZengSongDish WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZheKou WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZhuoTai WHERE OrderID = '" + order.UID + "') " + "or UID in (SELECT UID FROM HisOrderZhuoTaiDish WHERE OrderID = '" + order.UID + "')");


            sqls.add("INSERT INTO OrderInfo SELECT * FROM HisOrderInfo WHERE UID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderJieSuan SELECT * FROM HisOrderJieSuan WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderPackageDishDetail SELECT * FROM HisOrderPackageDishDetail WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderTuiCaiDish SELECT * FROM HisOrderTuiCaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZengSongDish SELECT * FROM HisOrderZengSongDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZheKou SELECT * FROM HisOrderZheKou WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZhuoTai SELECT * FROM HisOrderZhuoTai WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderZhuoTaiDish SELECT * FROM HisOrderZhuoTaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("INSERT INTO OrderWaiMaiAddress SELECT * FROM HisOrderWaiMaiAddress WHERE OrderID='" + order.UID + "'");

            sqls.add("UPDATE OrderInfo SET OrderStatus=0,isEnterPayQueue=1,FanJieSuanNum=(SELECT count(UID) + 1 FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "') WHERE UID='" + order.UID + "'");
            sqls.add("UPDATE OrderZhuoTaiDish SET Memo1 = 9 WHERE OrderID = '" + order.UID + "'");

            sqls.add("DELETE FROM HisOrderInfo WHERE UID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderJieSuan WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderPackageDishDetail WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderTuiCaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZengSongDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZheKou WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZhuoTai WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderZhuoTaiDish WHERE OrderID='" + order.UID + "'");
            sqls.add("DELETE FROM HisOrderWaiMaiAddress WHERE OrderID='" + order.UID + "'");

            if(Tools.getPreferencesValue("pellatra", "tuisuccess", false)){
                sqls.add("UPDATE OrderJieSuan SET Memo2 = '1',IsValid = 0 WHERE OrderID='" + order.UID + "'");
            }else{
                sqls.add("UPDATE OrderJieSuan SET Memo2 = '1'  WHERE OrderID='" + order.UID + "'");
            }
            sqls.add("UPDATE OrderZheKou SET BAK2 = '1' WHERE OrderID='" + order.UID + "' AND BAK2 <> '0'");

            sqls.add("INSERT INTO OrderFanJieSuan VALUES('" + Tools.getGuid() + "'," + Common.getStoreID() + ",'" + order.UID + "','" + order.OrderCode + "','" + order.UID + "'," + Tools.formatMoneyString(order.OrderShiJiMoney) + ",(SELECT count(UID) + 1 FROM HisOrderFanJieSuan WHERE OrderID = '" + order.UID + "'),'" + String.valueOf(jsonStr).replace("'", "''") + "','" + generateJieSuanText(order.UID) + " ',' ','" + Common.getUserID() + "','" + curTime + "','" + Common.getUserID() + "','" + curTime + "')");

            DataManager.executeBatchs(sqls.toArray(new String[23]));

            String[] params = new String[2];

            params[0] = "SELECT * FROM OrderZhuoTaiDish WHERE OrderID='" + order.UID + "'";
            JSONArray orderZhuoTaiDishesJsonArray = DataManager.executeQueryReturnJSONArray(params[0]);
            Gson gson = new Gson();
            // Each line gets DishTuiCaiNum = DishNum and a total of 0. The return row reuses the
            // line's UID, so "insert or replace" overwrites it when the step is repeated.
            for (int i = 0; i < orderZhuoTaiDishesJsonArray.length(); i++) {
                JSONObject jsonObject = orderZhuoTaiDishesJsonArray.getJSONObject(i);
                Logger.w("orderZhuoTaiDishesJsonArray:" + jsonObject.toString());
                double DishNum = jsonObject.has("DishNum") ? jsonObject.getDouble("DishNum") : 0;
                double getDishTuiCaiNum = jsonObject.has("DishTuiCaiNum") ? jsonObject.getDouble("DishTuiCaiNum") : 0;
                String OtherNum = jsonObject.has("UID") ? jsonObject.getString("UID") : "";
                String OrderID = jsonObject.has("OrderID") ? jsonObject.getString("OrderID") : "";
                String DishID = jsonObject.has("DishID") ? jsonObject.getString("DishID") : "";
                double sum = DishNum;
                String[] sqls1 = new String[2];
                sqls1[0] = "update OrderZhuoTaiDish set DishTuiCaiNum=" + sum + ",DishTotalMoney=0 WHERE OrderID = '" + OrderID + "' and DishID='" + DishID + "'";
                sqls1[1] = "insert or replace into OrderTuiCaiDish(UID,OrderID,DishNum,TuiCaiDesc)  values('" + OtherNum + "','" + OrderID + "'," + DishNum + ",'反结算退菜')";

                DataManager.executeBatchs(sqls1);

            }

            params[1] = "SELECT * FROM OrderJieSuan WHERE OrderID='" + order.UID + "'";
            JSONArray orderJieSuanJsonArray = DataManager.executeQueryReturnJSONArray(params[1]);
            // For each payment row, a zero-amount copy is added to orderJieSuanList and the
            // closing batch is run.
            for (int i = 0; i < orderJieSuanJsonArray.length(); i++) {
                JSONObject jsonObject = orderJieSuanJsonArray.getJSONObject(i);

                Logger.w("orderJieSuanJsonArray:" + jsonObject.toString());
                OrderJieSuan item=new OrderJieSuan();
                if (jsonObject.has("OrderID")) {
                    item.OrderID = jsonObject.getString("OrderID");
                }

                if (jsonObject.has("OrderCode")) {
                    item.OrderCode =  jsonObject.getString("OrderCode");
                }
                if (jsonObject.has("ShouDaoMoney")) {
                    item.ShouDaoMoney = 0;
                }

                if (jsonObject.has("ShiShouMoney")) {
                    item.ShiShouMoney = 0;
                }

                if (jsonObject.has("Memo3")) {
                    item.Memo3 =  jsonObject.getString("Memo3");
                }

                if (jsonObject.has("CWKMName")) {
                    item.CWKMName = jsonObject.getString("CWKMName");
                }

                if (jsonObject.has("CWKMID")) {
                    item.CWKMID = jsonObject.getString("CWKMID");
                }

                if (jsonObject.has("CWKMID")) {
                    item.ZhaoLingMoney = 0;
                }
                orderJieSuanList.add(item);

                String curUserID = Common.getUserID();
                String curUserName = Common.getUserName();
                String banCiHaoID;
                if (QianTai.getCurrentBanCi() == null) {
                    ErrorLog.writeLog("OrderRound finish():未找到当前班次");
                    Log.w("zqk", "OrderRound finish():未找到当前班次");
                    return false;
                } else {
                    // The order's own shift is stored, not the current one, even though a current
                    // shift must exist.
                    banCiHaoID = jieSuanBanCi.UID;
                    Log.w("zqk", "反结算入库班次>>>" + banCiHaoID);
                }

                List<String> sqls2 = new ArrayList<>();
                String curUID = order.UID;


                // The order goes back to history with every money field zeroed.
                sqls2.add("UPDATE OrderInfo SET OrderStatus=1,UpdateUser='" + curUserID + "',UpdateTime='" + curTime + "', BanCiHaoID='" + banCiHaoID + "', JieSuanUserID='" + curUserID + "', JieSuanUserName='" + curUserName + "',  OrderYuanShiMoney='0' , OrderCostMoney='0', OrderShiJiMoney='0', OrderZheKouMoney='0', " +
                        "OrderYouMianMoney='0', OrderMoLingMoney='0', FaPiaoMoney='0', OrderMemberMoney='0'" +
                        "WHERE UID='" + curUID + "'");
                //更新状态，确保状态正确
                sqls2.add("UPDATE OrderZhuoTaiDish SET DishStatusID=1,UpdateTime='" + curTime + "',SongDanTime='" + curTime + "'  WHERE OrderID='" + curUID + "' AND DishStatusID = 0");

                sqls2.add("UPDATE OrderPackageDishDetail SET DishStatusID=1,UpdateTime='" + curTime + "',SongDanTime='" + curTime + "'  WHERE OrderID='" + curUID + "' AND DishStatusID = 0");

                sqls2.add("INSERT INTO HisOrderInfo SELECT * FROM OrderInfo WHERE UID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderJieSuan SELECT * FROM OrderJieSuan WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderPackageDishDetail SELECT * FROM OrderPackageDishDetail WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderTuiCaiDish SELECT * FROM OrderTuiCaiDish WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderZengSongDish SELECT * FROM OrderZengSongDish WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderZheKou SELECT * FROM OrderZheKou WHERE OrderID='" + curUID + "'");

                sqls2.add("delete from HisOrderZhuoTai  where UID in (select b.UID from OrderZhuoTai b where b.OrderID='" + curUID + "')");
                sqls2.add("INSERT INTO HisOrderZhuoTai SELECT * FROM OrderZhuoTai WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderZhuoTaiDish SELECT * FROM OrderZhuoTaiDish WHERE OrderID='" + curUID + "'");

                sqls2.add("INSERT INTO HisOrderWaiMaiAddress SELECT * FROM OrderWaiMaiAddress WHERE OrderId='" + curUID + "'");

                sqls2.add("DELETE FROM OrderInfo WHERE UID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderJieSuan WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderPackageDishDetail WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderTuiCaiDish WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderZengSongDish WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderZheKou WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderZhuoTai WHERE OrderID='" + curUID + "'");

                sqls2.add("DELETE FROM OrderZhuoTaiDish WHERE OrderID='" + curUID +  "'");

                sqls2.add("DELETE FROM OrderWaiMaiAddress WHERE OrderId='" + curUID + "'");

                //加入反结算备份数据表
                sqls2.add("INSERT INTO HisOrderFanJieSuan SELECT * FROM OrderFanJieSuan WHERE OrderID='" + curUID + "'");
                sqls2.add("DELETE FROM OrderFanJieSuan WHERE OrderID='" + curUID + "'");


                String[] str = new String[sqls2.size()];

                res = DataManager.executeBatch(sqls2.toArray(str));
                Logger.w("fanJieSuanRetailTable: " + res);
            }

        } catch (Exception exp) {
            ErrorLog.writeLog("OrderRound fanJieSuanTable()", exp);
            exp.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * Lists the order's valid archived payments as JSON with every " replaced by $. For example
     * [{"cwkm":"A","money":10}] becomes [{$cwkm$:$A$,$money$:10}].
     */
    private String generateJieSuanText(String uid) {
        JSONArray arr = DataManager.executeQueryReturnJSONArray("SELECT CWKMName cwkm,ShiShouMoney money,AddTime time FROM HisOrderJieSuan WHERE OrderID = '" + uid + "' AND IsValid = 1");

        return arr.toString().replace("\"", "$");
    }

    /**
     * Appends stored lines of this order that still have units left, reduced by the returned
     * count. Example: DishNum 3, DishTuiCaiNum 1, price 12 gives 2 units and a total of 24. Stops
     * at the first element that is not an OrderZhuoTaiDish.
     */
    private void resumOrderDish(String uid) {
        JSONArray arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderZhuoTaiDish WHERE OrderID = '" + uid + "' and DishNum>DishTuiCaiNum");
        if(arr.length()>0){
            List<OrderZhuoTaiDish> olds = Tools.toObjectList(arr.toString(), OrderZhuoTaiDish.class);
            for (Object o :
                    olds) {
                if (!(o instanceof OrderZhuoTaiDish)) {
                    return;
                } else {
                    Log.w("zqk", "OrderRound resumOrderDish");
                    OrderZhuoTaiDish old = (OrderZhuoTaiDish) o;
                    old.DishNum = old.DishNum - old.DishTuiCaiNum;
                    old.DishTotalMoney = old.DishNum * old.DishPrice;
                    orderDishes.add(old);
                }

            }
        }

    }

    /**
     * Loads the stored order, its table row, current discount, dish lines, package components and
     * valid payments into memory. Returns false only when the order or table row is missing. Any
     * other failure is logged, and true is still returned.
     */
    private boolean resumeOrderData(String uid) {
        try {
            JSONArray arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderInfo WHERE UID = '" + uid + "'");

            if (arr.length() > 0) {
                Object obj = Tools.toObject(arr.getJSONObject(0), OrderInfo.class);
                if (obj != null) {
                    curOrder = (OrderInfo) obj;
                }
            }
            // Relies on init() having cleared curOrder, otherwise a stale order would hide a
            // missing row.
            if (curOrder == null) {
                return false;
            }

            arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderZhuoTai WHERE OrderID = '" + uid + "'");
            if (arr.length() > 0) {
                Object obj = Tools.toObject(arr.getJSONObject(0), OrderZhuoTai.class);
                if (obj != null) {
                    curOrderZhuoTai = (OrderZhuoTai) obj;
                }
            }
            if (curOrderZhuoTai == null) {
                return false;
            }

            // Only a discount not marked BAK2 '0' becomes current.
            arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderZheKou WHERE OrderID = '" + uid + "' AND BAK2 <> '0'");
            if (arr.length() > 0) {
                Object obj = Tools.toObject(arr.getJSONObject(0), OrderZheKou.class);
                if (obj != null) {
                    curOrderZheKou = (OrderZheKou) obj;
                }
            }
            resumOrderDish(uid);
            arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderPackageDishDetail WHERE OrderID = '" + uid + "'");
            if (arr.length() > 0) {
                List<OrderPackageDishDetail> items = Tools.toObjectList(arr.toString(), OrderPackageDishDetail.class);
                for (Object o :
                        items) {
                    if (!(o instanceof OrderPackageDishDetail)) {
                        break;
                    } else {
                        orderPackageDishes.add((OrderPackageDishDetail) o);
                    }
                }
            }
            // Invalid payments stay in the table but are not loaded, and addDataToTable leaves
            // them untouched.
            arr = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderJieSuan WHERE OrderID = '" + uid + "' AND IsValid = 1");
            if (arr.length() > 0) {
                List<OrderJieSuan> items = Tools.toObjectList(arr.toString(), OrderJieSuan.class);
                for (Object o :
                        items
                        ) {
                    if (!(o instanceof OrderJieSuan)) {
                        break;
                    } else {
                        orderJieSuanList.add((OrderJieSuan) o);
                    }
                }
            }
        } catch (Exception e) {

            ErrorLog.writeLog("OrderRound resumeOrderData()", e);
        }
        return true;
    }

    //设置订单备注
    public void setReamrks(String reamrks) {
        // A current order must exist.
        curOrder.OrderDesc=reamrks;
    }


    /**
     * Dish list supplied from outside. flushOrderForNewView, getTotalDishNum, getTotalDishMoney
     * and saveInit's log read it.
     */
    public List<YiDianDish> dishes=new ArrayList<>();
    /***
     * 存储积分信息到前台
     */
    public void postJiFens(Context context) {

        // Sends points data for member orders only: card, member ID, amounts, each payment entry
        // and each dish line with its paid money, as RSA-encrypted JSON. The reply and any error
        // are ignored.
        OrderInfo curOrder=this.curOrder;
        try {
            // A current order is needed. Without one, this call throws and the catch ends the
            // method before anything is sent.
            Logger.w("postjifen_hisOrderInfo:"+curOrder.toString());
            if (curOrder != null && curOrder.IsMember) {
                String memberId = curOrder.BAK2 == null || TextUtils.isEmpty(curOrder.BAK2) ? "" : curOrder.BAK2;
                String cardNo = curOrder.MemberID == null || TextUtils.isEmpty(curOrder.MemberID) ? "" : curOrder.MemberID;
                String fpPayMoney = curOrder.FaPiaoMoney + "";
                String userId = Common.getUserID();
                String payMoney = curOrder.OrderShiJiMoney + "";

                Gson gson = new Gson();

                CPJModel cpj = new CPJModel();

                List<CPJModel.ContentcwkmBean> cwkms = new ArrayList<>();

                List<CPJModel.ContentdishBean> dishes = new ArrayList<>();


                for (OrderJieSuan item : orderJieSuanList) {

                    CPJModel.ContentcwkmBean cwkm = new CPJModel.ContentcwkmBean();
                    cwkm.setCWKMID(item.CWKMID);
                    cwkm.setCWKMName(item.CWKMName);
                    cwkm.setShiShouMoney(item.ShiShouMoney);
                    cwkms.add(cwkm);
                }
                Logger.w("orderZhuoTaiDish1:" + orderDishes.size());
                for (OrderZhuoTaiDish orderZhuoTaiDish : orderDishes) {
                    CPJModel.ContentdishBean item = new CPJModel.ContentdishBean();
                    item.setDishID(orderZhuoTaiDish.DishID);
                    item.setDishNum(orderZhuoTaiDish.DishNum);
                    item.setMoney(orderZhuoTaiDish.DishPaidMoney);
                    dishes.add(item);
                    Logger.w("orderZhuoTaiDish1:" + orderZhuoTaiDish.toString());
                }

                cpj.setContentcwkm(cwkms);
                cpj.setContentdish(dishes);
                String contentCpj = gson.toJson(cpj);

                List<CPJModel> joList = new ArrayList<>();
                joList.add(cpj);
                CardPayJiFenModel cardModel = new CardPayJiFenModel();
                cardModel.setCardNo(cardNo);
                cardModel.setFpMoney(fpPayMoney);
                cardModel.setMemberid(memberId);
                cardModel.setJfcon(cpj);
                cardModel.setUserId(userId);
                cardModel.setIsFanJieSuan("0");
                cardModel.setOrderId(curOrder.UID);
                cardModel.setPayMoney(payMoney);
                String paramStr = gson.toJson(cardModel);
                Logger.w("objectStr:" + paramStr);

                // The request is only subscribed here. Both callbacks are empty, so the result
                // does not affect the caller.
                new HttpUtil(Common.getCurrentUserCookie()).CardPayJiFen(RSAEncrypt.encryptString(paramStr)).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int tag) {

                    }

                    @Override
                    public void error(Throwable ex) {

                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the snapshot of the current order paid, then deletes every snapshot with the same guid
     * whose cwkmID is "1009", including this one if it matches. Does nothing when no snapshot is
     * linked.
     */
    private void saveAccidentPayStatus() {
        if (saveModel != null) {
            saveModel.setPayStatus(1);
            saveModel.save();
            SQLite.delete().from(AccidentsSaveModel.class).where(AccidentsSaveModel_Table.guid.eq(saveModel.getGuid())).and(AccidentsSaveModel_Table.cwkmID.eq("1009")).execute();
        }


    }
}
