package com.pellatra.mobile.Utils;

import android.util.Log;

/**
 * Thin pass-through to android.util.Log debug and warning output under the caller's tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
