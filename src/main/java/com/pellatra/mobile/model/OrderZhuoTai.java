/*
 * Holds one OrderZhuoTai row as a mutable record of public fields with getters, setters and a
 * toString dump. Construction fills UID from Tools.getGuid() and StoreID, WaiterID, WaiterName,
 * AddUser and UpdateUser from Common, so these reflect the store and user current when new is
 * called and do not follow later changes in Common. ZTPeopleNum starts at 1 and ZhuoTaiDishOrder
 * at 0; AddTime, UpdateTime and the other strings start as "" and are left for the caller to set.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/**
 * 订单桌台类
 */

public class OrderZhuoTai {
    public String UID = Tools.getGuid();
    public int StoreID = Common.getStoreID();
    public String OrderID = "";
    public String ZhuoTaiID = "";
    public String ZhuoTaiName = "";
    /**
     * Defaults to 1 rather than 0, so a row created without a count still reports one person;
     * setZTPeopleNum stores any int, including 0 or negatives.
     */
    public int ZTPeopleNum = 1;
    /**
     * Starts at 0 and is only a stored number; nothing here increments it.
     */
    public int ZhuoTaiDishOrder = 0;
    public String WaiterID = Common.getUserID();
    public String WaiterName = Common.getUserName();
    public String Memo = "";
    public String AddUser = Common.getUserID();
    public String AddTime = "";
    /**
     * UpdateUser starts equal to AddUser, and the other setters do not touch it, so a changed row
     * keeps its creator here until setUpdateUser is called.
     */
    public String UpdateUser = Common.getUserID();
    /**
     * Like AddTime, no setter fills this automatically; it stays "" until set explicitly.
     */
    public String UpdateTime = "";
    public String BAK1 = "";
    public String BAK2 = "";

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getZhuoTaiID() {
        return ZhuoTaiID;
    }

    public void setZhuoTaiID(String zhuoTaiID) {
        ZhuoTaiID = zhuoTaiID;
    }

    public String getZhuoTaiName() {
        return ZhuoTaiName;
    }

    public void setZhuoTaiName(String zhuoTaiName) {
        ZhuoTaiName = zhuoTaiName;
    }

    public int getZTPeopleNum() {
        return ZTPeopleNum;
    }

    public void setZTPeopleNum(int ZTPeopleNum) {
        this.ZTPeopleNum = ZTPeopleNum;
    }

    public int getZhuoTaiDishOrder() {
        return ZhuoTaiDishOrder;
    }

    public void setZhuoTaiDishOrder(int zhuoTaiDishOrder) {
        ZhuoTaiDishOrder = zhuoTaiDishOrder;
    }

    public String getWaiterID() {
        return WaiterID;
    }

    public void setWaiterID(String waiterID) {
        WaiterID = waiterID;
    }

    public String getWaiterName() {
        return WaiterName;
    }

    public void setWaiterName(String waiterName) {
        WaiterName = waiterName;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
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

    @Override
    public String toString() {
        // Prints every field in declaration order; AddTime and UpdateTime are left unquoted, so an
        // empty value shows as AddTime= followed directly by the comma.
        return "OrderZhuoTai{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", ZhuoTaiID='" + ZhuoTaiID + '\'' +
                ", ZhuoTaiName='" + ZhuoTaiName + '\'' +
                ", ZTPeopleNum=" + ZTPeopleNum +
                ", ZhuoTaiDishOrder=" + ZhuoTaiDishOrder +
                ", WaiterID='" + WaiterID + '\'' +
                ", WaiterName='" + WaiterName + '\'' +
                ", Memo='" + Memo + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                '}';
    }
}
