// Stand-in for the SUNMI second-screen SDK (com.sunmi.dsc.utils): ids of files sent to the second screen,
// kept in the app's SharedPreferences.
package com.sunmi.dsc.utils;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String FILE = "sunmi_dsc";

    public static void put(Context context, String key, long value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** -1 when nothing is kept under key. */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, -1);
    }
}
