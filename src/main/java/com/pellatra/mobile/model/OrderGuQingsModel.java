/*
 * Holds one record with the same fields as OrderGuQingModel except DishName, as a DBFlow BaseModel
 * with plain getters and setters. A toString lists every field.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class OrderGuQingsModel extends BaseModel {

    private String UID;
    private int StoreID;
    private String DishID;
    private double DishNumber;
    private String GQStartTime;
    private String GQEndTime;
    private int GQType;
    private String CanBieID;
    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    /**
     * Memo starts as an empty string, so getMemo returns "" rather than null until setMemo is
     * given null. The other String fields start null and the numeric ones start at 0.
     */
    private String Memo="";

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getStoreID() {
        return StoreID;
    }

    /**
     * The setters assign directly with no checks, so null strings and negative or zero numbers are
     * stored as given.
     */
    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public double getDishNumber() {
        return DishNumber;
    }

    public void setDishNumber(double dishNumber) {
        DishNumber = dishNumber;
    }

    public String getGQStartTime() {
        return GQStartTime;
    }

    public void setGQStartTime(String GQStartTime) {
        this.GQStartTime = GQStartTime;
    }

    public String getGQEndTime() {
        return GQEndTime;
    }

    public void setGQEndTime(String GQEndTime) {
        this.GQEndTime = GQEndTime;
    }

    public int getGQType() {
        return GQType;
    }

    public void setGQType(int GQType) {
        this.GQType = GQType;
    }

    public String getCanBieID() {
        return CanBieID;
    }

    public void setCanBieID(String canBieID) {
        CanBieID = canBieID;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    /**
     * Each string field is wrapped in single quotes, so an unset String field prints as 'null' and
     * an unset Memo as ''.
     */
    @Override
    public String toString() {
        return "OrderGuQingModel{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", DishID='" + DishID + '\'' +
                ", DishNumber=" + DishNumber +
                ", GQStartTime='" + GQStartTime + '\'' +
                ", GQEndTime='" + GQEndTime + '\'' +
                ", GQType=" + GQType +
                ", CanBieID='" + CanBieID + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", Memo='" + Memo + '\'' +
                '}';
    }
}
