/*
 * Builds printer control sequences as Java strings, one method per command, and touches no device.
 * Each method returns fixed control characters, and any numeric argument is appended as a single
 * char with that code value, so cmdPageGO(3) ends with char 3.
 */
package com.pellatra.mobile.print;

public class PrinterCMD {

    public PrinterCMD() {
    }

    public String cmdSetPos() {
        // The leading empty string makes the chain string concatenation; without it the two char
        // casts would be added together as an int.
        return "" + (char) 0x1b + (char) 0x40;
    }

    public String cmdEnter() {
        return "" + (char) 0x0a;
    }

    /**
     * 设置文字位置（对齐方式）
     */
    public String cmdTextAlign(int intAlign) {
        // intAlign is written as a raw char, so 1 becomes char 1, not the digit character 1.
        return (char) 0x1b + "a" + (char) intAlign;
    }

    /**
     * 设置字体大小
     */
    public String cmdFontSize(int intSize) {
        // Sizes -1 and 0 give the same sequence, and any size outside -1 to 12 returns an empty
        // string, so no size command is produced.
        String strFontSize = "";
        switch (intSize) {
            case -1:
                strFontSize = (char) 0x1D + "!" + (char) 0x00;
                break;
            case 0:
                strFontSize = (char) 0x1D + "!" + (char) 0x00;
                break;
            case 1:
                strFontSize = (char) 0x1D + "!" + (char) 0x01;
                break;
            case 2:
                strFontSize = (char) 0x1D + "!" + (char) 0x10;
                break;
            case 3:
                strFontSize = (char) 0x1D + "!" + (char) 0x11;
                break;
            case 4:
                strFontSize = (char) 0x1D + "!" + (char) 0x02;
                break;
            case 5:
                strFontSize = (char) 0x1D + "!" + (char) 0x20;
                break;
            case 6:
                strFontSize = (char) 0x1D + "!" + (char) 0x22;
                break;
            case 7:
                strFontSize = (char) 0x1D + "!" + (char) 0x03;
                break;
            case 8:
                strFontSize = (char) 0x1D + "!" + (char) 0x30;
                break;
            case 9:
                strFontSize = (char) 0x1D + "!" + (char) 0x33;
                break;
            case 10:
                strFontSize = (char) 0x1D + "!" + (char) 0x04;
                break;
            case 11:
                strFontSize = (char) 0x1D + "!" + (char) 0x40;
                break;
            case 12:
                strFontSize = (char) 0x1D + "!" + (char) 0x44;
                break;
        }
        return strFontSize;
    }

    /**
     * Only 1, 2 and 3 have their own sequence; 0, negatives and anything above 3 all take the
     * default branch.
     */
    public String cmdFontSizeBTPM280(int intSize) {
        String strFontSize = "";
        switch (intSize) {
            case 3:
                strFontSize = (char) 0x1c + "W" + (char) 0x01;
                break;
            case 2:
                strFontSize = (char) 0x1c + "!" + (char) 0x04;
                break;
            case 1:
                strFontSize = (char) 0x1c + "!" + (char) 0x08;
                break;
            default:
                strFontSize = (char) 0x1c + "W" + (char) 0x00;
                break;
        }
        return strFontSize;
    }

    /**
     * Same size mapping as cmdFontSizeBTPM280, with 1 to 3 distinct and all else default, but with
     * a different command prefix.
     */
    public String cmdFontSizeBTPM2801(int intSize) {
        String strFontSize = "";
        switch (intSize) {
            case 3:
                strFontSize = (char) 0x1b + "!" + (char) 0x31;
                break;
            case 2:
                strFontSize = (char) 0x1b + "!" + (char) 0x21;
                break;
            case 1:
                strFontSize = (char) 0x1b + "!" + (char) 0x11;
                break;
            default:
                strFontSize = (char) 0x1b + "!" + (char) 0x01;
                break;
        }
        return strFontSize;
    }

    /*
     * 走纸指定行数
     * */
    public String cmdPageGO(int rowNum) {
        return (char) 0x1b + "d" + (char) rowNum;
    }

    /**
     * 切纸
     */
    public String cmdCutPage() {
        return (char) 0x1b + "m";
    }

    //查询打印机状态
    public String cmdReturnStatus(int status) {

        return "" + (char) 0x10 + (char) 0x04 + (char) status;
    }

    //条码高度
    public String cmdTiaoMaHeight(int height) {
        return (char) 0x1d + "h" + (char) height;
    }

    //条码宽度
    public String cmdTiaoMaWidth(int width) {
        return (char) 0x1d + "w" + (char) width;
    }

    public String cmdTiaoMaWeiZi(int weizi) {
        return (char) 0x1d + "H" + (char) weizi;
    }

    public String cmdTiaoMaPrint(String content) {
        // A char 0 is appended after the content as its terminator.
        return (char) 0x1d + "k" + (char) 0x04 + content
                + (char) 0x00;
    }

    //打开钱箱
    //ESC p m t1 t2：向引脚m输出脉冲，驱动钱箱打开
    public String cmdQianXiang() {
        return (char) 0x1b + "p" + (char) 0x00 + (char) 0x3c + (char) 0xff;
    }

    public String singleByteOff() {
        return "" + (char) 0x1c + (char) 0x26;
    }

    public String setCodeSystemSingle(byte byteNO) {
        // A negative byte widens with its sign, so (byte) -1 becomes char 0xFFFF rather than 0xFF.
        return (char) 0x1B + "t" + (char) byteNO;
    }

    public String cmdSetLineSpacing(int n) {
        // '3' is a char literal, and the leading empty string keeps it and the chars around it
        // from being added as numbers.
        return "" + (char) 0x1B + '3' + (char) n;
    }
}
