/*
 * Builds the text of production tickets (制作单) for 58 mm paper as a ZhiZuoDan subclass. The
 * constructor fixes paperType, and the three overrides build each ticket from lines made by the
 * inherited getPrintLine, printSeparatedLine, printBlank and printCutPage helpers. Every ticket
 * starts with the title plus generatePrinterName() and a separator, then the time and order-taker
 * lines, each shown only when baseConfig allows it, and ends with a cut marker. addZhiZuoDanText
 * and addZhiZuoDanTaoCanText read one dish from a JSONObject into a StringBuilder the caller
 * supplies, and the set-meal variant scales the quantity by the set count.
 * addZhiZuoDanTextForWaiMai instead returns a new string holding one ticket per takeout dish.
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

public class ZhiZuoDan58 extends ZhiZuoDan {

    public ZhiZuoDan58() {
        // Every instance of this layout carries the 58 mm paper type.
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Appends a whole ticket for one ordinary dish to sb. Fields are read with getString, so a
     * missing key throws JSONException after part of the ticket is already in sb, and a
     * non-numeric DishNum throws NumberFormatException.
     */
    @Override
    protected void addZhiZuoDanText(StringBuilder sb, JSONObject jsobj,
                                    String strDesk, String strRen) throws NumberFormatException,
            JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(), 1, 2));
        sb.append(printSeparatedLine());
        // A null baseConfig skips the time and order-taker lines instead of failing.
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(), 0, 0));
        }
        // Table label followed by the guest count, e.g. strDesk "A3" and strRen "4" give "A3(4人)".
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)", 1, 3));

        String tempmore = "";
        sb.append(getPrintLine(jsobj.getString("DishStatusDesc").trim() + " " + jsobj.getString("DishName").trim(), 0, 0));
        // ZuoFaNames and KouWeiNames are each dropped when blank or exactly 无 after trimming: "A"
        // and "B" make tempmore "A B", while 无 and "B" leave just "B".
        if (!jsobj.getString("ZuoFaNames").trim().isEmpty() && !jsobj.getString("ZuoFaNames").trim().equals("无")) {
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
        // The notes line appears only when at least one of the two fields added text.
        if (!TextUtils.isEmpty(tempmore)) {
            sb.append(getPrintLine(tempmore, 1, 0));
        }
        //以下为数量
        sb.append(getPrintLine("数量:" + Tools.formatNumsString(Float.parseFloat(jsobj.getString("DishNum"))) + jsobj.getString("UnitName").trim(), 2, 0));
        //华菜编码，没有就不打印
        if (QianTai.getSystemConfig("UseHuaCaiNum", "0").equals("1") && jsobj.get("HuaCaiNum") != null && !jsobj.getString("HuaCaiNum").isEmpty()) {
            // Reached only when system config UseHuaCaiNum is "1" (default "0") and HuaCaiNum is
            // non-empty. jsobj.get throws if the key is absent. The blank line is always added
            // here, but the [tiaoma] line with the trimmed value needs showQrcode.
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]" + jsobj.getString("HuaCaiNum").trim() + "\r\n");
            }
        }
        // The trailing blank before the cut is left out when MyApplication.isSunMi2() returns
        // true.
        if(!MyApplication.isSunMi2()){
            sb.append(printBlank());
        }
        sb.append(printCutPage());
    }

    /**
     * Returns a fresh string instead of appending to a caller's builder. Each WaiMaiDish becomes
     * its own cut ticket, an empty list yields an empty string, and username fills the order-taker
     * line.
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
                sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            }
            if (baseConfig != null && baseConfig.showCashier1) {
                sb.append(getPrintLine("点菜员：" + username, 0, 0));
            }

            String str = item.PlatDishName;
            // getStrLength(str, 0) decides the layout. Names measuring up to 22 share one line
            // with the amount, and longer names get a line of their own with the amount on the
            // next.
            int length = getStrLength(str, 0);
            if (length <= 22) {
                // The amount text is the formatted quantity, the unit (份 when PlatDishUnit is null
                // or empty), two spaces, PlatDishMoney and 元. For example, an empty unit and money
                // 18 give the quantity followed by "份  18元".
                sb.append(getPrintLine(fixStringLength(str, 15, 0) + "  " + fixLeftStringLength(Tools.formatNumsString(item.PlatDishNum) + (TextUtils.isEmpty(item.PlatDishUnit) ? "份" : item.PlatDishUnit) + "  " + item.PlatDishMoney + "元", 6, 0), 0, 0));
            } else {
                sb.append(getPrintLine(str, 0, 0));
                // On the second line, a width-5 blank field fills the name column in front of the
                // same amount text.
                sb.append(getPrintLine(fixStringLength(" ", 5, 0) + "  " + fixLeftStringLength(Tools.formatNumsString(item.PlatDishNum) + (TextUtils.isEmpty(item.PlatDishUnit) ? "份" : item.PlatDishUnit) + "  " + item.PlatDishMoney + "元", 6, 0), 0, 0));
            }
            if(!MyApplication.isSunMi2()){
                sb.append(printBlank());
            }

            // The cut comes after every dish, so a list of three dishes yields three tickets.
            sb.append(printCutPage());
        }
        return sb.toString();
    }

    /**
     * Appends one ticket for a dish inside a set meal. jobjSetDish is the set entry: its DishNum
     * is always read, and its DishName and UnitName are read when showTaoCanDish is on.
     */
    @Override
    protected void addZhiZuoDanTaoCanText(StringBuilder sb, JSONObject jsobj,
                                          String strDesk, String strRen, JSONObject jobjSetDish)
            throws JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(), 1, 2));
        sb.append(printSeparatedLine());
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(), 0, 0));
        }
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)", 1, 3));
        sb.append(getPrintLine(" ", 1, 1));

        String tempmore = "";

        // The (套) tag marks the dish line as part of a set meal.
        sb.append(getPrintLine(jsobj.getString("DishStatusDesc").trim() + " (套)" + jsobj.getString("DishName").trim(), 0, 0));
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
        if (tempmore != "") {
            sb.append(getPrintLine(tempmore, 1, 0));
        }
        // The quantity below is the dish's DishNum times the set's DishNum. For example, 2 per set
        // with 3 sets prints 6 in the dish's UnitName, and a non-numeric value in either throws
        // NumberFormatException.
        sb.append(getPrintLine(" ", 0, 0));
        //以下为数量
        // 计算单个数量
        String singCount = Tools.formatNumsString(Float.parseFloat(jsobj.getString("DishNum"))*Float.parseFloat(jobjSetDish.getString("DishNum")))+jsobj.getString("UnitName").trim();
        // 加入数量行
        sb.append(getPrintLine("数量:"+singCount,0, 0));

        // A device-dependent blank separates the quantity from the set-meal summary.
        if (!MyApplication.isSunMi2()) {
            sb.append(printBlank());
        }
        String taoCan = "";
        //套餐中的子菜是否显示
        if (baseConfig != null && baseConfig.showTaoCanDish) {
            // The summary is built only when showTaoCanDish is on. Otherwise taoCan stays empty
            // and the check below skips the line.
            taoCan = "套餐【" + jobjSetDish.getString("DishName") + "】" + Tools.formatNumsString(Float.parseFloat(jobjSetDish.getString("DishNum"))) + jobjSetDish.getString("UnitName").trim();
        }
        if (!taoCan.isEmpty()) {
            sb.append(getPrintLine(taoCan,0, 0));
        }
        //华菜编码，没有就不打印
        if (QianTai.getSystemConfig("UseHuaCaiNum", "0").equals("1") && jsobj.get("HuaCaiNum") != null && !jsobj.getString("HuaCaiNum").trim().isEmpty()) {
            // HuaCaiNum is trimmed before the empty check here, so a value of only spaces prints
            // nothing.
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]" + jsobj.getString("HuaCaiNum").trim() + "\r\n");
            }
        }
        if (!MyApplication.isSunMi2()) {
            sb.append(printBlank());
        }
        sb.append(printCutPage());
    }
}
