/*
 * Builds the printable text of a 58 mm takeout receipt for one locally stored order. generate
 * looks up the TakeOutLocalModel row by UID, parses its JSON into a WxWaiMaiOrdersBean with Gson,
 * and reads the print layout config and welcome texts from the local database. It then appends, in
 * order: top welcome lines, title, table, delivery details, grouped dish lines, discounts,
 * statistics totals, payments, member card details, bottom welcome lines, remark and a page cut.
 * The lines are built with helpers inherited from WaiMaiDan (getPrintLine, fixStringLength,
 * printSeparatedLine, printBlank and others). Both a missing order and any exception yield an
 * empty string.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderJieSuan;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.OrderZheKou;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.Enum.E_PRINT_ALIGN;
import com.pellatra.mobile.tool.Enum.E_PRINT_FONT;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖单58定义
 */
public class WaiMaiDan58 extends WaiMaiDan {

    /**
     * Marks the receipt as the 58 mm paper type; this runs after the superclass constructor, so it
     * replaces any value assigned there.
     */
    public WaiMaiDan58() {
        super();
        this.paperType = E_PaperType.五十八毫米;
    }

    /**
     * Print layout config parsed from the first BaseSystemConfig row. It stays null when no row or
     * value exists, and every later use checks for null first. So a missing config only drops the
     * optional sections and leaves the title font at 0.
     */
    BaseWelcomeConfig baseWelceom;
    /**
     * Up to three welcome texts, one per slot, each taken either from a random SysWelcome row or
     * from the Greeting, Greeting2 or Greeting3 config value.
     */
    String wel1, wel2, wel3;
    /**
     * Three row indices into the SysWelcome result, one for each welcome slot; null when that
     * table returned no rows.
     */
    int[] randindex;

    @Override
    public String generate(String orderID, boolean isSupplementary) {
        try {
            // Looks up the stored takeout order by its UID; when no row matches, the method
            // returns an empty string before any printing work starts.
            TakeOutLocalModel localorder = new Select().from(TakeOutLocalModel.class)
                    .where(TakeOutLocalModel_Table.UID.is(orderID))
                    .querySingle();
            if (localorder == null) {
                return "";
            }
            String str = localorder.getStr();
            Gson gson = new Gson();
            // The stored string must be JSON shaped like WxWaiMaiOrdersBean; if parsing fails, the
            // outer catch logs the error and the method returns "".
            WxWaiMaiOrdersBean wxdeskOrder = gson.fromJson(str, WxWaiMaiOrdersBean.class);
            OrderBean orderBean = wxdeskOrder.getOrder();
            if (orderBean == null)
                return "";
            String PrintTagTXT = "";
            // Doubling each single quote keeps the user ID inside the SQL string literal, so an ID
            // such as a'b is sent as a''b.
            String sqlPrintUser = "SELECT * FROM SysGroupUser WHERE UID='" + String.valueOf(Common.getUserID()).replace("'", "''") + "'";
            OrderInfo orderinfo = orderBean.getOrderInfo();
            OrderZhuoTai zhuotai = orderBean.getOrderZhuoTai();
            JSONArray ctypeList = null;
            // The per-statistics-type breakdown is queried only when the config value is exactly
            // "1"; the default "0" leaves ctypeList null, and that section is skipped later.
            if (QianTai.getSystemConfig("IsPrintStatisticsInfoForJieZhangDan", "0").equals("1")) {//是否打印按统计类型分类结算金额
                // Sums total and paid money per statistics name over this order's history dish
                // rows, using IFNULL so a group without values reads 0. The inner joins drop
                // dishes that have no BaseDish row or no statistics type.
                String sql = "SELECT IFNULL(sum(DishTotalMoney),0) as DishTotalMoney,IFNULL(sum(DishPaidMoney),0) as DishPaidMoney,StatisticsName FROM (" +
                        "  SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishStatisticsType.StatisticsName from HisOrderZhuoTaiDish" +
                        "  INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID" +
                        "  INNER JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID" +
                        "  WHERE HisOrderZhuoTaiDish.OrderID = '" + String.valueOf(orderID).replace("'", "''") + "') as t GROUP BY StatisticsName";
                ctypeList = DataManager.executeQueryReturnJSONArray(sql);
            }

            // Welcome and config loading has its own catch: a failure here is only logged, and the
            // receipt is still built with whatever welcome state was set before the error.
            try {
                String sql2 = "select * from BaseSystemConfig where SystemConfigName='JieZhangDan80'";
                JSONArray zt = DataManager.executeQueryReturnJSONArray(sql2);
                Log.w("lxl", zt + "");
                String sqlWelcome = "select * from SysWelcome";
                JSONArray jsonwel = DataManager.executeQueryReturnJSONArray(sqlWelcome);
                Log.w("lxl", "随机欢迎语" + jsonwel);
                // With three or more rows, Tools.randomArray picks three indices in 0..n-1. With
                // two rows the slots use rows 0, 1, 0, so slot three repeats slot one. With one
                // row, all three slots use row 0.
                if (jsonwel != null && jsonwel.length() >= 3) {
                    randindex = Tools.randomArray(0, jsonwel.length() - 1, 3);
                } else if (jsonwel != null && jsonwel.length() == 2) {
                    randindex = new int[3];
                    randindex[0] = 0;
                    randindex[1] = 1;
                    randindex[2] = 0;
                } else if (jsonwel != null && jsonwel.length() == 1) {
                    randindex = new int[3];
                    randindex[0] = 0;
                    randindex[1] = 0;
                    randindex[2] = 0;
                } else {
                    randindex = null;
                }

                // Only the first matching config row is read, even if the query returns several.
                if (zt != null && zt.length() > 0) {
                    //只取第一行配置
                    JSONObject ite = zt.getJSONObject(0);
                    String welConfig = ite.getString("SystemConfigValue");
                    if (!TextUtils.isEmpty(welConfig)) {
                        // Every '^' is removed from the stored value before it is parsed as a JSON
                        // object.
                        welConfig = welConfig.replace("^", "");
                        Log.w("lxl", "welConfig >>>>" + welConfig);
                        JSONObject obj1 = new JSONObject(welConfig);
                        baseWelceom = (BaseWelcomeConfig) Tools.toObject(obj1, BaseWelcomeConfig.class);

                        // For each slot, when it is enabled: random mode takes the SysWelcome text
                        // at that slot's index, and fixed mode takes the matching Greeting config
                        // value. Disabled slots are left untouched.
                        if (baseWelceom != null && baseWelceom.showWelcome) {
                            //开启欢迎语
                            if (baseWelceom != null && baseWelceom.showRandomWelcome) {
                                // With no SysWelcome rows, randindex is null, so random mode
                                // assigns nothing to this slot.
                                if (randindex != null) {
                                    wel1 = jsonwel.getJSONObject(randindex[0]).getString("Welcome");
                                }
                            } else {
                                String str2 = "select * from BaseSystemConfig where SystemConfigName='Greeting'";
                                JSONArray wel = DataManager.executeQueryReturnJSONArray(str2);
                                if (wel != null && wel.length() > 0) {
                                    JSONObject iteWel = wel.getJSONObject(0);
                                    wel1 = iteWel.getString("SystemConfigValue");
                                }
                            }
                        }
                        // Slot two follows the same rules, using randindex[1] and the Greeting2
                        // config.
                        if (baseWelceom != null && baseWelceom.showWelcome2) {
                            //开启欢迎语
                            if (baseWelceom != null && baseWelceom.showRandomWelcome2) {
                                if (randindex != null) {
                                    wel2 = jsonwel.getJSONObject(randindex[1]).getString("Welcome");
                                }
                            } else {
                                String str2 = "select * from BaseSystemConfig where SystemConfigName='Greeting2'";
                                JSONArray wel = DataManager.executeQueryReturnJSONArray(str2);
                                if (wel != null && wel.length() > 0) {
                                    JSONObject iteWel = wel.getJSONObject(0);
                                    wel2 = iteWel.getString("SystemConfigValue");
                                }
                            }
                        }
                        // Slot three follows the same rules, using randindex[2] and the Greeting3
                        // config.
                        if (baseWelceom != null && baseWelceom.showWelcome3) {
                            //开启欢迎语
                            if (baseWelceom != null && baseWelceom.showRandomWelcome3) {
                                if (randindex != null) {
                                    wel3 = jsonwel.getJSONObject(randindex[2]).getString("Welcome");
                                }
                            } else {
                                String str2 = "select * from BaseSystemConfig where SystemConfigName='Greeting3'";
                                JSONArray wel = DataManager.executeQueryReturnJSONArray(str2);
                                if (wel != null && wel.length() > 0) {
                                    JSONObject iteWel = wel.getJSONObject(0);
                                    wel3 = iteWel.getString("SystemConfigValue");
                                }
                            }
                        }
                    }
                } else {
                    Log.w("lxl", "无数据");
                }
            } catch (Exception ee) {
                ee.printStackTrace();
                Log.w("lxl", "欢迎语处理失败" + ee.toString());
            }

            Log.w("lxl", "获取到的欢迎语1>>>" + wel1);
            Log.w("lxl", "获取到的欢迎语2>>>" + wel2);
            Log.w("lxl", "获取到的欢迎语3>>>" + wel3);

            //开始整理菜品
            List<OrderZhuoTaiDish> zhuotaidish = new ArrayList<>();
            // Dishes with neither a unit ID nor a parent ID are treated as other fees. They are
            // collected apart and appended after the normal dishes, and only the first fee gets
            // the 其它费用 header in Memo8. Memo8 is changed on the order's own beans.
            List<OrderZhuoTaiDish> otherFees = new ArrayList<>();
            Iterator t = orderBean.getOrderZhuoTaiDish().iterator();
            boolean first1 = true;
            String lastType = "";
            while (t.hasNext()) {
                OrderZhuoTaiDish continueOrder = (OrderZhuoTaiDish) t.next();

                if (Common.isNull(continueOrder.getUnitID()) && Common.isNull(continueOrder.getParentID())) {
                    if (first1) {
                        continueOrder.setMemo8("其它费用");
                        first1 = false;
                    }
                    otherFees.add(continueOrder);
                } else {

                    // Memo8 serves as a group header that is cleared when it repeats the previous
                    // one, so it prints once per consecutive run. For example, A(热菜), B(热菜), C(凉菜)
                    // get headers before A and C but not before B.
                    if (lastType.equals(continueOrder.getMemo8())) {
                        continueOrder.setMemo8("");
                    }
                    zhuotaidish.add(continueOrder);
                    if (!Common.isNull(continueOrder.getMemo8())) {
                        // lastType changes only on a non-empty header, so a dish with an empty
                        // Memo8 between two dishes of the same group does not make the header
                        // print again.
                        lastType = continueOrder.getMemo8();
                    }

                }

            }
            // Fees go after all normal dishes, so their header and lines appear at the end of the
            // dish list.
            zhuotaidish.addAll(otherFees);
            OrderZheKou zhekou = orderBean.getOrderZheKou();
            List<OrderJieSuan> jiesuanlist = orderBean.getOrderJieSuan();
            DataManager.executeQueryReturnJSONArray(sqlPrintUser);
            // The discount line label defaults to 折扣 and is replaced by the discount's own name
            // when the order has one.
            String zkName = "折扣";
            if (zhekou != null) {
                zkName = zhekou.ZKName;
            }
            StringBuilder PrintTagTXTBuilder = new StringBuilder();
            // A welcome slot whose welposition is 0 prints above the title; a welposition of 2
            // prints near the end instead.
            if (baseWelceom != null && baseWelceom.welposition1 == 0 && !TextUtils.isEmpty(wel1)) {
                PrintTagTXTBuilder.append(getPrintLine(wel1, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition2 == 0 && !TextUtils.isEmpty(wel2)) {
                PrintTagTXTBuilder.append(getPrintLine(wel2, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition3 == 0 && !TextUtils.isEmpty(wel3)) {
                PrintTagTXTBuilder.append(getPrintLine(wel3, 0, 0));
            }
            // The title gains (补) for a supplementary print and (反) when the order was
            // reverse-settled, for example 外卖(补)(反).
            String orderNum = "外卖";
            // Base title 外卖, marked (补) when a supplementary print was requested.
            if (isSupplementary) {
                orderNum = "外卖(补)";
            }
            if (orderinfo.getFanJieSuanNum() > 0) {//支持反结算
                orderNum = orderNum + "(反)";
            }
            //标题字体大小
            int headfont = baseWelceom == null ? 0 : baseWelceom.titleFont;
            setTitle(PrintTagTXTBuilder, orderNum, headfont);

            PrintTagTXTBuilder.append(getPrintLine(zhuotai.ZhuoTaiName, 1, 3));
            PrintTagTXTBuilder.append(printBlank());

            OrderWaiMaiAddressBean waimai = orderBean.getOrderWaiMaiAddress();
            // Delivery details print only when the order carries an address bean; the courier and
            // note lines also need non-null values.
            if (waimai != null) {
                if (!Common.isNull(waimai.getBak1()))
                    PrintTagTXTBuilder.append(getPrintLine("送餐员：" + waimai.getBak1(), 0, 0));
                PrintTagTXTBuilder.append(getPrintLine("订单号：" + orderinfo.getOrderCode(), 0, 0));
                PrintTagTXTBuilder.append(getPrintLine("顾客：" + waimai.getLinkName(), 0, 0));
                PrintTagTXTBuilder.append(getPrintLine("联系电话：" + waimai.getLinkTel(), 0, 1));
                PrintTagTXTBuilder.append(getPrintLine("地址：" + waimai.getAddress(), 0, 1));
                PrintTagTXTBuilder.append(getPrintLine("预约时间：" + waimai.getArriveTime(), 0, 0));
                if (!Common.isNull(waimai.getBak2()))
                    PrintTagTXTBuilder.append(getPrintLine("备注：" + waimai.getBak2(), 0, 0));
            }

            // The print time line appears only when the config enables it.
            if (baseWelceom != null && baseWelceom.showPrintTime1) {
                PrintTagTXTBuilder.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            }

            PrintTagTXTBuilder.append(printSeparatedLine());
            // Column header for the dish lines below.
            PrintTagTXTBuilder.append(getPrintLine("品名        数量    单价   金额", 0, 0));
            PrintTagTXTBuilder.append(printSeparatedLine());
            Iterator dishes = zhuotaidish.iterator();
            while (dishes.hasNext()) {

                OrderZhuoTaiDish dish = (OrderZhuoTaiDish) dishes.next();
                // Dishes with zero or negative quantity are skipped. This also keeps the per-unit
                // division further down from dividing by zero.
                if (dish.getDishNum() <= 0) //跳过数量为0的菜品
                    continue;
                if (!Common.isNull(dish.getMemo8())) {
                    PrintTagTXTBuilder.append(getPrintLine("---" + dish.getMemo8() + "---", 0, 1));
                }
                String dishname = "";
                // Markers stack from the inside out: package (套), then special price (特), then ↓
                // for a discounted dish, then the cooking notes after a comma. For example,
                // ↓(特)(套)name,notes.
                if (dish.isPackage()) //套餐标识
                    dishname = "(套)" + dish.getDishName();
                else
                    dishname = dish.getDishName();
                if (dish.isTeJia()) //特价标识
                    dishname = "(特)" + dishname;
                if (dish.getDishZheKouMoney() > 0) //菜品折扣标识
                    dishname = "↓" + dishname;
                if (!Common.isNull(dish.getZuoFaNames())) {
                    dishname = dishname + "," + dish.getZuoFaNames();
                }
                // Names up to 15 in getStrLength fit on one line with four 8-wide columns. Longer
                // names take their own line, and the numbers follow with a blank first column.
                // Unit price is price plus cooking-note money per unit: price 20, note money 6 and
                // quantity 3 give 22.
                if (getStrLength(dishname, 1) <= 15) {
                    PrintTagTXTBuilder.append(getPrintLine(fixStringLength(dishname, 8, 0) + fixLeftStringLength(Tools.formatNumsString(dish.getDishNum()) + dish.getUnitName(), 8, 0) + fixLeftStringLength(Tools.formatMoneyString(dish.getDishPrice() + dish.getDishZuoFaMoney() / dish.getDishNum()), 8, 0) + fixLeftStringLength(Tools.formatMoneyString(dish.getDishTotalMoney()), 8, 0), 0, 0));
                } else {
                    PrintTagTXTBuilder.append(getPrintLine(dishname, 0, 0));
                    PrintTagTXTBuilder.append(getPrintLine(fixStringLength(" ", 8, 0) + fixLeftStringLength("" + Tools.formatNumsString(dish.getDishNum()) + dish.getUnitName(), 8, 0) + fixLeftStringLength(Tools.formatMoneyString(dish.getDishPrice() + dish.getDishZuoFaMoney() / dish.getDishNum()), 8, 0) + fixLeftStringLength(Tools.formatMoneyString(dish.getDishTotalMoney()), 8, 0), 0, 0));
                }

                // When the config enables it, package dishes list their components below, matched
                // by OrderZhuoTaiDishID to this dish's UID and prefixed with *.
                if (baseWelceom != null && baseWelceom.showTaoCanDish && dish.isPackage()) {
                    Iterator dishes2 = orderBean.getOrderPackageDishDetail().iterator();
                    while (dishes2.hasNext()) {
                        OrderPackageDishDetail packageDish = (OrderPackageDishDetail) dishes2.next();
                        if (packageDish.getOrderZhuoTaiDishID().equals(dish.getUID())) {
                            PrintTagTXTBuilder.append(getPrintLine("*" + fixStringLength(packageDish.getDishName(), 20) + fixStringLength(Tools.formatNumsString(packageDish.getDishNum()) + packageDish.getUnitName(), 8), 0, 0));
                        }
                    }
                }

                // Cooking notes and tastes are joined with a comma. When both are empty the result
                // is just ",", and nothing prints; otherwise commas become spaces.
                String zuofa = dish.getZuoFaNames() + "," + dish.getKouWeiNames();
                if (!",".equals(zuofa)) {
                    PrintTagTXTBuilder.append(getPrintLine(zuofa.replace(",", " "), 0, 0));
                }
            }
            PrintTagTXTBuilder.append(printSeparatedLine());

            // Original order amount before any discounts.
            PrintTagTXTBuilder.append(getPrintLine("消费合计:" + fixLeftStringLength(Tools.formatMoneyString(orderinfo.getOrderYuanShiMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            // The discount block appears only when discount, waiver and rounding add up to
            // nonzero. Each part is printed negated. A positive rounding value such as 0.5 prints
            // under 抹零 as the negation of 0.5, and a negative one such as -0.3 prints under 四舍五入
            // as 0.3. The 合计 line shows the unnegated sum.
            if ((orderinfo.getOrderZheKouMoney() + orderinfo.getOrderYouMianMoney() + orderinfo.getOrderMoLingMoney()) != 0) {
                PrintTagTXTBuilder.append(printSeparatedLine());
                PrintTagTXTBuilder.append(getPrintLine("优惠金额:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                if (orderinfo.getOrderZheKouMoney() != 0)
                    PrintTagTXTBuilder.append(getPrintLine(zkName + ":" + fixLeftStringLength(Tools.formatMoneyString(-orderinfo.getOrderZheKouMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));

                if (orderinfo.getOrderYouMianMoney() != 0)
                    PrintTagTXTBuilder.append(getPrintLine("优免:" + fixLeftStringLength(Tools.formatMoneyString(-orderinfo.getOrderYouMianMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                if (orderinfo.getOrderMoLingMoney() > 0)
                    PrintTagTXTBuilder.append(getPrintLine("抹零:" + fixLeftStringLength(Tools.formatMoneyString(-orderinfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                else if (orderinfo.getOrderMoLingMoney() < 0)
                    PrintTagTXTBuilder.append(getPrintLine("四舍五入:" + fixLeftStringLength(Tools.formatMoneyString(-orderinfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                PrintTagTXTBuilder.append(getPrintLine("合计:" + fixLeftStringLength(Tools.formatMoneyString(orderinfo.getOrderZheKouMoney() + orderinfo.getOrderYouMianMoney() + orderinfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            // Statistics totals are read back as strings and parsed as floats. ts adds up each
            // group's DishTotalMoney for the 合计 line.
            if (ctypeList != null && ctypeList.length() > 0) {
                PrintTagTXTBuilder.append(printSeparatedLine());
                PrintTagTXTBuilder.append(getPrintLine("统计类型:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                float ts = 0;
                for (int t1 = 0; t1 < ctypeList.length(); t1++) {
                    JSONObject cyType = ctypeList.getJSONObject(t1);
                    ts += Float.parseFloat(cyType.getString("DishTotalMoney"));
                    PrintTagTXTBuilder.append(getPrintLine(cyType.getString("StatisticsName").trim() + ":" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(cyType.getString("DishTotalMoney"))), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                PrintTagTXTBuilder.append(getPrintLine("合计:" + fixLeftStringLength(Tools.formatMoneyString(ts), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            // shishoumoney adds ShiShouMoney over every settlement row and is printed as 实收金额 even
            // when no payment section was printed, in which case it stays 0.
            float shishoumoney = 0;
            if (!Common.isNull(jiesuanlist)) {
                PrintTagTXTBuilder.append(printSeparatedLine());
                PrintTagTXTBuilder.append(getPrintLine("支付方式:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                Iterator jiesuan2 = jiesuanlist.iterator();
                while (jiesuan2.hasNext()) {
                    OrderJieSuan ctype = (OrderJieSuan) jiesuan2.next();
                    shishoumoney += ctype.getShiShouMoney();
                    // Non-cash payments show the amount actually received. Cash shows the amount
                    // tendered, plus a negated change line when the change exceeds 0.01 in
                    // absolute value.
                    if (!QianTai.isSpecialPayMannerInclude(ctype.getCWKMID(), "现金")) {
                        PrintTagTXTBuilder.append(getPrintLine(ctype.getCWKMName() + ":" + fixLeftStringLength(Tools.formatMoneyString(ctype.getShiShouMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                    } else {
                        PrintTagTXTBuilder.append(getPrintLine(ctype.getCWKMName() + ":" + fixLeftStringLength(Tools.formatMoneyString(ctype.getShouDaoMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        if (Math.abs(ctype.getZhaoLingMoney()) > 0.01)
                            PrintTagTXTBuilder.append(getPrintLine("找零:" + fixLeftStringLength(Tools.formatMoneyString(-ctype.getZhaoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                    }
                }
                // The payments 合计 comes from the order's actual money field, not from the summed
                // settlement rows.
                PrintTagTXTBuilder.append(getPrintLine("合计:" + fixLeftStringLength(Tools.formatMoneyString(orderinfo.getOrderShiJiMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }
            PrintTagTXTBuilder.append(printSeparatedLine());
            PrintTagTXTBuilder.append(getPrintLine("实收金额:" + fixLeftStringLength(Tools.formatMoneyString(shishoumoney), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            // The invoice amount line appears only for a positive amount.
            if (orderinfo.getFaPiaoMoney() > 0) {
                PrintTagTXTBuilder.append(printBlank());
                PrintTagTXTBuilder.append(getPrintLine("发票金额:" + fixLeftStringLength(Tools.formatMoneyString(orderinfo.getFaPiaoMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
            }
            // For member card payments with a non-empty Memo3, Memo3 is Base64-decoded into JSON
            // holding the member name, pay manner, amount, card number and the balances before and
            // after. A decode or parse failure is logged and skips only that entry.
            for (int i = 0; jiesuanlist != null && i < jiesuanlist.size(); i++) {
                OrderJieSuan ctype = jiesuanlist.get(i);

                if (QianTai.isSpecialPayMannerInclude(ctype.getCWKMID(), "会员卡") && !ctype.getMemo3().isEmpty()) {
                    String memberJson = ctype.getMemo3().trim();
                    try {
                        memberJson = Tools.decodeBase64(memberJson);
                        if (memberJson != null && memberJson.trim().length() > 0) {
                            JSONObject obj1 = new JSONObject(memberJson);
                            PrintTagTXTBuilder.append(printBlank());
                            // The name line prints only when the "memeberName" key exists and is
                            // not blank; the key is read with exactly this spelling.
                            if (obj1.has("memeberName") && !obj1.getString("memeberName").trim().isEmpty()) {
                                PrintTagTXTBuilder.append(getPrintLine("会员:" + obj1.getString("memeberName").trim(), E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            }
                            PrintTagTXTBuilder.append(getPrintLine(obj1.getString("payManner").trim() + ":" + Tools.formatMoneyString(obj1.getDouble("payMoney")) + "(" + obj1.getString("cardNo").trim() + ")", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            PrintTagTXTBuilder.append(getPrintLine("原金额:" + Tools.formatMoneyString(obj1.getDouble("beforeMoney")) + " 剩余金额:" + Tools.formatMoneyString(obj1.getDouble("afterMoney")), E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        }
                    } catch (Exception jsonE) {
                        Log.w("lxl", jsonE.toString());
                    }
                }
            }

            PrintTagTXTBuilder.append(printBlank());


            if (baseWelceom != null && baseWelceom.welposition1 == 2 && !TextUtils.isEmpty(wel1)) {
                PrintTagTXTBuilder.append(getPrintLine(wel1, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition2 == 2 && !TextUtils.isEmpty(wel2)) {
                PrintTagTXTBuilder.append(getPrintLine(wel2, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition3 == 2 && !TextUtils.isEmpty(wel3)) {
                PrintTagTXTBuilder.append(getPrintLine(wel3, 0, 0));
            }

            // The order remark prints unless OrderDesc is exactly the empty string.
            if (orderinfo != null && "".equals(orderinfo.getOrderDesc()) == false)
                PrintTagTXTBuilder.append(getPrintLine("备注:" + orderinfo.getOrderDesc(), 0, 3));
            // Three blank lines feed the paper past the last text before the cut command.
            PrintTagTXTBuilder.append(printBlank())
                    .append(printBlank())
                    .append(printBlank())
                    .append(printCutPage());
            PrintTagTXT = PrintTagTXTBuilder.toString();

            // The finished text goes through the inherited printDanJuNum, and that result is
            // returned.
            return printDanJuNum(PrintTagTXT);
        } catch (Exception e) {
            ErrorLog.writeLog("JieZhangDan80 generate()", e);
            Log.w("lxl", "jiezhagndan80>>" + e.toString());
        }
        return "";
    }
}
