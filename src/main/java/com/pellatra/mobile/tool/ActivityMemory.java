/*
 * Keeps a process-wide registry of activities so that all registered ones can be finished
 * together. Callers add each activity with putActivity, drop it with removeActivity, and call exit
 * to finish every activity still reachable and empty the registry.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ActivityMemory {
    private static ActivityMemory activityManager;
    /**
     * Keyed by the activity's toString, so removal matches only when the same string comes back.
     * Values are soft references, so the registry alone does not keep an activity alive.
     */
    private final HashMap<String, SoftReference<Activity>> taskMap = new HashMap<String, SoftReference<Activity>>();

    private ActivityMemory(Context context) {

    }

    public static ActivityMemory getActivityManager(Context context) {
        if (activityManager == null) {
            activityManager = new ActivityMemory(context);
        }
        return activityManager;
    }

    /**
     * 添加activity到管理器中
     *
     * @param activity
     */
    public final void putActivity(Activity activity) {
        taskMap.put(activity.toString(), new SoftReference<Activity>(activity));
    }

    /**
     * 从管理器中移除activity
     *
     * @param activity
     */
    public final void removeActivity(Activity activity) {
        taskMap.remove(activity.toString());
    }

    /**
     * 结束管理器中所有的activity并清空管理器
     *
     */
    public final void exit() {
        Set<Map.Entry<String, SoftReference<Activity>>> set = taskMap.entrySet();
        for (Map.Entry<String, SoftReference<Activity>> entry : set) {
            // A null here means the activity was already reclaimed, and it is skipped.
            Activity activity = entry.getValue().get();
            if (activity != null) {
                activity.finish();
            }
        }
        taskMap.clear();
    }
}
