/*
 * Builds printable receipt text as lines of align/size/text markup ending in CRLF, plus bracketed
 * commands for pictures, paper cutting and the cash drawer. The static getDanJu factories return
 * concrete receipt classes from a receipt tag and, optionally, a paper type. The paper type sets
 * the separator width. Column padding measures text as GBK byte count times a font multiplier, so
 * a Chinese character counts as two half-width spaces. The printer JSON supplies the name returned
 * by getPrinterName.
 */
package com.pellatra.mobile.danju;

import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum;
import com.pellatra.mobile.tool.Enum.E_PaperType;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据的抽象类
 */
public abstract class DanJu {
    /**
     * Printer settings as JSON. getPrinterName reads its "Name" string and returns an empty name
     * while this is null.
     */
    public JSONObject printer;

    /**
     * 纸张类型
     */
    public E_PaperType paperType;

    public DanJu() {
    }

    public DanJu(Enum.E_PaperType paperType) {
        this.paperType = paperType;
    }

    /**
     * type fills align and size fills size, so getPrintLine("Total", 1, 0) gives
     * "align=1&size=0&text=Total\r\n". str is inserted as is.
     */
    public static String getPrintLine(String str, int type, int size) {
        return String.format("align=%d&size=%d&text=%s\r\n", type, size, str);
    }

    /**
     * Emits the text with only the line ending and no align or size fields.
     */
    public static String getPrintLine(String str) {
        return String.format("%s\r\n", str);
    }

    /**
     * 分隔线，样式由 DanJuLineStyle 配置决定（实线或带空格的虚线）
     *
     * @return 返回可打印的数据
     */
    protected String printSeparatedLine() {
        // Only 80 mm paper gets the wide separator (the dashed form is 21 "- " pairs). Every other
        // paper type, including a null paperType, gets the narrow one (16 pairs).
        if (paperType == E_PaperType.八十毫米) {
            // The config value "0", which is also the default when the setting is unset, selects
            // the solid line. Any other value selects spaced dashes.
            if (QianTai.getSystemConfig("DanJuLineStyle", "0").equals("0")) {
                return getPrintLine("------------------------------------------", 0, 0);
            } else {
                return getPrintLine("- - - - - - - - - - - - - - - - - - - - - ", 0, 0);
            }
        } else {
            if (QianTai.getSystemConfig("DanJuLineStyle", "0").equals("0"))
                return getPrintLine("--------------------------------", 0, 0);
            else
                return getPrintLine("- - - - - - - - - - - - - - - - ", 0, 0);
        }
    }

    /**
     * 打印图像
     *
     * @param filename 图像文件名
     * @param align    对齐类型
     * @return 返回可打印的数据
     */
    protected String printPic(String filename, int align) {
        // A picture command line carrying the alignment and file name instead of text.
        return "[pic]align=" + align + "&name=" + filename + "\r\n";
    }

    /**
     * 对字符串左对齐，使其的长度为len的长度,结尾补半角空格
     *
     * @param str 字符串
     * @param len 长度
     * @return 长度为 len 的字符串
     */
    protected String fixStringLength(String str, int len) {
        return fixStringLength(str, len, 0);
    }

    /**
     * 对字符串左对齐，使其的长度为len的长度,结尾补半角空格
     *
     * @param str  字符串
     * @param len  长度
     * @param font 字体
     * @return 长度为 len 的字符串
     */
    protected String fixStringLength(String str, int len, int font) {
        // Both the text width and each space scale by the font multiplier. For "菜" (2 GBK bytes)
        // and len 6, font 0 appends (6-2)/1 = 4 spaces, while font 2 appends (6-4)/2 = 1. Integer
        // division drops odd remainders. Text wider than len is returned unchanged, not cut.
        int spaceCounts = (len - getStrLength(str, font)) / getFontTimes(font);
        if (spaceCounts > 0) {
            for (int i = 0; i < spaceCounts; i++) {
                str += " ";
            }
        }
        return str;
    }

    /**
     * 对字符串右对齐，使其的长度为len的长度,开头补半角空格
     *
     * @param str  字符串
     * @param len  长度
     * @param font 字体
     * @return 长度为 len 的字符串
     */
    protected String fixLeftStringLength(String str, int len, int font) {
        // Uses the same count as fixStringLength, but prepends the spaces to right-align the text.
        int spaceCounts = (len - getStrLength(str, font)) / getFontTimes(font);
        if (spaceCounts > 0) {
            for (int i = 0; i < spaceCounts; i++) {
                str = " " + str;
            }
        }
        return str;
    }

    /**
     * 按照GBK编码，获取字符串长度
     *
     * @param value 字符串
     * @return 长度
     */
    protected int getStrLength(String value) {
        return getStrLength(value, 0);
    }

    /**
     * 获取字符串的长度
     *
     * @param value 字符串
     * @param font  字体
     * @return 长度
     */
    protected int getStrLength(String value, int font) {
        int length = 0;
        try {
            // In GBK, ASCII characters take 1 byte and Chinese characters take 2. If GBK is
            // unavailable, the length stays 0. A null value throws.
            length = value.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length * getFontTimes(font);
    }

    /**
     * 字体对应的宽度倍数
     */
    protected int getFontTimes(int font) {
        int fTim = 1;
        // Fonts without a case, such as 0, 1, 4, 7 and 10, keep the multiplier 1.
        switch (font) {
            case 2:
            case 3:
                fTim = 2;
                break;
            case 8:
            case 9:
                fTim = 4;
                break;
            case 5:
            case 6:
                fTim = 3;
                break;
            case 11:
            case 12:
                fTim = 5;
                break;
        }
        return fTim;
    }

    public String getPrinterName() {
        String printName = "";
        try {
            // A printer object without a "Name" string throws JSONException, which is printed, and
            // the method returns "".
            printName = (printer != null) ? printer.getString("Name") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return printName;
    }

    /**
     * Always uses 80 mm paper. A tag with no case here, such as 外卖, leaves the result null, so use
     * the two-argument form for it.
     */
    public static DanJu getDanJu(Enum.E_DANJU danjuTag) {
        DanJu printDanJu = null;
        switch (danjuTag) {
            case 制作总单:
                printDanJu = ZhiZuoZongDan.getZhiZuoZongDan(E_PaperType.八十毫米);
                break;
            case 制作单:
                printDanJu = ZhiZuoDan.getZhiZuoDan(E_PaperType.八十毫米);
                break;
            case 结账单:
                printDanJu = JieZhangDan.getJieZhangDan(E_PaperType.八十毫米);
                break;
            case 结班单:
                printDanJu = new JieBanDan(E_PaperType.八十毫米);
                break;
            case 会员消费:
                printDanJu = new CardPayDanJu(E_PaperType.八十毫米);
                break;
            case 会员充值:
                printDanJu = new CardChongZhiDanJu(E_PaperType.八十毫米);
                break;
            case 会员发卡:
                printDanJu = new CardFakaDanJu(E_PaperType.八十毫米);
                break;
        }
        return printDanJu;
    }

    /**
     * Some receipt types are obtained from their static getters, while the others are constructed
     * anew on each call. Unlisted tags give null.
     */
    public static DanJu getDanJu(Enum.E_DANJU danjuTag, Enum.E_PaperType paperType) {
        DanJu printDanJu = null;
        switch (danjuTag) {
            case 制作总单:
                printDanJu = ZhiZuoZongDan.getZhiZuoZongDan(paperType);
                break;
            case 制作单:
                printDanJu = ZhiZuoDan.getZhiZuoDan(paperType);
                break;
            case 结账单:
                printDanJu = JieZhangDan.getJieZhangDan(paperType);
                break;
            case 结班单:
                printDanJu = new JieBanDan(paperType);
                break;
            case 会员消费:
                printDanJu = new CardPayDanJu(paperType);
                break;
            case 会员充值:
                printDanJu = new CardChongZhiDanJu(paperType);
                break;
            case 会员发卡:
                printDanJu = new CardFakaDanJu(paperType);
                break;
            case 外卖:
                printDanJu = WaiMaiDan.getWaiMaiDanDan(paperType);
                break;
        }
        return printDanJu;
    }

    /**
     * 打印空行
     */
    protected String printBlank() {
        // Produces the same markup as getPrintLine(" ", 0, 0).
        return "align=0&size=0&text= \r\n";
    }

    /**
     * 打印切纸机指令
     */
    protected String printCutPage() {
        // A bracketed command line rather than a text line.
        return "[cutpage]\r\n";
    }

    /**
     * 打开钱箱
     *
     * @return 返回可打印的数据
     */
    public String printQianXiang() {
        return "[openqianxiang]\r\n";
    }
}
