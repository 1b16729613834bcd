/*
 * Each method reads the default display's reported width and height from the window service and
 * returns true only when both equal one fixed pair exactly. Because the reported size follows
 * rotation, the same screen can pass one check in one orientation and fail it in the other.
 */
package com.lormenex.wzgathering.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕分辨率判断 工具类
 *
 */
public class DisplayUtils {


    /**
     * 判断分辨率为1280x800
     */
    public static boolean isResolution1280x800(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if(width == 1280 && height == 800) {

            return true;
        }

        return false;
    }

    /**
     * 判断分辨率为1024x768
     */
    public static boolean isResolution1024x768(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if(width == 1024 && height == 768) {

            return true;
        }

        return false;
    }

    /**
     * 判断分辨率为720x1280
     */
    public static boolean isResolution720x1280(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // This pair is portrait: a 720x1280 panel held in landscape reports 1280x720 and returns
        // false here.
        if(width == 720 && height == 1280) {

            return true;
        }

        return false;
    }

}
