/*
 * Copies a delivery order into the history tables, either as placed or as refunded, and separately
 * deducts its dish quantities from the stock-out counts. Both history writers read the same parts
 * from the order bean, hold DataManager.lockSqlite and open one MyDb transaction. They insert each
 * part as JSON into its His* table and commit only when every insert reports true; otherwise they
 * roll back and return false. The refund writer first zeroes the money fields, voids the payment
 * rows and turns every dish line into a returned-dish row. changeGuQing uses SQLite model queries
 * outside that lock and posts a refresh event when it is done.
 */
package com.pellatra.mobile.Utils;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderJieSuan;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderTuiCaiDish;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.OrderZheKou;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CmmSaveWm {
    private static CmmSaveWm cmmSaveWm;

    /**
     * Creates the single shared instance on first call and returns it afterwards; the class keeps
     * no other state, so each call works only on its argument.
     */
    public static CmmSaveWm instance() {
        if (cmmSaveWm == null)
            cmmSaveWm = new CmmSaveWm();
        return cmmSaveWm;
    }

    /*
    addWmDataToTable 添加外卖数据到历史表
    rfWmDataToTable 添加外卖退单数据到历史表，并生成退菜记录
    * */
    public boolean addWmDataToTable(WxWaiMaiOrdersBean wxWaiMaiModel) {
        // Holding the shared SQLite lock keeps other code that syncs on the same object from
        // writing between these inserts and the commit.
        synchronized (DataManager.lockSqlite) {
            OrderBean bean = wxWaiMaiModel.getOrder();
            //1.主要信息表
            OrderInfo orderInfo = bean.getOrderInfo();
            // Stamps the order with the current shift's UID, so its history rows are filed under
            // the shift that is open when the order is saved.
            orderInfo.setBanCiHaoID(QianTai.getCurrentBanCi().UID);
            String nowString = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss");
            orderInfo.setUpdateTime(nowString);
            orderInfo.setUpdateUser(Common.getUserID());
            OrderZhuoTai orderZhuoTai = bean.getOrderZhuoTai();
            OrderZheKou orderZheKou = bean.getOrderZheKou();
            OrderWaiMaiAddressBean waiMaiAddressBean = bean.getOrderWaiMaiAddress();
            List<OrderPackageDishDetail> orderPackageDishDetailList = bean.getOrderPackageDishDetail();
            List<OrderJieSuan> orderJieSuanList = bean.getOrderJieSuan();
            List<OrderZhuoTaiDish> zhuoTaiDishList = bean.getOrderZhuoTaiDish();
            MyDb dbOperate = MyDb.getDb();
            try {
                dbOperate.beginTrans();
                Logger.w("addWmDataToTable" + orderInfo.toString());
                // Each insert takes a table name and the JSON text of one object or of a list; its
                // boolean is read as success and gathered into result below.
                boolean mainResult = dbOperate.insert("HisOrderInfo", Tools.convertObjectToJson(orderInfo).toString());
                boolean zhiPayResult = dbOperate.insert("HisOrderJieSuan", Tools.convertListToJsonList(orderJieSuanList));
                boolean zhuoTaiResult = dbOperate.insert("HisOrderZhuoTai", Tools.convertObjectToJson(orderZhuoTai).toString());
                boolean zhuoTaiDishResult = dbOperate.insert("HisOrderZhuoTaiDish", Tools.convertListToJsonList(zhuoTaiDishList));
                boolean orderWaiMaiAddrResult = dbOperate.insert("HisOrderWaiMaiAddress", Tools.convertObjectToJson(waiMaiAddressBean).toString());
                // A missing discount is not an error: the flag stays true and the discount table
                // is skipped.
                boolean orderZheKouResult = true;
                if (orderZheKou != null) {
                    orderZheKouResult = dbOperate.insert("HisOrderZheKou", Tools.convertObjectToJson(orderZheKou).toString());
                }
                boolean orderPackageResult = true;
                // An empty package-detail list likewise leaves the flag true, so orders without
                // set-meal dishes still commit.
                if (orderPackageDishDetailList.size() > 0) {
                    orderPackageResult = dbOperate.insert("HisOrderPackageDishDetail", Tools.convertListToJsonList(orderPackageDishDetailList));
                }
                // A single false flag rolls back every insert made above, so history never holds
                // only part of an order.
                boolean result = mainResult && zhiPayResult && zhuoTaiResult && zhuoTaiDishResult && orderWaiMaiAddrResult && orderZheKouResult && orderPackageResult;
                if (result)
                    dbOperate.commitTrans();
                else
                    dbOperate.rollBackTrans();
                Logger.w("addWmDataToTable__"
                        + mainResult + ","
                        + zhiPayResult + ","
                        + zhuoTaiResult + ","
                        + zhuoTaiDishResult + ","
                        + orderWaiMaiAddrResult + ","
                        + orderZheKouResult + ","
                        + orderPackageResult

                );
                if (!result)
                    return false;
            } catch (Exception e) {
                dbOperate.rollBackTrans();
                ErrorLog.writeLog("QianTai generateOrder()", e);
                Log.w("lxl", e);
                return false;
            } finally {
                if (dbOperate != null) {
                    dbOperate.close();
                }
            }
            return true;
        }
    }

    //退单
    public boolean rfWmDataToTable(WxWaiMaiOrdersBean wxWaiMaiModel, boolean isTuiDan) {
        // Writes the same parts as addWmDataToTable, but as a reversed order plus returned-dish
        // rows; isTuiDan only picks the description text on those rows.
        synchronized (DataManager.lockSqlite) {
            OrderBean bean = wxWaiMaiModel.getOrder();
            //1.主要信息表
            OrderInfo orderInfo = bean.getOrderInfo();
            orderInfo.setBanCiHaoID(QianTai.getCurrentBanCi().UID);
            String nowString = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss");
            if (orderInfo != null) {
                orderInfo.setUpdateTime(nowString);
                orderInfo.setUpdateUser(Common.getUserID());
                // Every money total is set to 0.0 before saving, so the history row carries no
                // amounts for the refunded order.
                orderInfo.setOrderYuanShiMoney(0.0);
                orderInfo.setOrderShiJiMoney(0.0);
                orderInfo.setOrderZheKouMoney(0.0);
                orderInfo.setOrderYouMianMoney(0.0);
                orderInfo.setOrderMoLingMoney(0.0);
                orderInfo.setFaPiaoMoney(0.0);
                orderInfo.setOrderMemberMoney(0.0);
            }
            OrderZhuoTai orderZhuoTai = bean.getOrderZhuoTai();
            OrderZheKou orderZheKou = bean.getOrderZheKou();
            OrderWaiMaiAddressBean waiMaiAddressBean = bean.getOrderWaiMaiAddress();
            List<OrderPackageDishDetail> orderPackageDishDetailList = bean.getOrderPackageDishDetail();
            List<OrderJieSuan> orderJieSuanList = bean.getOrderJieSuan();
            // Payment rows are still written, but each is marked invalid and stamped with the
            // current user and time.
            for (OrderJieSuan item : orderJieSuanList) {
                item.setValid(false);
                item.setUpdateUser(Common.getUserID());
                item.setUpdateTime(nowString);
            }
            List<OrderZhuoTaiDish> zhuoTaiDishList = bean.getOrderZhuoTaiDish();
            //退菜表
            List<OrderTuiCaiDish> tuiCaiDishes = new ArrayList<>();
            // When Common.isNull reports the dish list as empty, no returned-dish rows are built.
            if (!Common.isNull(zhuoTaiDishList)) {
                // For each dish line a returned-dish row is built; a line with DishNum 2 yields a
                // row with DishNum 2, and the line itself ends with DishTuiCaiNum 2 and DishNum 0.
                for (OrderZhuoTaiDish dish : zhuoTaiDishList) {
                    OrderTuiCaiDish orderTuiCaiDish = new OrderTuiCaiDish();
                    orderTuiCaiDish.setOrderID(dish.getOrderID());
                    // The quantity is copied before the dish line is zeroed further down;
                    // reversing that order would record 0 returned.
                    orderTuiCaiDish.setDishNum(dish.getDishNum());
                    orderTuiCaiDish.setDishPrice(dish.getDishPrice());
                    orderTuiCaiDish.setOrderZhuoTaiDishID(dish.getUID());
                    orderTuiCaiDish.setOrderZhuoTaiID(dish.getOrderZhuoTaiID());
                    orderTuiCaiDish.setPackage(dish.isPackage());
                    orderTuiCaiDish.setPackageDishDetailID("");
                    orderTuiCaiDish.setTZSNum(dish.getDishTZS());
                    orderTuiCaiDish.setTuiCaiDesc(isTuiDan?"外卖团购退单":"外卖退单");
                    // Moves the whole quantity into the returned count, so a refund returns every
                    // dish in full.
                    dish.setDishTuiCaiNum(dish.getDishNum());
                    dish.setDishNum(0.0d);
                    dish.setUpdateTime(nowString);
                    tuiCaiDishes.add(orderTuiCaiDish);
                }
            }
            MyDb dbOperate = MyDb.getDb();
            try {
                dbOperate.beginTrans();
                Logger.w("addWmDataToTable" + orderInfo.toString());
                boolean mainResult = dbOperate.insert("HisOrderInfo", Tools.convertObjectToJson(orderInfo).toString());
                boolean zhiPayResult = dbOperate.insert("HisOrderJieSuan", Tools.convertListToJsonList(orderJieSuanList));
                boolean zhuoTaiResult = dbOperate.insert("HisOrderZhuoTai", Tools.convertObjectToJson(orderZhuoTai).toString());
                boolean zhuoTaiDishResult = dbOperate.insert("HisOrderZhuoTaiDish", Tools.convertListToJsonList(zhuoTaiDishList));
                boolean orderWaiMaiAddrResult = dbOperate.insert("HisOrderWaiMaiAddress", Tools.convertObjectToJson(waiMaiAddressBean).toString());
                boolean orderZheKouResult = true;
                if (orderZheKou != null) {
                    orderZheKouResult = dbOperate.insert("HisOrderZheKou", Tools.convertObjectToJson(orderZheKou).toString());
                }
                boolean orderPackageResult = true;
                if (orderPackageDishDetailList.size() > 0) {
                    orderPackageResult = dbOperate.insert("HisOrderPackageDishDetail", Tools.convertListToJsonList(orderPackageDishDetailList));
                }
                // The returned-dish insert is part of the commit condition, so a refund whose
                // returned-dish rows fail is rolled back as a whole.
                boolean tuiCaiResult = dbOperate.insert("HisOrderTuiCaiDish", Tools.convertListToJsonList(tuiCaiDishes));
                boolean result = mainResult && zhiPayResult && zhuoTaiResult && zhuoTaiDishResult && orderWaiMaiAddrResult && orderZheKouResult && orderPackageResult && tuiCaiResult;
                if (result)
                    dbOperate.commitTrans();
                else
                    dbOperate.rollBackTrans();
                Logger.w("addWmDataToTable__"
                        + mainResult + ","
                        + zhiPayResult + ","
                        + zhuoTaiResult + ","
                        + zhuoTaiDishResult + ","
                        + orderWaiMaiAddrResult + ","
                        + orderZheKouResult + ","
                        + orderPackageResult+","
                        +tuiCaiResult
                );
                if (!result)
                    return false;
            } catch (Exception e) {
                dbOperate.rollBackTrans();
                ErrorLog.writeLog("QianTai generateOrder()", e);
                Log.w("lxl", e);
                return false;
            } finally {
                if (dbOperate != null) {
                    dbOperate.close();
                }
            }
            return true;
        }
    }

    /**
     * 处理菜品估清
     *
     * @param model
     */
    public void changeGuQing(WxWaiMaiOrdersBean model) {
        // Lowers each matching stock-out row by the ordered quantity: a row at 10 with a dish line
        // of 3 is saved as 7. Dish lines whose DishID has no row are skipped.
        List<OrderZhuoTaiDish> taiDishes = model.getOrder().getOrderZhuoTaiDish();
        Log.w("changeGuQing", taiDishes.toString());
        try {
            for (int i = 0; i < taiDishes.size(); i++) {
                OrderZhuoTaiDish dish = taiDishes.get(i);
                if (null != dish) {
                    // querySingle gives the one row for this dish ID, or null when there is none.
                    OrderGuQingModel guqing = SQLite.select().from(OrderGuQingModel.class)
                            .where(OrderGuQingModel_Table.DishID.eq(dish.DishID))
                            .querySingle();
                    if (null != guqing) {
                        guqing.setDishNumber(guqing.getDishNumber() - dish.getDishNum());
                        guqing.save();
                    }
                }
            }
            // The refresh event is posted only after the whole loop; an exception stops the loop,
            // leaving earlier rows saved and no event posted.
            EventBus.getDefault().post(new FragmentEvent("REFRESH", 1003));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveWmOrder(String msg) {
    }

}
