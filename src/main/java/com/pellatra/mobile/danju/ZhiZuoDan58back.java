/*
 * Builds another 58 mm production-ticket layout as a ZhiZuoDan subclass. It sets paperType in its
 * constructor and overrides the same three hooks, composing lines with the inherited print
 * helpers. The single-dish and set-meal methods append to the caller's StringBuilder in this
 * order: title, separator, optional time and order-taker lines, table and guest count, dish,
 * notes, quantity, optional [tiaoma] code, blanks and cut. Quantities are formatted with
 * Tools.formatMoneyString. The takeout method builds nothing and returns null.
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

public class ZhiZuoDan58back extends ZhiZuoDan {

    public ZhiZuoDan58back() {
        paperType = E_PaperType.五十八毫米;
    }

    /**
     * Returns null for any input, so a caller using this layout for takeout orders must handle a
     * null result.
     */
    @Override
    public String addZhiZuoDanTextForWaiMai(List<WaiMaiDish> dishNameList, JSONObject jsonObject, String username) throws JSONException {
        return null;
    }

    /**
     * Appends an ordinary-dish ticket to sb. With baseConfig null, the time and order-taker lines
     * are skipped. A missing JSON key throws JSONException after part of the ticket is already in
     * sb.
     */
    @Override
    protected void addZhiZuoDanText(StringBuilder sb, JSONObject jsobj, String strDesk, String strRen) throws NumberFormatException, JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(), 1, 2));
        sb.append(printSeparatedLine());
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(), 0, 0));
        }
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)", 1, 3));

        String tempmore = "";
        sb.append(getPrintLine(jsobj.getString("DishStatusDesc").trim() + " " + jsobj.getString("DishName").trim(), 0, 0));
        // Notes join the trimmed ZuoFaNames and KouWeiNames, each dropped when blank or 无, so "A"
        // and "B" become "A B".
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
        if (!TextUtils.isEmpty(tempmore)) {
            sb.append(getPrintLine(tempmore, 1, 0));
        }
        //以下为数量
        sb.append(getPrintLine("数量:" + Tools.formatMoneyString(Float.parseFloat(jsobj.getString("DishNum"))) + jsobj.getString("UnitName").trim(), 2, 0));
        // HuaCaiNum is considered only when system config UseHuaCaiNum is "1", and jsobj.get
        // throws if the key is absent. The [tiaoma] line needs showQrcode, but the blank before it
        // does not.
        if (QianTai.getSystemConfig("UseHuaCaiNum", "0").equals("1") && jsobj.get("HuaCaiNum") != null && !jsobj.getString("HuaCaiNum").isEmpty()) {
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]" + jsobj.getString("HuaCaiNum").trim() + "\r\n");
            }
        }
        // The blank before the cut depends on MyApplication.isSunMi2() being false.
        if (!MyApplication.isSunMi2()) {
            sb.append(printBlank());
        }
        sb.append(printCutPage());
    }

    /**
     * Appends a set-meal dish ticket. The quantity is the dish's DishNum times jobjSetDish's
     * DishNum, e.g. 2 × 3 gives 6 before formatMoneyString, and a non-numeric value in either
     * throws NumberFormatException.
     */
    @Override
    protected void addZhiZuoDanTaoCanText(StringBuilder sb, JSONObject jsobj, String strDesk, String strRen, JSONObject jobjSetDish) throws JSONException {
        sb.append(getPrintLine("制作单" + this.generatePrinterName(), 1, 2));
        sb.append(printSeparatedLine());
        if (baseConfig != null && baseConfig.showPrintTime1) {
            sb.append(getPrintLine(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        }
        if (baseConfig != null && baseConfig.showCashier1) {
            sb.append(getPrintLine("点菜员：" + jsobj.getString("WaiterName").trim(), 0, 0));
        }
        sb.append(getPrintLine(strDesk + "(" + strRen + "人)", 1, 3));
        // This spacer line comes between the table line and the dish line.
        sb.append(getPrintLine(" ", 1, 1));

        String tempmore = "";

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
        sb.append(getPrintLine(" ", 0, 0));
        //以下为数量
        // 计算单个数量
        String singCount = Tools.formatMoneyString(Float.parseFloat(jsobj.getString("DishNum")) * Float.parseFloat(jobjSetDish.getString("DishNum"))) + jsobj.getString("UnitName").trim();
        // 加入数量行
        sb.append(getPrintLine("数量:" + singCount, 0, 0));

        if (!MyApplication.isSunMi2()) {
            sb.append(printBlank());
        }
        String taoCan = "";
        //套餐中的子菜是否显示
        if (baseConfig != null && baseConfig.showTaoCanDish) {
            // The summary with the set's name, count and unit is shown only when showTaoCanDish is
            // on.
            taoCan = "套餐【" + jobjSetDish.getString("DishName") + "】" + Tools.formatMoneyString(Float.parseFloat(jobjSetDish.getString("DishNum"))) + jobjSetDish.getString("UnitName").trim();
        }
        if (!taoCan.isEmpty()) {
            sb.append(getPrintLine(taoCan, 0, 0));
        }
        //华菜编码，没有就不打印
        if (QianTai.getSystemConfig("UseHuaCaiNum", "0").equals("1") && jsobj.get("HuaCaiNum") != null && !jsobj.getString("HuaCaiNum").trim().isEmpty()) {
            // HuaCaiNum is trimmed before the empty check here, so whitespace alone prints no
            // code.
            sb.append(printBlank());
            if (baseConfig != null && baseConfig.showQrcode) {
                sb.append("[tiaoma]" + jsobj.getString("HuaCaiNum").trim() + "\r\n");
            }
        }

        // This final blank follows the same device rule as the blank after the quantity.
        if (!MyApplication.isSunMi2()) {
            sb.append(printBlank());
        }
        sb.append(printCutPage());
    }
}
