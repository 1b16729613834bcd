/*
 * Drives a printer through the KivviDevice SDK by setting named parameters with Set and then
 * running a command string with Action. initParameter must run first, since it creates the device
 * object every other method uses. open() reports failure only when the paper-out command returns
 * non-zero and the openprint preference is on. printText fixes size 25 and line gap 6; for centre
 * or right alignment it measures the text with an Android Paint at that size and derives a left
 * margin from a width of 350.
 */
package com.pellatra.mobile.print;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.tool.Enum.E_PRINTER_TYPE;
import com.pellatra.mobile.tool.Enum.E_PRINT_ALIGN;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.KvException;

import org.json.JSONObject;

/**
 * 矽鼎打印机
 */
public class XiDingMobilePrinter extends BasePrinter {
    /**
     * Created in initParameter; an error there is logged and leaves it unset.
     */
    protected KivviDevice kvDev;

    @Override
    public void initParameter(JSONObject parameterobject) {
        super.initParameter(parameterobject);
        printerType = E_PRINTER_TYPE.矽鼎打印机;
        try {
            kvDev = new KivviDevice();
        } catch (Exception e) {
            ErrorLog.writeLog("XiDingMobilePrinter initParameter()", e);
        }
    }

    @Override
    public boolean open() {
        try {
            // The paper-out Action runs on every call, before the preference is read; a non-zero
            // result blocks opening only when openprint is true (default false). A KvException is
            // logged and open() still returns true.
            if (kvDev.Action(PRINTER_PAPER_OUT) != 0 && Tools.getPreferencesValue("pellatra",
                    "openprint", false)) {
                ErrorLog.writeLog("XiDingMobilePrinter open() : 缺纸" + kvDev.GetString(RESULT));
                // Posts code 1001 with the paper-out text through MyApplication.sendMessage.
                MyApplication.sendMessage(1001, "打印机缺纸");
                return false;
            }
        } catch (KvException e) {
            ErrorLog.writeLog("XiDingMobilePrinter open()", e);
        }
        return true;
    }

    /**
     * Command names passed to Action and parameter keys passed to Set.
     */
    public static final String PRINTER_PAPER_OUT = "printer.cmd.paperout";
    public static final String PRINTER_TEXT = "printer.cmd.text";
    public static final String RESULT = "result";
    public static final String PRINT_LEFTMARGIN = "leftmargin";
    public static final String PRINT_RIGHTMARGIN = "rightmargin";
    public static final String PRINT_TYPEFACE = "typeface";
    public static final String PRINT_SIZE = "size";
    public static final String PRINT_LINEGAP = "linegap";
    public static final String PRINT_LINE = "lines";
    public static final String PRINT_FONTTYPE = "fonttype";

    @Override
    public void printNewLines(int newlines) {

    }

    @Override
    public void printText(String head, int align, int lines, int lineGap) {
        try {
            // The lines and lineGap arguments are not used; line gap and size are fixed, and the
            // margin starts at 0 on each call.
            kvDev.Set("data", head);
            kvDev.Set(PRINT_LINEGAP, 6);
            kvDev.Set(PRINT_SIZE, 25);
            kvDev.Set(PRINT_LEFTMARGIN, 0);

            // Left alignment (or any other value) keeps the margin at 0.
            if (align == E_PRINT_ALIGN.居中.ordinal()) {
                // The same size 25 is passed so the measured width matches the size just set.
                setAlignCenter(25, head);
            } else if (align == E_PRINT_ALIGN.右对齐.ordinal()) {
                setAlignRight(25, head);
            }
            kvDev.Action(PRINTER_TEXT);

        } catch (Exception e) {
            ErrorLog.writeLog("XiDingMobilePrinter printText()", e);
        }
    }

    @Override
    public void printBlankLine() {
        try {
            // Prints one space with the same gap and size as printText; the left margin is not set
            // here.
            kvDev.Set("data", " ");
            kvDev.Set(PRINT_LINEGAP, 6);
            kvDev.Set(PRINT_SIZE, 25);
            kvDev.Action(PRINTER_TEXT);
        } catch (Exception e) {
            ErrorLog.writeLog("XiDingMobilePrinter printText()", e);
        }
    }

    @Override
    public void cutPage(int percentage) {

    }

    @Override
    public void openQianXiang() {

    }

    @Override
    public void close() {

    }

    @Override
    public void send(String command) {

    }

    /**
     * Right alignment sets margin = floor(350 - width). A 100.4-wide string gives 249, and text
     * wider than 350 gives a negative margin. Zero width returns early and leaves the margin
     * unchanged.
     */
    protected void setAlignRight(float textSize, String textContent) {
        try {
            float textLength = getStrLength(textSize, textContent);
            if (textLength == 0) {
                return;
            }
            double leftOffset = Math.floor(350 - textLength);
            kvDev.Set(PRINT_LEFTMARGIN, (int) leftOffset);
        } catch (KvException e) {
            ErrorLog.writeLog("XiDingMobilePrinter setAlignRight()", e);
        }
    }

    protected void setAlignCenter(float textSize, String textContent) {
        try {
            float textLength = getStrLength(textSize, textContent);
            if (textLength == 0) {
                return;
            }
            // Centre alignment halves the spare width: a 100-wide string gives floor(250 / 2) =
            // 125, and a 101-wide one gives floor(124.5) = 124.
            double leftOffset = Math.floor((350 - textLength) / 2);
            kvDev.Set(PRINT_LEFTMARGIN, (int) leftOffset);
        } catch (KvException e) {
            ErrorLog.writeLog("XiDingMobilePrinter setAlignRight()", e);
        }
    }

    /**
     * 获取打印单行长度
     *
     * @param textSize    字体大小
     * @param textContent 内容
     */
    protected float getStrLength(float textSize, String textContent) {
        float strLength = 0;
        try {
            // A new Paint is built per call with the given size and a typeface looked up by family
            // name, and measureText returns the width of the whole string at that size. Any
            // exception is logged and 0 is returned, which both alignment helpers treat as no
            // change.
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            strLength = textPaint.measureText(textContent);
        } catch (Exception e) {
            ErrorLog.writeLog("XiDingMobilePrinter getStrLength()", e);
        }
        return strLength;
    }
}
