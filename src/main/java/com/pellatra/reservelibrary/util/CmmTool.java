/*
 * Static helpers that share no state: short toasts, money formatting to at most two decimals,
 * dp-to-pixel conversion, turning a JSON array string into a typed list with Gson, and date work.
 * The date helpers parse a yyyy-MM-dd string to epoch milliseconds and count calendar days between
 * today and a date. Each DecimalFormat, SimpleDateFormat and Gson instance is created inside the
 * call, so nothing is reused across calls or threads.
 */
package com.pellatra.reservelibrary.util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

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
     * 格式化价格，最多保留两位小数
     */
    public static String formatMoneyString(double price) {
        // Delegates with two decimals, so 3.456 gives "3.46" and 12.0 gives "12".
        return formatMoneyString(price, 2);
    }

    /**
     * 格式化价格，最多保留 significance 位小数（0、1 或 2）
     */
    private static String formatMoneyString(double price, int significance) {
        String str = "";
        DecimalFormat df = new DecimalFormat();
        // The # digits drop trailing zeros, and the five integer #s do not cap the integer part:
        // 123456.7 still prints "123456.7". Any significance other than 0 or 1 falls through to
        // two decimals.
        if (significance == 0) {
            df.applyPattern("#####");
        } else if (significance == 1) {
            df.applyPattern("#####.#");
        } else {
            df.applyPattern("#####.##");
        }
        try {
            str = df.format(price);
        } catch (Exception e) {
            // On failure the method returns the empty string it started with, not a number.
            Log.e("formatMoneyString: ", e.getMessage());
        }
        return str;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dpVal) {
        // applyDimension returns a float and the cast truncates. For example, 3 dp at density 1.5
        // is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /*
     *  jsonarray 转list
     */
    public static <T> List<T> ConverList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // An invalid array string raises JSONException here, and the method then returns an
            // empty list.
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                T bean;
                // Each element is read back as text and parsed separately by Gson. A Gson parse
                // error is not a JSONException, so it is not caught here and propagates to the
                // caller.
                String jsonObject = array.getString(i);
                bean = new Gson().fromJson(jsonObject, cls);
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static long dateToStamp(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long ts = 0;
        try {
            // Parsing uses the device's default time zone, so the result is local midnight. Text
            // after the date part is ignored, and an unparseable string returns 0.
            date = simpleDateFormat.parse(time);
            ts = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Both dates are truncated to local midnight before subtracting, so only the calendar day
     * counts. The difference is divided by milliseconds per day and rounded, which keeps days of
     * 23 or 25 hours whole. Tomorrow at 08:00 gives 1, an earlier time today gives 0, and
     * yesterday gives -1.
     */
    public static int getGapCount(Date currentDace) {
        Date now = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(currentDace);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        Date endTime = cal2.getTime();
        return (int) Math.round((endTime.getTime() - cal.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
    }
}
