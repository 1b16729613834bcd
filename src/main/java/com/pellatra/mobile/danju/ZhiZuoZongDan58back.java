/*
 * An alternate 58 mm generator whose generate follows the same path as ZhiZuoZongDan58: it looks
 * up the table and order rows, prints a header, lists dishes with their package details and
 * repeats the block getZongDanNum times. Its formatters differ, giving dish and detail names 22
 * columns and formatting quantities with formatMoneyString instead of formatNumsString.
 */
package com.pellatra.mobile.danju;

import android.database.DatabaseUtils;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiZuoZongDan58back extends ZhiZuoZongDan
{

    public ZhiZuoZongDan58back()
    {
        // The paper type is fixed to 58 mm at construction.
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Returns the ticket, or an empty string when the OrderZhuoTai or OrderInfo row is missing or
     * any step throws.
     */
    @Override
    public String generate(String ztUid, JSONArray orderZhuoTaiDishs, JSONArray packageDishDetails)
    {
        try
        {
            String sql = "";

            JSONArray dishs = orderZhuoTaiDishs;

            //按照基础分类打印排序
            String isZongDanBaseTypeSortStr = QianTai.getSystemConfig("ZongDanBaseType", "0");
            boolean isZongDanBaseTypeSort = isZongDanBaseTypeSortStr.equals("1");
            // Base-type sorting runs only when ZongDanBaseType is "1".
            if (isZongDanBaseTypeSort) {
                dishs = handleOrderDishListBaseType(orderZhuoTaiDishs);
            }


            // The escaped id becomes a quoted SQL literal; only the first matching row of each
            // query is read.
            sql = "SELECT * FROM OrderZhuoTai WHERE UID=" + DatabaseUtils.sqlEscapeString(ztUid);
            JSONArray ztInfos = DataManager.executeQueryReturnJSONArray(sql);
            if (ztInfos.length() <= 0)
            {
                return "";
            }
            JSONObject zhuoTai = ztInfos.getJSONObject(0);
            String orderId = zhuoTai.getString("OrderID");
            sql = "SELECT * FROM OrderInfo WHERE UID=" + DatabaseUtils.sqlEscapeString(orderId);
            JSONArray orderInfos = DataManager.executeQueryReturnJSONArray(sql);
            if (orderInfos.length() <= 0)
            {
                return "";
            }
            JSONObject order = orderInfos.getJSONObject(0);

            // One header is built and reused for every copy, so all copies share the print time.
            StringBuilder headerSb = new StringBuilder();
            headerSb.append(getPrintLine("制作总单" + generatePrinterName(), 1, 2));
            headerSb.append(getPrintLine(zhuoTai.getString("ZhuoTaiName"), 1, 2));
            String ztPeopleNum = zhuoTai.getString("ZTPeopleNum");

            headerSb.append(printSeparatedLine());
            headerSb.append(getPrintLine("订单号：" + order.getString("OrderCode"), 0, 0));
            headerSb.append(getPrintLine("人数：" + ztPeopleNum, 0, 0));
            // A null sender prints as an empty name.
            String songDanUserName = songDanUser == null ? "" : songDanUser;
            headerSb.append(getPrintLine("送单人：" + songDanUserName, 0, 0));
            java.util.Date printDate = Common.getDate();
            headerSb.append(getPrintLine("打印时间：" + Tools.dateFormat(printDate, "yyyy-MM-dd HH:mm:ss"), 0, 0));
            headerSb.append(printSeparatedLine());

            StringBuilder contentSb = new StringBuilder();
            boolean isPackageBool = false;
            // A package dish prints its line, an optional blank and then each detail whose
            // OrderZhuoTaiDishID equals its UID; other dishes print one line with no blank after
            // it.
            for (int i = 0; i < dishs.length(); i++)
            {
                JSONObject dish = dishs.getJSONObject(i);
                Float.parseFloat(dish.getString("DishPaidMoney"));
                isPackageBool = Common.convertToBool(dish.getString("IsPackage"));
                if (isPackageBool)
                {
                    addZongDanDishPrintText(contentSb, dish);
                    addDishBlank(contentSb);
                    //这里查询套餐明细
                    JSONArray al = new JSONArray();
                    // Details keep their packageDishDetails order, and the full array is scanned
                    // for every package dish.
                    for (int j = 0; j < packageDishDetails.length(); j++)
                    {
                        JSONObject packageOrderZhuoTaiDish = packageDishDetails.getJSONObject(j);
                        if (packageOrderZhuoTaiDish.getString("OrderZhuoTaiDishID").equals(dish.getString("UID")))
                        {
                            al.put(packageOrderZhuoTaiDish);
                        }
                    }
                    for (int j = 0; j < al.length(); j++)
                    {
                        addZongDanPackageDishPrintText(contentSb, al.getJSONObject(j));
                    }
                }
                else
                {
                    addZongDanDishPrintText(contentSb, dish);
                }
            }
            // Separator, blank and cut end the content block, so each copy is cut separately.
            contentSb.append(printSeparatedLine());
            contentSb.append(printBlank());
            contentSb.append(printCutPage());

            StringBuilder sb = new StringBuilder();
            // For example, a Memo2 of "3" prints three identical header-and-content copies.
            int zongDanNum = getZongDanNum();
            for (int i = 0; i < zongDanNum; i++)
            {
                sb.append(headerSb.toString());
                sb.append(contentSb.toString());
            }

            return sb.toString();
        }
        catch (Exception ex)
        {
            // Any failure prints its stack trace and falls through to the empty result.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The label is DishStatusDesc, a space, "(套)" for packages, the name, and any non-blank
     * ZuoFaNames and KouWeiNames after commas. Labels up to 22 wide share a line with the quantity
     * right-aligned in 6. Longer ones print alone, followed by the quantity after 22 blank
     * columns, for 30 columns per quantity row.
     */
    @Override
    protected void addZongDanDishPrintText(StringBuilder sb, JSONObject dish) throws JSONException
    {
        boolean isTaoCan = Common.convertToBool(dish.getString("IsPackage"));
        String dishNum = dish.getString("DishNum");
        String unitName = dish.getString("UnitName");
        String dishName = dish.getString("DishName").trim();
        if (!dish.getString("ZuoFaNames").trim().isEmpty())
        {
            dishName += "," + dish.getString("ZuoFaNames").trim();
        }
        if (!dish.getString("KouWeiNames").trim().isEmpty())
        {
            dishName += "," + dish.getString("KouWeiNames").trim();
        }
        if (isTaoCan)
        {
            dishName = "(套)" + dishName;
        }

        dishName = dish.getString("DishStatusDesc") + " " + dishName;
        // isDoubleFontBool is true when big font is off, and it then selects width mode 1 in every
        // call below; otherwise the calls use mode 0.
        boolean isDoubleFontBool = !useBigFont();
        if (getStrLength(dishName, isDoubleFontBool == true ? 1 : 0) <= 22)
        {
            String s1 = fixStringLength(dishName, 22, isDoubleFontBool == true ? 1 : 0);
            // The quantity goes through formatMoneyString, so it prints the way that helper
            // formats amounts, followed by the unit name; a non-numeric DishNum throws and blanks
            // the whole ticket.
            String s2 = "" + Tools.formatMoneyString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
        else
        {
            sb.append(getPrintLine(dishName, 0, isDoubleFontBool == true ? 1 : 0));
            String s1 = fixStringLength(" ", 22, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatMoneyString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
    }

    /**
     * Detail labels start with "*" and omit a ZuoFaNames or KouWeiNames that is blank or "无"; the
     * 22 plus 6 layout matches the dish formatter.
     */
    @Override
    protected void addZongDanPackageDishPrintText(StringBuilder sb, JSONObject orderPackageDetail) throws JSONException
    {
        String dishNum = orderPackageDetail.getString("DishNum");
        String unitName = orderPackageDetail.getString("UnitName");
        String packageDishName = orderPackageDetail.getString("DishName").trim();
        if (!orderPackageDetail.getString("ZuoFaNames").trim().isEmpty() && !orderPackageDetail.getString("ZuoFaNames").trim().equals("无"))
        {
            packageDishName += "," + orderPackageDetail.getString("ZuoFaNames").trim();
        }
        if (!orderPackageDetail.getString("KouWeiNames").trim().isEmpty() && !orderPackageDetail.getString("KouWeiNames").trim().equals("无"))
        {
            packageDishName += "," + orderPackageDetail.getString("KouWeiNames").trim();
        }
        packageDishName = "*" + packageDishName;
        boolean isDoubleFontBool = !useBigFont();
        if (getStrLength(packageDishName, isDoubleFontBool == true ? 1 : 0) <= 22)
        {
            String s1 = fixStringLength(packageDishName, 22, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatMoneyString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
        else
        {
            sb.append(getPrintLine(packageDishName, 0, isDoubleFontBool == true ? 1 : 0));
            // A single space padded to 22 keeps the quantity under the same column as on one-line
            // rows.
            String s1 = fixStringLength(" ", 22, isDoubleFontBool == true ? 1 : 0);
            String s2 = "" + Tools.formatMoneyString(Float.parseFloat(dishNum)) + unitName;
            s2 = fixLeftStringLength(s2, 6, isDoubleFontBool == true ? 1 : 0);
            sb.append(getPrintLine(s1 + "  " + s2, 0, isDoubleFontBool == true ? 1 : 0));
        }
    }

    @Override
    public String generateForWaiMai(String ztUid, String headerName)
    {
        return null;
    }
}
