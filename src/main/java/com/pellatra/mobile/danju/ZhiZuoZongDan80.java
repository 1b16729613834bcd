/*
 * Builds the text of a kitchen production summary ticket for one dine-in table or one takeout
 * order, ready to send to a printer. generate reads the table and its order from local SQL tables,
 * while generateForWaiMai loads a stored takeout record with DBFlow and parses its JSON with Gson.
 * Both paths print a header, list each dish, print a package dish's sub-items under it, add a
 * total when prices are shown, and repeat the whole ticket getZongDanNum() times. The two line
 * helpers work out the column layout, so both generators produce the same rows.
 */
package com.pellatra.mobile.danju;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseWelcomeConfig;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderPackageDishDetail;
import com.pellatra.mobile.model.OrderWaiMaiAddressBean;
import com.pellatra.mobile.model.OrderZhuoTaiDish;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket generator for the 八十毫米 paper type. Its rows fill 40 columns: 20+2+8+2+8 with prices
 * shown, or 30+2+8 without them.
 */
public class ZhiZuoZongDan80 extends ZhiZuoZongDan {
    BaseWelcomeConfig baseWelceom;

    public ZhiZuoZongDan80() {
        // Sets the inherited paperType field, which marks this generator for the 八十毫米 paper type.
        paperType = E_PaperType.八十毫米;
    }

    // Escapes single quotes for use inside a quoted SQL literal
    private static String escapeSqlValue(String value) {
        // A null value stays null and is then concatenated as the text "null". For example, a'b
        // becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String generate(String zhuoTaiUID, JSONArray orderDishList, JSONArray
            orderPackageDishDetailList) {
        try {
            // When the ZongDanBaseType system setting is "1", the inherited handler replaces the
            // dish list before anything is printed. The setting defaults to "0".
            if (QianTai.getSystemConfig("ZongDanBaseType", "0").equals("1")) {
                orderDishList = handleOrderDishListBaseType(orderDishList);
            }
            // Two lookups run in a fixed order: first the table row by its UID, then the order
            // through that row's OrderID. If either lookup finds nothing, the method logs a
            // warning and returns an empty ticket.
            String sql = "SELECT * FROM " + "OrderZhuoTai" + " WHERE UID='" + escapeSqlValue(zhuoTaiUID) + "'";
            JSONArray orderZhuoTaiTable = DataManager.executeQueryReturnJSONArray(sql);
            if (orderZhuoTaiTable.length() <= 0) {
                Log.w("lxl4", "orderZhuoTaiTable.length() <= 0");
                return "";
            }
            JSONObject orderZhuoTai = orderZhuoTaiTable.getJSONObject(0);
            sql = "SELECT * FROM " + "OrderInfo" + " WHERE UID='" + escapeSqlValue(orderZhuoTai.getString
                    ("OrderID")) + "'";
            JSONArray orderInfoTable = DataManager.executeQueryReturnJSONArray(sql);
            if (orderInfoTable.length() <= 0) {
                Log.w("lxl4", "orderInfoTable.length() <= 0");
                return "";
            }
            JSONObject orderInfo = orderInfoTable.getJSONObject(0);
            StringBuilder zongDan = new StringBuilder();
            zongDan.append(getPrintLine("制作总单" + generatePrinterName(), 1, 2));
            zongDan.append(getPrintLine(orderZhuoTai.getString("ZhuoTaiName"), 1, 2));
            String peopleNum = orderZhuoTai.getString("ZTPeopleNum");
            zongDan.append(printSeparatedLine());
            zongDan.append(getPrintLine("开单号：" + orderInfo.getString("OrderCode") + " 人数：" +
                    peopleNum, 0, 0));
            zongDan.append(getPrintLine("送单人：" + (songDanUser == null ? "" : songDanUser), 0, 0));
            zongDan.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"),
                    0, 0));
            zongDan.append(printSeparatedLine());
            // The header row uses the same 20/8/8 column widths as the dish rows, so the headings
            // line up with the values below them.
            if (showPrice()) {
                String caption = fixStringLength("菜品", 20, 1) + "  " + fixLeftStringLength
                        ("数量", 8, 1) + "  " + fixLeftStringLength("价格", 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
                zongDan.append(printSeparatedLine());
            }
            // The total adds DishPaidMoney from the top-level dishes only, so package sub-items
            // are never counted. A value that cannot be parsed throws, and the catch returns "".
            float totalPrice = 0;
            for (int i = 0; i < orderDishList.length(); i++) {
                JSONObject orderDish111 = orderDishList.getJSONObject(i);
                totalPrice += Float.parseFloat(orderDish111.getString("DishPaidMoney"));
                if (Common.convertToBool(orderDish111.getString("IsPackage"))) {
                    addZongDanDishPrintText(zongDan, orderDish111);
                    addDishBlank(zongDan);
                    JSONArray packageDetailList = new JSONArray();
                    // Each package dish scans the whole detail list. Details whose
                    // OrderZhuoTaiDishID matches the dish UID are printed in list order, directly
                    // under the package line.
                    for (int index = 0; index < orderPackageDishDetailList.length(); ++index) {
                        JSONObject packageDetail = orderPackageDishDetailList.getJSONObject
                                (index);
                        if (packageDetail.getString("OrderZhuoTaiDishID").equals(orderDish111
                                .getString("UID")))
                            packageDetailList.put(packageDetail);
                    }
                    //套餐与子项合并打印
                    for (int index = 0; index < packageDetailList.length(); ++index) {
                        addZongDanPackageDishPrintText(zongDan, packageDetailList.getJSONObject
                                (index));
                        addDishBlank(zongDan);
                    }
                } else {
                    addZongDanDishPrintText(zongDan, orderDish111);
                    addDishBlank(zongDan);
                }
            }
            zongDan.append(printSeparatedLine());
            if (showPrice()) {
                StringBuilder totalPriceStr = new StringBuilder();
                // The label is padded to 30 columns, then 2 spaces, then 8 columns for the amount,
                // giving the same 40-column width as the dish rows.
                totalPriceStr.append(fixStringLength("合计", 30, 1));
                totalPriceStr.append("  ");
                totalPriceStr.append(fixLeftStringLength(Tools.formatMoneyString(totalPrice), 8, 1));
                zongDan.append(getPrintLine(totalPriceStr.toString(), 0, 1));
            }
            zongDan.append(printBlank());
            zongDan.append(printCutPage());
            StringBuilder printStr = new StringBuilder();
            // The finished ticket, which ends with its own cut command, is repeated once per copy.
            // If getZongDanNum() is 0 or less, the result is an empty string.
            for (int i = 0; i < getZongDanNum(); i++) {
                printStr.append(zongDan.toString());
            }
            return printStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("lxl4", e.toString());
        }
        return "";
    }

    @Override
    public String generateForWaiMai(String strUID, String headerName) {
        StringBuilder zongDan = new StringBuilder();
        try {
            // The takeout record is found by UID. Its stored string is JSON that Gson turns into
            // WxWaiMaiOrdersBean, and a missing record or order yields "".
            TakeOutLocalModel takeOutLocalModel = new Select().from(TakeOutLocalModel.class)
                    .where(TakeOutLocalModel_Table.UID.is(strUID)).querySingle();
            if (takeOutLocalModel == null) {
                return "";
            }
            Gson mGson = new Gson();
            WxWaiMaiOrdersBean bean = mGson.fromJson(takeOutLocalModel.getStr(),
                    WxWaiMaiOrdersBean.class);
            OrderBean orderBean = bean.getOrder();
            if (orderBean == null) {
                return "";
            }
            OrderWaiMaiAddressBean orderWaiMaiAddress = orderBean.getOrderWaiMaiAddress();
            //外卖来源（11 美团 12 饿了么 13 百度）
            String strTitle = "";
            // An unmatched source code leaves the prefix empty, so the title is just 外卖订单.
            if (orderWaiMaiAddress.getSource() == 11) {
                strTitle = "美团";
            } else if (orderWaiMaiAddress.getSource() == 12) {
                strTitle = "饿了么";
            } else if (orderWaiMaiAddress.getSource() == 13) {
                strTitle = "百度";
            }
            strTitle += "外卖订单";
            zongDan.append(getPrintLine(strTitle, 1, 2));

            zongDan.append(printSeparatedLine());
            zongDan.append(getPrintLine("制作总单" + generatePrinterName(), 1, 2));

            zongDan.append(printSeparatedLine());
            zongDan.append(getPrintLine("订单号：" + orderWaiMaiAddress.getOrderId(), 0, 0));
            zongDan.append(getPrintLine("送单人：" + (songDanUser == null ? "" : songDanUser), 0, 0));
            zongDan.append(getPrintLine("打印时间：" + Tools.dateFormat(Common.getDate(),
                    "yyyy-MM-dd HH:mm:ss"), 0, 0));
            zongDan.append(printSeparatedLine());
            if (showPrice()) {
                String caption = fixStringLength("菜品", 20, 1) + "  " + fixLeftStringLength
                        ("数量", 8, 1) + "  " + fixLeftStringLength("价格", 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
                zongDan.append(printSeparatedLine());
            }
            List<OrderZhuoTaiDish> orderZhuoTaiDish = orderBean.getOrderZhuoTaiDish();
            float totalPrice = 0;
            for (int i = 0; i < orderZhuoTaiDish.size(); i++) {
                OrderZhuoTaiDish orderDish111 = orderZhuoTaiDish.get(i);
                // Here the total comes from the typed getter rather than from parsing a string. As
                // in generate, only top-level dishes add to it.
                totalPrice += orderDish111.getDishPaidMoney();
                // The bean is turned into a JSONObject so that the JSON-based print helpers can be
                // reused. Those helpers read keys such as DishName, ZuoFaNames, DishStatusDesc and
                // UnitName, and a missing key throws JSONException, which makes the method return
                // "".
                JSONObject orderDish = new JSONObject(new Gson().toJson(orderDish111));
                if (orderDish111.isPackage()) {
                    addZongDanDishPrintText(zongDan, orderDish);
                    addDishBlank(zongDan);
                    JSONArray packageDetailList = new JSONArray();
                    List<OrderPackageDishDetail> orderPackageDishDetail = orderBean
                            .getOrderPackageDishDetail();
                    for (int index = 0; index < orderPackageDishDetail.size(); ++index) {
                        OrderPackageDishDetail packageDetail = orderPackageDishDetail.get(index);
                        // Here a sub-item links to its package through getOrderZhuoTaiDishID. A null
                        // ID throws, and the catch returns an empty ticket.
                        if (packageDetail.getOrderZhuoTaiDishID().equals(orderDish111.getUID()))
                            packageDetailList.put(new JSONObject(mGson.toJson(packageDetail)));
                    }
                    for (int index = 0; index < packageDetailList.length(); ++index) {
                        addZongDanPackageDishPrintText(zongDan, packageDetailList.getJSONObject
                                (index));
                        addDishBlank(zongDan);
                    }
                } else {
                    addZongDanDishPrintText(zongDan, orderDish);
                    addDishBlank(zongDan);
                }
            }
            zongDan.append(printSeparatedLine());
            if (showPrice()) {
                StringBuilder totalPriceStr = new StringBuilder();
                totalPriceStr.append(fixStringLength("合计", 30, 1));
                totalPriceStr.append("  ");
                totalPriceStr.append(fixLeftStringLength(Tools.formatMoneyString(totalPrice), 8,
                        1));
                zongDan.append(getPrintLine(totalPriceStr.toString(), 0, 1));
            }
            zongDan.append(printBlank());
            zongDan.append(printCutPage());

            StringBuilder printStr = new StringBuilder();
            for (int i = 0; i < getZongDanNum(); i++) {
                printStr.append(zongDan.toString());
            }
            return printStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void addZongDanDishPrintText(StringBuilder zongDan, JSONObject dish) throws
            NumberFormatException, JSONException {
        // The name text is built as name, then cooking method, then flavour, joined by commas, and
        // empty parts are skipped. For example, name Rice with flavour Spicy gives "Rice,Spicy".
        String usedFor = dish.getString("DishName").trim();

        //做法
        if (!dish.getString("ZuoFaNames").trim().isEmpty()) {
            usedFor += "," + dish.getString("ZuoFaNames").trim();
        }
        //口味
        if (!dish.getString("KouWeiNames").trim().isEmpty()) {
            usedFor += "," + dish.getString("KouWeiNames").trim();
        }
        if (Common.convertToBool(dish.getString("IsPackage"))) {
            //套餐
            usedFor = "(套)" + usedFor;
        }
        // The status description goes before the "(套)" mark. For status S and package P, the
        // caption is "S (套)P".
        String caption = dish.getString("DishStatusDesc") + " " + usedFor;
        if (!showPrice()) {
            // Without prices, large font uses size 3, otherwise size 1, and both use the 30-column
            // name field plus an 8-column quantity. The quantity is formatted like money and
            // followed by the unit name, so 2 with unit 份 becomes the formatted 2 followed by 份.
            int size = (useBigFont()) ? 3 : 1;
            // A caption that fits the field shares one row with the quantity. A longer one prints
            // on its own row, followed by a row of 30 blank columns and then the quantity.
            if (getStrLength(caption, size) <= 30) {
                caption = fixStringLength(caption, 30, size) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, size);
                zongDan.append(getPrintLine(caption, 0, size));
            } else {
                zongDan.append(getPrintLine(caption, 0, size));
                caption = fixStringLength(" ", 30, size) + "  " + fixLeftStringLength(Tools
                        .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) + dish
                        .getString("UnitName"), 8, size);
                zongDan.append(getPrintLine(caption, 0, size));
            }
        } else {
            // With prices shown, the size is always 1 and the name field narrows to 20 columns.
            // For example, a caption measured at 25 is printed alone, and the next row holds 20
            // blanks, then the quantity, then DishPaidMoney.
            if (getStrLength(caption, 1) <= 20) {
                caption = fixStringLength(caption, 20, 1) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, 1) +
                        "  " + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(dish
                        .getString("DishPaidMoney"))), 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
            } else {
                zongDan.append(getPrintLine(caption, 0, 1));
                caption = fixStringLength(" ", 20, 1) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, 1) +
                        "  " + fixLeftStringLength(Tools.formatMoneyString(Float.parseFloat(dish
                        .getString("DishPaidMoney"))), 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
            }
        }
    }

    @Override
    protected void addZongDanPackageDishPrintText(StringBuilder zongDan, JSONObject dish) throws
            NumberFormatException, JSONException {
        // Unlike top-level dishes, sub-items skip the value 无 as well as empty values for cooking
        // method and flavour. They also carry no status description.
        String usedFor = dish.getString("DishName").trim();
        //做法
        if (!dish.getString("ZuoFaNames").trim().isEmpty() && !"无".equals(dish.getString("ZuoFaNames")
                .trim())) {
            usedFor += "," + dish.getString("ZuoFaNames").trim();
        }
        //口味
        if (!dish.getString("KouWeiNames").trim().isEmpty() && !"无".equals(dish.getString("KouWeiNames")
                .trim())) {
            usedFor += "," + dish.getString("KouWeiNames").trim();
        }
        // The leading asterisk marks a row as a package sub-item under the package line printed
        // before it.
        usedFor = "*" + usedFor;
        String caption = usedFor;
        if (!showPrice()) {
            int size = (useBigFont()) ? 3 : 1;
            if (getStrLength(caption, size) <= 30) {
                caption = fixStringLength(caption, 30, size) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, size);
                zongDan.append(getPrintLine(caption, 0, size));
            } else {
                zongDan.append(getPrintLine(caption, 0, size));
                caption = fixStringLength(" ", 30, size) + "  " + fixLeftStringLength(Tools
                        .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) + dish
                        .getString("UnitName"), 8, size);
                zongDan.append(getPrintLine(caption, 0, size));
            }
        } else {
            // With prices shown, the price column is padded empty, so a sub-item prints its
            // quantity but no price. This matches the total, which leaves out sub-items.
            if (getStrLength(caption, 1) <= 20) {
                caption = fixStringLength(caption, 20, 1) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, 1) +
                        "  " + fixLeftStringLength("", 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
            } else {
                // An overlong sub-item caption takes its own row. The quantity then goes on a
                // second row that starts with 20 blank columns.
                zongDan.append(getPrintLine(caption, 0, 1));
                caption = fixStringLength(" ", 20, 1) + "  " + fixLeftStringLength(Tools
                                .formatMoneyString(Float.parseFloat(dish.getString("DishNum"))) +
                                dish.getString("UnitName"), 8, 1) +
                        "  " + fixLeftStringLength("", 8, 1);
                zongDan.append(getPrintLine(caption, 0, 1));
            }
        }
    }
}
