/*
 * Builds the text of an 80 mm checkout bill for one settled order from DataManager queries on the
 * order, its tables, dishes, discounts, settlements and current operator. generate first loads
 * greeting settings into the instance fields randindex, wel1, wel2, wel3 and baseWelceom. It then
 * appends the header, dish lines, reductions, statistics, payments, member details and greetings
 * to one StringBuilder, using print helpers inherited from JieZhangDan. The parsed
 * BaseWelcomeConfig decides which optional lines appear and where each greeting goes. A missing
 * order row, or any exception in the outer block, gives an empty string.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结帐单80纸
 */

public class JieZhangDan80 extends JieZhangDan {
    /**
     * 构造函数
     */
    public JieZhangDan80() {
        // Sets the inherited paperType field to the 80 mm enum value; generate never changes it.
        paperType = Enum.E_PaperType.八十毫米;
    }

    /**
     * 随机欢迎语下标
     */
    int[] randindex;
    /**
     * 欢迎语
     */
    String wel1;
    /**
     * wel1, wel2 and wel3 hold the three greeting texts chosen in generate. They are only
     * assigned, never cleared, so a value from an earlier call on the same instance stays when a
     * later call assigns nothing.
     */
    String wel2;
    String wel3;

    /**
     * 欢迎语配置
     */
    BaseWelcomeConfig baseWelceom;


    /**
     * 创建打印内容
     *
     * @param orderID         订单ID
     * @param isRePrint       是否是重印
     * @param isDelivery      是否是外卖单
     * @param isSupplementary 是否是补印
     * @return 打印内容
     */
    @Override
    public String generate(String orderID, boolean isRePrint, boolean isDelivery, boolean isSupplementary) {
        try {
            // 订单主表
            String sqlCindition = "SELECT * FROM HisOrderInfo WHERE UID='" + orderID + "'";
            // 订单-桌台
            String sqlZhuoTaiList = "SELECT * FROM HisOrderZhuoTai WHERE OrderID='" + orderID + "'";
            // 订单-菜品(非套餐菜品合并)
            String sqlTotalDish = "select t.* from (SELECT '-1' AS UID," +
                    "DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice," +
                    "SUM(DishTotalMoney) DishTotalMoney,SUM(DishZuoFaMoney) DishZuoFaMoney," +
                    "SUM(DishNum) DishNum,SUM(DishTuiCaiNum) DishTuiCaiNum,SUM(DishZengSongNum) DishZengSongNum," +
                    "SUM(DishZheKouMoney) DishZheKouMoney,SUM(DishPaidMoney) DishPaidMoney," +
                    "IsPackage,DishTypeID,IsTeJia,Memo6 " +
                    " FROM HisOrderZhuoTaiDish" +
                    " WHERE " +
                    " OrderID='" + orderID + "'" +
                    " AND IsPackage <> 1 AND IFNULL(ParentID,'')= ''" +
                    " GROUP BY DishID,DishName,ZuoFaNames,KouWeiNames,DishPrice," +
                    "DishVIPPrice,UnitName,IsPackage,DishTypeID,IsTeJia,Memo6 " +
                    " UNION " +
                    " SELECT " +
                    "UID," +
                    "DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice," +
                    "DishTotalMoney,DishZuoFaMoney," +
                    "DishNum,DishTuiCaiNum,DishZengSongNum," +
                    "DishZheKouMoney,DishPaidMoney," +
                    "IsPackage,DishTypeID,IsTeJia,Memo6" +
                    " FROM HisOrderZhuoTaiDish" +
                    " WHERE" +
                    " OrderID='" + orderID + "'" +
                    " AND IsPackage = 1" +
                    ") " +
                    " as t INNER JOIN BaseDish ON BaseDish.UID = t.DishID" +
                    " INNER JOIN BaseDishType ON BaseDishType.UID = t.DishTypeID" +
                    " ORDER BY BaseDishType.PrintOrder,BaseDish.DisplayOrder";
            // 订单-折扣
            String sqlZheRang = "SELECT * FROM HisOrderZheKou WHERE OrderID='" + orderID + "'";
            // 订单-结算
            String sqlJieSuan = "SELECT HisOrderJieSuan.*,BaseCaiWuKeMu.IfShiShou FROM HisOrderJieSuan " +
                    "INNER JOIN BaseCaiWuKeMu ON HisOrderJieSuan.CWKMID = BaseCaiWuKeMu.UID " +
                    "WHERE HisOrderJieSuan.OrderID='" + orderID + "'" +
                    " AND HisOrderJieSuan.IsValid = 1 " +
                    "ORDER BY HisOrderJieSuan.JieSuanOrder";
            // 操作员
            String sqlUserName = "SELECT * FROM SysGroupUser WHERE UID='" + Common.getUserID() + "'";
            // 查询
            JSONArray orderRows = DataManager.executeQueryReturnJSONArray(sqlCindition);

            // Only the first order row is used; with no row the whole body is skipped and the
            // method falls through to return an empty string.
            if (orderRows.length() > 0) {
                JSONObject obj = orderRows.getJSONObject(0);
                // 菜品统计类型汇总
                JSONArray zousZTStatistics = null;
                // Statistics are gathered only when this config value is exactly "1"; the default
                // "0" leaves zousZTStatistics null, so the statistics section is skipped.
                if (QianTai.getSystemConfig("IsPrintStatisticsInfoForJieZhangDan", "0").equals("1")) {
                    //获取数据
                    String sql = "SELECT IFNULL(sum(DishTotalMoney),0) as DishTotalMoney,IFNULL(sum(DishPaidMoney),0) as DishPaidMoney,StatisticsName FROM (" +
                            "  SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishStatisticsType.StatisticsName from HisOrderZhuoTaiDish " +
                            " INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID " +
                            " INNER JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID " +
                            " WHERE HisOrderZhuoTaiDish.OrderID = '" + orderID + "') as t GROUP BY StatisticsName";
                    // Sums DishTotalMoney and DishPaidMoney per StatisticsName over the order's
                    // dish rows; dishes whose StatisticsTypeID matches no statistics type drop out
                    // of the inner join.
                    zousZTStatistics = DataManager.executeQueryReturnJSONArray(sql);
                }


                // Greeting setup has its own try block: a failure here is only logged, and the
                // bill is still built with whatever the greeting fields already hold.
                try {

                    // The SystemConfigValue of the JieZhangDan80 row is a JSON text that becomes
                    // baseWelceom below.
                    JSONArray data = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='JieZhangDan80'");
                    Log.w("lxl", "" + data);
                    //先来处理随机欢迎语
                    JSONArray welData = DataManager.executeQueryReturnJSONArray("select * from SysWelcome");
                    Log.w("lxl", "随机欢迎语" + welData);
                    // randindex picks which SysWelcome rows feed the three random greetings; with
                    // three or more rows, Tools.randomArray is asked for three indices with bounds
                    // 0 and length minus 1.
                    if (welData != null && welData.length() >= 3) {
                        randindex = Tools.randomArray(0, welData.length() - 1, 3);
                    } else if (welData != null && welData.length() == 2) {
                        // With two rows the third slot reuses row 0, so greetings 1 and 3 match
                        // when both are random.
                        randindex = new int[]{0, 1, 0};
                    } else if (welData != null && welData.length() == 1) {
                        // A single row serves all three slots.
                        randindex = new int[]{0, 0, 0};
                    } else {
                        // No rows, or a null result, leaves randindex null, which turns off every
                        // random greeting below.
                        randindex = null;
                    }

                    // Without the config row nothing further is assigned and only a log line is
                    // written.
                    if (data != null && data.length() > 0) {
                        String welConfig = data.getJSONObject(0).getString("SystemConfigValue");


                        if (!TextUtils.isEmpty(welConfig)) {
                            // Every caret is removed from the stored value before it is parsed as
                            // JSON.
                            welConfig = welConfig.replace("^", "");

                            Log.w("lxl", "welConfig >>>>" + welConfig);
                            // An invalid JSON text throws here and is caught by the greeting try
                            // block.
                            baseWelceom = (BaseWelcomeConfig) Tools.toObject(new JSONObject(welConfig), BaseWelcomeConfig.class);

                            // Each greeting slot works the same way: its show flag turns it on,
                            // and its random flag chooses between a SysWelcome row picked through
                            // randindex and a fixed text from a BaseSystemConfig row.
                            if (baseWelceom != null && baseWelceom.showWelcome) {
                                if (baseWelceom != null && baseWelceom.showRandomWelcome) {
                                    // Slot 1 reads randindex[0]; with randindex null the slot
                                    // keeps its previous value.
                                    if (randindex != null)
                                        wel1 = welData.getJSONObject(randindex[0]).getString("Welcome");

                                } else {
                                    // The fixed first greeting is the SystemConfigValue of the
                                    // Greeting row, if that row exists.
                                    JSONArray greeting1 = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting'");
                                    if (greeting1 != null && greeting1.length() > 0) {
                                        wel1 = greeting1.getJSONObject(0).getString("SystemConfigValue");

                                    }
                                }
                            }
                            if (baseWelceom != null && baseWelceom.showWelcome2) {
                                if (baseWelceom != null && baseWelceom.showRandomWelcome2) {
                                    // Slot 2 reads randindex[1], which is row 1 when SysWelcome
                                    // has exactly two rows.
                                    if (randindex != null)
                                        wel2 = welData.getJSONObject(randindex[1]).getString("Welcome");


                                } else {
                                    // The fixed second greeting comes from the Greeting2 row.
                                    JSONArray greeting2 = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting2'");
                                    if (greeting2 != null && greeting2.length() > 0) {
                                        wel2 = greeting2.getJSONObject(0).getString("SystemConfigValue");

                                    }
                                }
                            }

                            if (baseWelceom != null && baseWelceom.showWelcome3) {
                                if (baseWelceom != null && baseWelceom.showRandomWelcome3) {
                                    // Slot 3 reads randindex[2], which is row 0 when SysWelcome
                                    // has one or two rows.
                                    if (randindex != null)
                                        wel3 = welData.getJSONObject(randindex[2]).getString("Welcome");

                                } else {
                                    // The fixed third greeting comes from the Greeting3 row.
                                    JSONArray greeting3 = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting3'");
                                    if (greeting3 != null && greeting3.length() > 0) {
                                        wel3 = greeting3.getJSONObject(0).getString("SystemConfigValue");

                                    }
                                }
                            }

                        }
                    } else {
                        Log.w("lxl", "无数据");
                    }

                } catch (Exception e) {
                    // Both the stack trace and a log line are written, and execution continues
                    // after the catch.
                    e.printStackTrace();

                    Log.w("lxl", "欢迎语处理失败" + e.toString());
                }


                Log.w("lxl", ("获取到的欢迎语1>>>" + wel1));
                Log.w("lxl", ("获取到的欢迎语2>>>" + wel2));
                Log.w("lxl", ("获取到的欢迎语3>>>" + wel3));

                // These are the order's table rows; their ZhuoTaiName values are joined into the
                // heading below.
                final JSONArray tables = DataManager.executeQueryReturnJSONArray(sqlZhuoTaiList);
                // Unions two sets. Non-package dishes with no ParentID are grouped by dish, name,
                // methods, flavours, prices, unit, type, IsTeJia and Memo6, with money and count
                // columns summed and UID fixed to '-1'. Package dishes come one row each with
                // their real UID, which the package-detail lookup needs. Rows missing from
                // BaseDish or BaseDishType are dropped, and the result is ordered by type
                // PrintOrder, then dish DisplayOrder.
                final JSONArray dishes = DataManager.executeQueryReturnJSONArray(sqlTotalDish);
                // Only the first discount row's ZKName is used, as the label for the discount
                // line.
                final JSONArray discounts = DataManager.executeQueryReturnJSONArray(sqlZheRang);
                // Settlement rows with IsValid = 1, each carrying the IfShiShou flag of its
                // BaseCaiWuKeMu entry and ordered by JieSuanOrder.
                final JSONArray payments = DataManager.executeQueryReturnJSONArray(sqlJieSuan);
                // Operator row for Common.getUserID, used for the cashier name.
                final JSONArray users = DataManager.executeQueryReturnJSONArray(sqlUserName);

                // 实例化
                StringBuilder printStr = new StringBuilder();
                // Default discount label when the order has no discount rows.
                String strZheKou = "折扣";
                if (discounts.length() > 0) {
                    strZheKou = discounts.getJSONObject(0).getString("ZKName");
                }


                // welposition 0 puts a greeting above the title, 1 just below it, and 2 near the
                // end before the order remark; an empty greeting is never printed.
                if (baseWelceom != null && (baseWelceom.welposition1 == 0 && !TextUtils.isEmpty(wel1))) {
                    printStr.append(getPrintLine(wel1, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition2 == 0 && !TextUtils.isEmpty(wel2))) {
                    printStr.append(getPrintLine(wel2, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition3 == 0 && !TextUtils.isEmpty(wel3))) {
                    printStr.append(getPrintLine(wel3, 0, 0));
                }


                // 补印单标题为结账单(补)
                String title = "结账单";
                // The supplementary suffix is added first and the reversal suffix after it, so a
                // supplementary reprint of a reversed order is titled 结账单(补)(反).
                if (isSupplementary) {
                    title = "结账单(补)";
                }

                // 判断是否反结帐
                if (Integer.parseInt(obj.getString("FanJieSuanNum")) > 0) {
                    // Reached when FanJieSuanNum parses as an integer above zero; a non-numeric
                    // value throws and the method returns an empty string.
                    title = title + "(反)";
                }
                // The title font comes from the config, or 0 when no config was loaded.
                setTitle(printStr, title, baseWelceom == null ? 0 : baseWelceom.titleFont);

                if (baseWelceom != null && (baseWelceom.welposition1 == 1 && !TextUtils.isEmpty(wel1))) {
                    printStr.append(getPrintLine(wel1, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition2 == 1 && !TextUtils.isEmpty(wel2))) {
                    printStr.append(getPrintLine(wel2, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition3 == 1 && !TextUtils.isEmpty(wel3))) {
                    printStr.append(getPrintLine(wel3, 0, 0));
                }

                // Table names are trimmed and joined with commas, so rows "A1 " and "A2" give
                // "A1,A2".
                String tableName = "";
                for (int i = 0; i < tables.length(); i++) {
                    tableName = tableName + tables.getJSONObject(i).getString("ZhuoTaiName").trim();
                    if (i < tables.length() - 1) {
                        tableName = tableName + ",";
                    }
                }

                // The order_prefix preference is put in front, so a prefix "T" turns "A1,A2" into
                // "TA1,A2"; the empty default adds nothing.
                tableName = Tools.getPreferencesValue("pellatra", "order_prefix", "") + tableName;//添加前缀


                // 订单基本信息
                printStr.append(getPrintLine(tableName, 1, 2));// 餐台名称加粗加大
                printStr.append(printBlank());

                //把是否微信订单查询出来,订单名称为微信
                boolean isFromWeb = Common.convertToBool(obj.getString("IsFromWeb"));
                // Orders flagged IsFromWeb show 微信 as the order taker instead of AddName.
                String name = isFromWeb ? "微信" : obj.getString("AddName");
                // showCashier1 gates both this order-taker line and the cashier line below.
                if (baseWelceom != null && baseWelceom.showCashier1) {
                    printStr.append(getPrintLine("点菜员：" + name, 0, 0));
                }
                // Dine-in bills print the people count, cashier, order code and opening time;
                // delivery bills print the address block instead.
                if (!isDelivery) {
                    if (baseWelceom != null && baseWelceom.showPeople1) {
                        printStr.append(getPrintLine("人数：" + obj.getString("TotalPeopleNum"), 0, 0));
                    }
                    if (baseWelceom != null && baseWelceom.showCashier1) {
                        if (isFromWeb) {
                            printStr.append(getPrintLine("收银员：微信", 0, 0));
                        } else {
                            // The cashier is the TrueName of the first operator row, or empty when
                            // the user is not found.
                            printStr.append(getPrintLine("收银员：" + (users.length() > 0 ? users.getJSONObject(0).getString("TrueName") : ""), 0, 0));
                        }
                    }

                    printStr.append(getPrintLine("订单号：" + obj.getString("OrderCode"), 0, 0));

                    if (baseWelceom != null && baseWelceom.showKaiTaiTime1) {
                        // AddTime is parsed and formatted with the same pattern, so it prints as
                        // yyyy-MM-dd HH:mm:ss.
                        printStr.append(getPrintLine("开台时间：" + Tools.dateFormat(Tools.stringToDate(obj.getString("AddTime"), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), 0, 0));
                    }
                } else {
                    // Delivery details come from the first HisOrderWaiMaiAddress row; with no row,
                    // a delivery bill gets neither the order code nor any customer line.
                    JSONArray waiMaiArr = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderWaiMaiAddress WHERE OrderId = '" + orderID + "'");
                    if (waiMaiArr.length() > 0) {
                        JSONObject waiMaiObj = waiMaiArr.getJSONObject(0);
                        // Bak1 fills the line labelled as the deliverer.
                        printStr.append(getPrintLine("送餐员：" + waiMaiObj.getString("Bak1").trim(), 0, 0));
                        printStr.append(getPrintLine("订单号：" + obj.getString("OrderCode"), 0, 0));
                        printStr.append(getPrintLine("顾客：" + waiMaiObj.getString("LinkName").trim(), 0, 0));
                        printStr.append(getPrintLine("联系电话：" + waiMaiObj.getString("LinkTel").trim(), 0, 0));
                        printStr.append(getPrintLine("地址：" + waiMaiObj.getString("Address"), 0, 0));
                        // ArriveTime is parsed with the pattern yyyy-MM-ddTHH:mm:ss and printed as
                        // yyyy-MM-dd HH:mm:ss.
                        printStr.append(getPrintLine("预约时间：" + Tools.dateFormat(Tools.stringToDate(waiMaiObj.getString("ArriveTime"), "yyyy-MM-ddTHH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), 0, 0));

                        // The Bak2 remark line appears only when its trimmed text is non-empty.
                        if (waiMaiObj.get("Bak2") != null && !waiMaiObj.getString("Bak2").trim().isEmpty()) {
                            printStr.append(getPrintLine("备注：" + waiMaiObj.getString("Bak2").trim(), 0, 0));
                        }
                    }
                }

                //打印时间
                if (baseWelceom != null && baseWelceom.showPrintTime1) {
                    // The print time is Common.getDate at build time, shown only when
                    // showPrintTime1 is set.
                    printStr.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
                }

                printStr.append(printSeparatedLine());
                // Column header for the dish lines; below, the name, quantity, unit-price and
                // amount columns are fitted to 18, 6, 8 and 8.
                String writeOff = "品名                 数量    单价   金额";
                printStr.append(getPrintLine(writeOff, 0, 0));
                printStr.append(printSeparatedLine());
                Logger.w("ZhuoTaiDish_" + dishes.toString());

				/*
                 * 订单明细
				 */
                for (int i = 0; i < dishes.length(); i++) {
                    JSONObject objDish = dishes.getJSONObject(i);//获取第i个菜品
                    // Rows with DishNum zero or less are skipped, which also keeps the unit-price
                    // division below from dividing by zero.
                    if (Float.parseFloat(objDish.getString("DishNum")) <= 0) {
                        // 退菜全部
                        continue;
                    }

                    String name1 = objDish.getString("DishName").trim();
                    // Markers build outward: package, then special price, then ↓ for a discounted
                    // line, with cooking methods appended after a comma. A discounted special
                    // package X with method Y reads ↓(特)(套)X,Y.
                    if (Common.convertToBool(objDish.getString("IsPackage"))) {
                        name1 = "(套)" + objDish.getString("DishName").trim();
                    }
                    if (Common.convertToBool(objDish.getString("IsTeJia"))) {
                        name1 = "(特)" + name1;
                    }
                    if (Float.parseFloat(objDish.getString("DishZheKouMoney")) > 0) {
                        name1 = "↓" + name1;
                    }
                    if (objDish.get("ZuoFaNames") != null && !objDish.getString("ZuoFaNames").trim().isEmpty()) {
                        name1 = name1 + "," + objDish.getString("ZuoFaNames").trim();
                    }

                    //数量
                    String str_sl = Tools.formatNumsString(Float.parseFloat(objDish.getString("DishNum"))) + objDish.getString("UnitName");
                    // The quantity is the formatted DishNum followed by UnitName, fitted to 6
                    // columns.
                    str_sl = fixLeftStringLength(str_sl, 6, 0);
                    //单价
                    float unitPrice = Float.parseFloat(objDish.getString("DishPrice"))
                            + Float.parseFloat(objDish.getString("DishZuoFaMoney"))
                            / Float.parseFloat(objDish.getString("DishNum"));
                    // The unit price spreads the method surcharge over the quantity, because
                    // division binds first: DishPrice 20, DishZuoFaMoney 6 and DishNum 3 give 20 +
                    // 6 / 3 = 22.
                    String str_dj = Tools.formatMoneyString(unitPrice);
                    str_dj = fixLeftStringLength(str_dj, 8, 0);
                    //总计
                    String str_zj = Tools.formatMoneyString(Float.parseFloat(objDish.getString("DishTotalMoney")));
                    // The amount column is the stored DishTotalMoney, not unit price times
                    // quantity.
                    str_zj = fixLeftStringLength(str_zj, 8, 0);

                    // 是否需要换行
                    if (getStrLength(name1, 1) <= 18) {
                        // Names measuring up to 18 by getStrLength share one line with the
                        // figures. Longer names get a line of their own, and the figures follow on
                        // the next line after 18 blank columns.
                        name1 = fixStringLength(name1, 18, 0);
                        printStr.append(getPrintLine(name1 + str_sl + str_dj + str_zj, 0, 0));
                    } else {
                        printStr.append(getPrintLine(name1, 0, 0));
                        name1 = fixStringLength(" ", 18, 0);
                        printStr.append(getPrintLine(name1 + str_sl + str_dj + str_zj, 0, 0));
                    }

                    // 是否打印套餐明细
                    if (baseWelceom == null || !baseWelceom.showTaoCanDish) {
                        // Package contents are listed only when the config exists and
                        // showTaoCanDish is set.
                        continue;
                    }

                    // A package row's own UID links it to HisOrderPackageDishDetail through
                    // OrderZhuoTaiDishID; this query runs once for each package line.
                    if (Common.convertToBool(objDish.getString("IsPackage"))) {
                        // 套餐菜品
                        JSONArray packageDishes = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderPackageDishDetail WHERE OrderZhuoTaiDishID = '" + objDish.getString("UID") + "'");
                        for (int j = 0; j < packageDishes.length(); j++) {
                            JSONObject objPackage = packageDishes.getJSONObject(j);//（获取第j个套餐菜）
                            StringBuilder sb = new StringBuilder();
                            // Each package item prints as an asterisk, the name fitted to 20 and
                            // the quantity with unit fitted to 8.
                            sb.append("*");
                            String packageDishName = objPackage.getString("DishName").trim();
                            sb.append(fixStringLength(packageDishName, 20));
                            packageDishName = Tools.formatNumsString(Float.parseFloat(objPackage.getString("DishNum"))) + objPackage.getString("UnitName");
                            sb.append(fixStringLength(packageDishName, 8));
                            printStr.append(getPrintLine(sb.toString(), 0, 0));
                        }
                    }
                }

                //收费合计
                String str = "消费合计:";
                printStr.append(printSeparatedLine());
                // The consumption total is the order's OrderYuanShiMoney, printed right-aligned at
                // double height.
                str = str + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(obj.getString("OrderYuanShiMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                printStr.append(getPrintLine(str,
                        Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                        Enum.E_PRINT_FONT.两倍高.ordinal()));

                // 优惠合计
                float total = Float.parseFloat(obj.getString("OrderZheKouMoney"))
                        + Float.parseFloat(obj.getString("OrderYouMianMoney"))
                        + Float.parseFloat(obj.getString("OrderMoLingMoney"));
                // The reduction block appears only when OrderZheKouMoney, OrderYouMianMoney and
                // OrderMoLingMoney add up to non-zero; values such as 5 and -5 cancel and hide the
                // block even though each is non-zero.
                if (total != 0) {
                    // 合计不为0（有优惠/手动折让/抹零）

                    printStr.append(printSeparatedLine());
                    printStr.append(getPrintLine("优惠金额:",
                            Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                            Enum.E_PRINT_FONT.正常大小.ordinal()));
                    // 折让
                    if (Float.parseFloat(obj.getString("OrderZheKouMoney")) != 0) {
                        // Each reduction is printed negated under its own label, and the discount
                        // line uses strZheKou.
                        String zeroStr = strZheKou + ":";
                        zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(obj
                                .getString("OrderZheKouMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                        printStr.append(getPrintLine(zeroStr,
                                Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                    }
                    // 优免
                    if (Float.parseFloat(obj.getString("OrderYouMianMoney")) != 0) {
                        String zeroStr = "优免" + ":";
                        zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(obj
                                .getString("OrderYouMianMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                        printStr.append(getPrintLine(zeroStr,
                                Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                    }
                    // 抹零
                    if (Float.parseFloat(obj.getString("OrderMoLingMoney")) > 0) {
                        // A positive OrderMoLingMoney uses the 抹零 label. A negative one uses the
                        // 四舍五入 label instead, so -0.3 is printed negated to 0.3.
                        String zeroStr = "抹零" + ":";
                        zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(obj
                                .getString("OrderMoLingMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                        printStr.append(getPrintLine(zeroStr,
                                Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                    } else if (Float.parseFloat(obj.getString("OrderMoLingMoney")) < 0) {
                        String zeroStr = "四舍五入" + ":";
                        zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(obj
                                .getString("OrderMoLingMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                        printStr.append(getPrintLine(zeroStr,
                                Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                    }
                    // 合计
                    float total1 = Float.parseFloat(obj.getString("OrderZheKouMoney"))
                            + Float.parseFloat(obj.getString("OrderYouMianMoney"))
                            + Float.parseFloat(obj.getString("OrderMoLingMoney"));
                    // The block total repeats the same three-field sum, unnegated and at double
                    // height.
                    String temp = "合计:" + fixLeftStringLength(Tools.formatMoneyString(total1), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                    printStr.append(getPrintLine(temp,
                            Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                            Enum.E_PRINT_FONT.两倍高.ordinal()));
                }

                // Each StatisticsName is listed with its summed DishTotalMoney, and those amounts
                // are added into dblHeJi for the closing total; DishPaidMoney from the same query
                // is not printed.
                if (zousZTStatistics != null && zousZTStatistics.length() > 0) {
                    printStr.append(printSeparatedLine());
                    printStr.append(getPrintLine("统计类型:",
                            Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                            Enum.E_PRINT_FONT.正常大小.ordinal()));
                    float dblHeJi = 0;
                    for (int i = 0; i < zousZTStatistics.length(); i++) {
                        JSONObject objStatistics = zousZTStatistics.getJSONObject(i);
                        dblHeJi += Float.parseFloat(objStatistics.getString("DishTotalMoney"));

                        String zeroStr = objStatistics.getString("StatisticsName").trim() + ":";
                        zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objStatistics.getString("DishTotalMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                        printStr.append(getPrintLine(zeroStr,
                                Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                    }
                    printStr.append(getPrintLine("合计:" + fixLeftStringLength(Tools.formatMoneyString(dblHeJi), 10, Enum.E_PRINT_FONT.正常大小.ordinal()),
                            Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                            Enum.E_PRINT_FONT.两倍高.ordinal()));
                }

                // 实收合计
                float shiShouAll = 0;
                // With no valid settlement rows the payment section is skipped, and shiShouAll
                // stays 0.
                if (payments.length() > 0) {
                    printStr.append(printSeparatedLine());
                    printStr.append(getPrintLine("支付方式:",
                            Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                            Enum.E_PRINT_FONT.正常大小.ordinal()));
                    for (int i = 0; i < payments.length(); i++) {
                        JSONObject objHisJieSuan = payments.getJSONObject(i);

                        // 计入实收的付款方式
                        if (Common.convertToBool(objHisJieSuan.getString("IfShiShou"))) {
                            // Only methods whose IfShiShou flag is true add ShiShouMoney to
                            // shiShouAll, the figure printed as the paid amount.
                            shiShouAll += Float.parseFloat(objHisJieSuan.getString("ShiShouMoney"));
                        }
                        // Methods that QianTai.isSpecialPayMannerInclude does not place in the 现金
                        // group print ShiShouMoney. Cash prints ShouDaoMoney, the amount handed
                        // over, followed by change.
                        if (!QianTai.isSpecialPayMannerInclude(objHisJieSuan.getString("CWKMID").trim(), "现金")) {
                            String zeroStr1 = objHisJieSuan.getString("CWKMName").trim() + ":";
                            zeroStr1 = zeroStr1 + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objHisJieSuan.getString("ShiShouMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                            printStr.append(getPrintLine(zeroStr1,
                                    Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                    Enum.E_PRINT_FONT.正常大小.ordinal()));
                        } else {
                            // 现金打印收到金额和找零
                            String zeroStr1 = objHisJieSuan.getString("CWKMName").trim() + ":";
                            zeroStr1 = zeroStr1 + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objHisJieSuan.getString("ShouDaoMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                            printStr.append(getPrintLine(zeroStr1,
                                    Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                    Enum.E_PRINT_FONT.正常大小.ordinal()));

                            // 找零
                            if (Math.abs(Float.parseFloat(objHisJieSuan.getString("ZhaoLingMoney"))) > 0.01) {
                                // Change is printed negated, and only when its absolute value
                                // exceeds 0.01, so a change of 0.004 prints nothing.
                                String zeroStr = "找零" + ":";
                                zeroStr = zeroStr + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(objHisJieSuan.getString("ZhaoLingMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                                printStr.append(getPrintLine(zeroStr,
                                        Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                                        Enum.E_PRINT_FONT.正常大小.ordinal()));
                            }
                        }
                    }
                    // The section total is the order's OrderShiJiMoney, which this code does not
                    // compare with the listed lines.
                    String temp = "合计:" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(obj
                            .getString("OrderShiJiMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                    printStr.append(getPrintLine(temp,
                            Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                            Enum.E_PRINT_FONT.两倍高.ordinal()));
                }
                printStr.append(printSeparatedLine());
                String paidMoney;
                // The paid-amount line is always printed, even when no payment rows exist.
                paidMoney = "实收金额:" + fixLeftStringLength(Tools.formatMoneyString(shiShouAll), 10, Enum.E_PRINT_FONT.正常大小.ordinal());
                printStr.append(getPrintLine(paidMoney,
                        Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                        Enum.E_PRINT_FONT.两倍高.ordinal()));

                // An invoice amount line follows only for a positive FaPiaoMoney.
                if (Float.parseFloat(obj.getString("FaPiaoMoney")) > 0) {
                    printStr.append(printBlank());
                    printStr.append(getPrintLine("发票金额:"
                                    + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(obj.getString("FaPiaoMoney"))), 10, Enum.E_PRINT_FONT.正常大小.ordinal()),
                            Enum.E_PRINT_ALIGN.右对齐.ordinal(),
                            Enum.E_PRINT_FONT.正常大小.ordinal()));
                }

                //把会员相关信息打印出来
                for (int j = 0; j < payments.length(); j++) {
                    JSONObject objHisJieSuan = payments.getJSONObject(j);
                    // Member details come only from payments whose CWKMID is in the 会员卡 group and
                    // whose Memo3 is non-empty; Memo3 is Base64-decoded through Tools.decodeBase64
                    // and parsed as JSON.
                    if (QianTai.isSpecialPayMannerInclude(objHisJieSuan.getString("CWKMID"), "会员卡")) {
                        if (!objHisJieSuan.getString("Memo3").trim().isEmpty()) {
                            // Errors in one payment's Memo3 are caught here, so a bad entry drops
                            // only that member block and the loop moves on.
                            try {
                                String printInfo = Tools.decodeBase64(objHisJieSuan.getString("Memo3").trim());
                                if (printInfo != null && !printInfo.trim().isEmpty()) {
                                    JSONObject objMemberPrintInfo = new JSONObject(printInfo);
                                    printStr.append(printBlank());
                                    // 打印会员信息
                                    if (objMemberPrintInfo.has("memeberName") && !objMemberPrintInfo.getString("memeberName").trim().isEmpty()) {
                                        //先处理会员
                                        String helloMemberStr = "会员:" + objMemberPrintInfo.getString("memeberName").trim();
                                        // The decoded key is spelled memeberName, and the member
                                        // line is skipped when that key is absent or blank.
                                        printStr.append(getPrintLine(helloMemberStr,
                                                Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                                                Enum.E_PRINT_FONT.正常大小.ordinal()));
                                    }

                                    // 支付方式:金额(卡号)
                                    String suoBan = objMemberPrintInfo.getString("payManner").trim()
                                            + ":" + Tools.formatMoneyString(objMemberPrintInfo.getDouble("payMoney"))
                                            + "(" + objMemberPrintInfo.getString("cardNo").trim() + ")";
                                    // payManner, payMoney and cardNo must be present; a missing
                                    // key throws and ends this member block after the name line.
                                    printStr.append(getPrintLine(suoBan,
                                            Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                                            Enum.E_PRINT_FONT.正常大小.ordinal()));


                                    //原金额  剩余金额
                                    String beforeandafter = "原金额:" + Tools.formatMoneyString(objMemberPrintInfo.getDouble("beforeMoney"))
                                            + " 剩余金额:" + Tools.formatMoneyString(objMemberPrintInfo.getDouble("afterMoney"));
                                    // Card balance before and after the payment, read from
                                    // beforeMoney and afterMoney.
                                    printStr.append(getPrintLine(beforeandafter,
                                            Enum.E_PRINT_ALIGN.左对齐.ordinal(),
                                            Enum.E_PRINT_FONT.正常大小.ordinal()));
                                }
                            } catch (Exception e) {
                                Log.w("lxl", e.toString());
                            }
                        }
                    }
                }

                printStr.append(printBlank());


                // Greetings with welposition 2 come after the payment and member details.
                if (baseWelceom != null && (baseWelceom.welposition1 == 2 && !TextUtils.isEmpty(wel1))) {
                    printStr.append(getPrintLine(wel1, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition2 == 2 && !TextUtils.isEmpty(wel2))) {
                    printStr.append(getPrintLine(wel2, 0, 0));
                }
                if (baseWelceom != null && (baseWelceom.welposition3 == 2 && !TextUtils.isEmpty(wel3))) {
                    printStr.append(getPrintLine(wel3, 0, 0));
                }

                //打印订单备注
                if (obj != null && !"".equals(obj.getString("OrderDesc"))) {
                    // A non-empty OrderDesc prints with alignment 0 and font 3.
                    String orderDesc = "备注:" + obj.getString("OrderDesc");
                    printStr.append(getPrintLine(orderDesc,
                            0,
                            3));
                }

                // Three blank lines followed by a cut command end the bill.
                printStr.append(printBlank());
                printStr.append(printBlank());
                printStr.append(printBlank());
                printStr.append(printCutPage());

                // The finished text goes through the inherited printDanJuNum before it is
                // returned.
                return printDanJuNum(printStr.toString());
            }
        } catch (Exception e) {
            // Any exception in the outer block is written to ErrorLog and logged. The method then
            // returns an empty string, the same result as a missing order.
            ErrorLog.writeLog("JieZhangDan80 generate()", e);
            Log.w("lxl", "jiezhagndan80>>" + e.toString());
        }
        return "";
    }
}
