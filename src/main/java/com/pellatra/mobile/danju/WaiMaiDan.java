/*
 * Base for takeout slips. A factory picks the 80 or 58 layout subclass by paper type, and each
 * subclass implements generate. Shared helpers write the document number and the title block into
 * the caller's StringBuilder.
 */
package com.pellatra.mobile.danju;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;

public abstract class WaiMaiDan extends DanJu {
    /**
     * Only 八十毫米 selects WaiMaiDan80; every other value, including null, yields WaiMaiDan58.
     */
    public static WaiMaiDan getWaiMaiDanDan(E_PaperType paperType) {
        if (paperType == E_PaperType.八十毫米)
            return new WaiMaiDan80();
        else
            return new WaiMaiDan58();
    }


    public abstract String generate(String tuid, boolean isSupplementary);

    /**
     * Appends DanJuNum to an empty string exactly once, so the result equals the input text; a
     * null input becomes the string "null". On any exception the raw input is returned instead.
     */
    protected String printDanJuNum(String DanJuNum) {
        String temp = "";
        try {
            // 单据号只输出一次
            for (int i = 0; i < 1; i++) {
                temp += DanJuNum;
            }
            return temp;
        } catch (Exception e) {
            ErrorLog.writeLog("JieZhangDan printDanJuNum()", e);
            Log.w("lxl", e.toString());
            return DanJuNum;
        }
    }

    /**
     * 打印单据标题
     *
     * @param sb
     * @param danju_title 外卖单/预定/预定退菜/退菜单
     * @param paperType
     */
    public void setTitle(StringBuilder sb, String danju_title, int paperType) {
        // DanJuTitleMode comes from system config and defaults to "0". Modes "0" and "1" produce
        // identical lines: the store name, then the title, or only the title when the store name
        // is empty.
        String model = QianTai.getSystemConfig("DanJuTitleMode", "0");
        // The blank is appended before the switch, so it appears even for an unknown mode, which
        // adds nothing else.
        sb.append(printBlank());
        switch (model) {
            case "0":
                String storename = Common.getStoreName().trim();
                if (!storename.isEmpty()) {
                    sb.append(getPrintLine(storename, 1, 2));
                    sb.append(getPrintLine(danju_title, 1, 2));
                } else {
                    sb.append(getPrintLine(danju_title, 1, 2));
                }
                break;
            case "1":
                String storename1 = Common.getStoreName().trim();
                if (!storename1.isEmpty()) {
                    sb.append(getPrintLine(storename1, 1, 2));
                    sb.append(getPrintLine(danju_title, 1, 2));
                } else {
                    sb.append(getPrintLine(danju_title, 1, 2));
                }
                break;
            case "2":
                String storename2 = Common.getStoreName().trim();
                // Mode "2" prints only the store name; the slip title is used only when the
                // trimmed name is empty. For example, a name of "  " trims to empty, so
                // danju_title is printed.
                if (!storename2.isEmpty()) {
                    sb.append(getPrintLine(storename2, 1, 2));
                } else {
                    sb.append(getPrintLine(danju_title, 1, 2));
                }
                break;
            default:
                break;
        }
    }
}
