/*
 * Produces the 58 mm ticket text for a dine-in table or a takeout order as one string of print
 * commands. generate reads the OrderZhuoTai row and its OrderInfo row by UID. generateForWaiMai
 * parses a stored takeout record with Gson and turns each dish bean back into a JSONObject, so
 * both paths feed the same two JSON-based formatters. Each package dish is followed by its detail
 * lines, matched on OrderZhuoTaiDishID, and both paths build the header and content once, append
 * the pair getZongDanNum times and return an empty string on any exception.
 */
package com.pellatra.mobile.danju;

import android.database.DatabaseUtils;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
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

public class ZhiZuoZongDan58 extends ZhiZuoZongDan {

    /**
     * The 58 mm paper type is fixed at construction.
     */
    public ZhiZuoZongDan58() {
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Returns the full ticket, or an empty string when the table row or its order row is missing
     * or any read or parse throws.
     */
    @Override
    public String generate(String ztUid, JSONArray orderZhuoTaiDishs, JSONArray packageDishDetails) {
        try {
            String sql = "";

            JSONArray dishs = orderZhuoTaiDishs;

            //按照基础分类打印排序
            String isZongDanBaseTypeSortStr = QianTai.getSystemConfig("ZongDanBaseType", "0");
            boolean isZongDanBaseTypeSort = isZongDanBaseTypeSortStr.equals("1");
            // Only a ZongDanBaseType of exactly "1" reorders the dishes; otherwise the caller's
            // order is printed as given.
            if (isZongDanBaseTypeSort) {
                dishs = handleOrderDishListBaseType(orderZhuoTaiDishs);
            }


            // sqlEscapeString wraps the id in single quotes and doubles any embedded quote, so it
            // forms one SQL string literal.
            sql = "SELECT * FROM OrderZhuoTai WHERE UID=" + DatabaseUtils.sqlEscapeString(ztUid);
            JSONArray ztInfos = DataManager.executeQueryReturnJSONArray(sql);
            // Only the first matching row is used, here and in the order lookup below.
            if (ztInfos.length() <= 0) {
                return "";
            }
            JSONObject zhuoTai = ztInfos.getJSONObject(0);
            String orderId = zhuoTai.getString("OrderID");
            sql = "SELECT * FROM OrderInfo WHERE UID=" + DatabaseUtils.sqlEscapeString(orderId);
            JSONArray orderInfos = DataManager.executeQueryReturnJSONArray(sql);
            if (orderInfos.length() <= 0) {
                return "";
            }
            JSONObject order = orderInfos.getJSONObject(0);

            // The header, including the print time, is built once, so every copy carries the same
            // timestamp.
            StringBuilder headerSb = new StringBuilder();
            headerSb.append(getPrintLine("制作总单" + generatePrinterName(), 1, 2));
            headerSb.append(getPrintLine(zhuoTai.getString("ZhuoTaiName"), 1, 2));
            String ztPeopleNum = zhuoTai.getString("ZTPeopleNum");

            headerSb.append(printSeparatedLine());
            headerSb.append(getPrintLine("订单号：" + order.getString("OrderCode"), 0, 0));
            headerSb.append(getPrintLine("人数：" + ztPeopleNum, 0, 0));
            String songDanUserName = songDanUser == null ? "" : songDanUser;
            headerSb.append(getPrintLine("送单人：" + songDanUserName, 0, 0));
            java.util.Date printDate = Common.getDate();
            headerSb.append(getPrintLine("打印时间：" + Tools.dateFormat(printDate, "yyyy-MM-dd HH:mm:ss"), 0, 0));
            headerSb.append(printSeparatedLine());

            StringBuilder contentSb = new StringBuilder();
            boolean isPackageBool = false;
            // Package dishes print their own line, an optional blank and then their details; plain
            // dishes get no blank on this path, unlike generateForWaiMai.
            for (int i = 0; i < dishs.length(); i++) {
                JSONObject dish = dishs.getJSONObject(i);
                Float.parseFloat(dish.getString("DishPaidMoney"));
                isPackageBool = Common.convertToBool(dish.getString("IsPackage"));
                if (isPackageBool) {
                    addZongDanDishPrintText(contentSb, dish);
                    addDishBlank(contentSb);
                    //这里查询套餐明细
                    JSONArray al = new JSONArray();
                    // Every detail row is scanned for each package dish, so details print in
                    // packageDishDetails order; with n packages and m details this takes n×m
                    // comparisons.
                    for (int j = 0; j < packageDishDetails.length(); j++) {
                        JSONObject packageOrderZhuoTaiDish = packageDishDetails.getJSONObject(j);
                        if (packageOrderZhuoTaiDish.getString("OrderZhuoTaiDishID").equals(dish.getString("UID"))) {
                            al.put(packageOrderZhuoTaiDish);
                        }
                    }
                    for (int j = 0; j < al.length(); j++) {
                        addZongDanPackageDishPrintText(contentSb, al.getJSONObject(j));
                    }
                } else {
                    addZongDanDishPrintText(contentSb, dish);
                }
            }
            // The cut command sits inside the content block, so each copy ends with its own cut.
            contentSb.append(printSeparatedLine());
            contentSb.append(printBlank());
            contentSb.append(printCutPage());

            StringBuilder sb = new StringBuilder();
            int zongDanNum = getZongDanNum();
            // Example: a Memo2 of "2" yields header, content, header, content.
            for (int i = 0; i < zongDanNum; i++) {
                sb.append(headerSb.toString());
                sb.append(contentSb.toString());
            }

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    //生成外卖总单
    @Override
    public String generateForWaiMai(String orderId, String headerName) {
        // orderId is the UID of a TakeOutLocalModel row; headerName is not read.
        try {
            StringBuilder headerSb = new StringBuilder();
            StringBuilder contentSb = new StringBuilder();
            // DBFlow's querySingle returns null when no row matches, which ends here with an empty
            // string.
            TakeOutLocalModel takeOutLocalModel = new Select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(orderId)).querySingle();
            if (takeOutLocalModel == null) {
                return "";
            }
            String str = takeOutLocalModel.getStr();
            // The stored string is the JSON of the whole takeout record; a record without an order
            // also yields an empty string.
            WxWaiMaiOrdersBean wxWaiMaiOrdersBean = (new Gson()).fromJson(str, WxWaiMaiOrdersBean.class);
            OrderBean order = wxWaiMaiOrdersBean.getOrder();
            if (order == null) {
                return "";
            }
            OrderWaiMaiAddressBean addressBean = order.getOrderWaiMaiAddress();
            // Sources 11, 12 and 13 each select a platform label placed before the title text; any
            // other value leaves that text alone.
            int source = addressBean.getSource();
            headerSb.append(getPrintLine((source == 11 ? "美团" : source == 12 ? "饿了么" : source == 13 ? "百度" : "") + "外卖订单", 1, 2));
            headerSb.append(printSeparatedLine());
            headerSb.append(getPrintLine("制作总单" + generatePrinterName(), 1, 2));
            headerSb.append(printSeparatedLine());
            headerSb.append(getPrintLine("订单号：" + addressBean.getOrderId(), 0, 0));
            String songDanUserName = songDanUser == null ? "" : songDanUser;
            headerSb.append(getPrintLine("送单人：" + songDanUserName, 0, 0));
            java.util.Date printDate = Common.getDate();
            headerSb.append(getPrintLine("打印时间：" + Tools.dateFormat(printDate, "yyyy-MM-dd HH:mm:ss"), 0, 0));
            headerSb.append(printSeparatedLine());
            // Sums DishPaidMoney of top-level dishes only; package detail lines add nothing.
            float totalMoney = 0.0f;

            //菜品，数量，价格栏目
            if (this.showPrice()) {
                // Column widths 20, 8 and 8 with two 2-space gaps total 40 characters, matching
                // the 30 + 2 + 8 of the total row below.
                String carPrint = fixStringLength("菜品", 20, 1) + "  " + fixLeftStringLength("数量", 8, 1) + "  " + fixLeftStringLength("价格", 8, 1);
                headerSb.append(getPrintLine(carPrint, 0, 1));
                headerSb.append(printSeparatedLine());
            }
            List<OrderZhuoTaiDish> orderZhuoTaiDishList = order.getOrderZhuoTaiDish();
            for (int i = 0; i < orderZhuoTaiDishList.size(); i++) {
                OrderZhuoTaiDish orderZhuoTaiDish = orderZhuoTaiDishList.get(i);
                totalMoney += orderZhuoTaiDish.getDishPaidMoney();
                // The Gson round trip makes a JSONObject keyed by the bean's serialized field
                // names, which the formatters read with getString, so those names must match
                // DishNum, UnitName and the other keys.
                String orderStr = (new Gson()).toJson(orderZhuoTaiDish);
                JSONObject dish = new JSONObject(orderStr);
                boolean isPackageBool = orderZhuoTaiDish.isPackage();
                // On this path a blank may follow every line, including each package detail.
                if (isPackageBool) {
                    addZongDanDishPrintText(contentSb, dish);
                    addDishBlank(contentSb);
                    //这里查询套餐明细
                    JSONArray al = new JSONArray();
                    List<OrderPackageDishDetail> packageDishDetails = order.getOrderPackageDishDetail();
                    for (int j = 0; j < packageDishDetails.size(); j++) {
                        OrderPackageDishDetail packageOrderZhuoTaiDish = packageDishDetails.get(j);
                        if (packageOrderZhuoTaiDish.getOrderZhuoTaiDishID().equals(orderZhuoTaiDish.getUID())) {
                            al.put(new JSONObject((new Gson()).toJson(packageOrderZhuoTaiDish)));
                        }
                    }
                    for (int j = 0; j < al.length(); j++) {
                        addZongDanPackageDishPrintText(contentSb, al.getJSONObject(j));
                        addDishBlank(contentSb);
                    }
                } else {
                    addZongDanDishPrintText(contentSb, dish);
                    addDishBlank(contentSb);
                }
            }
            // The closing separator is printed whether or not prices are shown; the total row
            // follows it.
            contentSb.append(printSeparatedLine());

            //合计栏目
            if (this.showPrice()) {
                // Example: paid amounts 12.5 and 8 give a totalMoney of 20.5, formatted and
                // right-aligned in 8 columns after the 30-column label.
                String carPrint = fixStringLength("合计", 30, 1) + "  " + fixLeftStringLength(Tools.formatMoneyString(totalMoney), 8, 1);
                contentSb.append(getPrintLine(carPrint, 0, 1));
            }

            contentSb.append(printBlank());
            contentSb.append(printCutPage());


            StringBuilder sb = new StringBuilder();
            // Copies repeat just as in generate, each with its own source line and cut.
            int zongDanNum = getZongDanNum();
            for (int i = 0; i < zongDanNum; i++) {
                sb.append(headerSb.toString());
                sb.append(contentSb.toString());
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the label as DishStatusDesc, a space, an optional "(套)" mark, the name, then
     * ZuoFaNames and KouWeiNames each joined by a comma when not blank. For example, status "New",
     * name "Rice", ZuoFaNames "Spicy", a blank KouWeiNames and not a package give "New
     * Rice,Spicy".
     */
    @Override
    protected void addZongDanDishPrintText(StringBuilder sb, JSONObject dish) throws JSONException {
        boolean isTaoCan = Common.convertToBool(dish.getString("IsPackage"));
        String dishNum = dish.getString("DishNum");
        String unitName = dish.getString("UnitName");
        String dishName = dish.getString("DishName").trim();
        if (!dish.getString("ZuoFaNames").trim().isEmpty()) {
            dishName += "," + dish.getString("ZuoFaNames").trim();
        }
        if (!dish.getString("KouWeiNames").trim().isEmpty()) {
            dishName += "," + dish.getString("KouWeiNames").trim();
        }
        if (isTaoCan) {
            dishName = "(套)" + dishName;
        }

        dishName = dish.getString("DishStatusDesc") + " " + dishName;
        // With big font off, width mode 1 is passed to every length, padding and print call; with
        // it on, mode 0.
        boolean isDoubleFontBool = !useBigFont();
        // Names up to 15 share one line: the name padded to 15, two spaces, then the quantity with
        // unit right-aligned in 6. Longer names get their own line, followed by the quantity under
        // a blank 15-wide column.
        if (getStrLength(dishName, isDoubleFontBool == true ? 1 : 0) <= 15) {
            String s1 = fixStringLength(dishName, 15, isDoubleFontBool == true ? 1 : 0);
            // A non-numeric DishNum makes parseFloat throw, which reaches the generator's catch
            // and blanks the whole ticket.
            String s2 = "" + Tools.formatNumsString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        } else {
            sb.append(getPrintLine(dishName, 0, isDoubleFontBool == true ? 1 : 0));
            // Padding a single space to 15 puts this quantity in the same column as on short-name
            // rows.
            String s1 = fixStringLength(" ", 15, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatNumsString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
    }

    /**
     * Detail lines start with "*" and skip a ZuoFaNames or KouWeiNames that is blank or equal to
     * "无". Names up to 22 wide share a line with the 6-wide quantity, and longer ones wrap the
     * same way as in the dish formatter.
     */
    @Override
    protected void addZongDanPackageDishPrintText(StringBuilder sb, JSONObject orderPackageDetail) throws JSONException {
        String dishNum = orderPackageDetail.getString("DishNum");
        String unitName = orderPackageDetail.getString("UnitName");
        String packageDishName = orderPackageDetail.getString("DishName").trim();
        if (!orderPackageDetail.getString("ZuoFaNames").trim().isEmpty() && !orderPackageDetail.getString("ZuoFaNames").trim().equals("无")) {
            packageDishName += "," + orderPackageDetail.getString("ZuoFaNames").trim();
        }
        if (!orderPackageDetail.getString("KouWeiNames").trim().isEmpty() && !orderPackageDetail.getString("KouWeiNames").trim().equals("无")) {
            packageDishName += "," + orderPackageDetail.getString("KouWeiNames").trim();
        }
        packageDishName = "*" + packageDishName;
        boolean isDoubleFontBool = !useBigFont();
        if (getStrLength(packageDishName, isDoubleFontBool == true ? 1 : 0) <= 22) {
            String s1 = fixStringLength(packageDishName, 22, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatNumsString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        } else {
            sb.append(getPrintLine(packageDishName, 0, isDoubleFontBool == true ? 1 : 0));
            String s1 = fixStringLength(" ", 22, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatNumsString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
    }
}
