/*
 * Builds the print text of a report for one OrderBanCi record, returned as a single string of
 * printer lines made by DanJu helpers such as getPrintLine, printBlank and printCutPage.
 * getJieBanPrintText first reloads the static baseConfig from the BaseSystemConfig table. It then
 * appends a header, the optional per-order block from generateJieBanDetail, and up to four
 * statistics sections, each switched by a baseConfig flag; a null config shows them all. Each
 * section queries the history tables for orders whose bancihaoid equals the record's UID.
 * writeJieSuanInfoForJieBan prints settlement totals for one side of the IfShiShou split and is
 * called once per side.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JieBanDan extends DanJu {
    /**
     * Shared by every instance. It is assigned only when the config row holds a non-empty value
     * that parses, so otherwise it keeps the value from an earlier call, or stays null. Null means
     * every optional section is printed.
     */
    public static BaseWelcomeConfig baseConfig;

    public JieBanDan() {
        super();
    }

    public JieBanDan(com.pellatra.mobile.tool.Enum.E_PaperType paperType) {
        super(paperType);
    }

    /**
     * Config loading and report building are separate try blocks, so a bad config row never stops
     * printing. An exception while building returns only the lines appended so far, without the
     * trailing blanks and cut command.
     */
    public String getJieBanPrintText(OrderBanCi banCi) {
        try {
            // Only the first matching row is read. An empty result logs and leaves baseConfig
            // unchanged.
            String sql = "select * from BaseSystemConfig where SystemConfigName='JieBanDan'";
            JSONArray array = DataManager.executeQueryReturnJSONArray(sql);
            Log.w("lxl", array + "");
            if (array != null && array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                String value = obj.getString("SystemConfigValue");
                if (!TextUtils.isEmpty(value)) {
                    // Every '^' is removed before the value is parsed as JSON. A parse or mapping
                    // failure is caught below and leaves baseConfig as it was.
                    value = value.replace("^", "");
                    Log.w("lxl", "welConfig > > > >" + value);
                    baseConfig = (BaseWelcomeConfig) Tools.toObject(new JSONObject(value), BaseWelcomeConfig.class);
                }
            } else {
                Log.w("lxl", "无数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("lxl", e.toString());
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(getPrintLine("结班单", 1, 3));
            sb.append(printBlank());
            String dj_mode = QianTai.getSystemConfig("DanJuTitleMode", "0");
            // Mode "0", and any value not listed, prints no store name. Mode "1" prints the name
            // with size argument 2 followed by an empty line. Mode "2" prints it with size
            // argument 3 followed by a blank. An empty store name prints nothing in either mode.
            switch (dj_mode) {
                case "0":
                    break;
                case "1":
                    String shopName = Common.getStoreName();
                    if (!TextUtils.isEmpty(shopName)) {
                        sb.append(getPrintLine(shopName, 1, 2));
                        sb.append(getPrintLine("", 1, 2));
                    }
                    break;
                case "2":
                    String shopNameTwo = Common.getStoreName();
                    if (!TextUtils.isEmpty(shopNameTwo)) {
                        sb.append(getPrintLine(shopNameTwo, 1, 3));
                        sb.append(printBlank());
                    }
                    break;
            }
            // The user line is skipped only when a loaded config sets showCashier1 to false.
            if (baseConfig == null || baseConfig.showCashier1) {
                sb.append(getPrintLine("点菜员：" + banCi.UserName, 0, 0));
            }
            sb.append(getPrintLine("班次号：" + banCi.BanCiHao, 0, 0));
            sb.append(getPrintLine("开班时间：" + Tools.dateFormat(banCi.StartTime, "yyyy-MM-dd HH:mm:ss"), 0, 0));
            sb.append(getPrintLine("结班时间：" + Tools.dateFormat(banCi.EndTime, "yyyy-MM-dd HH:mm:ss"), 0, 0));
            // The per-order block is printed only when the setting is exactly "1". Any other
            // value, including the default "0", omits it.
            if (QianTai.getSystemConfig("IsPrintBanCiDetail", "0").equals("1")) {
                generateJieBanDetail(banCi, sb);
            }
            String sqlTpyeMoney = "SELECT IFNULL(sum(DishTotalMoney),0) as totalMoney,IFNULL(sum(DishPaidMoney),0) as totalPaid,TypeName FROM " +
                    "(SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishType.TypeName " +
                    "from HisOrderZhuoTaiDish" +
                    "   INNER JOIN BaseDishType ON HisOrderZhuoTaiDish.DishTypeID = BaseDishType.UID" +
                    "  WHERE HisOrderZhuoTaiDish.OrderID in (select uid from HisOrderInfo  where  bancihaoid = '" + banCi.UID + "')) as t GROUP BY TypeName";
            // There is one row per dish type that has dishes on this record's orders, and the
            // total is summed from the same totalMoney values. For example, rows of 30.00 and
            // 12.50 print a total of 42.50. With no rows, only the heading and a zero total
            // appear.
            if (baseConfig == null || baseConfig.showDishStatisticsType) {
                JSONArray arrayType = DataManager.executeQueryReturnJSONArray(sqlTpyeMoney);
                sb.append(printBlank());
                sb.append(getPrintLine("菜品类型统计：", 0, 0));
                double total = 0.0;
                for (int i = 0; i < arrayType.length(); i++) {
                    JSONObject objType = arrayType.getJSONObject(i);
                    sb.append(getPrintLine(objType.getString("TypeName") + "：" + fixLeftStringLength(Tools.formatMoneyString(objType.getDouble("totalMoney")), 10, 0), 2, 0));
                    total += objType.getDouble("totalMoney");
                }
                sb.append(getPrintLine("合计：" + fixLeftStringLength(Tools.formatMoneyString(total), 10, 0), 2, 0));
            }
            // Regular dishes (IsPackage <> 1) and package detail rows are combined. Dishes whose
            // statistics type is missing fall under a default name and the code '9999', so they
            // form one group. Groups are ordered by StatisticsCode.
            String sqlTpyeStatistics = "  SELECT IFNULL(sum(DishTotalMoney),0) as totalMoney,IFNULL(sum(DishPaidMoney),0) as totalPaid,StatisticsName FROM " +
                    "\n" +
                    "    (SELECT HisOrderZhuoTaiDish.UID,HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,HisOrderZhuoTaiDish.DishZengSongNum * HisOrderZhuoTaiDish.DishPrice as DishZengSongMoney,IFNULL(BaseDishStatisticsType.StatisticsName,'无菜品统计类型') StatisticsName,IFNULL(BaseDishStatisticsType.StatisticsCode,'9999') StatisticsCode from HisOrderZhuoTaiDish" +
                    " INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID" +
                    "       LEFT JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID" +
                    "  WHERE HisOrderZhuoTaiDish.IsPackage <> 1 AND HisOrderZhuoTaiDish.OrderID in (select uid from HisOrderInfo where bancihaoid = '" + banCi.UID + "') " +
                    "       UNION " +
                    "       SELECT HisOrderPackageDishDetail.UID,HisOrderPackageDishDetail.DishTotalMoney,HisOrderPackageDishDetail.DishPaidMoney,HisOrderPackageDishDetail.DishZengSongNum * HisOrderPackageDishDetail.DishPrice as DishZengSongMoney,IFNULL(BaseDishStatisticsType.StatisticsName,'无菜品统计类型') StatisticsName,IFNULL(BaseDishStatisticsType.StatisticsCode,'9999') StatisticsCode from HisOrderPackageDishDetail" +
                    " INNER JOIN BaseDish ON BaseDish.UID = HisOrderPackageDishDetail.DishID" +
                    "         LEFT JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID " +
                    " WHERE  HisOrderPackageDishDetail.OrderID in (select uid from HisOrderInfo where bancihaoid = '" + banCi.UID + "')" +
                    "           ) as t       GROUP BY StatisticsName,StatisticsCode ORDER BY StatisticsCode";
            // Printed the same way as the dish-type block: one line per group, then a total summed
            // from the printed values.
            if (baseConfig == null || baseConfig.showStatisticsType) {
                JSONArray arrayStatistics = DataManager.executeQueryReturnJSONArray(sqlTpyeStatistics);
                sb.append(printBlank());
                sb.append(getPrintLine("统计类型统计：", 0, 0));
                double total = 0.0;
                for (int i = 0; i < arrayStatistics.length(); i++) {
                    JSONObject objState = arrayStatistics.getJSONObject(i);
                    sb.append(getPrintLine(objState.getString("StatisticsName") + "：" + fixLeftStringLength(Tools.formatMoneyString(objState.getDouble("totalMoney")), 10, 0), 2, 0));
                    total += objState.getDouble("totalMoney");
                }
                sb.append(getPrintLine("合计：" + fixLeftStringLength(Tools.formatMoneyString(total), 10, 0), 2, 0));
            }
            // An aggregate without GROUP BY always returns exactly one row. IFNULL turns the sums
            // for a record with no orders into 0, so reading index 0 below needs no length check.
            String sqlFinancial = "select IFNULL(sum(OrderZheKouMoney),0) as z,IFNULL(sum(OrderYouMianMoney),0) as y,IFNULL(sum(OrderMoLingMoney),0) as ml,IFNULL(sum(OrderYuanShiMoney),0) as ys,IFNULL(sum(OrderShiJiMoney),0) as s from HisOrderInfo " +
                    " where  bancihaoid = '" + banCi.UID + "'";
            if (baseConfig == null || baseConfig.showFinancialStatistics) {
                JSONArray arrayFianacial = DataManager.executeQueryReturnJSONArray(sqlFinancial);
                JSONObject objFinancial = arrayFianacial.getJSONObject(0);
                sb.append(printBlank());
                sb.append(getPrintLine("财务统计：", 0, 0));
                sb.append(getPrintLine("应收：" + fixLeftStringLength(Tools.formatMoneyString(objFinancial.getDouble("ys")), 10, 0), 2, 0));
                // Deductions are printed negated. A waiver sum of 0 is omitted.
                if (objFinancial.getDouble("y") != 0) {
                    sb.append(getPrintLine("优免：" + fixLeftStringLength(Tools.formatMoneyString(-objFinancial.getDouble("y")), 10, 0), 2, 0));
                }
                // The sign picks the label. For example, ml = 0.40 prints -0.40 under the first
                // label, ml = -0.30 prints 0.30 under the second, and 0 prints no line.
                if (objFinancial.getDouble("ml") > 0) {
                    sb.append(getPrintLine("抹零：" + fixLeftStringLength(Tools.formatMoneyString(-objFinancial.getDouble("ml")), 10, 0), 2, 0));
                } else if (objFinancial.getDouble("ml") < 0) {
                    sb.append(getPrintLine("四舍五入：" + fixLeftStringLength(Tools.formatMoneyString(-objFinancial.getDouble("ml")), 10, 0), 2, 0));
                }
                // Unlike the lines above, the discount line is always printed. A zero sum shows
                // the literal "0" rather than a formatted amount.
                if (objFinancial.getDouble("z") != 0) {
                    sb.append(getPrintLine("折扣：" + fixLeftStringLength(Tools.formatMoneyString(-objFinancial.getDouble("z")), 10, 0), 2, 0));
                } else {
                    sb.append(getPrintLine("折扣：" + fixLeftStringLength("0", 10, 0), 2, 0));
                }
                sb.append(getPrintLine("合计：" + fixLeftStringLength(Tools.formatMoneyString(objFinancial.getDouble("s")), 10, 0), 2, 0));
                sb.append(printBlank());
            }
            // Settlement accounts flagged IfShiShou = 1 are printed first, then those flagged 0,
            // each with its own subtotal.
            if (baseConfig == null || baseConfig.showPayMentStatistics) {
                sb.append(getPrintLine("结算方式统计：", 0, 0));
                writeJieSuanInfoForJieBan(true, banCi.UID, sb);
                sb.append(printBlank());
                writeJieSuanInfoForJieBan(false, banCi.UID, sb);
                sb.append(printBlank());
                // The total covers all valid settlements without joining BaseCaiWuKeMu. A
                // settlement whose CWKMID has no account row counts here but in neither subtotal,
                // so the total can exceed their sum.
                String sqlAll = "SELECT  IFNULL(SUM(HisOrderJieSuan.ShiShouMoney),0) AS totalMoney" +
                        " FROM   HisOrderJieSuan" +
                        " INNER JOIN HisOrderInfo ON HisOrderJieSuan.OrderID = HisOrderInfo.UID" +
                        "  WHERE HisOrderJieSuan.IsValid = 1" +
                        " AND HisOrderInfo.BanCiHaoID = '" + banCi.UID + "'";
                JSONArray arrayAll = DataManager.executeQueryReturnJSONArray(sqlAll);
                sb.append(getPrintLine("合计：" + fixLeftStringLength(Tools.formatMoneyString(arrayAll.getJSONObject(0).getDouble("totalMoney")), 10, 0), 2, 0));
            }
            // Three blank lines come before the cut command.
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(printCutPage());

        } catch (Exception e) {
            // The partial text built so far is still returned after logging.
            ErrorLog.writeLog("JieBanDan getJieBanPrintText()", e);
            Log.w("lxl", e.toString());
        }
        return sb.toString();
    }

    /**
     * Sums valid settlements of the record's orders per account, limited to accounts whose
     * IfShiShou flag matches shishou. The grouped rows are joined back to BaseCaiWuKeMu to sort by
     * DisplayOrder. It prints a heading chosen by the flag, one line per account, and a subtotal.
     * With no matches only the heading and a zero subtotal appear. JSON read errors propagate to
     * the caller.
     */
    public void writeJieSuanInfoForJieBan(boolean shishou, String banciId, StringBuilder sb) throws JSONException {
        String sqlShouShr = "SELECT t.*" +
                " FROM" +
                " (SELECT  IFNULL(SUM(HisOrderJieSuan.ShiShouMoney),0) AS totalMoney," +
                " HisOrderJieSuan.CWKMID," +
                " HisOrderJieSuan.CWKMName" +
                " FROM   HisOrderJieSuan" +
                " INNER JOIN HisOrderInfo ON HisOrderJieSuan.OrderID = HisOrderInfo.UID" +
                " INNER JOIN BaseCaiWuKeMu ON BaseCaiWuKeMu.UID = HisOrderJieSuan.CWKMID" +
                " WHERE HisOrderJieSuan.IsValid = 1" +
                " AND HisOrderInfo.BanCiHaoID = '" + banciId + "'" +
                " AND " + (shishou ? "BaseCaiWuKeMu.IfShiShou = 1" : "BaseCaiWuKeMu.IfShiShou = 0") +
                " GROUP BY HisOrderJieSuan.CWKMID," +
                " HisOrderJieSuan.CWKMName " +
                " ) AS t" +
                " INNER JOIN BaseCaiWuKeMu AS BaseCaiWuKeMu ON t.CWKMID = BaseCaiWuKeMu.UID" +
                " ORDER BY BaseCaiWuKeMu.DisplayOrder";
        JSONArray array = DataManager.executeQueryReturnJSONArray(sqlShouShr);
        sb.append(getPrintLine(shishou ? "实收" : "非实收", 0, 0));
        double totalMoney = 0;
        // The subtotal is summed from the same values that are printed, so it always matches the
        // listed lines.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            totalMoney += obj.getDouble("totalMoney");
            sb.append(getPrintLine(obj.getString("CWKMName") + ":" + fixLeftStringLength(Tools.formatMoneyString(obj.getDouble("totalMoney")), 10, 0), 2, 0));
        }
        sb.append(getPrintLine("小计：" + fixLeftStringLength(Tools.formatMoneyString(totalMoney), 10, 0), 2, 0));
    }

    /**
     * Runs three queries (orders by OrderCode, their tables, and their valid settlements), then
     * buckets tables and settlements by OrderID. This allows one pass over the orders to print
     * each order's lines without further queries. Output sits between separator lines, and JSON
     * errors propagate.
     */
    public void generateJieBanDetail(OrderBanCi banCi, StringBuilder sb) throws JSONException {
        sb.append(printSeparatedLine());
        sb.append(getPrintLine("结班明细", 0, 0));
        sb.append(printSeparatedLine());
        String sqlBanCi = "SELECT UID,OrderCode,OrderZheKouMoney,OrderYouMianMoney,OrderMoLingMoney " +
                "FROM HisOrderInfo WHERE BanCiHaoID = '" + banCi.UID + "' ORDER BY OrderCode";
        JSONArray arrayBanCi = DataManager.executeQueryReturnJSONArray(sqlBanCi);
        //HisOrderZhuoTai
        String sqlZhuo = "SELECT UID,OrderID,ZhuoTaiName " +
                "FROM HisOrderZhuoTai WHERE OrderID IN ( SELECT UID FROM HisOrderInfo WHERE BanCiHaoID = '" + banCi.UID + "')";
        JSONArray arrayZhuo = DataManager.executeQueryReturnJSONArray(sqlZhuo);
        //HisOrderJieSuan
        String sqlJieSuan = "SELECT HisOrderJieSuan.UID,HisOrderJieSuan.CWKMName,HisOrderJieSuan.ShiShouMoney,HisOrderJieSuan.OrderID FROM HisOrderJieSuan" +
                " INNER JOIN HisOrderInfo ON HisOrderJieSuan.OrderID = HisOrderInfo.UID" +
                "  WHERE HisOrderInfo.BanCiHaoID = '" + banCi.UID + "' AND IsValid = 1";
        JSONArray arrayJieSuan = DataManager.executeQueryReturnJSONArray(sqlJieSuan);
        // settlements grouped by order id
        Hashtable<String, ArrayList<JSONObject>> hsJieSuanOrder = new Hashtable<>();
        for (int i = 0; i < arrayJieSuan.length(); i++) {
            JSONObject obj = arrayJieSuan.getJSONObject(i);
            if (!hsJieSuanOrder.containsKey(obj.getString("OrderID"))) {
                hsJieSuanOrder.put(obj.getString("OrderID"), new ArrayList<>());
            }
            hsJieSuanOrder.get(obj.getString("OrderID")).add(obj);
        }
        // tables grouped by order id
        Hashtable<String, ArrayList<JSONObject>> hsZhuoOrder = new Hashtable<>();
        for (int j = 0; j < arrayZhuo.length(); j++) {
            JSONObject obj = arrayZhuo.getJSONObject(j);
            if (!hsZhuoOrder.containsKey(obj.getString("OrderID"))) {
                hsZhuoOrder.put(obj.getString("OrderID"), new ArrayList<>());
            }
            hsZhuoOrder.get(obj.getString("OrderID")).add(obj);
        }
        // Orders come out in OrderCode order. An order with no tables or settlements gets null
        // from the maps, and each case is handled below.
        for (int i = 0; i < arrayBanCi.length(); i++) {
            JSONObject obj = arrayBanCi.getJSONObject(i);
            ArrayList<JSONObject> hsArrayJieSuan = hsJieSuanOrder.get(obj.getString("UID"));
            ArrayList<JSONObject> hsArrayZhuo = hsZhuoOrder.get(obj.getString("UID"));
            String zhuoTai = "";
            // Table names are joined with commas. For example, tables A1 and A2 give "
            // (桌台：A1,A2)". An order with no table rows adds nothing.
            if (hsArrayZhuo != null && hsArrayZhuo.size() > 0) {
                zhuoTai = "    (桌台：";
                for (int j = 0; j < hsArrayZhuo.size(); j++) {
                    zhuoTai += hsArrayZhuo.get(j).getString("ZhuoTaiName");
                    if (j < hsArrayZhuo.size() - 1) {
                        zhuoTai += ",";
                    }
                }
                zhuoTai += ")";
            }
            sb.append(getPrintLine("账单号：" + obj.getString("OrderCode"), 0, 0));
            String str = "";
            String strJieSuan = "";
            // Each settlement is appended as name, amount and a " / " separator, including after
            // the last one. The line starts with four spaces of padding.
            if (hsArrayJieSuan != null && hsArrayJieSuan.size() > 0) {
                strJieSuan = "" + fixStringLength(" ", 4);
                for (int j = 0; j < hsArrayJieSuan.size(); j++) {
                    strJieSuan += hsArrayJieSuan.get(j).getString("CWKMName") + "：" + Tools.formatMoneyString(hsArrayJieSuan.get(j).getDouble("ShiShouMoney")) + " / ";
                }
                // The discount shown is the sum of the discount, waiver and rounding fields. For
                // example, 5 + 2 + 0.5 prints 7.50. The line ends with the table suffix and
                // "\r\n".
                str = strJieSuan + "优惠金额：" + Tools.formatMoneyString(obj.getDouble("OrderZheKouMoney") + obj.getDouble("OrderYouMianMoney") + obj.getDouble("OrderMoLingMoney")) +
                        zhuoTai + "\r\n";
            } else {
                // Without settlements, the same discount text is used, but it is prefixed with
                // "align=0&size=0&text=" instead of the settlement list.
                str = "align=0&size=0&text=" + fixStringLength(" ", 4) + "优惠金额：" + Tools.formatMoneyString(obj.getDouble("OrderZheKouMoney") + obj.getDouble("OrderYouMianMoney") + obj.getDouble("OrderMoLingMoney")) +
                        zhuoTai + "\r\n";
            }
            sb.append(getPrintLine(str, 0, 0));
        }
        sb.append(printSeparatedLine());
    }

}
