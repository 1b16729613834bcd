/*
 * Builds the text of a checkout receipt for one historical order on 58 mm paper. It queries the
 * order, its tables, dishes, discounts and settlements, plus the logged-in user, and appends
 * formatted lines to one StringBuilder that is handed to printDanJuNum. Welcome texts are resolved
 * first into the fields wel1, wel2 and wel3, using a config row parsed into BaseWelcomeConfig.
 * Each is then printed at one of three configured spots: above the title, below it, or near the
 * end. The body runs: title, table names, staff or delivery details, dish lines, discount totals,
 * optional statistics, payments, amount received, invoice, member-card details, then remarks.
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
 * Receipt layout for 58 mm paper; the four fields below are written early in generate and read
 * further down in the same call.
 */
public class JieZhangDan58 extends JieZhangDan {
    /**
     * Only the inherited paper type is set here; all receipt content is produced by generate.
     */
    public JieZhangDan58() {
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Row positions into the SysWelcome result, one per welcome slot; null when that query
     * returned no rows, which leaves random welcomes unset.
     */
    int randindex[];
    /**
     * Welcome texts for slots 1 to 3; a slot whose text is empty is skipped at every print
     * position.
     */
    String wel1, wel2, wel3;
    /**
     * Parsed welcome and header settings. While null, every line gated on it (welcomes, cashier,
     * people count, open time, print time) is left out and the title font falls back to 0.
     */
    BaseWelcomeConfig baseWelceom;//欢迎语配置

    /**
     * Returns the receipt text for hisOrderId, or an empty string when no HisOrderInfo row matches
     * or a JSONException is thrown. Bill marks the title as a supplementary bill, and isWaiMai
     * swaps the cashier block for delivery details. Only JSONException is caught, so a
     * NumberFormatException from the Integer.parseInt or Float.parseFloat calls reaches the
     * caller.
     */
    @Override
    public String generate(String hisOrderId, boolean isLiuShui, boolean isWaiMai, boolean Bill) {
        try {
            String sql_order = "SELECT * FROM HisOrderInfo WHERE UID='" + hisOrderId + "'";
            String sql_zhuotai = "SELECT * FROM HisOrderZhuoTai WHERE OrderID='" + hisOrderId + "'";
            // Non-package dishes with an empty ParentID are summed per identical dish, price, unit
            // and note, with UID set to '-1'. Package dishes are listed one row each and keep
            // their real UID, which the package-detail lookup further down needs. The inner joins
            // drop dishes whose dish or dish type row is missing, and rows are sorted by type
            // PrintOrder, then dish DisplayOrder.
            String sql_dish = "select t.* from (SELECT '-1' AS UID,DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice,SUM(DishTotalMoney) DishTotalMoney,SUM(DishZuoFaMoney) DishZuoFaMoney,SUM(DishNum) DishNum,SUM(DishTuiCaiNum) DishTuiCaiNum,SUM(DishZengSongNum) DishZengSongNum,SUM(DishZheKouMoney) DishZheKouMoney,SUM(DishPaidMoney) DishPaidMoney,IsPackage,DishTypeID,IsTeJia,Memo6  FROM HisOrderZhuoTaiDish WHERE  OrderID='" + hisOrderId + "' AND IsPackage <> 1 AND IFNULL(ParentID,'')= '' GROUP BY DishID,DishName,ZuoFaNames,KouWeiNames,DishPrice,DishVIPPrice,UnitName,IsPackage,DishTypeID,IsTeJia,Memo6  UNION  SELECT UID,DishID,DishName,ZuoFaNames,KouWeiNames,UnitName,DishPrice,DishVIPPrice,DishTotalMoney,DishZuoFaMoney,DishNum,DishTuiCaiNum,DishZengSongNum,DishZheKouMoney,DishPaidMoney,IsPackage,DishTypeID,IsTeJia,Memo6 FROM HisOrderZhuoTaiDish WHERE OrderID='" + hisOrderId + "' AND IsPackage = 1)  as t INNER JOIN BaseDish ON BaseDish.UID = t.DishID INNER JOIN BaseDishType ON BaseDishType.UID = t.DishTypeID ORDER BY BaseDishType.PrintOrder,BaseDish.DisplayOrder";

            String sql_zheKou = "SELECT * FROM HisOrderZheKou WHERE OrderID='" + hisOrderId + "'";
            // Only valid settlement rows are read, in JieSuanOrder, each carrying its account's
            // IfShiShou flag so the payment loop can tell which amounts count toward the amount
            // received.
            String sql_jieSuan = "SELECT HisOrderJieSuan.*,BaseCaiWuKeMu.IfShiShou FROM HisOrderJieSuan INNER JOIN BaseCaiWuKeMu ON HisOrderJieSuan.CWKMID = BaseCaiWuKeMu.UID WHERE HisOrderJieSuan.OrderID='" + hisOrderId + "' AND HisOrderJieSuan.IsValid = 1 ORDER BY HisOrderJieSuan.JieSuanOrder";
            // The staff name comes from the current logged-in user, not from any order column.
            String sql_waiter = "SELECT * FROM SysGroupUser WHERE UID='" + Common.getUserID() + "'";

            JSONObject orderJsonObject = null;
            JSONArray jsonArray;
            jsonArray = DataManager.executeQueryReturnJSONArray(sql_order);
            // Only the first matching order row is used; with none, nothing is printed.
            if (jsonArray.length() > 0) {
                orderJsonObject = jsonArray.getJSONObject(0);
            } else {
                return "";
            }
            JSONArray statisticsArray = null;
            // Statistics are queried only when the IsPrintStatisticsInfoForJieZhangDan setting is
            // exactly "1", which defaults to "0". Otherwise statisticsArray stays null and its
            // section is skipped.
            if (QianTai.getSystemConfig("IsPrintStatisticsInfoForJieZhangDan", "0").equals("1")) {
                String statisticsSql = "SELECT IFNULL(sum(DishTotalMoney),0) as DishTotalMoney,IFNULL(sum(DishPaidMoney),0) as DishPaidMoney,StatisticsName FROM (  SELECT HisOrderZhuoTaiDish.DishTotalMoney,HisOrderZhuoTaiDish.DishPaidMoney,BaseDishStatisticsType.StatisticsName from HisOrderZhuoTaiDish  INNER JOIN BaseDish ON BaseDish.UID = HisOrderZhuoTaiDish.DishID  INNER JOIN BaseDishStatisticsType ON BaseDish.StatisticsTypeID = BaseDishStatisticsType.UID  WHERE HisOrderZhuoTaiDish.OrderID = '" + hisOrderId + "') as t GROUP BY StatisticsName";
                statisticsArray = DataManager.executeQueryReturnJSONArray(statisticsSql);
            }

            JSONArray welcomeArray;//欢迎语
            try {

                // Reads the welcome and header config stored under this class's own config name;
                // it is parsed further down once the SysWelcome rows are known.
                String sql_taichu2 = "select * from BaseSystemConfig where SystemConfigName='JieZhangDan58'";
                jsonArray = DataManager.executeQueryReturnJSONArray(sql_taichu2);
                Log.w("lxl", jsonArray + "");
                //随机打印欢迎语
                sql_taichu2 = "select * from SysWelcome";
                welcomeArray = DataManager.executeQueryReturnJSONArray(sql_taichu2);
                Log.w("lxl", "随机欢迎语" + welcomeArray);
                // Three or more welcomes give three positions from 0 to length-1 via
                // Tools.randomArray. Two welcomes give {0,1,0}, so slot 3 repeats row 0; for rows
                // A and B, three random slots print A, B, A. One welcome fills all slots with row
                // 0.
                if (welcomeArray != null && welcomeArray.length() >= 3) {  //随机欢迎语的话欢迎语的起始索引为0.
                    //防止索引越界
                    randindex = Tools.randomArray(0, welcomeArray.length() - 1, 3);
                } else if (welcomeArray != null && welcomeArray.length() == 2) {
                    randindex = new int[]{0, 1, 0};
                } else if (welcomeArray != null && welcomeArray.length() == 1) {
                    randindex = new int[]{0, 0, 0};
                } else {
                    randindex = null;
                }
                // Without the config row, baseWelceom stays null and no welcome or
                // setting-controlled header line is printed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    String SystemConfigValue = jsonArray.getJSONObject(0).getString("SystemConfigValue");
                    if (!TextUtils.isEmpty(SystemConfigValue)) {
                        // Every ^ is removed from the stored value before it is parsed as JSON
                        // into BaseWelcomeConfig.
                        String welConfig = SystemConfigValue.replace("^", "");//替换所有的^
                        Log.w("lxl", "welConfig >>>>" + welConfig);
                        baseWelceom = (BaseWelcomeConfig) Tools.toObject(new JSONObject(welConfig), BaseWelcomeConfig.class);
                        // Each slot is handled the same way. A random slot takes its randindex row
                        // from SysWelcome. A fixed slot reads SystemConfigValue of Greeting,
                        // Greeting2 or Greeting3 for slots 1, 2 and 3.
                        if (baseWelceom.showWelcome) {//显示欢迎语
                            if (baseWelceom.showRandomWelcome) {//随机欢迎语
                                if (randindex != null) {//当前欢迎语表中有数据
                                    wel1 = welcomeArray.getJSONObject(randindex[0]).getString("Welcome");
                                }
                            } else {
                                sql_taichu2 = "select * from BaseSystemConfig where SystemConfigName='Greeting'";
                                JSONArray taiTouObjArray = DataManager.executeQueryReturnJSONArray(sql_taichu2);
                                JSONObject taitouarray;
                                if (taiTouObjArray != null && taiTouObjArray.length() > 0) {
                                    taitouarray = taiTouObjArray.getJSONObject(0);
                                    wel1 = taitouarray.getString("SystemConfigValue");
                                }
                            }
                        }
                        if (baseWelceom.showWelcome2) {//显示欢迎语
                            if (baseWelceom.showRandomWelcome2) {//随机欢迎语
                                if (randindex != null) {//当前欢迎语表中有数据
                                    wel2 = welcomeArray.getJSONObject(randindex[1]).getString("Welcome");
                                }
                            } else {
                                sql_taichu2 = "select * from BaseSystemConfig where SystemConfigName='Greeting2'";
                                JSONArray taiTouObjArray = DataManager.executeQueryReturnJSONArray(sql_taichu2);
                                JSONObject taitouarray;
                                if (taiTouObjArray != null && taiTouObjArray.length() > 0) {
                                    taitouarray = taiTouObjArray.getJSONObject(0);
                                    wel2 = taitouarray.getString("SystemConfigValue");
                                }
                            }
                        }
                        if (baseWelceom.showWelcome3) {//显示欢迎语
                            if (baseWelceom.showRandomWelcome3) {//随机欢迎语
                                if (randindex != null) {//当前欢迎语表中有数据
                                    wel3 = welcomeArray.getJSONObject(randindex[2]).getString("Welcome");
                                }
                            } else {
                                sql_taichu2 = "select * from BaseSystemConfig where SystemConfigName='Greeting3'";
                                JSONArray taiTouObjArray = DataManager.executeQueryReturnJSONArray(sql_taichu2);
                                JSONObject taitouarray;
                                if (taiTouObjArray != null && taiTouObjArray.length() > 0) {
                                    taitouarray = taiTouObjArray.getJSONObject(0);
                                    wel3 = taitouarray.getString("SystemConfigValue");
                                }
                            }
                        }
                    }
                } else {
                    Log.w("lxl", "无数据");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("lxl", "欢迎语处理失败" + e.toString());
            }
            Log.w("lxl", "获取到的欢迎语1>>>" + wel1);
            Log.w("lxl", "获取到的欢迎语2>>>" + wel2);
            Log.w("lxl", "获取到的欢迎语3>>>" + wel3);

            JSONArray table_array = DataManager.executeQueryReturnJSONArray(sql_zhuotai);
            JSONArray dish_array = DataManager.executeQueryReturnJSONArray(sql_dish);
            JSONArray zhekou_array = DataManager.executeQueryReturnJSONArray(sql_zheKou);
            JSONArray jiesuan_array = DataManager.executeQueryReturnJSONArray(sql_jieSuan);
            JSONArray waiter_array = DataManager.executeQueryReturnJSONArray(sql_waiter);

            String sZK = "折扣";
            // The discount label defaults to the built-in text and is replaced by ZKName of the
            // first HisOrderZheKou row when one exists.
            if (zhekou_array.length() > 0) {
                JSONObject zk_obj = zhekou_array.getJSONObject(0);

                sZK = zk_obj.getString("ZKName");
            }

            // welposition 0 puts a welcome above the title, 1 right below it, and 2 after the
            // member-card details, just before the remarks.
            StringBuilder print = new StringBuilder();
            /*商家欢迎语 开始*/
            if (baseWelceom != null && baseWelceom.welposition1 == 0 && !TextUtils.isEmpty(wel1))
                print.append(getPrintLine("" + wel1, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition2 == 0 && !TextUtils.isEmpty(wel2))
                print.append(getPrintLine("" + wel2, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition3 == 0 && !TextUtils.isEmpty(wel3))
                print.append(getPrintLine("" + wel3, 0, 0));
            /*商家欢迎语 结束*/

            /*打印标题 开始*/
            String title;
            // A supplementary bill gets the (补) suffix.
            if (Bill)
                title = "结账单(补)";
            else
                title = "结账单";
            // FanJieSuanNum must parse as an int. Any value above zero appends (反), so a
            // supplementary reversed bill reads 结账单(补)(反).
            if (Integer.parseInt(orderJsonObject.getString("FanJieSuanNum")) > 0) //反结账
                title += "(反)";
            // The title font comes from the config and is 0 when no config was loaded.
            setTitle(print, title, baseWelceom == null ? 0 : baseWelceom.titleFont);

            /*商家欢迎语 开始*/
            if (baseWelceom != null && baseWelceom.welposition1 == 1 && !TextUtils.isEmpty(wel1))
                print.append(getPrintLine("" + wel1, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition2 == 1 && !TextUtils.isEmpty(wel2))
                print.append(getPrintLine("" + wel2, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition3 == 1 && !TextUtils.isEmpty(wel3))
                print.append(getPrintLine("" + wel3, 0, 0));
            /*商家欢迎语 结束*/

            /*打印桌台号 开始*/
            String name = "";
            // Table names are trimmed and joined with commas; tables A1 and A2 give A1,A2, and no
            // tables give an empty name.
            for (int i = 0; i < table_array.length(); i++) {
                JSONObject objJson = table_array.getJSONObject(i);
                name += objJson.getString("ZhuoTaiName").trim();
                if (i < table_array.length() - 1)
                    name += ",";
            }

            // The prefix comes from the "pellatra" preferences and defaults to empty.
            String prefix = Tools.getPreferencesValue("pellatra", "order_prefix", "");
            // The table line uses alignment 1 and font 2, unlike the 0,0 detail lines around it,
            // followed by a blank line.
            print.append(getPrintLine(prefix + name, 1, 2));
            print.append(printBlank());
            /*打印桌台号 结束*/

            String sWaiterName;

            // Orders with IsFromWeb print a fixed label instead of the AddName column, both here
            // and as the cashier below.
            boolean IsFromWeb = Common.convertToBool(orderJsonObject.getString("IsFromWeb"));
            String AddName = IsFromWeb ? "微信" : orderJsonObject.getString("AddName");

            //商家欢迎语中的收银员是否显示
            if (baseWelceom != null && baseWelceom.showCashier1)
                print.append(getPrintLine("点菜员：" + AddName, 0, 0));
            // Delivery orders print courier, order code, customer, phone, address and arrival time
            // from HisOrderWaiMaiAddress instead of people count, cashier and open time.
            if (isWaiMai) {
                JSONArray wm_address_array = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderWaiMaiAddress WHERE OrderId = '" + hisOrderId + "'");
                // When no address row exists, this branch prints nothing, not even the order code.
                if (wm_address_array.length() > 0) {
                    JSONObject wm_address_obj = wm_address_array.getJSONObject(0);
                    // The courier name is taken from the Bak1 column of the address row.
                    sWaiterName = wm_address_obj.getString("Bak1").trim();
                    print.append(getPrintLine("送餐员：" + sWaiterName, 0, 0));
                    print.append(getPrintLine("订单号：" + orderJsonObject.getString("OrderCode"), 0, 0));
                    String BuyCount = wm_address_obj.getString("LinkName").trim();
                    print.append(getPrintLine("顾客：" + BuyCount, 0, 0));
                    String PhoneNum = wm_address_obj.getString("LinkTel").trim();
                    print.append(getPrintLine("联系电话：" + PhoneNum, 0, 0));

                    print.append(getPrintLine("地址：" + wm_address_obj.getString("Address"), 0, 0));

                    // ArriveTime is parsed and re-formatted with the same pattern so it prints in
                    // one fixed form.
                    String SendTime = wm_address_obj.getString("ArriveTime");

                    //统一送达时间的格式
                    SendTime = Tools.dateFormat(Tools.stringToDate(SendTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    print.append(getPrintLine("预约时间：" + SendTime, 0, 0));
                    // The remark line appears only when Bak2 is present and not blank after
                    // trimming.
                    if (wm_address_obj.get("Bak2") != null && !wm_address_obj.getString("Bak2").trim().isEmpty()) {
                        print.append(getPrintLine("备注：" + wm_address_obj.getString("Bak2").trim(), 0, 0));
                    }
                }
            } else {
                //人数
                if (baseWelceom != null && baseWelceom.showPeople1)
                    print.append(getPrintLine("人数：" + orderJsonObject.getString("TotalPeopleNum"), 0, 0));
                // The cashier shown here is the logged-in user's TrueName, or an empty name when
                // that user row is missing.
                if (baseWelceom != null && baseWelceom.showCashier1) {//商家欢迎语中的收银员是否显示
                    if (IsFromWeb) {
                        sWaiterName = "微信";
                    } else {
                        sWaiterName = "";
                        if (waiter_array.length() > 0) {
                            JSONObject waiter_obj = waiter_array.getJSONObject(0);
                            sWaiterName = waiter_obj.getString("TrueName");
                        }
                    }
                    print.append(getPrintLine("收银员：" + sWaiterName, 0, 0));
                }
                //订单号取自HisOrderInfo中的OrderCode字段
                print.append(getPrintLine("订单号：" + orderJsonObject.getString("OrderCode"), 0, 0));
                // The open time is AddTime re-formatted to the same pattern, printed only when
                // enabled in the config.
                if (baseWelceom != null && baseWelceom.showKaiTaiTime1) {//商家欢迎语中的开台时间是否显示
                    String kaiTaiTime = Tools.dateFormat(Tools.stringToDate(orderJsonObject.getString("AddTime"), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    print.append(getPrintLine("开台时间：" + kaiTaiTime, 0, 0));
                }
            }
            // The print time is the current date from Common.getDate, not a stored order time.
            if (baseWelceom != null && baseWelceom.showPrintTime1)//商家欢迎语打印时间是否显示
                print.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));

            // The column header below matches the dish line widths of 15, 6 and 8 used in the
            // loop.
            print.append(printSeparatedLine());

            //打印消费项
            //第一行显示 菜名 数量 和 金额
            print.append(getPrintLine("品名          数量    金额", 0, 0));
            print.append(printSeparatedLine());
            //打印消费项的明细信息
            for (int i = 0; i < dish_array.length(); i++) {
                String tempName;
                JSONObject objJson = dish_array.getJSONObject(i);
                // DishNum is the summed quantity for aggregated rows; rows at zero or below print
                // nothing, nor do their package details.
                float num = Float.parseFloat(objJson.getString("DishNum"));
                if (num <= 0)
                    continue;
                // The markers are prefixed in this order: package, then special price, then
                // discount arrow. A discounted special-price package named X therefore prints as
                // ↓(特)(套)X.
                boolean IsPackage = Common.convertToBool(objJson.getString("IsPackage"));
                if (IsPackage) {
                    tempName = "(套)" + objJson.getString("DishName").trim();
                } else {
                    tempName = objJson.getString("DishName").trim();
                }
                boolean IsTeJia = Common.convertToBool(objJson.getString("IsTeJia"));
                if (IsTeJia) {
                    tempName = "(特)" + tempName;
                }
                float dishzkmoney = Float.parseFloat(objJson.getString("DishZheKouMoney"));
                if (dishzkmoney > 0) {
                    tempName = "↓" + tempName;
                }
                // Non-blank ZuoFaNames are appended after a comma, and this combined text is what
                // is measured against the 15-wide name column.
                String strDishName;
                //菜名后附上做法
                if (objJson.get("ZuoFaNames") != null && !objJson.getString("ZuoFaNames").trim().isEmpty()) {
                    strDishName = tempName + "," + objJson.getString("ZuoFaNames").trim();
                } else {
                    strDishName = tempName;
                }
                //名称过长时单独占一行，数量和金额另起一行
                if (getStrLength(strDishName, 1) <= 15)
                    print.append(getPrintLine(fixStringLength(strDishName, 15, 0) +
                            fixLeftStringLength(Tools.formatNumsString(Float.parseFloat(objJson.getString("DishNum"))) + objJson.getString("UnitName"), 6, 0) +
                            fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objJson.getString("DishTotalMoney"))), 8, 0), 0, 0));
                else {
                    // A name wider than 15 gets its own line. The quantity and money then follow
                    // on a second line whose first 15-wide field is a blank, keeping the columns
                    // aligned.
                    print.append(getPrintLine(strDishName, 0, 0));
                    print.append(getPrintLine(fixStringLength(" ", 15, 0) +
                            fixLeftStringLength(Tools.formatNumsString(Float.parseFloat(objJson.getString("DishNum"))) + objJson.getString("UnitName"), 6, 0) +
                            fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objJson.getString("DishTotalMoney"))), 8, 0), 0, 0));
                }
                // Only package rows carry a real UID from the dish query, so each package's detail
                // rows are looked up by it.
                if (IsPackage) {
                    //打印套餐内容
                    JSONArray tPackageDishDetailArray = DataManager.executeQueryReturnJSONArray("SELECT * FROM HisOrderPackageDishDetail WHERE OrderZhuoTaiDishID = '" + objJson.getString("UID") + "'");
                    for (int k = 0; k < tPackageDishDetailArray.length(); k++) {
                        JSONObject tPackageDetailJson = tPackageDishDetailArray.getJSONObject(k);
                        // Package contents print with a leading *, a 15-wide name and an 8-wide
                        // quantity-with-unit field, without money.
                        print.append(getPrintLine("*" + fixStringLength(tPackageDetailJson.getString("DishName").trim(), 15) + fixStringLength(Tools.formatNumsString(Float.parseFloat(tPackageDetailJson.getString("DishNum"))) + tPackageDetailJson.getString("UnitName"), 8), 0, 0));
                    }
                }
            }
            print.append(printSeparatedLine());

            //打印合计信息 永远都要打印
            String hejiStr = "消费合计:" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(orderJsonObject.getString("OrderYuanShiMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
            print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.两倍高.ordinal()));

            //如果有优惠，则打印优惠合计
            if (Float.parseFloat(orderJsonObject.getString("OrderZheKouMoney")) + Float.parseFloat(orderJsonObject.getString("OrderYouMianMoney")) + Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney")) != 0) {
                print.append(printSeparatedLine());
                print.append(getPrintLine("优惠金额:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                if (Float.parseFloat(orderJsonObject.getString("OrderZheKouMoney")) != 0) {
                    hejiStr = sZK + ":" + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(orderJsonObject.getString("OrderZheKouMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                if (Float.parseFloat(orderJsonObject.getString("OrderYouMianMoney")) != 0) {
                    hejiStr = "优免:" + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(orderJsonObject.getString("OrderYouMianMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                // A positive OrderMoLingMoney prints under one label and a negative one under
                // another; both print the negated amount.
                if (Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney")) > 0) {
                    hejiStr = "抹零:" + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                } else if (Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney")) < 0) {
                    hejiStr = "四舍五入:" + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                // The block total is the plain sum of the three parts; for example, discount 10,
                // waiver 0 and rounding 0.5 give 10.5.
                hejiStr = "合计:" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(orderJsonObject.getString("OrderZheKouMoney"))
                        + Float.parseFloat(orderJsonObject.getString("OrderYouMianMoney"))
                        + Float.parseFloat(orderJsonObject.getString("OrderMoLingMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            /*获取和打印统计信息*/
            if (statisticsArray != null && statisticsArray.length() > 0) {
                // Each statistics group shows its DishTotalMoney; the total below is summed here
                // from those rows rather than read from the order.
                print.append(printSeparatedLine());
                print.append(getPrintLine("统计类型:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                float totalDishMoney = 0.0f;
                for (int i = 0; i < statisticsArray.length(); i++) {
                    JSONObject jsonObject = statisticsArray.getJSONObject(i);
                    totalDishMoney = totalDishMoney + Float.parseFloat(jsonObject.getString("DishTotalMoney"));
                    String str = jsonObject.getString("StatisticsName").trim() + ":" +
                            fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(jsonObject.getString("DishTotalMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                    print.append(getPrintLine(str, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                }
                String str = "合计:" + fixLeftStringLength(Tools.formatMoneyString(totalDishMoney), 10, E_PRINT_FONT.正常大小.ordinal());
                print.append(getPrintLine(str, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            //打印实收金额  支付方式 找零  合计金额
            float totalmoney = 0f;
            // The payment section is printed only when valid settlement rows exist; otherwise
            // totalmoney stays 0.
            if (jiesuan_array.length() > 0) {
                print.append(printSeparatedLine());
                print.append(getPrintLine("支付方式:", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                for (int i = 0; i < jiesuan_array.length(); i++) {
                    JSONObject objjson = jiesuan_array.getJSONObject(i);

                    // Only rows whose account is flagged IfShiShou add their ShiShouMoney to the
                    // amount received shown after this section.
                    boolean IfShiShou = Common.convertToBool(objjson.getString("IfShiShou"));
                    if (IfShiShou)
                        totalmoney += Float.parseFloat(objjson.getString("ShiShouMoney"));


                    String CWKMID = objjson.getString("CWKMID").trim();
                    // Non-cash payments show ShiShouMoney. Cash shows the tendered ShouDaoMoney
                    // and then the negated ZhaoLingMoney as change.
                    if (!QianTai.isSpecialPayMannerInclude(CWKMID, "现金")) {
                        String CWKMName = objjson.getString("CWKMName").trim();
                        String line = CWKMName + ":" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objjson.getString("ShiShouMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                        print.append(getPrintLine(line, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                    } else {
                        String CWKMName = objjson.getString("CWKMName").trim();
                        String tempstr;
                        tempstr = CWKMName + ":" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(objjson.getString("ShouDaoMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                        print.append(getPrintLine(tempstr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        // Change is printed only above 0.01 in magnitude, so a change of 0.005 is
                        // left out while 12.5 prints as its negated value.
                        if (Math.abs(Float.parseFloat(objjson.getString("ZhaoLingMoney"))) > 0.01) {
                            tempstr = "找零:" + fixLeftStringLength(Tools.formatMoneyString(-Float.parseFloat(objjson.getString("ZhaoLingMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                            print.append(getPrintLine(tempstr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        }
                    }
                }
                // The payment total is OrderShiJiMoney from the order, not the sum of the rows
                // above it.
                hejiStr = "合计:" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(orderJsonObject.getString("OrderShiJiMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.两倍高.ordinal()));
            }

            print.append(printSeparatedLine());
            // The amount received is always printed, as 0 when no settlement row is flagged
            // IfShiShou.
            hejiStr = "实收金额:" + fixLeftStringLength(Tools.formatMoneyString(totalmoney), 10, E_PRINT_FONT.正常大小.ordinal());
            print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.两倍高.ordinal()));

            // The invoice line appears only for a positive FaPiaoMoney.
            if (Float.parseFloat(orderJsonObject.getString("FaPiaoMoney")) > 0) {
                print.append(printBlank());
                hejiStr = "发票金额:" + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(orderJsonObject.getString("FaPiaoMoney"))), 10, E_PRINT_FONT.正常大小.ordinal());
                print.append(getPrintLine(hejiStr, E_PRINT_ALIGN.居中.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
            }

            //如果会员卡消费，打印会员卡相关信息
            for (int i = 0; i < jiesuan_array.length(); i++) {
                // Member details are printed for each member-card settlement whose Memo3 is not
                // blank.
                JSONObject objjson = jiesuan_array.getJSONObject(i);
                //支付类型是会员卡
                boolean isCardPay = QianTai.isSpecialPayMannerInclude(objjson.getString("CWKMID"), "会员卡");
                //会员信息不为空
                if (isCardPay && !objjson.getString("Memo3").trim().isEmpty()) {
                    // Memo3 is Base64 text of a JSON object with memeberName, payManner, payMoney,
                    // cardNo, beforeMoney and afterMoney. Any decode or parse error is ignored and
                    // printing continues.
                    try {
                        String decodeData = Tools.decodeBase64(objjson.getString("Memo3").trim());
                        //会员信息非空
                        if (decodeData != null && !decodeData.trim().isEmpty()) {
                            JSONObject jsonCardObject = new JSONObject(decodeData);
                            print.append(printBlank());
                            //有名字就显示名字，没有名字隐藏
                            if (jsonCardObject.has("memeberName") && !jsonCardObject.getString("memeberName").trim().isEmpty()) {
                                print.append(getPrintLine("会员:" + jsonCardObject.getString("memeberName").trim(), E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            }
                            print.append(getPrintLine(jsonCardObject.getString("payManner").trim() + ":" + Tools.formatMoneyString(jsonCardObject.getDouble("payMoney")) + "(" + jsonCardObject.getString("cardNo").trim() + ")", E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                            print.append(getPrintLine("原金额:" + Tools.formatMoneyString(jsonCardObject.getDouble("beforeMoney")) + " 剩余金额:" + Tools.formatMoneyString(jsonCardObject.getDouble("afterMoney")), E_PRINT_ALIGN.左对齐.ordinal(), E_PRINT_FONT.正常大小.ordinal()));
                        }
                    } catch (Exception ex) {
                        //解析异常，不做处理
                    }
                }
            }


            /*商家欢迎语 开始*/
            if (baseWelceom != null && baseWelceom.welposition1 == 2 && !TextUtils.isEmpty(wel1))
                print.append(getPrintLine("" + wel1, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition2 == 2 && !TextUtils.isEmpty(wel2))
                print.append(getPrintLine("" + wel2, 0, 0));
            if (baseWelceom != null && baseWelceom.welposition3 == 2 && !TextUtils.isEmpty(wel3))
                print.append(getPrintLine("" + wel3, 0, 0));
            /*商家欢迎语 结束*/

            if (orderJsonObject != null && !"".equals(orderJsonObject.getString("OrderDesc"))) {
                // The remark prints with alignment 0 and font 3 whenever OrderDesc is not exactly
                // empty.
                print.append(getPrintLine("备注:" + orderJsonObject.getString("OrderDesc"), 0, 3));
            }
            // Two blank lines are added before the cut command.
            print.append(printBlank()).append(printBlank()).append(printCutPage());

            // The finished text goes through printDanJuNum before it is returned.
            return printDanJuNum(print.toString());
        } catch (JSONException e) {
            // The JSON error is written to the error log and the method falls through to return an
            // empty string.
            ErrorLog.writeLog("JieZhangDan58 generate()", e);
            Log.w("lxl", "jiezhagndan58>>" + e.toString());
        }
        return "";
    }
}
