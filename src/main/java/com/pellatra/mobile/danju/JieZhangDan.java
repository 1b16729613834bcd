/*
 * Base for bill builders chosen by paper type. The static factory returns JieZhangDan80 or
 * JieZhangDan58, each of which implements generate. Shared helpers repeat finished text by a
 * configured count and write the title block according to the DanJuTitleMode setting.
 */
package com.pellatra.mobile.danju;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.ErrorLog;

public abstract class JieZhangDan extends DanJu {

    /**
     * Only the one paper-type constant tested here yields JieZhangDan80. Every other value,
     * including null, yields JieZhangDan58.
     */
    public static JieZhangDan getJieZhangDan(com.pellatra.mobile.tool.Enum.E_PaperType et) {
        if (et == com.pellatra.mobile.tool.Enum.E_PaperType.八十毫米) {
            return new JieZhangDan80();
        } else {
            return new JieZhangDan58();
        }
    }

    /**
     * Builds the bill text.
     */
    public abstract String generate(String orderId, boolean isRePrint, boolean isDelivery,
                                    boolean isSupplementary);

    /**
     * Concatenates txt as many times as JieZhangDanNum says. For example, "2" returns it twice.
     * Zero or a negative number returns an empty string. A non-numeric value is logged and txt is
     * returned once.
     */
    protected String printDanJuNum(String txt) {
        try {
            String numStr = QianTai.getSystemConfig("JieZhangDanNum", "1");
            int num = Integer.parseInt(numStr);
            String str = "";
            for (int i = 0; i < num; i++) {
                str = str + txt;
            }
            return str;
        } catch (Exception e) {
            ErrorLog.writeLog("JieZhangDan printDanJuNum()", e);
            Log.w("lxl", e.toString());
        }
        return txt;
    }

    /**
     * A blank line is always written first. Modes "0" and "1" behave the same: store name then
     * errorTip, or errorTip alone when the name is empty. Mode "2" prints errorTip only when the
     * name is empty. Other modes add nothing after the blank.
     */
    public void setTitle(StringBuilder sb, String errorTip, int align) {
        String dj_mode = QianTai.getSystemConfig("DanJuTitleMode", "0");
        sb.append(printBlank());
        switch (dj_mode) {
            case "0":
                String shopName = Common.getStoreName().trim();
                if (!shopName.isEmpty()) {
                    sb.append(getPrintLine(shopName, 1, 2));
                    sb.append(getPrintLine(errorTip, 1, 2));
                } else {
                    sb.append(getPrintLine(errorTip, 1, 2));
                }
                break;
            case "1":
                String shopNameOne = Common.getStoreName().trim();
                if (!shopNameOne.isEmpty()) {
                    sb.append(getPrintLine(shopNameOne, 1, 2));
                    sb.append(getPrintLine(errorTip, 1, 2));
                } else {
                    sb.append(getPrintLine(errorTip, 1, 2));
                }
                break;
            case "2":
                shopNameOne = Common.getStoreName().trim();
                if (!shopNameOne.isEmpty()) {
                    sb.append(getPrintLine(shopNameOne, 1, 2));
                } else {
                    sb.append(getPrintLine(errorTip, 1, 2));
                }
                break;
            default:
                break;
        }
    }

}
