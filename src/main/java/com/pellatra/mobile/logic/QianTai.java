/*
 * Static helpers for a front-desk ordering app. They build one working order from the picked
 * dishes and persist it, check that its settlement and dish totals match, and mark dishes as sent
 * while lowering OrderGuQing counts. They also post member points over HTTP, work out business
 * days and BaseCanBie windows, number orders, tables and slips, read config and BaseCaiWuKeMu
 * accounts, and drive PrintMethod. Most methods build SQL text, quote values through sqlText, run
 * it through DataManager and read rows back as JSONArray. generateOrder1 relies on getCurrentBanCi
 * and checkBanCi passing first, and writes under DataManager.lockSqlite, the same lock
 * createNewBanCi takes.
 */
package com.pellatra.mobile.logic;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.LogUtil;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.LocalParam;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.OrderJieSuan;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.WaiMaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.CPJModel;
import com.pellatra.mobile.model.CanBieModel;
import com.pellatra.mobile.model.CardPayJiFenModel;
import com.pellatra.mobile.model.FJSModel;
import com.pellatra.mobile.model.JFBackModel;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.tool.Enum.E_PAY_MANNER;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no instance state is kept apart from the orderid field, so callers
 * use the class only as a namespace.
 */
public class QianTai {

    /**
     * The postJiFen response handler uses this value as the UID of the HisOrderInfo row it writes
     * points into; no method in this class assigns it.
     */
    public static String orderid;

    /**
     * Clears OrderInfo, OrderZhuoTai, OrderZhuoTaiDish and OrderJieSuan, then writes one new order
     * made from Common's picked dishes, paid entirely with e_pay_manner. Returns false if the
     * shift check fails, the clearing batch fails, no enabled payment account matches, or anything
     * throws.
     */
    public static boolean generateOrder1(Context context, E_PAY_MANNER e_pay_manner, double shoudaoMoney) {
        double TOtalMOney = 0;
        try {
            // getCurrentBanCi may create an open shift row if none exists. It returns null when
            // that still fails, and checkBanCi then rejects the null, so no order is written
            // without a shift.
            OrderBanCi curbanci = getCurrentBanCi();
            if (!checkBanCi(context, curbanci)) {
                return false;
            }

            String deletesql = "DELETE FROM OrderInfo";

            String deletesql1 = "DELETE FROM OrderZhuoTai";

            String deletesql2 = "DELETE FROM OrderZhuoTaiDish";

            String deletesql3 = "DELETE FROM OrderJieSuan";
            // The four deletes go out as one batch before anything is built, so afterwards the
            // working tables hold at most this order. If the batch reports failure, the method
            // stops before inserting anything.
            boolean b = DataManager.executeBatch(new String[]{deletesql, deletesql1, deletesql2, deletesql3});
            if (b == false) {
                return false;
            }

            OrderInfo orderInfo = new OrderInfo();
            // genOrderCode returns a yyyyMMddHHmmss timestamp followed by a four-digit daily
            // sequence.
            orderInfo.OrderCode = genOrderCode();

            OrderZhuoTai orderZhuoTai = new OrderZhuoTai();
            // The table row and every dish and settlement row carry the OrderInfo UID as OrderID;
            // checkJieSuan joins on this link.
            orderZhuoTai.OrderID = orderInfo.UID;
            orderZhuoTai.ZhuoTaiName = "";

            OrderJieSuan orderJie = new OrderJieSuan();
            orderJie.OrderID = orderInfo.UID;
            orderJie.OrderCode = orderInfo.OrderCode;
            orderJie.ShouDaoMoney = shoudaoMoney;
            JSONObject selectpaymemt = null;
            // The switch matches on the enum constant's name, and each case looks up an enabled
            // account with exactly that CWKMName (useQianTaiName false). A constant not listed
            // leaves selectpaymemt null and falls into the alert below.
            switch (e_pay_manner.name()) {
                case "微支付":
                    selectpaymemt = getCaiWuKeMuBaseName("微支付", false);
                    break;
                case "现金":
                    selectpaymemt = getCaiWuKeMuBaseName("现金", false);
                    break;
                case "支付宝":
                    selectpaymemt = getCaiWuKeMuBaseName("支付宝", false);
                    break;
                case "银联商务":
                    selectpaymemt = getCaiWuKeMuBaseName("银联商务", false);
                    break;
                case "会员卡":
                    selectpaymemt = getCaiWuKeMuBaseName("会员卡", false);
                    break;
            }
            // The alert names the missing payment method by its enum name, and no rows have been
            // inserted at this point.
            if (selectpaymemt == null) {
                Tools.ShowAlertInfo(context, "提示", "尚未维护结算方式【" + e_pay_manner.name() + "】", null);
                return false;
            }
            // getString throws JSONException if the account row lacks UID or CWKMName; the outer
            // catch logs it and returns false.
            orderJie.CWKMID = selectpaymemt.getString("UID");
            orderJie.CWKMName = selectpaymemt.getString("CWKMName");

            List<YiDianDish> yiDianDishes = Common.getYiDianCaiDishSortable();
            List<OrderZhuoTaiDish> orderZhuoTaiDishes = new ArrayList<OrderZhuoTaiDish>();
            // Each picked dish becomes an order dish linked to both the order and its single table
            // row, in the order getYiDianCaiDishSortable returns.
            for (YiDianDish yiDianDish : yiDianDishes) {
                OrderZhuoTaiDish od = OrderZhuoTaiDish.getOrderZhuoTaiDish(yiDianDish);
                od.OrderID = orderInfo.UID;
                od.OrderZhuoTaiID = orderZhuoTai.UID;
                orderZhuoTaiDishes.add(od);
                // The total adds up each dish's paid money as a double, as the settlement check
                // sums them, so discounts already applied per dish carry into the order totals.
                TOtalMOney = TOtalMOney + od.DishPaidMoney;
            }
            // Original and actual money are both set to the plain sum, with no order-level
            // discount or rounding. For example, dishes paying 12.5 and 7.5 give 20.0 for both
            // fields and for ShiShouMoney.
            orderInfo.OrderYuanShiMoney = TOtalMOney;
            orderInfo.OrderShiJiMoney = TOtalMOney;
            orderInfo.BanCiHaoID = curbanci.UID;

            orderJie.ShiShouMoney = TOtalMOney;
            // Change is received minus due. For example, 50 received against 20 due stores 30; a
            // smaller amount received gives a negative value, and nothing here rejects it.
            orderJie.ZhaoLingMoney = orderJie.ShouDaoMoney - orderJie.ShiShouMoney;
            Tools.convertListToJsonList(orderZhuoTaiDishes);
            // Holding DataManager.lockSqlite keeps the whole begin/insert/commit sequence on the
            // shared MyDb from interleaving with createNewBanCi's transaction.
            synchronized (DataManager.lockSqlite) {
                MyDb db = MyDb.getDb();
                try {
                    db.beginTrans();

                    Boolean b1 = db.insert("OrderInfo", Tools.convertObjectToJson(orderInfo).toString());
                    Boolean b2 = db.insert("OrderZhuoTai", Tools.convertObjectToJson(orderZhuoTai).toString());
                    Boolean b3 = db.insert("OrderZhuoTaiDish", Tools.convertListToJsonList(orderZhuoTaiDishes));
                    Boolean b4 = db.insert("OrderJieSuan", Tools.convertObjectToJson(orderJie).toString());

                    // The transaction is committed only when all four inserts report true. The
                    // finally block closes the database on every path.
                    if (b1 && b2 && b3 && b4) {
                        db.commitTrans();
                    }
                    return true;
                } catch (Exception e) {
                    // Any exception from the inserts rolls back the open transaction before
                    // logging and returning false.
                    db.rollBackTrans();
                    ErrorLog.writeLog("QianTai generateOrder()", e);
                    return false;
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai generateOrder()", ex);
            return false;
        }
    }

    /**
     * 桌台智能识别异常账单
     */
    public static boolean checkJieSuan(String orderID) {
        // Loads the working order by UID and delegates to the JSON overload. When no row exists,
        // getOrderInfo yields null and the answer is false.
        JSONObject orderObject = getOrderInfo(orderID);
        if (orderObject != null) {
            return checkJieSuan(orderObject);
        }
        return false;
    }


    /**
     * 桌台智能识别异常账单
     */
    public static boolean checkJieSuan(JSONObject order) {
        // Both checks must pass for true. First, the valid OrderJieSuan.ShiShouMoney total must
        // equal OrderShiJiMoney. Second, the paid money of dishes with DishStatusID 1, minus
        // OrderYouMianMoney and OrderMoLingMoney, must also equal it. For example, dishes 30 + 20
        // with 5 YouMian and 0.5 MoLing give 44.5, which must match a ShiJi of 44.5. A
        // JSONException is printed and the method still returns true.
        try {
            JSONArray jsonArray = DataManager
                    .executeQueryReturnJSONArray("select IFNULL(SUM(OrderJieSuan.ShiShouMoney),0) d1,OrderInfo.OrderShiJiMoney d2 from OrderJieSuan  inner join OrderInfo on OrderInfo.UID = OrderJieSuan.OrderID  where OrderInfo.UID = " +
                            sqlText(order.getString("UID")) +
                            "  AND OrderJieSuan.IsValid = 1  group by OrderInfo.UID,OrderInfo.OrderShiJiMoney,OrderInfo.OrderYouMianMoney,OrderInfo.OrderMoLingMoney");

            // An order with no valid settlement rows counts as consistent only if its own
            // OrderShiJiMoney is within 0.0001 of zero.
            if (jsonArray.length() > 0) {
                double d1 = jsonArray.getJSONObject(0).getDouble("d1");
                double d2 = jsonArray.getJSONObject(0).getDouble("d2");
                // The sums are compared with exact double equality, so totals that differ only by
                // floating-point rounding make the order fail.
                if (d1 != d2) {
                    return false;
                }
            } else {
                if (Math.abs(order.getDouble("OrderShiJiMoney")) > 0.0001) return false;
            }

            // YouMian and MoLing appear in the GROUP BY so the query can select them next to the
            // aggregate; each order still yields one group.
            JSONArray jsonArray2 = DataManager
                    .executeQueryReturnJSONArray("SELECT (IFNULL(sum(OrderZhuoTaiDish.DishPaidMoney),0) - OrderInfo.OrderYouMianMoney - OrderInfo.OrderMoLingMoney) d1,OrderInfo.OrderShiJiMoney d2 FROM OrderZhuoTaiDish  inner join OrderInfo on OrderInfo.UID = OrderZhuoTaiDish.OrderID  where OrderInfo.UID = " +
                            sqlText(order.getString("UID")) +
                            " AND OrderZhuoTaiDish.DishStatusID = 1  group by OrderInfo.UID,OrderInfo.OrderShiJiMoney,OrderInfo.OrderYouMianMoney,OrderInfo.OrderMoLingMoney");
            // With no sent dishes, the order again passes only when its actual money is
            // effectively zero, mirroring the settlement branch.
            if (jsonArray2.length() > 0) {
                double d1 = jsonArray2.getJSONObject(0).getDouble("d1");
                double d2 = jsonArray2.getJSONObject(0).getDouble("d2");
                if (d1 != d2) {
                    return false;
                }
            } else {
                if (Math.abs(order.getDouble("OrderShiJiMoney")) > 0.0001) return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the first OrderInfo row with this UID. On an empty result, getJSONObject(0) throws
     * JSONException, which is printed, and null is returned.
     */
    public static JSONObject getOrderInfo(String orderid) {
        JSONArray orderinfo = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderInfo WHERE UID =" + sqlText(orderid));
        try {
            return orderinfo.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the given dishes as sent without recording a waiter (empty userid and username). Only
     * when that batch succeeds does it lower the matching OrderGuQing counts. Any exception is
     * logged and reported as false.
     */
    public static boolean songDanForWeiXin(List<JSONObject> orderzhuotaidish, List<JSONObject> orderpackagedish) {
        try {

            boolean result = updateOrderDishSongDanState(orderzhuotaidish, orderpackagedish, "", "");
            if (result == true) {
                updateGuQingDish(orderzhuotaidish, orderpackagedish);
            }
            return result;
        } catch (Exception ex) {
            Log.w("lxl", "QianTai songDanForWeiXin():" + ex.toString());
            return false;
        }

    }

    /**
     * Builds one UPDATE per dish and per package detail not yet at DishStatusID 1, setting status
     * 1, Memo2 'print' and SongDanTime/UpdateTime to Common's clock in yyyy-MM-ddTHH:mm:ss form.
     * Waiter columns are also set, but only when both userid and username are non-empty.
     */
    private static boolean updateOrderDishSongDanState(List<JSONObject> orderzhuotaidish, List<JSONObject> orderpackagedish, String userid, String username) {
        List<String> allSqlList = new ArrayList<>();

        try {
            for (JSONObject dish : orderzhuotaidish) {
                // Rows already at status 1 are skipped, so resending keeps their original
                // SongDanTime and waiter.
                if (dish.getInt("DishStatusID") == 1)
                    continue;
                String sql = "";
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userid)) {
                    sql = "UPDATE OrderZhuoTaiDish SET DishStatusID=1,Memo2='print',WaiterID = " + sqlText(userid) + ",WaiterName = " + sqlText(username) + "," +
                            "SongDanUserName=" + sqlText(username) + ",SongDanTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "',UpdateTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "' WHERE UID=" + sqlText(dish.getString("UID"));
                } else {
                    sql = "UPDATE OrderZhuoTaiDish SET DishStatusID=1,Memo2='print',SongDanTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "',UpdateTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "' WHERE UID=" + sqlText(dish.getString("UID"));
                }
                allSqlList.add(sql);
            }
            // Package detail rows live in OrderPackageDishDetail but get the same status, memo and
            // time fields as top-level dishes.
            for (JSONObject packagedish : orderpackagedish) {
                if (packagedish.getInt("DishStatusID") == 1)
                    continue;
                String sql = "";
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userid)) {
                    sql = "UPDATE OrderPackageDishDetail SET DishStatusID = 1,Memo2='print',WaiterID = " + sqlText(userid) + ",WaiterName = " + sqlText(username) + "," +
                            "SongDanUserName=" + sqlText(username) + ",SongDanTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "',UpdateTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "' WHERE UID = " + sqlText(packagedish.getString("UID"));
                } else {
                    sql = "UPDATE OrderPackageDishDetail SET DishStatusID = 1,Memo2='print',SongDanTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "',UpdateTime='" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "' WHERE UID = " + sqlText(packagedish.getString("UID"));

                }
                allSqlList.add(sql);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When nothing needs updating, the method reports success without touching the database.
        if (allSqlList.size() > 0)
            return DataManager.executeBatch(allSqlList.toArray(new String[allSqlList.size()]));
        return true;
    }

    /**
     * Same lookup as getOrderInfo, but against HisOrderInfo, the table postJiFen and fjsJiFen
     * read. Missing rows give null after the printed JSONException.
     */
    public static JSONObject getHisOrderInfo(String orderid) {
        JSONArray orderinfo = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderInfo WHERE UID =" + sqlText(orderid));
        try {
            return orderinfo.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Subtracts ordered quantities from OrderGuQing rows whose GQStartTime..GQEndTime window
     * contains now. Only dishes found in getGuQingList are touched, and nothing runs when no
     * window is active.
     */
    public static void updateGuQingDish(List<JSONObject> orderzhuotaidish, List<JSONObject> orderpackagedish) {
        Hashtable<String, JSONObject> guqinglist = getGuQingList();
        if (guqinglist.isEmpty())
            return;
        // Timestamps are compared as text. The fixed-width yyyy-MM-ddTHH:mm:ss form sorts the same
        // way as time does, which makes the <= and >= window tests valid.
        String now = getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T");
        for (JSONObject object : orderzhuotaidish) {
            try {
                if (!guqinglist.containsKey(object.getString("DishID")))
                    continue;
                double dishnum = object.getDouble("DishNum");
                // The subtraction applies only when enough remains, and the second statement
                // clamps any negative count to zero. For example, DishNumber 5 with 2 ordered
                // becomes 3, while DishNumber 1 with 2 ordered is left at 1. dishnum is written as
                // a double, such as 2.0.
                String subtractsql = "Update OrderGuQing SET DishNumber = DishNumber - " + dishnum + " WHERE DishID = " + sqlText(object.getString("DishID")) + " AND GQStartTime <= '" + now + "' AND GQEndTime >= '" + now + "' AND DishNumber >= " + dishnum;
                String subtractsql1 = "Update OrderGuQing SET DishNumber = 0 WHERE DishID = " + sqlText(object.getString("DishID")) + " AND GQStartTime <= '" + now + "' AND GQEndTime >= '" + now + "' AND DishNumber < 0";
                // Each dish gets its own batch, so one failing dish is logged and the loop moves
                // on to the next.
                DataManager.executeBatch(new String[]{subtractsql, subtractsql1});
            } catch (Exception ex) {
                Log.w("lxl", "QianTai.updateGuQingDish" + ex.toString());
            }
        }
        // Package details may be null here, whereas the top-level dish list is iterated without a
        // null check.
        if (orderpackagedish != null) {
            for (JSONObject packageobject : orderpackagedish) {
                try {
                    if (!guqinglist.containsKey(packageobject.getString("DishID")))
                        continue;
                    // A package detail's quantity is scaled by its parent dish's quantity before
                    // it is subtracted.
                    double dishnum = getPackageNum(packageobject, orderzhuotaidish);
                    String subtractsql = "Update OrderGuQing SET DishNumber = DishNumber - " + dishnum + " WHERE DishID = " + sqlText(packageobject.getString("DishID")) + " AND GQStartTime <= '" + now + "' AND GQEndTime >= '" + now + "' AND DishNumber >= " + dishnum;
                    String subtractsql1 = "Update OrderGuQing SET DishNumber = 0 WHERE DishID = " + sqlText(packageobject.getString("DishID")) + " AND GQStartTime <= '" + now + "' AND GQEndTime >= '" + now + "' AND DishNumber < 0";
                    DataManager.executeBatch(new String[]{subtractsql, subtractsql1});
                } catch (Exception ex) {
                    Log.w("lxl", ex.toString());
                }
            }
        }
    }

    /**
     * Finds the parent order dish whose UID equals the detail's OrderZhuoTaiDishID and multiplies
     * the two DishNum values. For example, 2 per package with 3 packages ordered gives 6. Without
     * a match, the detail's own DishNum is returned; a JSONException before DishNum is read
     * returns 0.
     */
    private static double getPackageNum(JSONObject orderpackage, List<JSONObject> orderzhuotaidish) {
        double dishnum = 0;
        try {
            String zhuotaidishid = orderpackage.getString("OrderZhuoTaiDishID");
            dishnum = orderpackage.getDouble("DishNum");
            for (JSONObject zhuotaidish : orderzhuotaidish) {
                if (zhuotaidish.getString("UID").equals(zhuotaidishid)) {
                    dishnum *= zhuotaidish.getDouble("DishNum");
                    return dishnum;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dishnum;
    }

    /**
     * Points are posted from here only when Common.needSendToQianTai() is false.
     */
    public static void sendJiFen(Context context, String orderid) {
        if (!Common.needSendToQianTai())
            postJiFen(context, orderid);
    }

    /**
     * For member orders in history (IsMember 1), it gathers valid settlement lines and per-dish
     * paid totals into a CPJModel inside a CardPayJiFenModel marked IsFanJieSuan "0". The model is
     * serialised with Gson, encrypted with RSAEncrypt and sent through HttpUtil.CardPayJiFen. A
     * reply is parsed as JFBackModel and written into HisOrderInfo.BAK1.
     */
    public static void postJiFen(Context context, String orderid) {
        Logger.w("postjifen:" + orderid);
        try {
            // With no history row the lookup returns null, the logging call on the next line
            // throws, and the outer catch ends the method, so nothing is sent.
            JSONObject orderInfo = getHisOrderInfo(orderid);
            Logger.w("postjifen_hisOrderInfo:" + orderInfo.toString());
            if (orderInfo == null || orderInfo.getInt("IsMember") != 1)
                return;
            JSONArray jiesuan = DataManager.executeQueryReturnJSONArray("SELECT CWKMID,CWKMName,ShiShouMoney FROM HisOrderJieSuan WHERE OrderID = " + sqlText(orderid) + " AND IsValid = 1");
            // Money is the DishPaidMoney sum per DishID. DishNum is a bare column in the grouped
            // query, so SQLite takes it from one row of each group rather than summing it.
            JSONArray dishPaidInfo = DataManager.executeQueryReturnJSONArray("SELECT sum(DishPaidMoney) as Money,DishID,DishNum FROM HisOrderZhuoTaiDish  WHERE OrderID=" + sqlText(orderid) + " GROUP BY DishID");
            Logger.w("postjifen_jiesuan:" + jiesuan.toString());
            Logger.w("postjifen_dishPaidInfo:" + dishPaidInfo.toString());
            // BAK2 is sent as the member code and MemberID as the card number; empty values become
            // "". A missing key throws and is caught below.
            String MemberCode = TextUtils.isEmpty(orderInfo.getString("BAK2")) ? "" : orderInfo.getString("BAK2");
            String CardNo = TextUtils.isEmpty(orderInfo.getString("MemberID")) ? "" : orderInfo.getString("MemberID");
            // Doubles become strings by concatenation, so 88 is sent as "88.0".
            String fpMoneyStr = orderInfo.getDouble("FaPiaoMoney") + "";
            String userID = Common.getUserID();
            String payMoney = orderInfo.getDouble("OrderShiJiMoney") + "";
            Gson gson = new Gson();
            CPJModel cpjModel = new CPJModel();
            // Gson fills the bean lists from the query rows by column name, so the bean fields
            // must match CWKMID, CWKMName, ShiShouMoney, Money, DishID and DishNum for values to
            // carry over.
            List<CPJModel.ContentcwkmBean> list = gson.fromJson(jiesuan.toString(), new TypeToken<List<CPJModel.ContentcwkmBean>>() {
            }.getType());
            List<CPJModel.ContentdishBean> listdish = gson.fromJson(dishPaidInfo.toString(), new TypeToken<List<CPJModel.ContentdishBean>>() {
            }.getType());
            cpjModel.setContentcwkm(list);
            cpjModel.setContentdish(listdish);


            String object = gson.toJson(cpjModel);
            List<CPJModel> cpj = new ArrayList<>();

            cpj.add(cpjModel);
            CardPayJiFenModel jiFenModel = new CardPayJiFenModel();

            jiFenModel.setCardNo(CardNo);
            jiFenModel.setFpMoney(fpMoneyStr);
            jiFenModel.setMemberid(MemberCode);
            jiFenModel.setJfcon(cpjModel);
            jiFenModel.setUserId(userID);
            jiFenModel.setIsFanJieSuan("0");
            jiFenModel.setOrderId(orderid);
            jiFenModel.setPayMoney(payMoney);
            String objectStr = gson.toJson(jiFenModel);
            Logger.w("objectStr:" + objectStr);
            // The whole JSON payload is encrypted as one string before it goes to the HTTP call.
            String encryptString = RSAEncrypt.encryptString(objectStr);
            HttpUtil httpUtil = new HttpUtil(Common.getCurrentUserCookie());
            // The request is asynchronous. The result callback runs when the response arrives, the
            // error callback does nothing, and no result reaches the caller.
            httpUtil.CardPayJiFen(encryptString).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                @Override
                public void result(String result, int id) {
                    if (result != null) {
                        // This local JFBackModel hides the outer jiFenModel inside the callback.
                        // Its three point values are joined with commas, for example 100,20,120.
                        JFBackModel jiFenModel = gson.fromJson(result, JFBackModel.class);
                        String jifen = jiFenModel.getBeforeJiFen() + "," + jiFenModel.getCurJiFen() + "," + jiFenModel.getAfterJiFen();
                        // The update also stamps UpdateTime from Common's clock and stores the
                        // current user cookie in UpdateUser.
                        String updateSql = "UPDATE HisOrderInfo SET BAK1 = " + sqlText(jifen) + ",UpdateTime = '" + getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T") + "',UpdateUser = " + sqlText(Common.getCurrentUserCookie()) + " WHERE UID = " + sqlText(QianTai.orderid);
                        DataManager.execute(updateSql);
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a reverse-settlement points message for a member order in history: card number, member
     * code, order id and OrderShiJiMoney, RSA-encrypted, through FanJieSuanReturn. Responses and
     * errors are ignored, and exceptions are swallowed without logging.
     */
    public static void fjsJiFen(Context context, String orderid) {
        Logger.w("postjifen:" + orderid);
        try {
            JSONObject orderInfo = getHisOrderInfo(orderid);
            Logger.w("postjifen_OrderInfo:" + orderInfo.toString());
            if (orderInfo == null || orderInfo.getInt("IsMember") != 1)
                return;
            String MemberCode = TextUtils.isEmpty(orderInfo.getString("BAK2")) ? "" : orderInfo.getString("BAK2");
            String CardNo = TextUtils.isEmpty(orderInfo.getString("MemberID")) ? "" : orderInfo.getString("MemberID");
            String payMoney = orderInfo.getDouble("OrderShiJiMoney") + "";

            FJSModel model = new FJSModel();
            model.setCardNoParm(CardNo);
            model.setMemberId(MemberCode);
            model.setOrderId(orderid);
            model.setPayMoney(payMoney);
            Gson gson = new Gson();
            String objectStr = gson.toJson(model);
            Logger.w("objectStr:" + objectStr);
            HttpUtil httpUtil = new HttpUtil(Common.getCurrentUserCookie());
            httpUtil.FanJieSuanReturn(RSAEncrypt.encryptString(objectStr)).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                @Override
                public void result(String result, int id) {

                }

                @Override
                public void error(Throwable e) {

                }
            }));
        } catch (Exception ex) {

        }

    }

    /**
     * Returns the UID of the first OrderInfo row, or "" when the working table is empty or a JSON
     * error occurs; generateOrder1 leaves at most one row there.
     */
    public static String getCurrentOrderID() {
        String orderID = "";
        try {
            JSONArray orderInfo;
            orderInfo = DataManager.executeQueryReturnJSONArray("SELECT UID FROM OrderInfo");
            if (orderInfo.length() > 0) {
                orderID = orderInfo.getJSONObject(0).getString("UID");
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCurrentOrderID()", e);
        }
        return orderID;
    }

    /**
     * Converts any value with String.valueOf and lets DatabaseUtils.sqlEscapeString wrap it in
     * single quotes with inner quotes doubled. For example, O'Neil becomes 'O''Neil', and a null
     * argument becomes the quoted text 'null'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Formats Common.getDate() rather than the device clock. A new SimpleDateFormat is built per
     * call because that class is not thread-safe. Callers replace the space with T so the result
     * matches stored timestamps.
     */
    public static String getNow(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        String now = df.format(Common.getDate());
        return now;
    }

    /**
     * Maps DishID to its OrderGuQing row for every window that contains now. If two active rows
     * share a DishID, the later one returned overwrites the earlier. A JSONException leaves
     * whatever was collected so far.
     */
    public static Hashtable<String, JSONObject> getGuQingList() {
        Hashtable<String, JSONObject> guQingHashtable = new Hashtable<String, JSONObject>();
        try {
            String now = getNow("yyyy-MM-dd HH:mm:ss").replace(" ", "T");
            String sql = "SELECT * FROM OrderGuQing WHERE GQStartTime <= '" + now + "' AND GQEndTime >= '" + now + "'";
            JSONArray guQingArray = DataManager.executeQueryReturnJSONArray(sql);
            for (int i = 0; i < guQingArray.length(); i++) {
                JSONObject jsonObject = guQingArray.getJSONObject(i);
                guQingHashtable.put(jsonObject.getString("DishID"), jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guQingHashtable;
    }

    /**
     * True as soon as any dish or package dish has an active OrderGuQing window. False when no
     * window is active, no listed dish matches, or a JSONException occurs; either list may be
     * null.
     */
    public static boolean checkUploadGuQing(List<JSONObject> orderzhuotaidish, List<JSONObject> orderpackagedish) {
        Hashtable<String, JSONObject> guqinglist = getGuQingList();
        if (guqinglist.isEmpty())
            return false;
        try {
            if (orderzhuotaidish != null) {
                for (JSONObject object : orderzhuotaidish) {
                    if (guqinglist.containsKey(object.getString("DishID")))
                        return true;
                }
            }
            if (orderpackagedish != null) {
                for (JSONObject packagedish : orderpackagedish) {
                    if (guqinglist.containsKey(packagedish.getString("DishID")))
                        return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the whole first OrderInfo row, or null when the table is empty or a JSON error
     * occurs.
     */
    public static JSONObject getCurrentOrderInfo1() {
        try {
            JSONArray orderInfo;
            orderInfo = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderInfo");
            if (orderInfo.length() > 0) {
                return orderInfo.getJSONObject(0);
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCurrentOrderInfo()", e);
        }
        return null;
    }


    /**
     * Passes when the current OrderRound order already belongs to this shift. Otherwise the
     * business day of the shift's StartTime is compared with today's business day. For example,
     * with the first BaseCanBie starting 06:00, a shift begun at 23:00 on day D and a check at
     * 05:00 on D+1 both fall on D and pass, while at 07:00 on D+1 the alert names D and the check
     * fails. A null shift fails at once.
     */
    public static boolean checkBanCi(Context context, OrderBanCi orderBanCi) throws JSONException {
        boolean isPass = false;
        if (orderBanCi == null) return isPass;

        OrderInfo orderInfo = OrderRound.instance().getCurrentOrder();
        //当前订单已属于该班次时直接通过
        if (orderInfo != null && orderInfo.BanCiHaoID.equals(orderBanCi.UID)) return true;

        //处理获得未结算账单的餐别
        Date curbandate = getCanBieDate(orderBanCi.StartTime);
        Date date = getCanBieDate(Common.getDate());
        if (date.compareTo(curbandate) > 0) {
            Tools.ShowAlertInfo(context, "提示", Tools.dateFormat(curbandate, "MM月dd日") + "还有未结班的班次，请先结班，否则无法完成结算！", null);
            return isPass;
        }
        isPass = true;
        return isPass;
    }

    /**
     * Maps a moment to its business day at midnight, using the StartTime of the first enabled
     * BaseCanBie row by SeqID as the day boundary. With StartTime 05:00:00, a moment at 03:30
     * belongs to the previous calendar day. With no rows, the date is simply truncated to
     * midnight.
     */
    public static Date getCanBieDate(Date date) throws JSONException {
        Date bandate = date;
        String json = "SELECT * FROM BaseCanBie WHERE IsEnable = 1 ORDER BY SeqID";
        JSONArray array = DataManager.executeQueryReturnJSONArray(json);
        if (array.length() > 0) {
            JSONObject object = array.getJSONObject(0);
            String time = object.getString("StartTime");
            Date curtime = Tools.stringToDate(Tools.dateFormat(bandate, "yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm:ss");
            // Only moments strictly before the boundary move back a day; a moment exactly at
            // StartTime stays on its own calendar day.
            if (bandate.compareTo(curtime) < 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(bandate);
                c.add(Calendar.DAY_OF_YEAR, -1);
                bandate = c.getTime();
            }
            String datestr = Tools.dateFormat(bandate, "yyyy-MM-dd");
            bandate = Tools.stringToDate(datestr, "yyyy-MM-dd");
        } else {
            bandate = Tools.stringToDate(Tools.dateFormat(bandate, "yyyy-MM-dd"), "yyyy-MM-dd");
        }
        return bandate;
    }
    /**
     * Returns the first enabled BaseCanBie row, in SeqID order, whose StartTime..EndTime window
     * holds the current time of day. If none matches or parsing throws, it returns an empty
     * CanBieModel.
     */
    public static CanBieModel getCurrentCanBieByTime(){
        //当前时间
        CanBieModel canBieModel = new CanBieModel();
        String json = "SELECT * FROM BaseCanBie WHERE IsEnable = 1 ORDER BY SeqID";
        JSONArray array = DataManager.executeQueryReturnJSONArray(json);

        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);//餐别:08：00——15:00
                Log.w("CanBie:",object.toString());
                CanBieModel canbie = new Gson().fromJson(object.toString(), CanBieModel.class);

                String strStartTime = canbie.getStartTime();
                String strEndTime = canbie.getEndTime();

                // All three values are parsed with the same HH:mm:ss pattern, so they share one
                // reference day and compare only as times of day.
                Date dateStart = Tools.stringToDate(strStartTime, "HH:mm:ss");
                Date dateEnd = Tools.stringToDate(strEndTime, "HH:mm:ss");
                Date dateCurrent =Tools.stringToDate(StringUtil.getNowHhmmss(), "HH:mm:ss");

                long startTime = dateStart.getTime();//每一餐的开始时间
                long endTime = dateEnd.getTime();//每一餐的结束时间
                long currTime =dateCurrent.getTime();//当前时间

                //可能是跨天的餐别,23:00-04:00
                if(startTime>endTime){
                    // For a window that crosses midnight, such as 23:00–04:00, 02:00 matches
                    // through currTime <= endTime and 23:30 matches through currTime >= startTime.
                    if (currTime >=startTime || currTime <=endTime){
                        canBieModel =canbie;
                        break;
                    }
                }else {
                    if(currTime>=startTime&& currTime<=endTime){
                        canBieModel =canbie;
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.w("CanBie:", "canbie_uid___"+canBieModel.toString() );
        return canBieModel;
    }

    /**
     *  当前时间可能之前过期状态
     *  判断方式是比较当前时间在不在起始时间内
     */
    public static boolean getIsCanBieByTime(String DishID) {
        //当前时间
        boolean isCanBieByTime = false;
        // Any parse or lookup failure is caught and leaves the result false, as does a dish with
        // no OrderGuQingModel row.
        try {
            // DBFlow's querySingle returns just one row for the DishID, so when several windows
            // exist for a dish, only that row is checked.
            OrderGuQingModel orderGuQingModel = SQLite.select().from(OrderGuQingModel.class).where(OrderGuQingModel_Table.DishID.eq(DishID)).querySingle();
            //可能没有沽清
            if(orderGuQingModel==null){
                return false;
            }

            String startTime = orderGuQingModel.getGQStartTime();
            String endTime = orderGuQingModel.getGQEndTime();

            // The window bounds are full timestamps parsed with the same pattern as
            // StringUtil.getNowTime(), so the comparisons below run on absolute milliseconds.
            long startTimeLong = Tools.stringToDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime();//沽清开始时间
            long endTimeLong = Tools.stringToDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime();//沽清结束时间
            long currTime = Tools.stringToDate(StringUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss").getTime();//当前时间

            if (startTimeLong > endTimeLong) {
                if (currTime >= startTimeLong || currTime <= endTimeLong) {
                    isCanBieByTime = true;
                }
            } else {
                if (currTime >= startTimeLong && currTime <= endTimeLong) {
                    isCanBieByTime = true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        Log.w("CanBie:", "canbie_uid___"+isCanBieByTime );
        return isCanBieByTime;
    }

    /**
     * 这个方法用于获得最后一餐的结束时间供后期判断时间范围使用
     */
    public static String getToadyEndCanBieByTime (){
        new CanBieModel();
        // Despite the comment above, the result comes from the first enabled BaseCanBie row's
        // StartTime: today at that time, plus one day, minus one second. For example, StartTime
        // 06:00:00 gives the next day at 05:59:59 in yyyy-MM-ddTHH:mm:ss form. With no rows, "" is
        // returned.
        String json = "SELECT * FROM BaseCanBie WHERE IsEnable = 1 ORDER BY SeqID";
        String endTimeStr = "";
        JSONArray array = DataManager.executeQueryReturnJSONArray(json);
        if(array.length()<=0){
            return endTimeStr;
        }
        try {

            JSONObject object = array.getJSONObject(0);//餐别:08：00——15:00
            CanBieModel canbie = new Gson().fromJson(object.toString(), CanBieModel.class);
            String strStartTime = canbie.getStartTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Today here comes from new Date(), the device clock, rather than Common.getDate()
            // used by getNow.
            String startTimeLong =  Tools.dateFormat(new Date(), "yyyy-MM-dd") + " " + strStartTime;
            Logger.w("canbie_uid___");

            Calendar ca = Calendar.getInstance();
            ca.setTime(StringUtil.getDate(startTimeLong));
            ca.add(ca.DATE, 1);//通过设置Calendar对象，获取一天后的时间对象
            //配置的是开始时间加一天再减一秒
            ca.add(ca.SECOND,-1);

            endTimeStr = dateFormat.format(ca.getTime());//获取输出时间
            Logger.w("getToadyEndCanBieByTime"+ca.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.w("CanBie:", "canbie_uid___"+endTimeStr );
        return endTimeStr;
    }



    /**
     * 当前这一餐的结束时间，可能是跨天的
     */
    public static String getEndCanBieByTime (CanBieModel model){
        // For a window crossing midnight (start later than end), the result is EndTime on the day
        // after the device's today, such as 23:00–04:00 ending next day at T04:00:00. Otherwise it
        // is today's date, a T, and EndTime exactly as stored. Any failure is logged and yields
        // "".
        String endTimeStr = "";
        try {
            String strStartTime = model.getStartTime();
            String strEndTime = model.getEndTime();

            Date dateStart = Tools.stringToDate(strStartTime, "HH:mm:ss");
            Date dateEnd = Tools.stringToDate(strEndTime, "HH:mm:ss");

            long startTime = dateStart.getTime();//每一餐的开始时间
            long endTime = dateEnd.getTime();//每一餐的结束时间
            //可能是跨天的餐别,23:00-04:00
            if(startTime>endTime){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                String strStartTime1 = Tools.dateFormat(new Date(), "yyyy-MM-dd") + " " + strEndTime;
                Date date2 = StringUtil.getDate(strStartTime1);
                Logger.w("canbie_uid___"+strStartTime1 );
                Calendar ca = Calendar.getInstance();
                ca.setTime(date2);
                ca.add(ca.DATE, 1);//通过设置Calendar对象，获取一天后的时间对象
                endTimeStr = dateFormat.format(ca.getTime());//获取输出时间
            }else {
                endTimeStr = Tools.dateFormat(new Date(), "yyyy-MM-dd") + "T" + model.getEndTime();
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.w("CanBie:", e.getMessage());
        }
        Log.w("CanBie:", endTimeStr);
        return endTimeStr;
    }

    /**
     * Prints a production slip for the current OrderRound table and its dishes and package dishes.
     * This happens when the opennewview preference is true or Common has picked dishes.
     */
    public static boolean printZhiZuoDishes() {
        boolean ret = false;
        try {
            Log.w("lxl", "打印制作单");

            // The stored boolean, defaulting to false, is turned into text so it can be compared
            // with "true".
            String isOpenNewView = Tools.getPreferencesValue("pellatra", "opennewview", false) + "";
            if (isOpenNewView.equals("true") || Common.yiDianDishList.size() > 0) {
                try {
                    PrintMethod method = new PrintMethod();
                    method.generateZhiZuoDan(
                            OrderRound.instance().getCurrentOrderZhuoTai().UID,
                            Tools.convertListToJson(OrderRound.instance().orderDishes),
                            Tools.convertListToJson(OrderRound.instance().orderPackageDishes),
                            Common.getUserName());
                    method.printIt();
                } catch (Exception ex) {
                    CrashReport.postCatchedException(ex);
                }
            }
            ret = true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printZhiZuoDishes()", ex);
            CrashReport.postCatchedException(ex);
            ex.printStackTrace();
            Tools.ShowToast(MyApplication.getContext(), "打印制作单据出错", false);
        }
        return ret;
    }

    /**
     * Generates and prints a production slip for the given dish lists with the current user name,
     * returning false after logging if generation or printing throws.
     */
    public static boolean printZhiZuoDishes(String calculateDishSongDanUID, List<JSONObject> orderdishes, List<JSONObject> orderpackagedishes, String xiadanren) {
        try {
            PrintMethod method = new PrintMethod();
            method.generateZhiZuoDan(calculateDishSongDanUID, orderdishes, orderpackagedishes, Common.getUserName());
            method.printIt();
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printZhiZuoDishes()", ex);
            return false;
        }
    }

    public static boolean printZhiZuoDishesForWaiMai(List<WaiMaiDish> orderzhuotaidishes, JSONObject orderpackagedishes) {
        try {
            PrintMethod method = new PrintMethod();
            method.printIt();
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printZhiZuoDishes()", ex);
            Log.w("lxl", ex.toString());
            return false;
        }
    }

    /**
     * Generates a delivery production slip for the order id with the current user name and prints
     * it. Failures are logged and reported as false.
     */
    public static boolean printZhiZuoDishesForWaiMai(String orderid) {
        try {
            PrintMethod method = new PrintMethod();
            method.generateZhiZuoDanForWaiMai(orderid, Common.getUserName());
            method.printIt();
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printZhiZuoDishes()", ex);
            Log.w("lxl", ex.toString());
            return false;
        }
    }

    /**
     * Package details are taken from OrderRound for exactly the dishes being sent, and the slip is
     * tied to the current OrderRound table plus the table passed in. On failure, a toast is shown
     * and false returned.
     */
    public static boolean printZhongCanZhiZuoDishes(List<OrderZhuoTaiDish> calculateDishSongDanUID, BaseZhuoTai curZhuoTai) {
        try {
            Log.w("lxl", "需打印的送单" + calculateDishSongDanUID.size());
            PrintMethod method = new PrintMethod();
            method.generateZhongCanZhiZuoDan(
                    OrderRound.instance().getCurrentOrderZhuoTai().UID,
                    Tools.convertListToJson(calculateDishSongDanUID),
                    Tools.convertListToJson(OrderRound.instance().getPackDishDetail(calculateDishSongDanUID)),
                    Common.getUserName(),
                    curZhuoTai);
            method.printIt();
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printZhiZuoDishes()", ex);
            Tools.ShowToast(MyApplication.getContext(), "打印制作单据出错", false);
            return false;
        }
    }

    /**
     * Generates the checkout slip with true and false in generateJieZhangDan's second and third
     * positions plus the caller's isDelivery and isSupplementary, then prints it. False after
     * logging if any step throws.
     */
    public static boolean printJieZhangDan(String orderid, boolean needPrintDeposit, boolean needPopQuPin, boolean isDelivery, boolean isSupplementary) {
        try {
            PrintMethod method = new PrintMethod();
            Log.w("lxl", "new PrintMethod()");
            method.generateJieZhangDan(orderid, true, false, isDelivery, isSupplementary);
            Log.w("lxl", "generateJieZhangDan");
            method.printIt();
            Log.w("lxl", "printIt()");
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printJieZhangDan()", ex);
            Log.w("lxl", "打印结账单出错" + ex);
            return false;
        }
    }

    /**
     * Besides the local error log, a failure here is sent to the crash-report library with the
     * store name so delivery print errors can be told apart per store.
     */
    public static boolean printWaiMaiDan(String orderid, boolean isSupplementary) {
        try {
            PrintMethod method = new PrintMethod();
            Log.w("lxl", "new PrintMethod()");
            method.generateWaiMaiDan(orderid, isSupplementary);
            Log.w("lxl", "generateWaiMaiDan");
            method.printIt();
            Log.w("lxl", "printIt()");
            return true;
        } catch (Exception ex) {
            CrashReport.postCatchedException(new Throwable(Common.getStoreName()+ "打印外卖单出错" + ex.getMessage()));
            ErrorLog.writeLog("QianTai printJieZhangDan()", ex);
            Log.w("lxl", "打印外卖单出错" + ex);
            return false;
        }
    }

    /**
     * Same fixed flags as the five-argument version, with isDelivery always false.
     */
    public static boolean printJieZhangDan(String orderid, boolean isSupplementary) {
        try {
            Log.w("printJieZhangDan", "打印结账单");
            PrintMethod method = new PrintMethod();
            Log.w("printJieZhangDan", "new PrintMethod()");
            method.generateJieZhangDan(orderid, true, false, false, isSupplementary);
            Log.w("printJieZhangDan", "generateJieZhangDan");
            method.printIt();
            Log.w("printJieZhangDan", "printIt()");
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printJieZhangDan()", ex);
            Log.w("lxl", "打印结账单出错" + ex);
            return false;
        }
    }

    /**
     * Generates and prints the shift-closing slip for the given shift, returning false after
     * logging on any exception.
     */
    public static boolean printJieBanDan(OrderBanCi orderBanCi) {
        try {
            PrintMethod method = new PrintMethod();
            method.generateJieBanDan(orderBanCi);
            method.printIt();
            return true;
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai printJieBanDan()", ex);
            Log.w("lxl", "打印结班单出错");
            return false;
        }
    }

    /**
     * The code is yyyyMMddHHmmss plus a four-digit sequence. When needSendToQianTai is true, the
     * sequence comes from OrderRound.maxCode. Otherwise it is one more than the larger
     * last-four-digit value of today's highest local OrderCode in OrderInfo and HisOrderInfo. For
     * example, a highest code ending 0041 yields 0042, and no orders today yields 0001. An
     * exception before the suffix is added leaves just the 14-digit timestamp.
     */
    public static String genOrderCode() {
        String ordercode = "";
        int code = 0;
        ordercode = new SimpleDateFormat("yyyyMMddHHmmss").format(Common.getDate());
        try {
            if (Common.needSendToQianTai()) {
                code = OrderRound.instance().maxCode;
            } else {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(Common.getDate());
                // AddTime is compared as text with the bare yyyy-MM-dd date, which every longer
                // timestamp from today sorts after. MAX(OrderCode) works as text because all codes
                // start with a fixed-width timestamp.
                JSONArray array = DataManager.executeQueryReturnJSONArray("SELECT IFNULL(MAX(OrderCode),'0') C FROM OrderInfo WHERE AddTime>'" + today + "' AND IsFromWeb = 0");
                int code1 = 0;
                if (array.length() > 0 && !array.getJSONObject(0).getString("C").equals("0")) {
                    String c1 = array.getJSONObject(0).getString("C");//订单中的单号
                    if (c1 != null) {
                        c1 = c1.trim();
                        // Only the last four characters are parsed, so a stored code shorter than
                        // four characters throws and drops to the catch.
                        c1 = c1.substring(c1.length() - 4, c1.length());
                        code1 = Integer.parseInt(c1);
                    }
                }

                JSONArray array1 = DataManager.executeQueryReturnJSONArray("SELECT IFNULL(MAX(OrderCode),'0') C FROM HisOrderInfo WHERE AddTime>'" + today + "' AND IsFromWeb = 0");
                int code2 = 0;
                if (array1.length() > 0 && !array1.getJSONObject(0).getString("C").equals("0")) {
                    String c2 = array1.getJSONObject(0).getString("C");
                    if (c2 != null) {
                        c2 = c2.trim();
                        c2 = c2.substring(c2.length() - 4, c2.length());
                        code2 = Integer.parseInt(c2);
                    }
                }
                code = code2;
                // Whichever of the two tables holds the higher sequence wins, so numbering
                // continues after orders move into history.
                if (code <= code1) {
                    code = code1;
                }
            }
            if (code > 0) {
                code = code + 1;
                if (code < 10) {
                    ordercode = ordercode + "000" + code;
                } else if (code < 100) {
                    ordercode = ordercode + "00" + code;
                } else if (code < 1000) {
                    ordercode = ordercode + "0" + code;
                } else {
                    ordercode = ordercode + code;
                }
            } else {
                ordercode = ordercode + "0001";
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai genOrderCode()", ex);
        }
        return ordercode;
    }

    /**
     * Returns the current user's most recent HisOrderBanCi row by AddTime, or null (with a log
     * entry) when the user has none.
     */
    public static OrderBanCi getLatestBanCi() {
        OrderBanCi orderBanCi = null;
        String sql = "SELECT * FROM HisOrderBanCi WHERE UserID=" + sqlText(Common.getUserID()) + " ORDER BY AddTime desc limit 0,1";
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() > 0) {

            try {
                orderBanCi = (OrderBanCi) Tools.toObject(array.getJSONObject(0).toString(), OrderBanCi.class);
            } catch (JSONException e) {
                ErrorLog.writeLog("QianTai getLatestBanCi()", e);
            }
        } else {
            ErrorLog.writeLog("您还没有创建班次");
        }
        return orderBanCi;
    }

    /**
     * Looks the shift up by UID alone, with no filter on the current user, and returns null when
     * no row exists.
     */
    public static OrderBanCi getBanCi(String uid) {
        OrderBanCi orderBanCi = null;
        String userid = Common.getUserID();
        String sql = "SELECT * FROM HisOrderBanCi WHERE UID=" + sqlText(uid);
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() > 0) {

            try {
                orderBanCi = (OrderBanCi) Tools.toObject(array.getJSONObject(0).toString(), OrderBanCi.class);
            } catch (JSONException e) {
                ErrorLog.writeLog("QianTai getBanCi(String)", e);
            }
        }
        return orderBanCi;
    }

    /**
     * The table name is concatenated without quoting, so callers must pass a real table name. An
     * empty table gives null rather than an empty array.
     */
    public static JSONArray getTable(String table) {
        JSONArray array = null;
        String userid = Common.getUserID();
        String sql = "SELECT * FROM " + table;
        array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() > 0) {
            return array;
        }
        return null;
    }

    /**
     * Picks the current user's open shift (IfJieBan 0) with the highest UID. If none exists, it
     * calls createNewBanCi and queries again, up to three times. If still empty, getJSONObject(0)
     * throws, which is logged, and null is returned.
     */
    public static OrderBanCi getCurrentBanCi() {
        OrderBanCi orderBanCi = null;
        JSONArray array = null;
        String currentUserID = Common.getUserID();
        Log.w("lxl", "currentUserID>>>>" + currentUserID);
        String sql = "SELECT * FROM OrderBanCi WHERE UserID=" + sqlText(currentUserID) + " AND IfJieBan=0 order by UID desc";
        array = DataManager.executeQueryReturnJSONArray(sql);

        int tryCount = 0;
        while (array.length() <= 0 && tryCount < 3) {
            createNewBanCi();
            array = DataManager.executeQueryReturnJSONArray(sql);
            tryCount++;
        }
        try {
            orderBanCi = (OrderBanCi) Tools.toObject(array.getJSONObject(0).toString(), OrderBanCi.class);
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCurrentBanCi()", e);
            e.printStackTrace();
        }
        return orderBanCi;
    }

    /**
     * Needs a non-empty current user id that exists in SysGroupUser, or it returns null without
     * writing. The new shift, numbered by timestamp, is inserted into both OrderBanCi and
     * HisOrderBanCi in one transaction committed only when both inserts succeed. The built object
     * is returned whichever way the transaction ends.
     */
    public static OrderBanCi createNewBanCi() {
        String currentUserID = Common.getUserID();
        if ("".equals(currentUserID)) return null;

        String sql = "Select * From SysGroupUser Where UID = " + sqlText(currentUserID);
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() <= 0) return null;

        OrderBanCi orderBanCi = new OrderBanCi();
        orderBanCi.UserID = currentUserID;
        orderBanCi.UserName = Common.getUserName();
        orderBanCi.BanCiHao = new SimpleDateFormat("yyyyMMddHHmmss").format(Common.getDate());
        synchronized (DataManager.lockSqlite) {
            MyDb db = MyDb.getDb();
            try {
                db.beginTrans();
                boolean b1 = db.insert("OrderBanCi", Tools.convertObjectToJson(orderBanCi).toString());
                boolean b2 = db.insert("HisOrderBanCi", Tools.convertObjectToJson(orderBanCi).toString());
                if (b1 == true && b2 == true) {
                    db.commitTrans();
                }
            } catch (Exception ex) {
                db.rollBackTrans();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return orderBanCi;
    }


    //生成桌台号
    public static String generateZhuoTaiNum(boolean addone) {
        // Returns the table number stored under ZhuoTaiNum, reset to 0 when last written on
        // another day and raised by one when addone is set, then stores the result back. For
        // example, 7 written today with addone gives 8, and 7 from yesterday gives 1. With no
        // stored value, "1" is saved. A parse failure logs and returns "1" without saving.
        String num = "1";
        try {
            LocalParam localParam = DataManager.getLocalParam("ZhuoTaiNum");
            if (localParam != null) {
                int i = Integer.parseInt(localParam.value.trim());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                String today = Tools.dateFormat(Common.getDate(), "yyyy-MM-dd");
                String lastUpdateDay = Tools.dateFormat(Tools.stringToDate(localParam.UpdateTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                if (!lastUpdateDay.equals(today)) {
                    i = 0;
                }
                if (addone)
                    i += 1;
                num = "" + i;
            }
            Logger.w("桌台号：" + num);
            Common.setLocalParams("ZhuoTaiNum", num, "桌台号");
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai generateZhuoTaiNum()", ex);
        }
        return num;
    }

    //生成桌台号
    public static String generateZhuoTaiNum2() {
        // Works like generateZhuoTaiNum with addone set but never saves, so repeated calls return
        // the same next number until something else updates ZhuoTaiNum.
        String num = "1";
        try {
            LocalParam localParam = DataManager.getLocalParam("ZhuoTaiNum");
            if (localParam != null) {
                int i = Integer.parseInt(localParam.value.trim());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                String today = Tools.dateFormat(Common.getDate(), "yyyy-MM-dd");
                String lastUpdateDay = Tools.dateFormat(Tools.stringToDate(localParam.UpdateTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                if (!lastUpdateDay.equals(today)) {
                    i = 0;
                }

                i += 1;
                num = "" + i;
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai generateZhuoTaiNum()", ex);
        }
        return num;
    }

    public static String generateHuaCaiNum() {
        // Numbering is off unless the UseHuaCaiNum config is exactly "1", in which case "" is
        // returned and nothing is stored.
        boolean useHuaCaiNum = getSystemConfig("UseHuaCaiNum", "0").equals("1");
        if (!useHuaCaiNum) return "";

        String huaCaiNum = "0001";
        try {
            LocalParam localParam = DataManager.getLocalParam("HuaCaiNum");
            if (localParam != null) {
                int i = Integer.parseInt(localParam.value.trim());

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String today = df.format(Common.getDate());
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The counter restarts after 9999 and at the start of each new day by Common's
                // clock, so 9999 is followed by 0001.
                if (i == 9999 || !df.format(df1.parse(localParam.UpdateTime)).equals(today)) i = 0;
                i = i + 1;

                // Zero-padded to four digits, so 42 is saved and returned as 0043 after increment
                // from 0042.
                huaCaiNum = String.format("%04d", i);
            }
            Common.setLocalParams("HuaCaiNum", huaCaiNum, "划菜单号");
        } catch (Exception ex) {
            ErrorLog.writeLog("QianTai generateHuaCaiNum()", ex);
        }
        return huaCaiNum;
    }

    /**
     * Uses parameter binding rather than sqlText. It looks in BaseSystemConfig first, then
     * BaseSystemConfigDefault, and finally returns defaultValue. Values are turned into text, so a
     * numeric 1 compares equal to "1".
     */
    public static String getSystemConfig(String systemConfigName, String defaultValue) {
        String value = defaultValue;
        try {
            String sql1 = "SELECT * FROM BaseSystemConfig WHERE SystemConfigName = ?";
            String[] params = new String[]{systemConfigName};
            String reuslt1 = DataManager.executeQuery(sql1, params);

            JSONArray jsons = new JSONArray(reuslt1);

            Log.d("jsons", jsons.toString());
            if (jsons.length() > 0) {
                value = jsons.getJSONObject(0).get("SystemConfigValue").toString();
                return value;
            }
            String sql = "SELECT * FROM BaseSystemConfigDefault WHERE SystemConfigName = ?";
            String reuslt = DataManager.executeQuery(sql, params);
            JSONArray jsons2 = new JSONArray(reuslt);

            if (jsons2.length() > 0) {
                value = jsons2.getJSONObject(0).get("SystemConfigValue").toString();
                return value;
            }
        } catch (Exception e) {
            ErrorLog.writeLog("QianTai getSystemConfig()", e);
        }
        return value;
    }

    /**
     * Returns the given day at the StartTime of the first enabled BaseCanBie row by SeqID. With no
     * rows, the date comes back unchanged.
     */
    public static Date getCBBeginTime(Date date) {
        Date beginTime = null;
        String sql = "SELECT * FROM BaseCanBie WHERE IsEnable = 1 ORDER BY SeqID";
        String json = DataManager.executeQuery(sql, null);
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() <= 0) {
                return date;
            }
            JSONObject object = array.getJSONObject(0);

            // StartTime may arrive as a Date object or as HH:mm:ss text, and only the time-of-day
            // part is used when it is combined with the day below.
            if (object.get("StartTime") instanceof Date) {
                beginTime = (Date) object.get("StartTime");
            } else {
                String time = object.get("StartTime").toString();
                beginTime = Tools.stringToDate(time, "HH:mm:ss");
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCBBeginTime()", e);
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        if (beginTime == null) {
            return Tools.stringToDate(df.format(date), "yyyy-MM-dd'T'HH:mm:ss");
        }
        return Tools.stringToDate(df.format(date) + " " + df1.format(beginTime), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns the BaseCaiWuKeMuType row with this UID, or null when there is none or a JSON error
     * occurs.
     */
    public static JSONObject getCaiWuKeMuType(String caiWuKeMuTypeID) {
        String sql = "SELECT * FROM BaseCaiWuKeMuType WHERE UID = " + sqlText(caiWuKeMuTypeID);
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        try {
            if (array.length() > 0) {
                return array.getJSONObject(0);
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCaiWuKeMuType()", e);
        }
        return null;
    }

    public static String getCaiWuKeMuName(int storeUID) {
        // With IsUseCWKMForYiDian equal to "1", every enabled front-desk account of the store is
        // listed. Otherwise only the five named accounts are listed, each accepted with an empty
        // type id or its own fixed type id.
        boolean ifShowSingleMoney = getSystemConfig("IsUseCWKMForYiDian", "0").equals("1");
        String sql = "SELECT * FROM BaseCaiWuKeMu WHERE StoreID = '" + storeUID + "' and IfQianTai = 1 and IsEnable = 1";
        if (!ifShowSingleMoney) {
            sql = "SELECT * FROM BaseCaiWuKeMu WHERE StoreID = '" + storeUID + "'  " +
                    "and IfQianTai = 1 and IsEnable=1 " +
                    "and ((CWKMName='支付宝' and (CWKMTypeID='' or CWKMTypeID='1006'))" +
                    " or (CWKMName='微支付' and (CWKMTypeID='' or CWKMTypeID='1007'))" +
                    "or (CWKMName='会员卡' and (CWKMTypeID='' or CWKMTypeID='1009'))" +
                    "or (CWKMName='现金' and (CWKMTypeID='' or CWKMTypeID='1001'))" +
                    "or (CWKMName='银行卡' and (CWKMTypeID='' or CWKMTypeID='1002')))";
        }

        try {
            JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
            LogUtil.w("CaiWuKeMuName",array.toString());
            // An empty result still turns into the text "[]", so this check passes and null is
            // returned only when an exception occurs.
            if (!TextUtils.isEmpty(array.toString())) {
                return array.toString();
            }
        } catch (Exception e) {
            ErrorLog.writeLog("QianTai getCaiWuKeMuType()", e);
        }
        return null;
    }

    /**
     * Returns the BaseCaiWuKeMu row with this UID, or null when there is none or a JSON error
     * occurs.
     */
    public static JSONObject getCaiWuKeMu(String caiWuKeMuID) {
        String sql = "SELECT * FROM BaseCaiWuKeMu WHERE UID = " + sqlText(caiWuKeMuID);
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        try {
            if (array.length() > 0) {
                return array.getJSONObject(0);
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCaiWuKeMu()", e);
        }
        return null;
    }

    /**
     * Without useQianTaiName, it returns the first enabled account whose CWKMName equals the name.
     * With it, the account joins its type and matches either by its own name with an empty or null
     * type id, or by the type's Name. Null when nothing matches.
     */
    public static JSONObject getCaiWuKeMuBaseName(String caiWuKeMuName, boolean useQianTaiName) {
        String sql = "SELECT * FROM BaseCaiWuKeMu  " +
                "WHERE IsEnable = 1 AND CWKMName = " + sqlText(caiWuKeMuName);

        if (useQianTaiName) {
            sql = "SELECT BaseCaiWuKeMu.* FROM BaseCaiWuKeMu " +
                    "INNER JOIN BaseCaiWuKeMuType ON BaseCaiWuKeMu.CWKMTypeID = BaseCaiWuKeMuType.UID " +
                    " WHERE BaseCaiWuKeMu.IsEnable = 1 AND " +
                    "(((BaseCaiWuKeMu.CWKMName = " + sqlText(caiWuKeMuName) + ") AND (BaseCaiWuKeMu.CWKMTypeID IS NULL OR   BaseCaiWuKeMu.CWKMTypeID = '')) " +
                    " OR (BaseCaiWuKeMuType.Name = " + sqlText(caiWuKeMuName) + "))";
        }
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        try {
            if (array.length() > 0) {
                return array.getJSONObject(0);
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai getCaiWuKeMuBaseName()", e);
        }
        return null;
    }

    /**
     * Compares name with the account type's Name when the account has a type id that resolves to a
     * type. Otherwise it compares with the account's own CWKMName. Both are exact after trimming,
     * and an unknown account id gives false.
     */
    public static boolean isSpecialPayManner(String caiWuKeMuID, String name) {
        JSONObject caiWuKeMu = getCaiWuKeMu(caiWuKeMuID);
        if (caiWuKeMu == null) return false;
        try {
            if (caiWuKeMu.get("CWKMTypeID") != null && !String.valueOf(caiWuKeMu.getString("CWKMTypeID")).trim().isEmpty()) {
                JSONObject caiWuKeMuType = getCaiWuKeMuType(String.valueOf(caiWuKeMu.getString("CWKMTypeID")).trim());
                if (caiWuKeMuType != null) {
                    if (String.valueOf(caiWuKeMuType.getString("Name")).trim().equals(name)) {
                        return true;
                    }
                } else {
                    if (String.valueOf(caiWuKeMu.getString("CWKMName")).trim().equals(name)) {
                        return true;
                    }
                }
            } else {
                if (String.valueOf(caiWuKeMu.getString("CWKMName")).trim().equals(name)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai isSpecialPayManner()", e);
        }
        return false;
    }

    /**
     * Same as isSpecialPayManner, except that the account's own CWKMName only needs to contain
     * name. For example, an account named "AB" matches "A". A type's Name must still be equal.
     */
    public static boolean isSpecialPayMannerInclude(String caiWuKeMuID, String name) {
        JSONObject caiWuKeMu = getCaiWuKeMu(caiWuKeMuID);
        if (caiWuKeMu == null) return false;
        try {
            if (caiWuKeMu.get("CWKMTypeID") != null && !String.valueOf(caiWuKeMu.getString("CWKMTypeID")).trim().isEmpty()) {
                JSONObject caiWuKeMuType = getCaiWuKeMuType(String.valueOf(caiWuKeMu.getString("CWKMTypeID")).trim());
                if (caiWuKeMuType != null) {
                    if (String.valueOf(caiWuKeMuType.getString("Name")).trim().equals(name)) {
                        return true;
                    }
                } else {
                    if (String.valueOf(caiWuKeMu.getString("CWKMName")).trim().contains(name)) {
                        return true;
                    }
                }
            } else {
                if (String.valueOf(caiWuKeMu.getString("CWKMName")).trim().contains(name)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("QianTai isSpecialPayMannerInclude()", e);
        }
        return false;
    }

    public static String getFormatedLastUpdateTime() {
        // The store id is built by concatenation and used unquoted, so it must be numeric for the
        // queries below to work.
        String storeID = "" + Common.getStoreID();

        if (storeID.isEmpty())
            return "";
        // Takes the newest UpdateTime across the store's base tables plus a few global ones. The
        // SysGroupInfo UID is the store id with its last two characters removed, so 123401 becomes
        // 1234.
        String sql = "select MAX(time) time from " +
                "  ( " +
                " select max(UpdateTime) time from BaseCaiWuKeMu WHERE StoreID = " + storeID + " " +
                " union " +
                " select max(UpdateTime) time from BaseCaiWuKeMuType  " +
                " union " +
                " select max(UpdateTime) time from BaseCaiWuKeMuDiYongQuan WHERE StoreID = " + storeID + " " +
                " union " +
                " select max(UpdateTime) time from BaseDictionary WHERE StoreID = " + storeID + " " +
                " union " +
                " select max(UpdateTime) time from BaseTingMianLouCeng WHERE StoreID = " + storeID + " " +
                " union " +
                " select max(UpdateTime) time from BaseZhuoTai WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseXiaoFeiLeiXing WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseXiaoFeiLeiXingDetail WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from SysUnit  " +
                " union  " +
                " select max(UpdateTime) time from SysGroupUser WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDishType WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDish WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseZuoFa WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseKouWei WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BasePackageDish WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BasePackageReplaceDish WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDishZuoFa WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseCanBie WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseZheKouTemplate WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDishCuXiao WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDishCuXiaoDetail WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseDishStatisticsType WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BasePrinter WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseSystemConfig WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseSystemConfigDefault  " +
                " union  " +
                " select max(UpdateTime) time from BaseTMLCDish WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseUserRight WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseZheKouDetail WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseZheKouRight WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseZheKouCWKM WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseJueSe WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseUserJueSe WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseWeiXinDish WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from BaseWeiXinDishType WHERE StoreID = " + storeID + " " +
                " union  " +
                " select max(UpdateTime) time from SysStoreInfo WHERE UID = " + storeID + "  " +
                " union  " +
                " select max(UpdateTime) time from SysGroupInfo WHERE UID = " + storeID.substring(0, storeID.length() - 2) + " " +
                " ) AS t";
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() > 0) {
            String rawtime = "";
            try {
                rawtime = array.getJSONObject(0).getString("time");
                // The newest time is reformatted from yyyy-MM-dd HH:mm:ss into the T-separated
                // form used elsewhere. A missing or failing value gives "".
                return Tools.dateFormat(Tools.stringToDate(rawtime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd@HH:mm:ss").replace("@", "T");
            } catch (JSONException e) {
                ErrorLog.writeLog("QianTai getFormatedLastUpdateTime()", e);
            }
        }
        return "";
    }

    /**
     * Returns the trimmed StoreName of the first SysStoreInfo row, or "" when there is none.
     */
    public static String getStoreName() {
        String sql = "SELECT * from SysStoreInfo";
        JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
        if (array.length() > 0) {
            try {
                return array.getJSONObject(0).getString("StoreName").trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Matches enabled accounts either by their own name when they have no type, or by their type's
     * Name. Among these, it prefers the first with IfQianTai true or 1, falls back to the first
     * match, and returns null on no match or on any exception.
     */
    public static JSONObject getSpecialQianTaiPayManner(String payManner) {
        try {
            String sql = "SELECT BaseCaiWuKeMu.* FROM BaseCaiWuKeMu " +
                    "LEFT JOIN BaseCaiWuKeMuType ON BaseCaiWuKeMu.CWKMTypeID = BaseCaiWuKeMuType.UID " +
                    "WHERE BaseCaiWuKeMu.IsEnable = 1 AND " +
                    "((BaseCaiWuKeMu.CWKMName = " + sqlText(payManner) + " AND BaseCaiWuKeMuType.UID IS NULL) " +
                    "OR BaseCaiWuKeMuType.Name = " + sqlText(payManner) + ") ";
            JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                // IfQianTai is read both as a boolean and as an int because the row may carry
                // either form.
                boolean ifQianTai = object.optBoolean("IfQianTai") || object.optInt("IfQianTai") == 1;
                if (ifQianTai) {
                    return object;
                }
            }
            if (array.length() > 0) {
                return array.getJSONObject(0);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Maps every BaseZhuoTai row to the entity with Gson. An empty table gives an empty list, and
     * any exception gives null.
     */
    public static List<BaseZhuoTai> getZhuoTaiList(){
        String sql = "SELECT * FROM BaseZhuoTai";
        try {
            JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
            List<BaseZhuoTai> zhuoTaiList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                zhuoTaiList.add(new Gson().fromJson(object.toString(),BaseZhuoTai.class));

            }
            return zhuoTaiList;
        }catch (Exception e){
            return  null;
        }
    }

}
