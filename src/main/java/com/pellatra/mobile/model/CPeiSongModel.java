/*
 * Plain bean: four fields, each with a getter and a setter, and no other logic.
 */
package com.pellatra.mobile.model;

/**
 * One delivery channel offered on the 配送 screen: its icon (a drawable id), name, tips text and
 * type (0 self-delivery, 1 达达, 2 rider delivery).
 */
public class CPeiSongModel {

    /**
     * Integer rather than int, so an unset icon reads as null; type, an int, starts at 0, which is
     * self-delivery.
     */
    private Integer icon;
    private String name;
    private String tips;
    private int type;

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
