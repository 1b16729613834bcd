/*
 * Narrows TabLayout's underline by giving each tab view equal width and left and right margins.
 */
package com.pellatra.mobile.Utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 缩短TabLayout的下划线：给每个标签左右留出边距（单位dp）
 */
public class TabLayoutLine {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        try {
            // The private field is reached by reflection. If TabLayout has no field by that name,
            // the exception is printed and the tabs stay as they were.
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout strip = (LinearLayout) field.get(tabs);
            // Converts dp to pixels and truncates. For example, 10 dp at density 1.5 gives 15 px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
            // Only tabs that already exist are changed, so call this after the tabs are added.
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                // Width 0 with weight 1 shares the strip equally. The margins shrink each tab's
                // bounds, and the indicator is drawn along those bounds.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
