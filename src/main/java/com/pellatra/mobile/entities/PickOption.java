/*
 * Pairs a UID and name set by the constructor with a selected flag that starts false.
 */
package com.pellatra.mobile.entities;

// 选项（选中）
public class PickOption {
    public PickOption(String uid, String name) {
        this.UID = uid;
        this.Name = name;
    }

    public String UID = "";
    public String Name = "";
    public boolean isSelected = false;
}
