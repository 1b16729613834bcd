/*
 * Holds one settlement line of an order, such as an amount taken under one settlement account, as
 * a mutable record with public fields and accessors. Each new instance gets a fresh UID from
 * Tools.getGuid(), plus the store and user IDs from Common. A natural ordering by AddTime text,
 * then CWKMName, lets a list of these be sorted.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/**
 * compareTo is the only logic here; equals is not overridden, so two distinct entries with the
 * same AddTime and CWKMName compare as 0 yet are not equal, and a sorted set would keep only one
 * of them.
 */
public class OrderJieSuan implements Comparable<OrderJieSuan> {
    /**
     * A new GUID is drawn for every construction, even when the object is about to be filled from
     * stored data, where setUID then replaces it.
     */
    public String UID = Tools.getGuid();//GUID
    public int StoreID = Common.getStoreID();//门店ID
    public String OrderID = "";//订单ID
    public String OrderCode = "";//订单code
    public String CWKMID = "";//结算科目ID
    public String CWKMName = "";//结算科目名称
    /**
     * Received, change and actual amounts are stored separately; this class never computes
     * ShiShouMoney from the other two.
     */
    public double ShouDaoMoney = 0D;//收到金额
    public double ZhaoLingMoney = 0D;//找零金额
    public double ShiShouMoney = 0D;//实收金额
    public int JieSuanType = 0;//结算类型
    public String JieSuanDesc = "";//结算描述
    /**
     * JieSuanOrder is not used by compareTo, so it does not affect the sort.
     */
    public int JieSuanOrder = 0;
    /**
     * Starts true; compareTo ignores it, so invalid entries sort in among valid ones.
     */
    public boolean IsValid = true;//是否有效
    public String Memo1 = "";//备用字段1
    public String Memo2 = "";//备用字段2
    public String Memo3 = "";//备用字段3
    public String AddUser = Common.getUserID();//收款人ID
    /**
     * Forms the leading part of the compareTo key, so its text format decides the order of
     * entries.
     */
    public String AddTime = "";//收款时间
    public String UpdateUser = Common.getUserID();
    public String UpdateTime = "";

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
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

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getCWKMID() {
        return CWKMID;
    }

    public void setCWKMID(String cWKMID) {
        CWKMID = cWKMID;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String cWKMName) {
        CWKMName = cWKMName;
    }

    public double getShouDaoMoney() {
        return ShouDaoMoney;
    }

    public void setShouDaoMoney(double shouDaoMoney) {
        ShouDaoMoney = shouDaoMoney;
    }

    public double getZhaoLingMoney() {
        return ZhaoLingMoney;
    }

    public void setZhaoLingMoney(double zhaoLingMoney) {
        ZhaoLingMoney = zhaoLingMoney;
    }

    public double getShiShouMoney() {
        return ShiShouMoney;
    }

    public void setShiShouMoney(double shiShouMoney) {
        ShiShouMoney = shiShouMoney;
    }

    public int getJieSuanType() {
        return JieSuanType;
    }

    public void setJieSuanType(int jieSuanType) {
        JieSuanType = jieSuanType;
    }

    public String getJieSuanDesc() {
        return JieSuanDesc;
    }

    public void setJieSuanDesc(String jieSuanDesc) {
        JieSuanDesc = jieSuanDesc;
    }

    public int getJieSuanOrder() {
        return JieSuanOrder;
    }

    public void setJieSuanOrder(int jieSuanOrder) {
        JieSuanOrder = jieSuanOrder;
    }

    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean isValid) {
        IsValid = isValid;
    }

    public String getMemo1() {
        return Memo1;
    }

    public void setMemo1(String memo1) {
        Memo1 = memo1;
    }

    public String getMemo2() {
        return Memo2;
    }

    public void setMemo2(String memo2) {
        Memo2 = memo2;
    }

    public String getMemo3() {
        return Memo3;
    }

    public void setMemo3(String memo3) {
        Memo3 = memo3;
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

    //按收款时间，再按结算科目名称排序
    @Override
    public int compareTo(OrderJieSuan another) {
        // Compares the two texts character by character, so times sort correctly only when every
        // AddTime has the same fixed-width format; for example, "9:05" sorts after "10:00" because
        // '9' is greater than '1'. With no separator, a shorter AddTime lets CWKMName characters
        // be compared against time characters, and a null field joins as the text null.
        return (this.AddTime + this.CWKMName)
                .compareTo(another.AddTime + another.CWKMName);
    }
}
