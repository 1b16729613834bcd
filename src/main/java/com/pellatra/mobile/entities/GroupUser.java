/*
 * Public fields with matching getters and setters, so direct field access and accessor calls read
 * and write the same state. UID, UserID and TrueName start empty, but Telephone has no
 * initializer, so getTelephone returns null on a new instance until it is set.
 */
package com.pellatra.mobile.entities;

public class GroupUser {
    public String UID = "";
    public String UserID = "";
    public String TrueName = "";
    public boolean IsManager = false;
    public double YouMian = 0.0;
    /**
     * YouMianBiLi and ZheKouBiLi are ints starting at 0, and their setters store any value without
     * a range check.
     */
    public int YouMianBiLi;
    public int ZheKouBiLi;
    public String Telephone;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    /**
     * Under JavaBeans naming these accessors expose a property called manager, not IsManager,
     * which matters to any code that finds properties by accessor name.
     */
    public boolean isManager() {
        return IsManager;
    }

    public void setManager(boolean manager) {
        IsManager = manager;
    }

    public double getYouMian() {
        return YouMian;
    }

    public void setYouMian(double youMian) {
        YouMian = youMian;
    }

    public int getYouMianBiLi() {
        return YouMianBiLi;
    }

    public void setYouMianBiLi(int youMianBiLi) {
        YouMianBiLi = youMianBiLi;
    }

    public int getZheKouBiLi() {
        return ZheKouBiLi;
    }

    public void setZheKouBiLi(int zheKouBiLi) {
        ZheKouBiLi = zheKouBiLi;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

}
