/*
 * Builds the printable text of a settlement receipt for 58 mm paper from a historical order.
 * generate uses DataManager to query the order, its tables, grouped dish lines, discounts, valid
 * payments, the current user and, optionally, per-statistics-type totals. It then appends lines to
 * one StringBuilder in a fixed order: welcome lines, title, table names, staff and time or
 * delivery details, dishes with package contents, discount block, statistics block, payments,
 * received amount, invoice, member card details, closing welcome lines and a page cut. Welcome
 * settings and texts are loaded into the instance fields before any line is written. Each of the
 * three welcome slots is printed at one of three positions.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PRINT_ALIGN;
import com.pellatra.mobile.tool.Enum.E_PRINT_FONT;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:结账单58打印格式
 * </p>
 */
public class JieZhangDan58back extends JieZhangDan {
    /**
     * Welcome layout settings parsed from the JieZhangDan58 system config row. While it is null,
     * every welcome line is skipped, title and table fonts fall back to 0, and the cashier,
     * people-count, open-time and print-time lines are left out.
     */
    BaseWelcomeConfig baseWelceom;
    /**
     * Three row indexes into the SysWelcome result, one per welcome slot. It is null when that
     * table has no rows, and random slots then stay unfilled.
     */
    int[] randindex;
    /**
     * Texts for welcome slots 1 to 3, filled either from a random SysWelcome row or from the
     * Greeting, Greeting2 and Greeting3 config values.
     */
    String wel1, wel2, wel3;

    /**
     * 58毫米打印格式
     */
    public JieZhangDan58back() {
        // The parent constructor runs first, so the paper type set next overrides whatever default
        // it assigns.
        super();
        // Marks this layout as 58 mm so the inherited line helpers format for that width.
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Returns the whole receipt text for order hisorderuid, or an empty string when the order row
     * is missing or a JSONException occurs. isSongCan switches the staff block to delivery
     * details. isRepayPrint marks the title as a reprint.
     */
    @Override
    public String generate(String hisorderuid, boolean isCompled, boolean isSongCan, boolean isRepayPrint) {
        // Only JSONException is caught by this outer block. A NumberFormatException from any
        // Float.parseFloat or Integer.parseInt on a non-numeric column reaches the caller instead.
        try {
            // The order UID is escaped once and reused in every query for this order. For example,
            // a value a'b becomes a''b, so it stays inside the quoted literal.
            String orderUid = escapeSqlText(hisorderuid);
            // 订单信息
            String orderSql = "SELECT * FROM HisOrderInfo WHERE UID='"
                    + orderUid + "'";
            // 订单桌台信息
            String zhuotaiSql = "SELECT * FROM HisOrderZhuoTai WHERE OrderID='"
                    + orderUid + "'";
            // 计算后的订单菜品信息
            String dishSql = "select t.* from "
                    + "(SELECT '-1' AS UID,DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice,"
                    + "SUM(DishTotalMoney) DishTotalMoney,SUM(DishZuoFaMoney) DishZuoFaMoney,SUM(DishNum) DishNum,"
                    + "SUM(DishTuiCaiNum) DishTuiCaiNum,SUM(DishZengSongNum) DishZengSongNum,SUM(DishZheKouMoney) DishZheKouMoney,"
                    + "SUM(DishPaidMoney) DishPaidMoney,IsPackage,DishTypeID,IsTeJia,Memo6 "
                    + " FROM HisOrderZhuoTaiDish WHERE  OrderID='"
                    + orderUid
                    + "' AND IsPackage <> 1 AND IFNULL(ParentID,'')= '' GROUP BY DishID,DishName,ZuoFaNames,KouWeiNames,DishPrice,DishVIPPrice,UnitName,IsPackage,DishTypeID,IsTeJia,Memo6  "
                    + "UNION  "
                    + "SELECT UID,DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice,DishTotalMoney,DishZuoFaMoney,"
                    + "DishNum,DishTuiCaiNum,DishZengSongNum,DishZheKouMoney,DishPaidMoney,IsPackage,DishTypeID,IsTeJia,Memo6 FROM HisOrderZhuoTaiDish "
                    + "WHERE OrderID='"
                    + orderUid
                    + "' AND IsPackage = 1)  as t "
                    + "INNER JOIN BaseDish ON BaseDish.UID = t.DishID "
                    + "INNER JOIN BaseDishType ON BaseDishType.UID = t.DishTypeID "
                    + "ORDER BY BaseDishType.PrintOrder,BaseDish.DisplayOrder";
            // 优惠明细
            String zhekouSql = "SELECT * FROM HisOrderZheKou WHERE OrderID='"
                    + orderUid + "'";
            // 交易明细
            String jiessuanfdSql = "SELECT HisOrderJieSuan.*,BaseCaiWuKeMu.IfShiShou FROM HisOrderJieSuan "
                    + "INNER JOIN BaseCaiWuKeMu ON HisOrderJieSuan.CWKMID = BaseCaiWuKeMu.UID WHERE HisOrderJieSuan.OrderID='"
                    + orderUid
                    + "' AND HisOrderJieSuan.IsValid = 1 ORDER BY HisOrderJieSuan.JieSuanOrder";
            // 人事信息，通过UserID,获取名称
            String rensiSql = "SELECT * FROM SysGroupUser WHERE UID='"
                    + escapeSqlText(Common.getUserID()) + "'";
            // The order row is read first because the title, staff lines and every total later
            // come from odrobj.
            JSONArray oderAry = DataManager.executeQueryReturnJSONArray(orderSql);
            // With no matching order, nothing else is queried or printed.
            if (oderAry.length() <= 0) {
                return "";// 没有数据
            }
            // Only the first row is used. The UID is expected to identify one order.
            JSONObject odrobj = oderAry.getJSONObject(0);

            //统计类型信息
            JSONArray staticTypeArray = null;
            // The statistics query runs only when the config value is exactly "1"; the default "0"
            // means a missing setting disables it. When disabled, staticTypeArray stays null and
            // the statistics block is skipped. The query sums DishTotalMoney and DishPaidMoney per
            // statistics name over every dish row of the order, including child and package rows.
            // Dishes whose BaseDish or statistics type row is missing drop out through the inner
            // joins.
            if(QianTai.getSystemConfig("IsPrintStatisticsInfoForJieZhangDan", "0").equals("1")) {
            	staticTypeArray = DataManager.executeQueryReturnJSONArray("SELECT IFNULL(sum(DishTotalMoney),0) as DishTotalMoney,"
			  			+ "IFNULL(sum(DishPaidMoney),0) as DishPaidMoney,StatisticsName FROM ("
			  			+ "  SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishStatisticsType.StatisticsName from HisOrderZhuoTaiDish"
			  			+ "  INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID"
			  			+ "  INNER JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID"
			  			+ "  WHERE HisOrderZhuoTaiDish.OrderID = '" + orderUid + "')"
			  			+ " as t GROUP BY StatisticsName");//统计类型
            }

            // 欢迎语配置
            try {
                // Failures anywhere in this try are only logged. Receipt generation then continues
                // with whatever welcome state was set up to that point.
                JSONArray welcomeArray = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='JieZhangDan58'");
                Log.w("lxl", welcomeArray + "");

                // Random welcome texts are picked from this table; the Welcome column of the
                // chosen rows is printed.
                JSONArray sysWelcomeArray = DataManager.executeQueryReturnJSONArray("select * from SysWelcome");
                Log.w("lxl", "随机欢迎语" + sysWelcomeArray);
                // Three indexes are needed, one for each slot. With three or more rows,
                // Tools.randomArray picks them from the range 0 to length-1.
                if (sysWelcomeArray != null && sysWelcomeArray.length() >= 3)
                    randindex = Tools.randomArray(0, sysWelcomeArray.length() - 1, 3);
                else if (sysWelcomeArray != null && sysWelcomeArray.length() == 2) {
                    // With exactly two rows, the slots get rows 0, 1 and 0, so slots 1 and 3 show
                    // the same text.
                    int a = 0;
                    int b = 1;
                    randindex = new int[]{a, b, a};//最多随机出两个重复值
                } else if (sysWelcomeArray != null && sysWelcomeArray.length() == 1) {
                    // With one row, every slot uses row 0.
                    randindex = new int[]{0, 0, 0};//没有随机,任意3个重复值
                } else {//为空
                    // No rows at all: random slots are left unset by the null checks below.
                    randindex = null;
                }

                // Without the JieZhangDan58 config row, baseWelceom stays null and the receipt
                // prints no welcome lines.
                if (welcomeArray != null && welcomeArray.length() > 0) {

                    // getString throws when the column is absent. The catch below then leaves
                    // baseWelceom null for the rest of this call.
                    String welConfig = welcomeArray.getJSONObject(0).getString("SystemConfigValue");
                    if (!TextUtils.isEmpty(welConfig)) {
                        // Caret characters are removed from the stored value before it is parsed
                        // as a JSON object.
                        welConfig = welConfig.replace("^", "");
                        Log.w("lxl", "welConfig >>>>" + welConfig);
                        // Tools.toObject maps the JSON keys onto BaseWelcomeConfig. Its show
                        // flags, welpositionN values and font values drive the rest of the layout.
                        baseWelceom = (BaseWelcomeConfig) Tools.toObject(new JSONObject(welConfig), BaseWelcomeConfig.class);

                        //欢迎语1
                        if (baseWelceom.showWelcome) {
                            // Per slot, showRandomWelcome chooses between the random SysWelcome
                            // text and the fixed Greeting config. When random is chosen but
                            // randindex is null, wel1 is not assigned here.
                            if (baseWelceom.showRandomWelcome) {
                                if (randindex != null) {
                                    // randindex[0] is always within range, because each branch
                                    // above builds indexes from the table's own length.
                                    wel1 = sysWelcomeArray.getJSONObject(randindex[0]).getString("Welcome");
                                }
                            } else {
                                // The fixed text is the SystemConfigValue of the first Greeting
                                // row; a missing row leaves wel1 unassigned.
                                JSONArray greetArray = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting'");
                                if (greetArray != null && greetArray.length() > 0) {
                                    wel1 = greetArray.getJSONObject(0).getString("SystemConfigValue");
                                }

                            }
                        }
                        //欢迎语2
                        if (baseWelceom.showWelcome2) {
                            // Slot 2 follows the same rules as slot 1, using randindex[1] and the
                            // Greeting2 config.
                            if (baseWelceom.showRandomWelcome2) {
                                if (randindex != null) {
                                    // For a two-row table, randindex[1] is 1, so this slot gets
                                    // the second row.
                                    wel2 = sysWelcomeArray.getJSONObject(randindex[1]).getString("Welcome");
                                }
                            } else {
                                // The fixed text for slot 2 comes from the first Greeting2 row, if
                                // any.
                                JSONArray greetArray = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting2'");
                                if (greetArray != null && greetArray.length() > 0) {
                                    wel2 = greetArray.getJSONObject(0).getString("SystemConfigValue");
                                }
                            }
                        }
                        //欢迎语3
                        if (baseWelceom.showWelcome3) {
                            // Slot 3 uses randindex[2] and the Greeting3 config. For a two-row
                            // table, randindex[2] is 0, repeating slot 1's random row.
                            if (baseWelceom.showRandomWelcome3) {
                                if (randindex != null) {
                                    // With one SysWelcome row, this reads row 0, the same text as
                                    // the other random slots.
                                    wel3 = sysWelcomeArray.getJSONObject(randindex[2]).getString("Welcome");
                                }
                            } else {
                                // The fixed text for slot 3 comes from the first Greeting3 row, if
                                // any.
                                JSONArray greetArray = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting3'");
                                if (greetArray != null && greetArray.length() > 0) {
                                    wel3 = greetArray.getJSONObject(0).getString("SystemConfigValue");
                                }
                            }
                        }
                    }
                } else {
                    // No layout config was found, so baseWelceom stays null.
                    Log.w("lxl", "无数据");
                }
            } catch (Exception e) {
                // Swallowing here keeps a broken welcome config from suppressing the receipt
                // itself.
                e.printStackTrace();
                Log.w("lxl", "欢迎语处理失败" + e.toString());
            }
            // These log lines show the final slot texts, including null for unset slots.
            Log.w("lxl", "获取到的欢迎语1>>>" + wel1);
            Log.w("lxl", "获取到的欢迎语2>>>" + wel2);
            Log.w("lxl", "获取到的欢迎语3>>>" + wel3);

            // The remaining data is queried after the welcome setup. A JSONException from these
            // calls or from reading their rows ends the method with an empty string.
            JSONArray zhuotaiAry = DataManager.executeQueryReturnJSONArray(zhuotaiSql);// 桌台数据
            // Dish rows combine two sets. Top-level non-package rows are summed per identical
            // dish, options, prices, unit and flags, and carry UID '-1'. Package rows are kept one
            // per row with their real UID, which is later used to fetch their contents. The result
            // is ordered by dish type PrintOrder, then dish DisplayOrder.
            JSONArray dishAry = DataManager.executeQueryReturnJSONArray(dishSql);// 菜品数据
            JSONArray zhekouAry = DataManager
                    .executeQueryReturnJSONArray(zhekouSql);// 优惠数据
            // Only valid payments are included, in JieSuanOrder order. IfShiShou comes from the
            // payment subject and decides whether an amount counts toward the received total.
            JSONArray jiessuanfdAry = DataManager
                    .executeQueryReturnJSONArray(jiessuanfdSql);// 交易明细数据
            // The user lookup uses the current logged-in user ID, not the order's creator, for the
            // cashier name.
            JSONArray rensiAry = DataManager.executeQueryReturnJSONArray(rensiSql);// 人事数据
            // 折扣名
            String zhekouming = "折扣";
            // The first discount record's ZKName replaces the default label 折扣 on the order-level
            // discount line.
            if (zhekouAry.length() > 0) {
                zhekouming = zhekouAry.getJSONObject(0).getString("ZKName");
            }

            // 标题
            StringBuilder sb = new StringBuilder();
//欢迎语1
            if (baseWelceom != null && baseWelceom.welposition1 == 0 && !TextUtils.isEmpty(wel1))
                sb.append(getPrintLine(wel1, 0, 0));
//欢迎语2
            if (baseWelceom != null && baseWelceom.welposition2 == 0 && !TextUtils.isEmpty(wel2))
                sb.append(getPrintLine(wel2, 0, 0));
//欢迎语3
            if (baseWelceom != null && baseWelceom.welposition3 == 0 && !TextUtils.isEmpty(wel3))
                sb.append(getPrintLine(wel3, 0, 0));
//结账标题
            String title = "结账单";
            // A reprint changes the title to 结账单(补). A positive FanJieSuanNum then appends (反);
            // for example, a reprint with FanJieSuanNum 2 gives 结账单(补)(反).
            if (isRepayPrint)
                title = "结账单(补)";
            if (Integer.parseInt(odrobj.getString("FanJieSuanNum")) > 0)
                title = title + "(反)";
            // The title font comes from the config, or 0 when no config was loaded.
            setTitle(sb, title, baseWelceom == null ? 0 : baseWelceom.titleFont);

            // Position-1 welcome lines follow this blank line, so they sit between the title and
            // the table names.
            sb.append(printBlank());
//欢迎语1
            if (baseWelceom != null && baseWelceom.welposition1 == 1 && !TextUtils.isEmpty(wel1))
                sb.append(getPrintLine(wel1, 0, 0));
//欢迎语2
            if (baseWelceom != null && baseWelceom.welposition2 == 1 && !TextUtils.isEmpty(wel2))
                sb.append(getPrintLine(wel2, 0, 0));
//欢迎语3
            if (baseWelceom != null && baseWelceom.welposition3 == 1 && !TextUtils.isEmpty(wel3))
                sb.append(getPrintLine(wel3, 0, 0));

            // 桌台信息
            String str = "";
            // Table names are trimmed and joined with commas and no trailing comma; for example,
            // names A1 and B2 give A1,B2. An empty result still prints an empty line.
            for (int i = 0; i < zhuotaiAry.length(); i++) {
                str = str + zhuotaiAry.getJSONObject(i).getString("ZhuoTaiName").trim();
                if (i < zhuotaiAry.length() - 1)// 添加分隔符
                {
                    str += ",";
                }
            }
            // The table line is passed 1 in the same argument slot where other calls pass an
            // E_PRINT_ALIGN ordinal, and the ztFont setting in the font slot.
            sb.append(getPrintLine(str, 1, baseWelceom == null ? 0 : baseWelceom.ztFont));
            sb.append(printBlank());

            //如果不是送餐的时候，才有人数、收银和开台信息
            boolean isWeb = Common.convertToBool(odrobj.getString("IsFromWeb"));
            // The order taker is the order's AddName. The cashier below is the current user's
            // TrueName.
            String cashier = isWeb ? "微信" : odrobj.getString("AddName");
            // This line is controlled by showCashier1 and, unlike the block below, also prints for
            // delivery orders.
            if (baseWelceom != null && baseWelceom.showCashier1)
                sb.append(getPrintLine("点菜员：" + cashier, 0, 0));
            // Dine-in receipts get people count, cashier, order code and open time. Delivery
            // receipts get the address record instead.
            if (!isSongCan) {
                if (baseWelceom != null && baseWelceom.showPeople1)
                    sb.append(getPrintLine("人数：" + odrobj.getString("TotalPeopleNum"), 0, 0));//人数
                // The same showCashier1 flag controls both the order-taker line above and this
                // cashier line.
                if (baseWelceom != null && baseWelceom.showCashier1) {
                    if (isWeb)
                        sb.append(getPrintLine("收银员：微信", 0, 0));
                    else {
                        // When the current user has no SysGroupUser row, the cashier line prints
                        // with an empty name.
                        String trueName = "";
                        if (rensiAry.length() > 0)
                            trueName = rensiAry.getJSONObject(0).getString("TrueName");
                        sb.append(getPrintLine("收银员：" + trueName, 0, 0));
                    }
                }

                // The order code is printed regardless of config, in both the dine-in and delivery
                // branches.
                sb.append(getPrintLine("订单号：" + odrobj.getString("OrderCode"), 0, 0));
                // AddTime is parsed and reformatted with the same pattern, yyyy-MM-dd HH:mm:ss.
                if (baseWelceom != null && baseWelceom.showKaiTaiTime1)
                    sb.append(getPrintLine(
                            "开台时间：" + Tools.dateFormat(Tools.stringToDate(
                                    odrobj.getString("AddTime"),
                                    "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            } else {
                // 送餐信息
                JSONArray songcanAry = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderWaiMaiAddress WHERE OrderId = '" + orderUid + "'");
                // With no address row, the delivery branch prints nothing, including the order
                // code.
                if (songcanAry.length() > 0) {
                    JSONObject songcanObj = songcanAry.getJSONObject(0);
                    // The Bak1 column of the address row is printed as the delivery person.
                    sb.append(getPrintLine("送餐员：" + songcanObj.getString("Bak1").trim(), 0, 0));
                    sb.append(getPrintLine("订单号：" + odrobj.getString("OrderCode"), 0, 0));// 订单号
                    sb.append(getPrintLine("顾客：" + songcanObj.getString("LinkName").trim(), 0, 0));// 客户名称
                    sb.append(getPrintLine("联系电话：" + songcanObj.getString("LinkTel").trim(), 0, 0));// 配送电话
                    sb.append(getPrintLine("地址：" + songcanObj.getString("Address"), 0, 0));// 配送地址
                    // ArriveTime goes through the same parse and reformat with yyyy-MM-dd
                    // HH:mm:ss.
                    sb.append(getPrintLine(
                            "预约时间：" + Tools.dateFormat(Tools.stringToDate(songcanObj.getString("ArriveTime"), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"),
                            0, 0));
                    // The remark line appears only when Bak2 is non-blank after trimming.
                    if (songcanObj.get("Bak2") != null && !songcanObj.getString("Bak2").trim().isEmpty()) {
                        sb.append(getPrintLine("备注：" + songcanObj.getString("Bak2").trim(), 0, 0));// 备注
                    }
                }
            }
            // The print time comes from Common.getDate() at generation time, not from the order.
            if (baseWelceom != null && baseWelceom.showPrintTime1)
                sb.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            // 菜品表头
            sb.append(printSeparatedLine());
            // The header labels are laid out to sit over the name, quantity and amount fields used
            // for each dish line below.
            sb.append(getPrintLine("品名                数量    金额", 0, 0));
            sb.append(printSeparatedLine());

            JSONObject dishobj = null;
            for (int i = 0; i < dishAry.length(); i++) {
                dishobj = dishAry.getJSONObject(i);
                // Rows whose summed DishNum is zero or negative are skipped. This can happen when
                // a grouped dish was fully returned.
                if(Float.parseFloat(dishobj.getString("DishNum")) <= 0) {
                	continue;//点菜菜品数量为0则不打印
                }
                String dishname = "";
                // Markers are added in this order, each in front of the last: (套) for a package,
                // then (特) for a special price, then ↓ when a discount was applied, then the
                // cooking options after a comma. For example, a discounted special package A with
                // option X prints ↓(特)(套)A,X.
                if(Common.convertToBool(dishobj.getString("IsPackage"))) {
                	dishname = "(套)" + dishobj.getString("DishName").trim();
                }
                else {
                	dishname = dishobj.getString("DishName").trim();
                }
                if(Common.convertToBool(dishobj.getString("IsTeJia"))) {
                	dishname = "(特)" + dishname;
                }
                if(Float.parseFloat(dishobj.getString("DishZheKouMoney")) > 0) {
                	dishname = "↓" + dishname;
                }
                if(dishobj.get("ZuoFaNames") != null && !dishobj.getString("ZuoFaNames").trim().isEmpty())
                {
                	dishname += ("," + dishobj.getString("ZuoFaNames").trim());
                }
                // When getStrLength reports the name as 18 or shorter, name, quantity with unit,
                // and amount share one line in fields of 18, 6 and 8. The quantity and amount
                // fields go through fixLeftStringLength.
                if(getStrLength(dishname, 1) <= 18) {
	                sb.append(getPrintLine(
	                        // 菜品名称
	                        fixStringLength(dishname, 18, 0)
	                                + // 数量
	                                fixLeftStringLength(
	                                        Tools.formatNumsString(Float
	                                                .parseFloat(dishobj
	                                                        .getString("DishNum")))
	                                                + dishobj
	                                                .getString("UnitName"), 6, 0)
	                                + // 金额
	                                fixLeftStringLength(
	                                        Tools.formatMoneyString(Float
	                                                .parseFloat(dishobj
	                                                        .getString("DishTotalMoney"))), 8, 0) ,
	                        0,
	                        0));
                }
                else {
                    // 名称过长时单独一行
                    sb.append(getPrintLine(dishname, 0,
                            0));
                	// A long name printed on its own line above is followed by this line. The
                	// figures are padded by a blank 18-wide field so they stay under the quantity
                	// and amount columns.
                	sb.append(getPrintLine(
	                		fixStringLength(" ", 18, 0)
	                                + // 数量
	                                fixLeftStringLength(
	                                        Tools.formatNumsString(Float
	                                                .parseFloat(dishobj
	                                                        .getString("DishNum")))
	                                                + dishobj
	                                                .getString("UnitName"), 6, 0)
	                                + // 金额
	                                fixLeftStringLength(
	                                        Tools.formatMoneyString(Float
	                                                .parseFloat(dishobj
	                                                        .getString("DishTotalMoney"))), 8, 0) ,
	                        0,
	                        0));
                }
                // 套餐明细
                if(Common.convertToBool(dishobj.getString("IsPackage"))) {
                	// Only package rows keep their real UID in the dish query; grouped rows carry
                	// '-1'. The UID is escaped again because it is placed inside a quoted literal.
                	JSONArray packageAry = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderPackageDishDetail WHERE OrderZhuoTaiDishID = '"
                			+ escapeSqlText(dishobj.getString("UID")) + "'");
                	for(int j = 0; j < packageAry.length(); j++) {
                		JSONObject pobj = packageAry.getJSONObject(j);
                		// Each package content line is a * marker, a 20-wide name field and an
                		// 8-wide quantity with unit, with no amount.
                		sb.append(getPrintLine("*" + fixStringLength(pobj.getString("DishName").trim(), 20)
                				+ fixStringLength(Tools.formatNumsString(Float.parseFloat(pobj.getString("DishNum"))) + pobj.getString("UnitName"), 8), 0,
                				0));
                	}
                }
            }

            // The gross total OrderYuanShiMoney is printed right-aligned in double height before
            // any deductions.
            sb.append(printSeparatedLine());
            // 消费合计
            sb.append(getPrintLine(""
                            + "消费合计:"
                            + fixLeftStringLength(Tools.formatMoneyString(Float
                            .parseFloat(odrobj
                                    .getString("OrderYuanShiMoney"))), 10,
                            E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                    E_PRINT_FONT.两倍高.ordinal()));

            // 如果优惠金额中有折扣、优免、抹零，则打印合计栏
            if (Float.parseFloat(odrobj.getString("OrderZheKouMoney"))
                    + Float.parseFloat(odrobj.getString("OrderYouMianMoney"))
                    + Float.parseFloat(odrobj.getString("OrderMoLingMoney")) != 0) {
                // The discount block is shown when the discount, exemption and rounding amounts do
                // not sum to zero. For example, 10, 0 and 0.5 show lines of -10 and -0.5 (as
                // formatted by formatMoneyString), then 合计 10.5 without the minus sign.
                sb.append(printSeparatedLine());
                sb.append(getPrintLine("优惠金额:", E_PRINT_ALIGN.左对齐.ordinal(),
                        E_PRINT_FONT.正常大小.ordinal()));
                // 如果折扣金额不为0则打印折扣
                if (Float.parseFloat(odrobj.getString("OrderZheKouMoney")) != 0) {
                    // 折扣
                    sb.append(getPrintLine(""
                                    + zhekouming
                                    + ":"
                                    + fixLeftStringLength(
                                    Tools.formatMoneyString(-Float
                                            .parseFloat(odrobj
                                                    .getString("OrderZheKouMoney"))),
                                    10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                            E_PRINT_FONT.正常大小.ordinal()));
                }
                // The exemption line prints whenever the amount is non-zero, negated like the
                // discount line.
                if (Float.parseFloat(odrobj.getString("OrderYouMianMoney")) != 0) {
                    // 优免
                    sb.append(getPrintLine(""
                                    + "优免:"
                                    + fixLeftStringLength(
                                    Tools.formatMoneyString(-Float
                                            .parseFloat(odrobj
                                                    .getString("OrderYouMianMoney"))),
                                    10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                            E_PRINT_FONT.正常大小.ordinal()));
                }
                // A positive OrderMoLingMoney is labelled 抹零 and a negative one 四舍五入. Both are
                // printed negated, so -0.3 prints as 0.3 under 四舍五入.
                if (Float.parseFloat(odrobj.getString("OrderMoLingMoney")) > 0) {
                    // 抹零
                    sb.append(getPrintLine(""
                                    + "抹零:"
                                    + fixLeftStringLength(
                                    Tools.formatMoneyString(-Float
                                            .parseFloat(odrobj
                                                    .getString("OrderMoLingMoney"))),
                                    10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                            E_PRINT_FONT.正常大小.ordinal()));
                } else if (Float.parseFloat(odrobj.getString("OrderMoLingMoney")) < 0) {
                    // 四舍五入
                    sb.append(getPrintLine(""
                                    + "四舍五入:"
                                    + fixLeftStringLength(
                                    Tools.formatMoneyString(-Float
                                            .parseFloat(odrobj
                                                    .getString("OrderMoLingMoney"))),
                                    10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                            E_PRINT_FONT.正常大小.ordinal()));
                }
                // 合计
                sb.append(getPrintLine(""
                                + "合计:"
                                + fixLeftStringLength(
                                Tools.formatMoneyString(Float
                                        .parseFloat(odrobj
                                                .getString("OrderZheKouMoney"))
                                        + Float.parseFloat(odrobj
                                        .getString("OrderYouMianMoney"))
                                        + Float.parseFloat(odrobj
                                        .getString("OrderMoLingMoney"))), 10,
                                E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                        E_PRINT_FONT.两倍高.ordinal()));
            }
            //统计类型
            if(staticTypeArray != null && staticTypeArray.length() > 0) {
                // This block appears only when the statistics config was on and at least one
                // statistics type matched.
                sb.append(printSeparatedLine());
                sb.append(getPrintLine("统计类型:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));

                // Only DishTotalMoney is summed for the statistics total; DishPaidMoney is read by
                // the query but not printed.
                float totalMoney = 0;
                for(int i = 0; i < staticTypeArray.length(); i++) {
                	JSONObject tobj = staticTypeArray.getJSONObject(i);
                	// The printed total is the float sum of the per-type amounts shown above it.
                	// For example, 30.5 and 12 give 42.5.
                	totalMoney += Float.parseFloat(tobj.getString("DishTotalMoney"));
                	sb.append(getPrintLine(tobj.getString("StatisticsName").trim() + ":"
                			+ fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(tobj.getString("DishTotalMoney"))), 10, E_PRINT_FONT.正常大小.ordinal()),
                			E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                 }
                 // The total line is double height, matching the other block totals.
                 sb.append(getPrintLine("合计:" + fixLeftStringLength(Tools.formatMoneyString(totalMoney), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }
            // 交易明细
            float shiShouJinE = 0;
            // The payment block is skipped when there are no valid payments. The received amount
            // below still prints, as 0 in that case.
            if (jiessuanfdAry.length() > 0) {
                sb.append(printSeparatedLine());
                sb.append(getPrintLine("支付方式:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                for (int i = 0; i < jiessuanfdAry.length(); i++) {
                    JSONObject jiesuanobj = jiessuanfdAry.getJSONObject(i);
                    // Only subjects whose IfShiShou converts to true add ShiShouMoney to the
                    // received total; the others are listed but not counted.
                    if (Common
                            .convertToBool(jiesuanobj.getString("IfShiShou")))// 对于实收的则自动累计金额
                    {
                        shiShouJinE += Float
                                .parseFloat(jiesuanobj
                                        .getString("ShiShouMoney"));
                    }
                    // 结算名称
                    if(!QianTai.isSpecialPayMannerInclude(jiesuanobj.getString("CWKMID").trim(), "现金"))
                    {
	                    sb.append(getPrintLine(""
	                            + jiesuanobj.getString("CWKMName").trim()
	                            + ":"
	                            + fixLeftStringLength(
	                            Tools.formatMoneyString(Float
	                                    .parseFloat(jiesuanobj
	                                            .getString("ShiShouMoney"))), 10,
	                            E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
	                            E_PRINT_FONT.正常大小.ordinal()));
                    }
                    else {
	                    // Cash shows the amount tendered. For example, 100 tendered with 12.5
	                    // change prints 100 here and -12.5 on the 找零 line.
	                    sb.append(getPrintLine(""
	                            + jiesuanobj.getString("CWKMName").trim()
	                            + ":"
	                            + fixLeftStringLength(
	                            Tools.formatMoneyString(Float
	                                    .parseFloat(jiesuanobj
	                                            .getString("ShouDaoMoney"))), 10,
	                            E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
	                            E_PRINT_FONT.正常大小.ordinal()));
	                    // Change with an absolute value of 0.01 or less is not printed.
	                    if(Math.abs(Float.parseFloat(jiesuanobj.getString("ZhaoLingMoney"))) > 0.01) {//有找零则需要打印
	                    	 sb.append(getPrintLine("找零:"
	 	                            + fixLeftStringLength(
	 	                            Tools.formatMoneyString(- Float
	 	                                    .parseFloat(jiesuanobj
	 	                                            .getString("ZhaoLingMoney"))), 10,
	 	                            E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
	 	                            E_PRINT_FONT.正常大小.ordinal()));
	                    }
                    }

                }

                // The payment total is the order's OrderShiJiMoney, read from the order row, not
                // summed from the lines above.
                sb.append(getPrintLine(""
                                + "合计:"
                                + fixLeftStringLength(
                                Tools.formatMoneyString(Float
                                        .parseFloat(odrobj
                                                .getString("OrderShiJiMoney"))), 10,
                                E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                        E_PRINT_FONT.两倍高.ordinal()));
            }
            // 实收金额
            sb.append(printSeparatedLine());
            // Prints the sum of the IfShiShou payment lines gathered in the loop above.
            sb.append(getPrintLine("实收金额:"
                            + fixLeftStringLength(
                            Tools.formatMoneyString(shiShouJinE), 10,
                            E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                    E_PRINT_FONT.两倍高.ordinal()));
            // 票据金额
            if (Float.parseFloat(odrobj.getString("FaPiaoMoney")) > 0) {
                sb.append(printBlank());
                sb.append(getPrintLine("发票金额:"
                                + fixLeftStringLength(
                                Tools.formatMoneyString(Float.parseFloat(odrobj.getString("FaPiaoMoney"))),
                                10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(),
                        E_PRINT_FONT.正常大小.ordinal()));
            }
            // 会员卡支付信息
            for (int k = 0; k < jiessuanfdAry.length(); k++) {
                JSONObject zobj = jiessuanfdAry.getJSONObject(k);
                if (QianTai.isSpecialPayMannerInclude(zobj.getString("CWKMID"), "会员卡")
                        && !zobj.getString("Memo3").trim().isEmpty()) {
                    try {
                        // Memo3 holds Base64 text of a JSON object. It is read for memeberName,
                        // payManner, payMoney, cardNo, beforeMoney and afterMoney.
                        String memberStr = Tools.decodeBase64(zobj.getString("Memo3")
                                .trim());
                        if (memberStr != null && !memberStr.trim().isEmpty()) {
                            // Any exception from here on stops this entry's remaining lines. Lines
                            // already appended for it stay, and the loop moves on.
                            JSONObject memberObj = new JSONObject(memberStr);
                            sb.append(printBlank());
                            // The member name line is optional. A missing or blank memeberName
                            // leaves just the payment and balance lines.
                            if (memberObj.has("memeberName")
                                    && !memberObj.getString("memeberName").trim()
                                    .isEmpty()) {
                                sb.append(getPrintLine("会员:" + memberObj.getString("memeberName").trim(), E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            }
                            // For example, payManner 储值, payMoney 50 and cardNo 123 print
                            // 储值:50(123), with the amount as formatted by formatMoneyString.
                            sb.append(getPrintLine(
                                    memberObj.getString("payManner").trim()
                                            + ":"
                                            + Tools.formatMoneyString(memberObj
                                            .getDouble("payMoney"))
                                            + "("
                                            + memberObj.getString("cardNo")
                                            .trim() + ")", E_PRINT_ALIGN.左对齐.ordinal(),
                                    E_PRINT_FONT.正常大小.ordinal()));
                            // Shows the card balance before and after this payment on one line.
                            sb.append(getPrintLine("原金额:"
                                    + Tools.formatMoneyString(memberObj
                                    .getDouble("beforeMoney"))
                                    + " 剩余金额:"
                                    + Tools.formatMoneyString(memberObj
                                    .getDouble("afterMoney")), E_PRINT_ALIGN.左对齐.ordinal(),
                                    E_PRINT_FONT.正常大小.ordinal()));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            //欢迎语1
            if (baseWelceom != null && baseWelceom.welposition1 == 2 && !TextUtils.isEmpty(wel1))
                sb.append(getPrintLine(wel1, 0, 0));
//欢迎语2
            if (baseWelceom != null && baseWelceom.welposition2 == 2 && !TextUtils.isEmpty(wel2))
                sb.append(getPrintLine(wel2, 0, 0));
//欢迎语3
            if (baseWelceom != null && baseWelceom.welposition3 == 2 && !TextUtils.isEmpty(wel3))
                sb.append(getPrintLine(wel3, 0, 0));
            // The three blank lines before the cut feed the last printed lines past the cutter.
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(printCutPage());

            // The finished text is passed through printDanJuNum, and its result is what generate
            // returns.
            return printDanJuNum(sb.toString());
        } catch (JSONException e) {
            // The error is logged, and the caller gets an empty string, the same as for a missing
            // order.
            ErrorLog.writeLog("JieZhangDan58 generate()",e);
            Log.w("lxl", "jiezhagndan58>>" + e.toString());
            return "";
        }
    }

    /**
     * 将文本转为SQL字符串字面量中的内容（单引号加倍）
     */
    private static String escapeSqlText(String value) {
        // Doubles every single quote so the value can sit inside a quoted SQL literal; for
        // example, O'Ha becomes O''Ha. Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
