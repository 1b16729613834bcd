/*
 * Thin wrappers over Tools.ShowToast that choose a short or long duration; showError also centres
 * the toast.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.view.Gravity;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Tools.ShowToast(context, msg, false);
    }

    public static void showLong(Context context, String msg) {
        Tools.ShowToast(context, msg, true);
    }

    //错误提示，居中显示
    public static void showError(Context context, String msg) {
        Tools.ShowToast(context, msg, true, Gravity.CENTER);
    }
}
