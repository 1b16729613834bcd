/*
 * Produces production tickets for 80 mm paper as a ZhiZuoDan subclass. Its constructor sets
 * paperType, and its three overrides compose lines with the inherited print helpers.
 * addZhiZuoDanTextForWaiMai returns a new string with one cut ticket per takeout dish, putting the
 * name and amount on one line or two depending on the name's measured length. addZhiZuoDanText and
 * addZhiZuoDanTaoCanText append a single dish ticket from JSON fields to the caller's
 * StringBuilder. The set-meal variant multiplies the dish quantity by the set count and always
 * adds a set-meal summary. Both JSON-based tickets end with three blank lines and a cut on every
 * device.
 */
package com.pellatra.mobile.danju;

import android.text.TextUtils;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.entities.WaiMaiDish;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiZuoDan80 extends ZhiZuoDan {
    public ZhiZuoDan80() {
        // Every instance of this layout carries the 80 mm paper type.
        paperType = E_PaperType.八十毫米;
    }

    /**
     * Each WaiMaiDish becomes its own ticket in the returned string, an empty list yields an empty
     * string, and username fills the order-taker line.
     */
    @Override
    public String addZhiZuoDanTextForWaiMai(List<WaiMaiDish> dishNameList,
                                            JSONObject jsonObject, String username) throws JSONException {
        List<WaiMaiDish> list = dishNameList;
        StringBuilder sb = new StringBuilder();
        for (WaiMaiDish item : list) {
            sb.append(getPrintLine("制作单" + this.generatePrinterName(), 1, 2));
            sb.append(printSeparatedLine());
            if (baseConfig != null && baseConfig.showPrintTime1) {
                sb.append(getPrintLine(Tools.dateFormat(Common.getDate(),"yyyy-MM-dd HH:mm:ss"), 0, 0));
            }
            if (baseConfig != null && baseConfig.showCashier1) {
                sb.append(getPrintLine("点菜员：" + username, 0, 0));
            }

            String str = item.PlatDishName;
            // getStrLength(str, 3) picks the layout. Up to 22 keeps the name and amount on one
            // line with field widths 20 and 8. Otherwise the name stands alone, and the amount
            // follows a width-10 blank field in a width-16 slot.
            int length = getStrLength(str, 3);
            if (length <= 22) {
                // The amount text is the quantity via formatMoneyString, the unit (份 when
                // PlatDishUnit is null or empty), two spaces, PlatDishMoney and 元.
                sb.append(getPrintLine(fixStringLength(str, 20, 3) + "  " + fixLeftStringLength(Tools.formatMoneyString(item.PlatDishNum) + (TextUtils.isEmpty(item.PlatDishUnit) ? "份" : item.PlatDishUnit) +"  "+ item.PlatDishMoney+"元", 8, 3),0, 3));
            } else {
                sb.append(getPrintLine(str,0, 3));
                sb.append(getPrintLine(fixStringLength(" ", 10, 3) + "  " + fixLeftStringLength(Tools.formatMoneyString(item.PlatDishNum) + (TextUtils.isEmpty(item.PlatDishUnit) ? "份" : item.PlatDishUnit) +"  "+ item.PlatDishMoney+"元", 16, 3),0, 3));
            }

            // The blank before each takeout cut is printed only when MyApplication.isSunMi2() is
            // false.
            if (!MyApplication.isSunMi2()) {
                sb.append(printBlank());
            }
            sb.append(printCutPage());
        }
        return sb.toString();
    }

    /**
     * Appends an ordinary-dish ticket. WaiterName is read only when showCashier1 is on, and
     * DishStatusDesc, DishName, ZuoFaNames, KouWeiNames, DishNum and UnitName are always read, so
     * any missing key throws JSONException with sb partly filled.
     */
    @Override
    protected void addZhiZuoDanText(StringBuilder sb, JSONObject jsobj,
                                    String strDesk, String strRen) throws JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(),1, 2));
        sb.append(printSeparatedLine());
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"),0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(),0, 0));
        }
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)",1, 3));
        sb.append(getPrintLine(" ",1, 1));
        String tempmore = "";
        sb.append(getPrintLine(jsobj.getString("DishStatusDesc").trim() + " "+ jsobj.getString("DishName").trim(),0, 3));

        // Notes merge the trimmed ZuoFaNames and KouWeiNames, skipping blanks and 无, so "A" plus 无
        // prints just "A".
        if (!jsobj.getString("ZuoFaNames").trim().isEmpty() && !jsobj.getString("ZuoFaNames").trim().equals("无")) {
            tempmore += jsobj.getString("ZuoFaNames").trim();
        }
        if ((!jsobj.getString("KouWeiNames").trim().isEmpty()) && (!jsobj.getString("KouWeiNames").trim().equals("无"))) {
            if (tempmore != "") {
                tempmore += " " + jsobj.getString("KouWeiNames").trim();
            } else {
                tempmore += jsobj.getString("KouWeiNames").trim();
            }
        }
        if (tempmore != "") {
            sb.append(getPrintLine(tempmore,1, 2));
        }
        sb.append(getPrintLine(" ",1,1));
        // A non-numeric DishNum throws NumberFormatException here.
        String singCount = "数量:"+Tools.formatMoneyString(Float.parseFloat(jsobj.getString("DishNum")))+ jsobj.getString("UnitName").trim();
        sb.append(getPrintLine(singCount,1, 3));
        // The code line needs system config UseHuaCaiNum "1" and a non-empty HuaCaiNum, and
        // jsobj.get throws if the key is absent. The [tiaoma] line also needs showQrcode.
        if(QianTai.getSystemConfig("UseHuaCaiNum","0").equals("1")&&jsobj.get("HuaCaiNum")!=null&&!jsobj.getString("HuaCaiNum").isEmpty())
        {
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]"+jsobj.getString("HuaCaiNum").trim()+"\r\n");
            }
        }
        // Three blanks precede the cut on every device, unlike the takeout tickets.
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(printCutPage());
    }

    /**
     * Appends a set-meal dish ticket, reading the set's DishName, DishNum and UnitName from
     * jobjSetDish.
     */
    @Override
    protected void addZhiZuoDanTaoCanText(StringBuilder sb,
                                          JSONObject jsobj, String strDesk, String strRen,
                                          JSONObject jobjSetDish) throws JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(),1, 2));
        sb.append(printSeparatedLine());
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"),0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(),0, 0));
        }
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)",1, 3));
        sb.append(getPrintLine(" ",1, 1));
        String tempmore = "";
        sb.append(getPrintLine(jsobj.getString("DishStatusDesc").trim() + " (套)"+ jsobj.getString("DishName").trim(),0, 3));
        if ((!jsobj.getString("ZuoFaNames").trim().isEmpty())
                && (!jsobj.getString("ZuoFaNames").trim().equals("无"))) {
            tempmore += jsobj.getString("ZuoFaNames").trim();
        }
        if ((!jsobj.getString("KouWeiNames").trim().isEmpty())
                && (!jsobj.getString("KouWeiNames").trim().equals("无"))) {
            if (tempmore != "") {
                tempmore += " " + jsobj.getString("KouWeiNames").trim();
            } else {
                tempmore += jsobj.getString("KouWeiNames").trim();
            }
        }

        if(!tempmore.isEmpty()){
            sb.append(getPrintLine(tempmore,1,2));
        }
        // The quantity below is DishNum times the set's DishNum, e.g. 0.5 per set with 4 sets
        // gives 2 before formatMoneyString.
        sb.append(getPrintLine(" ",1,1));
        //以下为数量
        // 计算单个数量
        String singCount = "数量:"+Tools.formatMoneyString(Float.parseFloat(jsobj.getString("DishNum"))*Float.parseFloat(jobjSetDish.getString("DishNum")))+jsobj.getString("UnitName").trim();
        // 加入数量行
        sb.append(getPrintLine(singCount,1, 3));

        sb.append(printBlank());
        // The set-meal summary is built and printed every time, with no showTaoCanDish check.
        String taoCan = "套餐【"+jobjSetDish.getString("DishName")+"】"+Tools.formatMoneyString(Float.parseFloat(jobjSetDish.getString("DishNum")))+jobjSetDish.getString("UnitName").trim();
        sb.append(getPrintLine(taoCan,0, 1));

        //华菜编码，没有就不打印
        if(QianTai.getSystemConfig("UseHuaCaiNum","0").equals("1")&&jsobj.get("HuaCaiNum")!=null&&!jsobj.getString("HuaCaiNum").trim().isEmpty())
        {
            // HuaCaiNum is trimmed before the empty check, so a value of only spaces adds neither
            // the blank nor the code.
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]" + jsobj.getString("HuaCaiNum").trim() + "\r\n");
            }
        }

        // Three blanks again precede the cut whatever the device.
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(printCutPage());
    }

}
