/*
 * Builds slip text for each ordered dish, with the 80 or 58 subclass doing the per-line layout
 * through the abstract add methods. getZhiZuoDan loads a JSON config into the static baseConfig
 * before returning a layout instance, so that config is shared by every instance. Each generate
 * variant gathers a table name, a people count and a dish list, either from a stored takeout
 * record, from database rows plus caller arrays, or from a given table. It then appends one block
 * per plain dish, or one block per component of a package dish. Any exception yields an empty
 * string.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.WaiMaiDish;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZhiZuoDan extends DanJu {
    public static ZhiZuoDan getZhiZuoDan(E_PaperType paperType) {
        try {
            // Reads the first BaseSystemConfig row named ZhiZuoDan. If no row exists or its value
            // is empty, baseConfig keeps whatever an earlier call set.
            JSONArray array =
                    DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='ZhiZuoDan'");
            Log.w("lxl", "" + array);
            if (array != null && array.length() > 0) {
                String zhiZuoDanConfig = array.getJSONObject(0).getString("SystemConfigValue");
                if (!TextUtils.isEmpty(zhiZuoDanConfig)) {
                    // Every ^ character is removed before the value is parsed as a JSON object.
                    zhiZuoDanConfig = zhiZuoDanConfig.replace("^", "");
                    Log.w("lxl", "welConfig >>>>" + zhiZuoDanConfig);
                    baseConfig =
                            (BaseWelcomeConfig) Tools.toObject(new JSONObject(zhiZuoDanConfig), BaseWelcomeConfig.class);
                }
            } else {
                Log.w("lxl", "无数据");
            }
        } catch (Exception e) {
            // Query and parse failures are only printed, so a layout instance is still returned.
            e.printStackTrace();
        }
        if (paperType == E_PaperType.八十毫米)
            return new ZhiZuoDan80();
        else
            return new ZhiZuoDan58();
    }

    /**
     * Static, so one config is shared by all instances and replaced on each successful
     * getZhiZuoDan parse. It is null until then.
     */
    public static BaseWelcomeConfig baseConfig = null;

    /**
     * Wraps the printer name in parentheses, so K1 gives (K1). An empty name gives an empty
     * string.
     */
    protected String generatePrinterName() {
        if (!getPrinterName().isEmpty()) {
            return "(" + getPrinterName() + ")";
        }
        return "";
    }

    /**
     * Builds text for the takeout record whose UID equals tuid, parsing its stored JSON string as
     * WxWaiMaiOrdersBean. A missing record, order, order info or dish list returns an empty
     * string.
     */
    public String generate(String tuid) {
        try {
            TakeOutLocalModel new_takeOutLocalModel =
                    new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(tuid)).querySingle();

            Log.w("ZhiZuoDan", "制作单打印中1");

            if (new_takeOutLocalModel == null) {
                return "";
            }
            String settlementData = new_takeOutLocalModel.getStr();
            OrderBean new_wxWAi = null;
            new_wxWAi = new Gson().fromJson(settlementData, WxWaiMaiOrdersBean.class).getOrder();
            if (new_wxWAi == null) {
                return "";
            }
            OrderInfo orderInfo = new_wxWAi.getOrderInfo();
            if (null == orderInfo) {
                return "";
            }
            OrderZhuoTai orderZhuoTai = new_wxWAi.getOrderZhuoTai();
            if (orderInfo == null) {
                return "";
            }
            List<OrderZhuoTaiDish> orderZhuoTaiDish = new_wxWAi.getOrderZhuoTaiDish();
            if (Common.isNull(orderZhuoTaiDish)) {
                return "";
            }
            // A missing table entry leaves the table name and people count empty instead of
            // stopping.
            String strZhuoTaiName = "";
            String strZTPeopleNum = "";
            if (orderZhuoTai != null) {
                strZhuoTaiName = orderZhuoTai.ZhuoTaiName;
                strZTPeopleNum = String.valueOf(orderZhuoTai.ZTPeopleNum);
            }

            StringBuilder sb = new StringBuilder();


            Log.w("ZhiZuoDan", "制作单打印中2");
            for (int i = 0; i < orderZhuoTaiDish.size(); i++) {
                OrderZhuoTaiDish dish = orderZhuoTaiDish.get(i);
                // Each dish is serialized with Gson and reparsed as a JSONObject, so the abstract
                // add methods receive the same JSONObject form the other overloads pass.
                String zuotaiDish = new Gson().toJson(dish);
                JSONObject jsonObjectTCP = new JSONObject(zuotaiDish);

                Common.getLocalSettingsInt("runmode", 0);
                boolean opencanting = Tools.getPreferencesValue("pellatra",
                        "opencanting", false);
                String IfPrintTCDishForFastFood = QianTai.getSystemConfig("IfPrintTCDishForFastFood", "0");

                boolean ifPrintTCDish = false;

                // Package expansion is off only when opencanting is true and
                // IfPrintTCDishForFastFood is "0". For example, true with "1" still expands. When
                // expansion is off, a package dish prints as one ordinary dish.
                if (!opencanting || !IfPrintTCDishForFastFood.equals("0")) {
                    ifPrintTCDish = true;

                }

                if (ifPrintTCDish && dish.isPackage()) {
                    //套餐处理
                    JSONArray jsPackList = new JSONArray();
                    // Components are matched to the dish when OrderZhuoTaiDishID equals the dish
                    // UID. A package with no matching rows adds no text at all.
                    List<OrderPackageDishDetail> OrderPackageDishDetail = new_wxWAi.getOrderPackageDishDetail();
                    for (int j = 0; j < OrderPackageDishDetail.size(); j++) {
                        OrderPackageDishDetail packDishDetail = OrderPackageDishDetail.get(j);
                        if (packDishDetail.getOrderZhuoTaiDishID().equals(dish.getUID())) {
                            String a = new Gson().toJson(packDishDetail);
                            jsPackList.put(new JSONObject(a));

                        }
                    }
                    for (int j = 0; j < jsPackList.length(); j++) {
                        JSONObject jsonDish = jsPackList.getJSONObject(j);
                        addZhiZuoDanTaoCanText(sb, jsonDish, strZhuoTaiName, strZTPeopleNum, jsonObjectTCP);
                    }
                } else {
                    Log.w("ZhiZuoDan", "制作单打印中3" + "___" + jsonObjectTCP);
                    addZhiZuoDanText(sb, jsonObjectTCP, strZhuoTaiName, strZTPeopleNum);

                }

            }

            Log.w("ZhiZuoDan", "制作单打印中4" + "___" + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including one partway through the loop, discards the text built so far
            // and returns an empty string.
            ErrorLog.writeLog("ZhiZuoDan generate()", e);
            e.printStackTrace();

        }
        Log.w("ZhiZuoDan", "制作单打印中4");
        return "";
    }

    /**
     * Produces the same kind of text as generate(tuid), but the dishes and package rows come from
     * the caller. The table row is looked up by tuid in OrderZhuoTai.
     */
    public String generate(String tuid, JSONArray jsDishArr, JSONArray jsPackList) {
        try {
            // 单引号转义，防止拼接 SQL 被注入
            JSONArray arrZhuoTai = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderZhuoTai WHERE UID='"
                    + String.valueOf(tuid).replace("'", "''") + "'");
            // An order with no table row, or whose OrderID has no OrderInfo row, produces an empty
            // string.
            if (arrZhuoTai.length() <= 0)
                return "";

            JSONObject zhuotai = arrZhuoTai.getJSONObject(0);
            JSONArray arrOrderInfo = DataManager.executeQueryReturnJSONArray("SELECT * FROM OrderInfo WHERE UID='"
                    + zhuotai.getString("OrderID").replace("'", "''") + "'");
            if (arrOrderInfo.length() <= 0)
                return "";
            arrOrderInfo.getJSONObject(0);

            // getString throws if a column is absent, and the catch turns that into an empty
            // result.
            String strZhuoTaiName = zhuotai.getString("ZhuoTaiName").trim();
            String strZTPeopleNum = zhuotai.getString("ZTPeopleNum");

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jsDishArr.length(); i++) {
                JSONObject jsDish = jsDishArr.getJSONObject(i);

                Common.getLocalSettingsInt("runmode", 0);
                boolean opencanting = Tools.getPreferencesValue("pellatra",
                        "opencanting", false);
                String IfPrintTCDishForFastFood = QianTai.getSystemConfig("IfPrintTCDishForFastFood", "0");

                boolean ifPrintTCDish = false;

                if (!opencanting || !IfPrintTCDishForFastFood.equals("0")) {
                    ifPrintTCDish = true;

                }

                if (ifPrintTCDish && Common.convertToBool(jsDish.getString("IsPackage"))) {
                    //套餐处理
                    JSONArray jsPackList2 = new JSONArray();
                    for (int j = 0; j < jsPackList.length(); j++) {
                        JSONObject packDishDetail = jsPackList.getJSONObject(j);
                        // UIDs are compared as strings, so package rows must carry
                        // OrderZhuoTaiDishID in the same text form as the dish UID.
                        if (packDishDetail.getString("OrderZhuoTaiDishID").equals(jsDish.getString("UID"))) {
                            jsPackList2.put(packDishDetail);
                        }
                    }
                    for (int j = 0; j < jsPackList2.length(); j++) {
                        JSONObject jsonDish = jsPackList2.getJSONObject(j);
                        addZhiZuoDanTaoCanText(sb, jsonDish, strZhuoTaiName, strZTPeopleNum, jsDish);
                    }


                } else {
                    //正常
                    addZhiZuoDanText(sb, jsDish, strZhuoTaiName, strZTPeopleNum);

                }
            }
            return sb.toString();

        } catch (Exception e) {
            ErrorLog.writeLog("ZhiZuoDan generate()", e);

        }
        return "";
    }

    /**
     * Takes the table name from baseZhuoTai and passes a fixed people count of "10". It skips the
     * fast-food config check, so every package dish is expanded into its components.
     */
    public String generateZhongCan(String tuid, JSONArray jsDishArr, JSONArray jsPackList, BaseZhuoTai baseZhuoTai) {
        try {
            Log.w("lxl", "ZhiZuoDan generate" + jsDishArr.length());

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jsDishArr.length(); i++) {
                JSONObject jsDish = jsDishArr.getJSONObject(i);

                Common.getLocalSettingsInt("runmode", 0);

                // IsPackage is converted with Common.convertToBool. A missing key throws, and the
                // whole result becomes empty.
                if (Common.convertToBool(jsDish.getString("IsPackage"))) {
                    //套餐处理
                    JSONArray jsPackList2 = new JSONArray();
                    for (int j = 0; j < jsPackList.length(); j++) {
                        JSONObject packDishDetail = jsPackList.getJSONObject(j);
                        if (packDishDetail.getString("OrderZhuoTaiDishID").equals(jsDish.getString("UID"))) {
                            jsPackList2.put(packDishDetail);
                        }
                    }
                    for (int j = 0; j < jsPackList2.length(); j++) {
                        JSONObject jsonDish = jsPackList2.getJSONObject(j);
                        addZhiZuoDanTaoCanText(sb, jsonDish, baseZhuoTai.ZTName, "10", jsDish);
                    }


                } else {
                    //正常
                    addZhiZuoDanText(sb, jsDish, baseZhuoTai.ZTName, "10");

                }
            }
            Log.w("lxl", "送单数据处理完" + sb.toString());
            return sb.toString();

        } catch (Exception e) {
            // Errors are logged and an empty string is returned, dropping any text built so far.
            ErrorLog.writeLog("ZhiZuoDan generate()", e);
            Log.w("lxl", e);

        }
        return "";
    }


    /**
     * The subclass appends one ordinary dish block. A JSONException thrown here aborts the calling
     * generate with an empty result.
     */
    protected abstract void addZhiZuoDanText(StringBuilder sb, JSONObject jsDish, String strZhuoTaiName, String strZTPeopleNum) throws JSONException;


    /**
     * The subclass appends one package component row and receives the parent dish as jsDish.
     */
    protected abstract void addZhiZuoDanTaoCanText(StringBuilder sb, JSONObject jsPackList, String strZhuoTaiName, String strZTPeopleNum, JSONObject jsDish) throws JSONException;


    /**
     * Takeout variant in which the subclass builds and returns the text itself instead of
     * appending to a shared builder.
     */
    public abstract String addZhiZuoDanTextForWaiMai(List<WaiMaiDish> waiMaiDish, JSONObject jsOrderInfo, String strOrderType) throws JSONException;

}
