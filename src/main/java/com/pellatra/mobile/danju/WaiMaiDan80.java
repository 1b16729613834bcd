/*
 * Builds the printable text of an 80 mm takeout receipt from an order snapshot stored locally as
 * JSON. generate loads the row by UID and parses it with Gson. It then reads optional category
 * statistics and the welcome-line configuration from the database. Finally it appends the header,
 * address block, dish table, discount, statistics, payment, member-card and trailer sections to
 * one StringBuilder, using the formatting helpers inherited from WaiMaiDan. The welcome fields are
 * instance state filled during the welcome step and read later in the same call; a later call on
 * the same instance keeps earlier values wherever it doesn't overwrite them.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//外卖单
public class WaiMaiDan80 extends WaiMaiDan {

    /**
     * Up to three welcome texts, printed before the title, after it or at the end, depending on
     * the matching welposition in baseWelceom. Each is set only when its show flag is on and a
     * value is found.
     */
    String wel1;
    String wel2;
    String wel3;
    /**
     * Three row indexes into the SysWelcome result, one per welcome line, used only when that line
     * is in random mode. It is null when SysWelcome has no rows.
     */
    int[] randindex;
    /**
     * Welcome and layout settings parsed from the JieZhangDan80 config row. A null value means
     * every welcome line, the print-time line and the package detail lines are skipped, and the
     * title uses font 0.
     */
    BaseWelcomeConfig baseWelceom;

    /**
     * Only the paper type is fixed here; all layout decisions are made in generate.
     */
    public WaiMaiDan80() {
        paperType = E_PaperType.八十毫米;
    }

    /**
     * Builds the 80 mm takeout receipt text for one local order. It returns "" when the local
     * record or its order is missing, or when any exception reaches the outer catch.
     * isSupplementary adds "(补)" to the title.
     */
    @Override
    public String generate(String handOrderID, boolean isSupplementary) {
        try {
            // DBFlow's querySingle gives null when no TakeOutLocalModel has this UID, which ends
            // generation with "".
            TakeOutLocalModel takeOutLocalModel = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(handOrderID)).querySingle();
            if (takeOutLocalModel == null) {
                return "";
            }
            // getStr holds the full WxWaiMaiOrdersBean JSON. Malformed JSON throws, and the outer
            // catch then returns "".
            String modelInfo = takeOutLocalModel.getStr();
            Gson gson = new Gson();
            WxWaiMaiOrdersBean wxWaiMaiOrdersBean = gson.fromJson(modelInfo, WxWaiMaiOrdersBean.class);
            OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
            if (orderBean == null)
                return "";

            String sqlGroupUser = "SELECT * FROM SysGroupUser WHERE UID='" + Common.getUserID() + "'";
            OrderInfo orderInfo = orderBean.getOrderInfo();
            JSONArray dataJSONArray = null;

            //判断是否打印分类统计
            String IsPrintStatisticsInfoForJieZhangDan = QianTai.getSystemConfig("IsPrintStatisticsInfoForJieZhangDan", "0");
            // The flag defaults to "0" when the config is absent. Only the exact value "1"
            // triggers the statistics query, so dataJSONArray stays null otherwise.
            if (IsPrintStatisticsInfoForJieZhangDan.equals("1")) {
                //通过orderid取菜品分类
                dataJSONArray = DataManager.executeQueryReturnJSONArray("SELECT IFNULL(sum(DishTotalMoney)," +
                        "0) as DishTotalMoney,IFNULL(sum(DishPaidMoney),0) as DishPaidMoney,StatisticsName FROM " +
                        "(  SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishStatisticsType.StatisticsName from HisOrderZhuoTaiDish  INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID  INNER JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID  WHERE HisOrderZhuoTaiDish.OrderID = '" + handOrderID + "') as t GROUP BY StatisticsName");
            }

            //配置上添加随机欢迎语后需显示的逻辑
            try {


                // The first row's SystemConfigValue holds the BaseWelcomeConfig JSON. When no row
                // comes back, every welcome field is left as it was.
                JSONArray arrayWelcome = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='JieZhangDan80'");
                Log.w("lxl", "" + arrayWelcome);

                //获取配置的欢迎语，随机取三个下标
                JSONArray arrayHl = DataManager.executeQueryReturnJSONArray("select * from SysWelcome");
                Log.w("lxl", "随机欢迎语" + arrayHl);
                if (arrayHl != null && arrayHl.length() >= 3) {
                    randindex = Tools.randomArray(0, arrayHl.length() - 1, 3);
                } else if (arrayHl != null && arrayHl.length() == 2) {
                    randindex = new int[]{0, 1, 0};
                } else if (arrayHl != null && arrayHl.length() == 1) {
                    randindex = new int[]{0, 0, 0};
                } else {
                    randindex = null;
                }

                if (arrayWelcome != null && arrayWelcome.length() > 0) {
                    String strw = arrayWelcome.getJSONObject(0).getString("SystemConfigValue");

                    if (!TextUtils.isEmpty(strw)) {
                        // Every '^' is stripped before the value is parsed as a JSONObject. A
                        // parse failure lands in the inner catch, so the receipt is still built,
                        // only without new welcome settings.
                        String transStr = strw.replace("^", "");
                        Log.w("lxl", "welConfig >>>>" + transStr);
                        baseWelceom = (BaseWelcomeConfig) Tools.toObject(new JSONObject(transStr), BaseWelcomeConfig.class);
                        if (baseWelceom != null && baseWelceom.showWelcome) {

                            if (baseWelceom == null || !baseWelceom.showRandomWelcome) {
                                //读取欢迎语1的非随机值
                                JSONArray arraySysConfig = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting'");

                                if (arraySysConfig != null && arraySysConfig.length() > 0) {
                                    String strSys = arraySysConfig.getJSONObject(0).getString("SystemConfigValue");
                                    wel1 = strSys;
                                }

                            } else {
                                if (randindex != null)
                                    wel1 = arrayHl.getJSONObject(randindex[0]).getString("Welcome");
                            }

                        }
                        if (baseWelceom != null && baseWelceom.showWelcome2) {
                            if (baseWelceom == null || !baseWelceom.showRandomWelcome2) {
                                //读取欢迎语2的非随机值
                                JSONArray arraySysConfig = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting2'");

                                if (arraySysConfig != null && arraySysConfig.length() > 0) {
                                    String strSys = arraySysConfig.getJSONObject(0).getString("SystemConfigValue");
                                    wel2 = strSys;
                                }
                            } else {
                                if (randindex != null)
                                    wel2 = arrayHl.getJSONObject(randindex[1]).getString("Welcome");
                            }
                        }
                        if (baseWelceom != null && baseWelceom.showWelcome3) {

                            if (baseWelceom == null || !baseWelceom.showRandomWelcome3) {
                                //读取欢迎语3的非随机值
                                JSONArray arraySysConfig = DataManager.executeQueryReturnJSONArray("select * from BaseSystemConfig where SystemConfigName='Greeting3'");

                                if (arraySysConfig != null && arraySysConfig.length() > 0) {
                                    String strSys = arraySysConfig.getJSONObject(0).getString("SystemConfigValue");
                                    wel3 = strSys;
                                }
                            } else {
                                if (randindex != null)
                                    wel3 = arrayHl.getJSONObject(randindex[2]).getString("Welcome");
                            }
                        }

                    }
                } else {
                    Log.w("lxl", "无数据");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w("lxl", "欢迎语处理失败" + ex.toString());
            }


            Log.w("lxl", "获取到的欢迎语1>>>" + wel1);
            Log.w("lxl", "获取到的欢迎语2>>>" + wel2);
            Log.w("lxl", "获取到的欢迎语3>>>" + wel3);

            OrderZhuoTai orderZhuoTai = orderBean.getOrderZhuoTai();
            List<OrderZhuoTaiDish> listDishNew = new ArrayList<>();
            List<OrderZhuoTaiDish> listFee = new ArrayList<>();
            String split = "";//上一个分组标识
            //菜品单独处理
            boolean isShowFee = true;
            // Splits the order lines. Lines with neither a unit nor a parent are standalone fees,
            // and only the first of them gets the "其它费用" group header. All other lines are dishes
            // whose memo8 is a group label, and a label equal to the last non-empty label is
            // cleared so each group header prints once. Example: labels A, "", A become A, "", ""
            // because the empty label does not reset split. These setMemo8 calls change the beans
            // in place.
            for (OrderZhuoTaiDish info : orderBean.getOrderZhuoTaiDish()) {
                if (Common.isNull(info.getUnitID()) && Common.isNull(info.getParentID())) {
                    //单个收费项目
                    if (isShowFee) {
                        info.setMemo8("其它费用");
                        isShowFee = false;
                    }
                    listFee.add(info);
                } else {
                    //正常菜品
                    if (split.equals(info.getMemo8())) {
                        info.setMemo8("");
                    }
                    listDishNew.add(info);
                    if (!Common.isNull(info.getMemo8())) {
                        split = info.getMemo8();
                    }
                }
            }
            // Fees go after all dishes, so the "其它费用" header prints below the dish groups.
            listDishNew.addAll(listFee);


            OrderZheKou orderZheKou = orderBean.getOrderZheKou();
            List<OrderJieSuan> listJieSuan = orderBean.getOrderJieSuan();
            DataManager.executeQueryReturnJSONArray(sqlGroupUser);

            // "折扣" is the fallback label when the order has no OrderZheKou; otherwise its ZKName
            // labels the discount line.
            String zhekouName = "折扣";
            if (orderZheKou != null) {
                zhekouName = orderZheKou.ZKName;
            }

            StringBuilder billData = new StringBuilder();//打印内容

            // welposition 0 prints the line before the title, 1 right after it, and 2 at the end
            // of the receipt. Other values never print.
            if (baseWelceom != null && baseWelceom.welposition1 == 0 && !TextUtils.isEmpty(wel1)) {
                billData.append(getPrintLine(wel1, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition2 == 0 && !TextUtils.isEmpty(wel2)) {
                billData.append(getPrintLine(wel2, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition3 == 0 && !TextUtils.isEmpty(wel3)) {
                billData.append(getPrintLine(wel3, 0, 0));
            }

            //region 标题
            String title;
            if (isSupplementary) {
                title = "外卖(补)";
            } else {
                title = "外卖";
            }
            // "(反)" is appended when FanJieSuanNum is positive. Example: a supplementary reversed
            // order gets the title "外卖(补)(反)".
            setTitle(billData, orderInfo.getFanJieSuanNum() > 0 ? title + "(反)" : title, baseWelceom == null ? 0 : baseWelceom.titleFont);
            //endregion

            if (baseWelceom != null && baseWelceom.welposition1 == 1 && !TextUtils.isEmpty(wel1)) {
                billData.append(getPrintLine(wel1, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition2 == 1 && !TextUtils.isEmpty(wel2)) {
                billData.append(getPrintLine(wel2, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition3 == 1 && !TextUtils.isEmpty(wel3)) {
                billData.append(getPrintLine(wel3, 0, 0));
            }
            // getPrintLine takes text, alignment and font. Here raw ordinals are passed, whereas
            // the later sections pass E_PRINT_ALIGN/E_PRINT_FONT ordinals.
            billData.append(getPrintLine(orderZhuoTai.ZhuoTaiName, 1, 3));
            billData.append(printBlank());
            OrderWaiMaiAddressBean orderWaiMaiAddress = orderBean.getOrderWaiMaiAddress();
            // The whole customer block depends on an address record. Within it, the courier line
            // and the remark line appear only when Bak1 or Bak2 is non-empty.
            if (orderWaiMaiAddress != null) {

                if (!Common.isNull(orderWaiMaiAddress.getBak1())) {
                    billData.append(getPrintLine("送餐员：" + orderWaiMaiAddress.getBak1(), 0, 0));
                }
                billData.append(getPrintLine("订单号：" + orderInfo.getOrderCode(), 0, 0));
                billData.append(getPrintLine("顾客：" + orderWaiMaiAddress.getLinkName(), 0, 0));
                billData.append(getPrintLine("联系电话：" + orderWaiMaiAddress.getLinkTel(), 0, 1));
                billData.append(getPrintLine("地址：" + orderWaiMaiAddress.getAddress(), 0, 1));
                billData.append(getPrintLine("预约时间：" + orderWaiMaiAddress.getArriveTime(), 0, 0));
                if (!Common.isNull((orderWaiMaiAddress.getBak2()))) {
                    billData.append(getPrintLine("备注：" + orderWaiMaiAddress.getBak2(), 0, 0));
                }
            }


            if (baseWelceom != null && baseWelceom.showPrintTime1)
                billData.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            billData.append(printSeparatedLine());
            // The header columns line up with the 18/6/8/8 widths used for each dish row below.
            billData.append(getPrintLine("品名                 数量    单价   金额", 0, 0));
            billData.append(printSeparatedLine());
            for (OrderZhuoTaiDish orderZhuoTaiDish : listDishNew) {
                //region 菜品信息
                if (orderZhuoTaiDish.getDishNum() <= 0)
                    continue;
                if (!Common.isNull(orderZhuoTaiDish.getMemo8())) {
                    billData.append(getPrintLine("---" + orderZhuoTaiDish.getMemo8() + "---", 0, 1));
                }
                String dishName = "";
                // Prefixes are applied from the inside out: package, then special price, then the
                // discount arrow. Example: a discounted special-price package "鱼" with method "微辣"
                // prints as "↓(特)(套)鱼,微辣".
                if (orderZhuoTaiDish.isPackage()) {
                    dishName = "(套)" + orderZhuoTaiDish.getDishName();
                } else {
                    dishName = orderZhuoTaiDish.getDishName();
                }
                if (orderZhuoTaiDish.isTeJia()) {
                    dishName = "(特)" + dishName;
                }

                if (orderZhuoTaiDish.getDishZheKouMoney() > 0) {
                    dishName = "↓" + dishName;
                }

                if (!Common.isNull(orderZhuoTaiDish.getZuoFaNames())) {
                    dishName += "," + orderZhuoTaiDish.getZuoFaNames();
                }

                // A name of up to 18 width units shares a row with the numbers. A longer name gets
                // its own row, and the numbers row is then padded by an 18-wide blank column.
                int name_length = getStrLength(dishName, 1);
                if (name_length <= 18) {
                    // The unit price shown adds the method surcharge spread over the quantity.
                    // Example: price 20, DishZuoFaMoney 6, quantity 3 gives 20 + 6/3 = 22. The
                    // amount column is DishTotalMoney as stored, not recomputed.
                    billData.append(getPrintLine(fixStringLength(dishName, 18, 0)
                            + fixLeftStringLength(Tools.formatNumsString(orderZhuoTaiDish.getDishNum()) + orderZhuoTaiDish.getUnitName(), 6, 0)
                            + fixLeftStringLength(Tools.formatMoneyString(orderZhuoTaiDish.getDishPrice() + (orderZhuoTaiDish.getDishZuoFaMoney() / orderZhuoTaiDish.getDishNum())), 8, 0)
                            + fixLeftStringLength(Tools.formatMoneyString(orderZhuoTaiDish.getDishTotalMoney()), 8, 0), 0, 0));
                } else {
                    //菜名过长时单独一行
                    billData.append(getPrintLine(dishName, 0, 0));
                    billData.append(getPrintLine(fixStringLength(" ", 18, 0)
                            + fixLeftStringLength(Tools.formatNumsString(orderZhuoTaiDish.getDishNum()) + orderZhuoTaiDish.getUnitName(), 6, 0)
                            + fixLeftStringLength(Tools.formatMoneyString(orderZhuoTaiDish.getDishPrice() + (orderZhuoTaiDish.getDishZuoFaMoney() / orderZhuoTaiDish.getDishNum())), 8, 0)
                            + fixLeftStringLength(Tools.formatMoneyString(orderZhuoTaiDish.getDishTotalMoney()), 8, 0), 0, 0));
                }
                // 是否打印套餐具体细节
                if (baseWelceom != null && baseWelceom.showTaoCanDish && orderZhuoTaiDish.isPackage()) {
                    // Scans every package detail of the order and prints those whose
                    // OrderZhuoTaiDishID matches this dish's UID. Each is prefixed with '*' and
                    // uses a 20-wide name column and an 8-wide quantity column.
                    for (OrderPackageDishDetail info : orderBean.getOrderPackageDishDetail()) {
                        if (info.getOrderZhuoTaiDishID().equals(orderZhuoTaiDish.getUID())) {
                            String line = "*" + fixStringLength(info.getDishName(), 20) + fixStringLength(Tools.formatNumsString(info.getDishNum()) + info.getUnitName(), 8);
                            billData.append(getPrintLine(line, 0, 0));
                        }
                    }
                }

                // When both method and taste names are empty the joined text is just "," and no
                // line prints. Otherwise every comma becomes a space. Example: "辣,少盐" prints as "辣
                // 少盐".
                String makeMethod = orderZhuoTaiDish.getZuoFaNames() + "," + orderZhuoTaiDish.getKouWeiNames();
                if (!",".equals(makeMethod)) {
                    makeMethod = makeMethod.replace(",", " ");
                    billData.append(getPrintLine(makeMethod, 0, 0));
                }
                //endregion
            }
            billData.append(printSeparatedLine());
            //region 消费合计
            String consumeTotalStr = "消费合计:" + fixLeftStringLength(Tools.formatMoneyString(orderInfo.getOrderYuanShiMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
            billData.append(getPrintLine(consumeTotalStr, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            //endregion

            //region 其他项目 优惠、折扣、抹零
            if ((orderInfo.getOrderZheKouMoney() + orderInfo.getOrderYouMianMoney() + orderInfo.getOrderMoLingMoney()) != 0) {
                billData.append(printSeparatedLine());
                String otherTotalStr = "优惠金额:";
                billData.append(getPrintLine(otherTotalStr, E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));

                if (orderInfo.getOrderZheKouMoney() != 0) {
                    String zheKouStr = zhekouName + ":" + fixLeftStringLength(Tools.formatMoneyString(-orderInfo.getOrderZheKouMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                    billData.append(getPrintLine(zheKouStr, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                if (orderInfo.getOrderYouMianMoney() != 0) {
                    String youMianStr = "优免:" + fixLeftStringLength(Tools.formatMoneyString(-orderInfo.getOrderYouMianMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                    billData.append(getPrintLine(youMianStr, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }

                // A positive MoLing is a wipe-off (抹零). A negative one is labelled as rounding
                // (四舍五入) and prints as a positive amount after negation, e.g. -0.2 prints 0.20.
                if (orderInfo.getOrderMoLingMoney() > 0) {
                    String moLingStr = "抹零:" + fixLeftStringLength(Tools.formatMoneyString(-orderInfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                    billData.append(getPrintLine(moLingStr, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                } else if (orderInfo.getOrderMoLingMoney() < 0) {
                    String moLingStr = "四舍五入:" + fixLeftStringLength(Tools.formatMoneyString(-orderInfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                    billData.append(getPrintLine(moLingStr, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }

                String sumLine = "合计:" + fixLeftStringLength(Tools.formatMoneyString(orderInfo.getOrderZheKouMoney() + orderInfo.getOrderYouMianMoney() + orderInfo.getOrderMoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                billData.append(getPrintLine(sumLine, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }
            //endregion

            // 分类统计   从数据库被查出的字段如下: "DishTotalMoney", "StatisticsName"
            if (dataJSONArray != null && dataJSONArray.length() > 0) {
                // Each statistics row prints its DishTotalMoney, and totalMoney adds them as
                // floats. Example: rows of 30 and 12.5 give a 合计 of 42.5. A non-numeric value
                // makes parseFloat throw, and the outer catch then returns "".
                billData.append(printSeparatedLine());
                billData.append(getPrintLine("统计类型:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));

                float totalMoney = 0;
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject jsonObject = dataJSONArray.getJSONObject(i);
                    totalMoney += Float.parseFloat(jsonObject.getString("DishTotalMoney"));

                    String dingJinLine = jsonObject.getString("StatisticsName").trim() + ":" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(jsonObject.getString("DishTotalMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    billData.append(getPrintLine(dingJinLine, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                String sumLine = "合计:" + fixLeftStringLength(Tools.formatMoneyString(totalMoney), 10, E_PRINT_FONT.正常大小.ordinal());
                billData.append(getPrintLine(sumLine, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            float moneyDaoZhang = 0;
            //region 交易信息
            if (!Common.isNull(listJieSuan)) {
                billData.append(printSeparatedLine());
                billData.append(getPrintLine("支付方式:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                String payManner = "";//支付方式
                for (OrderJieSuan orderJieSuan : listJieSuan) {
                    moneyDaoZhang += orderJieSuan.getShiShouMoney();//主要是这个实收金额进行累加
                    if (!QianTai.isSpecialPayMannerInclude(orderJieSuan.getCWKMID(), "现金")) {
                        //不含现金 直接取实收金额
                        payManner = orderJieSuan.getCWKMName() + ":" + fixLeftStringLength(Tools.formatMoneyString(orderJieSuan.getShiShouMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                        billData.append(getPrintLine(payManner, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                    } else {
                        //现金带找零
                        payManner = orderJieSuan.getCWKMName() + ":" + fixLeftStringLength(Tools.formatMoneyString(orderJieSuan.getShouDaoMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                        billData.append(getPrintLine(payManner, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        if (Math.abs(orderJieSuan.getZhaoLingMoney()) > 0.01) {
                            payManner = "找零:" + fixLeftStringLength(Tools.formatMoneyString(-orderJieSuan.getZhaoLingMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                            billData.append(getPrintLine(payManner, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        }
                    }

                }
                // This 合计 prints the order's OrderShiJiMoney, not the moneyDaoZhang sum
                // accumulated above.
                String sumLine = "合计:" + fixLeftStringLength(Tools.formatMoneyString(orderInfo.getOrderShiJiMoney()), 10, E_PRINT_FONT.正常大小.ordinal());
                billData.append(getPrintLine(sumLine, E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }
            //endregion

            billData.append(printSeparatedLine());
            // Printed even without settlement rows, in which case it shows 0.
            billData.append(getPrintLine("实收金额:" + fixLeftStringLength(Tools.formatMoneyString(moneyDaoZhang), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.两倍高.ordinal()));

            //region 发票金额
            if (orderInfo.getFaPiaoMoney() > 0) {
                billData.append(printBlank());
                billData.append(getPrintLine("发票金额:" + fixLeftStringLength(Tools.formatMoneyString(orderInfo.getFaPiaoMoney()), 10, E_PRINT_FONT.正常大小.ordinal()), E_PRINT_ALIGN.右对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
            }
            //endregion

            //region 会员卡数据
            for (int i = 0; listJieSuan != null && i < listJieSuan.size(); i++) {
                OrderJieSuan orderJieSuan = listJieSuan.get(i);
                if (QianTai.isSpecialPayMannerInclude(orderJieSuan.getCWKMID(), "会员卡")
                        && !orderJieSuan.getMemo3().isEmpty()) {
                    try {
                        //Base64解码
                        String memberJsonOld = orderJieSuan.getMemo3().trim();
                        String memberJson = Tools.decodeBase64(memberJsonOld);
                        if (memberJson == null || memberJson.trim().isEmpty()) {
                            // An empty decoded string skips this row only; the other settlement
                            // rows are still checked.
                            continue;
                        }
                        // A missing key throws inside this try. The blank line and any lines
                        // already appended for the row stay in the output, and the error is only
                        // logged.
                        JSONObject memberJsonObject = new JSONObject(memberJson);

                        //处理会员名称
                        billData.append(printBlank());
                        if (memberJsonObject.has("memeberName")) {
                            if (!memberJsonObject.getString("memeberName").trim().isEmpty()) {
                                String line = "会员:" + memberJsonObject.getString("memeberName").trim();
                                billData.append(getPrintLine(line, E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            }
                        }

                        //处理会员支付金额
                        String line = memberJsonObject.getString("payManner").trim()
                                + ":" + Tools.formatMoneyString(memberJsonObject.getDouble("payMoney"))
                                + "(" + memberJsonObject.getString("cardNo").trim() + ")";
                        billData.append(getPrintLine(line, E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));

                        //处理会员卡余额
                        line = "原金额:" + Tools.formatMoneyString(memberJsonObject.getDouble("beforeMoney"))
                                + " 剩余金额:" + Tools.formatMoneyString(memberJsonObject.getDouble("afterMoney"));
                        billData.append(getPrintLine(line, E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                    } catch (Exception ex) {
                        Log.w("lxl", ex.toString());
                    }
                }
            }
            //endregion

            billData.append(printBlank());

            //欢迎语位置为2时打印在单据末尾
            if (baseWelceom != null && baseWelceom.welposition1 == 2 && !TextUtils.isEmpty(wel1)) {
                billData.append(getPrintLine(wel1, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition2 == 2 && !TextUtils.isEmpty(wel2)) {
                billData.append(getPrintLine(wel2, 0, 0));
            }
            if (baseWelceom != null && baseWelceom.welposition3 == 2 && !TextUtils.isEmpty(wel3)) {
                billData.append(getPrintLine(wel3, 0, 0));
            }

            //region 备注
            if (orderInfo != null && !"".equals(orderInfo.getOrderDesc()))
                billData.append(getPrintLine("备注:" + orderInfo.getOrderDesc(), 0, 3));
            //endregion

            //留白并切纸
            billData.append(printBlank()).append(printBlank()).append(printBlank());
            // The cut command comes after three blank lines. The assembled text is then passed
            // through printDanJuNum, and that result is what generate returns.
            billData.append(printCutPage());
            return printDanJuNum(billData.toString());



        } catch (Exception ex) {
            // Any exception not handled by an inner catch is written to the error log under
            // "JieZhangDan80 generate()", and nothing is printed, because the caller receives "".
            ErrorLog.writeLog("JieZhangDan80 generate()",ex);
            Log.w("lxl", "jiezhagndan80>>" + ex.toString());
            return "";
        }
    }
}
