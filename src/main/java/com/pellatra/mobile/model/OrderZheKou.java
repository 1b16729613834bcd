/*
 * Holds one OrderZheKou entry as public fields plus a toString dump, with no accessors or other
 * logic. Unlike the table and package models, nothing is filled from Common or Tools: UID and the
 * other strings start as "", StoreID and the int fields at 0, and ZKZiDingYi at 0.0.
 */
package com.pellatra.mobile.model;

/**
 * 订单折扣类
 */

public class OrderZheKou {
    public String UID = "";
    public int StoreID;
    public String OrderID = "";
    public String OrderCode = "";
    public String ZKID = "";
    public String ZKName = "";
    public double ZKZiDingYi;
    public int ZheKouType;
    public String AddUser = "";
    public String AddUserName = "";
    public String ShouQuanRenID = "";
    public String AddTime = "";
    public String UpdateUser = "";
    public String UpdateTime = "";
    public int ZheKouSource;
    public String BAK1 = "";
    public String BAK2 = "";

    @Override
    public String toString() {
        // AddTime and UpdateTime are printed without quotes while the other strings are quoted, so
        // an empty time shows as AddTime= with the comma right after it.
        return "OrderZheKou{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderCode='" + OrderCode + '\'' +
                ", ZKID='" + ZKID + '\'' +
                ", ZKName='" + ZKName + '\'' +
                ", ZKZiDingYi=" + ZKZiDingYi +
                ", ZheKouType=" + ZheKouType +
                ", AddUser='" + AddUser + '\'' +
                ", AddUserName='" + AddUserName + '\'' +
                ", ShouQuanRenID='" + ShouQuanRenID + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", ZheKouSource=" + ZheKouSource +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                '}';
    }
}
