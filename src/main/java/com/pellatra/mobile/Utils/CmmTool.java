/*
 * Static helpers for toasts, money text, dp-to-pixel conversion, parsing a JSON array into objects
 * with Gson, and day-level date arithmetic against the device clock; the methods share no state.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CmmTool {
    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message that ThrowablenHandle derives from the throwable, through Tools.ShowToast
     * with false.
     */
    public static void ShowToast(Context context, Throwable e) {
        Tools.ShowToast(context, ThrowablenHandle.handleException(e).message, false);
    }


    /**
     * At most two decimals with trailing zeros dropped: 3.10 gives "3.1" and 7.0 gives "7".
     */
    public static String formatMoneyString(double money) {
        return formatMoneyString(money,2);
    }
    private static String formatMoneyString(double money,int decimalTail) {
        // A DecimalFormat built without arguments uses the default locale, so the decimal
        // separator follows the device setting; the pattern has no grouping, so 12345.6 gives
        // "12345.6".
        DecimalFormat decimalFormat=new DecimalFormat();
        String format="";
        // Any decimalTail other than 0 or 1 falls through to two digits.
        if(decimalTail==0){
            format="#####";
        }else if(decimalTail==1){
            format="#####.#";
        }else{
            format="#####.##";
        }

        decimalFormat.applyPattern(format);
        String res = "";
        try {
            res = decimalFormat.format(money);
        } catch (Exception ex) {
            Log.e("formatMoneyString: ", ex.getMessage());
        }
        return res;
    }
    /**
     * 将dp转为px
     */
    public static int dp2px(Context context, int dpValue) {
        // Multiplies by the display density and truncates: 3 dp at density 1.5 is 4.5 and becomes
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    public static <T> List<T> ConverList(String json, Class<T> clazz) {
        List<T> clazzList = new ArrayList<>();
        try {
            // Each array element's string form is handed to Gson to map onto clazz. Malformed JSON
            // ends parsing and returns whatever was added so far, often an empty list; only
            // JSONException is caught here.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                Gson gson = new Gson();
                clazzList.add(gson.fromJson(str, clazz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clazzList;
    }

    //String时间转成时间戳
    public static long dateToStamp(String s) {
        long ts = 0;
        // Parses in the default time zone, giving the millis of that day's midnight; text after
        // the date part is ignored, and unparseable input returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(s);
            ts = date.getTime();
            return ts;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }


    //比较Date格式 和 当前时间 相差天数(先转成0时)
    public static int getGapCount(Date date) {
        Date nowdate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowdate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Both sides are moved to midnight, and the gap is divided by a day's millis and then
        // rounded, so a 23- or 25-hour day still counts as one; a date tomorrow gives 1, yesterday
        // gives -1.
        return (int) Math.round((cal.getTime().getTime() - calendar.getTime().getTime()) / (60.0 * 60 * 24 * 1000));
    }


    //比较Date格式 是否和 当前时间 是否是同一天
    public static boolean isToday(Date date) {
        try {
            Calendar c1 = Calendar.getInstance();
            Date nowdate = new Date(System.currentTimeMillis());
            c1.setTime(nowdate);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date);
            int year = c2.get(Calendar.YEAR);
            // Same year and same day of the year means the same calendar day in the default time
            // zone.
            if (c1.get(Calendar.YEAR) == year) {
                int day = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
                if (day == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
