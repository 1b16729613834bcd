/*
 * Keeps a static list of activities so that one call can close them all together. The list holds
 * strong references until finishAllActivity clears it.
 */
package com.lormenex.wzgathering.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录SDK打开的页面，支付流程结束时一并关闭
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, so later adds start from an empty list.
        activities.clear();
    }
}
