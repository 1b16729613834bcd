/*
 * Holds one OrderTuiCaiDish record tied to an order table row, as public fields with accessors, a
 * sort order by table, a text dump and a copy operation. Construction fills UID from
 * Tools.getGuid(), StoreID and AddUser from Common, and AddTime from Tools.getNowTime(), so a new
 * record is stamped with the user and moment of creation. The remaining strings start as "" and
 * the numbers at 0. compareTo lets a list of these records be grouped by OrderZhuoTaiID through
 * sorting, and clone copies every field, UID included.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/**
* 退菜记录类
*/
public class OrderTuiCaiDish implements Comparable<OrderTuiCaiDish>, Cloneable {
    public String UID = Tools.getGuid();
    public int StoreID = Common.getStoreID();
    public String OrderID = "";
    public String OrderZhuoTaiID = "";
    public String OrderZhuoTaiDishID = "";
    /**
     * IsPackage and PackageDishDetailID are stored separately; nothing here requires the ID to be
     * set when the flag is true or to be empty when it is false.
     */
    public boolean IsPackage = false;
    public String PackageDishDetailID = "";
    public String TuiCaiDesc = "";
    /**
     * DishPrice, DishNum and TZSNum start at 0 and no total is derived from them here.
     */
    public double DishPrice = 0;
    public double DishNum = 0;
    public double TZSNum = 0;
    public String AddUser = Common.getUserID();
    /**
     * Stamped from Tools.getNowTime() at construction, unlike the package-detail and table models
     * whose AddTime starts empty; a clone keeps the source's stamp instead of taking a new one.
     */
    public String AddTime = Tools.getNowTime();

    // Ordered by table (OrderZhuoTaiID)
    @Override
    public int compareTo(OrderTuiCaiDish o) {
        // Compares the IDs as strings, char by char, so "T10" sorts before "T2" because '1'
        // precedes '2'. Equal IDs return 0, so a stable sort such as Collections.sort keeps
        // same-table records in their prior order, while a TreeSet or TreeMap using this order
        // treats them as one key. A null ID on either side throws NullPointerException.
        return getOrderZhuoTaiID().compareTo(o.getOrderZhuoTaiID());
    }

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

    public String getOrderZhuoTaiID() {
        return OrderZhuoTaiID;
    }

    public void setOrderZhuoTaiID(String orderZhuoTaiID) {
        OrderZhuoTaiID = orderZhuoTaiID;
    }

    public String getOrderZhuoTaiDishID() {
        return OrderZhuoTaiDishID;
    }

    public void setOrderZhuoTaiDishID(String orderZhuoTaiDishID) {
        OrderZhuoTaiDishID = orderZhuoTaiDishID;
    }

    public boolean isPackage() {
        return IsPackage;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called package, not IsPackage.
     */
    public void setPackage(boolean aPackage) {
        IsPackage = aPackage;
    }

    public String getPackageDishDetailID() {
        return PackageDishDetailID;
    }

    public void setPackageDishDetailID(String packageDishDetailID) {
        PackageDishDetailID = packageDishDetailID;
    }

    public String getTuiCaiDesc() {
        return TuiCaiDesc;
    }

    public void setTuiCaiDesc(String tuiCaiDesc) {
        TuiCaiDesc = tuiCaiDesc;
    }

    public double getDishPrice() {
        return DishPrice;
    }

    public void setDishPrice(double dishPrice) {
        DishPrice = dishPrice;
    }

    public double getDishNum() {
        return DishNum;
    }

    public void setDishNum(double dishNum) {
        DishNum = dishNum;
    }

    public double getTZSNum() {
        return TZSNum;
    }

    public void setTZSNum(double TZSNum) {
        this.TZSNum = TZSNum;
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

    @Override
    public String toString() {
        return "OrderTuiCaiDish{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderZhuoTaiID='" + OrderZhuoTaiID + '\'' +
                ", OrderZhuoTaiDishID='" + OrderZhuoTaiDishID + '\'' +
                ", IsPackage=" + IsPackage +
                ", PackageDishDetailID='" + PackageDishDetailID + '\'' +
                ", TuiCaiDesc='" + TuiCaiDesc + '\'' +
                ", DishPrice=" + DishPrice +
                ", DishNum=" + DishNum +
                ", TZSNum=" + TZSNum +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    @Override
    public Object clone() {
        OrderTuiCaiDish dish = null;
        try {
            // Object.clone copies each field as is; all fields are Strings or primitives, so the
            // copy shares no mutable state with the source, and because no initializer runs it
            // keeps the same UID.
            dish = (OrderTuiCaiDish) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Declared as Object, so callers cast the result back to OrderTuiCaiDish.
        return dish;
    }
}
