/*
 * Holds one deposit detail row that DBFlow persists through the DepositDetailModel_Table adapter,
 * which reads and writes each field through these getters and setters. Extending BaseModel gives
 * instances the library's save, update, delete and exists operations, all keyed on UID. Nothing
 * here validates values or sets timestamps, so AddTime and UpdateTime hold whatever strings
 * callers store.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DepositDetailModel extends BaseModel {
    /**
     * UID is the table's primary key and is matched by the adapter's update, delete and exists
     * queries. It must be set before persisting, and changing it after a save makes later updates
     * and deletes target a different row.
     */
    private String UID;

    private String DepositUID;

    /**
     * StoreID and GroupID are primitive ints, so they cannot hold null even when the stored column
     * is NULL.
     */
    private int StoreID;

    private int GroupID;

    private String WeekID;

    private String CanBieID;

    private String DishTypeID;

    private String BAK1;

    private String BAK2;

    private String AddUser;

    private String AddTime;

    private String UpdateUser;

    private String UpdateTime;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDepositUID() {
        return DepositUID;
    }

    public void setDepositUID(String depositUID) {
        DepositUID = depositUID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public String getWeekID() {
        return WeekID;
    }

    public void setWeekID(String weekID) {
        WeekID = weekID;
    }

    public String getCanBieID() {
        return CanBieID;
    }

    public void setCanBieID(String canBieID) {
        CanBieID = canBieID;
    }

    public String getDishTypeID() {
        return DishTypeID;
    }

    public void setDishTypeID(String dishTypeID) {
        DishTypeID = dishTypeID;
    }

    public String getBAK1() {
        return BAK1;
    }

    public void setBAK1(String BAK1) {
        this.BAK1 = BAK1;
    }

    public String getBAK2() {
        return BAK2;
    }

    public void setBAK2(String BAK2) {
        this.BAK2 = BAK2;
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

    @Override
    public String toString() {
        // DishTypeID, AddTime and UpdateTime are printed without the single quotes used for the
        // other String fields, so a null there prints as bare null.
        return "DepositDetailModel{" +
                "UID='" + UID + '\'' +
                ", DepositUID='" + DepositUID + '\'' +
                ", StoreID=" + StoreID +
                ", GroupID=" + GroupID +
                ", WeekID='" + WeekID + '\'' +
                ", CanBieID='" + CanBieID + '\'' +
                ", DishTypeID=" + DishTypeID +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                '}';
    }
}
