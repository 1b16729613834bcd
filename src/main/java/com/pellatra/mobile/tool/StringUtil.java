/*
 * String helpers: an emptiness test, Gson serialisation, timestamp parsing and formatting in local
 * time, and the weekday number.
 */
package com.pellatra.mobile.tool;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与当前时间的文本
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Only null and zero length count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    public static String toString(Object obj, Class<?> clazz) {
        return new Gson().toJson(obj, clazz);
    }

    //yyyy-MM-dd HH:mm:ss 转为日期，无法解析时返回null
    public static Date getDate(String str) {
        return Tools.stringToDate(str, "yyyy-MM-dd HH:mm:ss");
    }

    private static String now(String pattern) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getNowTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowHhmmss() {
        return now("HH:mm:ss");
    }

    public static String getNowHh() {
        return now("HH");
    }

    public static String getNowYYYYMMDD() {
        return now("yyyyMMdd");
    }

    /**
     * 今天是星期几：星期一为1……星期日为7
     */
    public static String getWeekOfDate() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting one makes Monday 1, and
        // Sunday's 0 is then mapped to 7.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return String.valueOf(day == 0 ? 7 : day);
    }
}
