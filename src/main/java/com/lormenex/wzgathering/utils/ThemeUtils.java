/*
 * Holds one shared set of title and button colours plus the title font size, returned by
 * getInstance. Setters change that single instance, so later reads anywhere see the new values.
 * The fields are also public and can be written directly.
 */
package com.lormenex.wzgathering.utils;

import android.graphics.Color;

/**
 * 设置Title的风格
 *
 */
public class ThemeUtils {

    /**
     * title 栏背景色
     */
    public int titleBarColor = Color.parseColor("#f9f9f9");
    /**
     * title 栏字体颜色
     */
    public int titleFontColor = Color.parseColor("#323232");
    /**
     * title 栏字体大小
     */
    public int titleFontSize = 20;
    /**
     * 各种范围字体颜色
     */
    public int awardFontColor = Color.parseColor("#ff9731");
    /**
     * 按钮颜色
     */
    public int buttonColor = Color.parseColor("#1cabeb");
    /**
     * 灰色按钮、不可用按钮颜色
     */
    public int unUseButtonColor = Color.parseColor("#909090");
    /**
     * 按钮高亮颜色
     */
    public int hightLightColor = Color.parseColor("#2ab6f5");

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ThemeUtils theme;

    /**
     * Synchronized so that two threads calling this for the first time at once still get the same
     * instance.
     */
    public static synchronized ThemeUtils getInstance() {
        if (theme == null) {
            theme = new ThemeUtils();
        }

        return theme;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public void setTitleBarColor(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(int titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public int getAwardFontColor() {
        return awardFontColor;
    }

    public void setAwardFontColor(int awardFontColor) {
        this.awardFontColor = awardFontColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getUnUseButtonColor() {
        return unUseButtonColor;
    }

    public void setUnUseButtonColor(int unUseButtonColor) {
        this.unUseButtonColor = unUseButtonColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    /**
     * No range check is made; any int is stored, including zero or negative sizes.
     */
    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public int getHightLightColor() {
        return hightLightColor;
    }

    public void setHightLightColor(int hightLightColor) {
        this.hightLightColor = hightLightColor;
    }
}
