/*
 * Formats the current time and turns stored date-time text into a short month-day-time form, using
 * the parse and format helpers in Tools.
 */
package com.pellatra.mobile.Utils;

import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * 当前时间文本与时间文本的显示格式
 */
public class TimeUtils {

    public static String getNowTimeString() {
        return getNowTimeString("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowTimeString(String pattern) {
        return Tools.dateFormat(new Date(), pattern);
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ss 或 yyyy-MM-dd HH:mm:ss（也可用/分隔日期）转为 MM-dd HH:mm，无法解析时原样返回
     */
    public static String getDateTime(String time) {
        if (time == null) return "";
        // '/' is replaced by '-' so both date separators parse with one pattern.
        Date date = Tools.stringToDate(time.replace('/', '-'), "yyyy-MM-dd HH:mm:ss");
        // If Tools.stringToDate gives null, the input comes back unchanged; null input gives "".
        return date == null ? time : Tools.dateFormat(date, "MM-dd HH:mm");
    }
}
