/*
 * Holds one payment record as a mutable bean. Every field has a getter and a setter, and toString
 * prints all of them in declaration order. No setter validates, converts or links values, so
 * amounts such as TotalMoney, Fee and ReturnFee stay exactly what the caller stored. Until a
 * setter runs, ints read 0, doubles read 0.0, flags read false and text fields read null.
 */
package com.pellatra.mobile.model;

/**
 * 支付数据模型
 */


public class GetPayModel {
    private String UID;
    private int GroupID;
    private int StoreID;
    private int ChannelID;
    private int PayType;
    private int PayMethod;
    /**
     * TotalMoney, UndiscountMoney, ShiShouMoney and YouHuiMoney are independent doubles. Setting
     * one never updates the others, so a caller that changes one amount must set any related ones
     * itself.
     */
    private double TotalMoney;
    private double UndiscountMoney;
    private double ShiShouMoney;
    private double YouHuiMoney;
    private int Status;
    private String OrderID;
    private String OrderSN;
    private String OutTradeNo;
    /**
     * FeeRate and Fee, and likewise ReturnFeeRate and ReturnFee, are stored side by side but never
     * computed from each other. Fee is not derived here from FeeRate times any amount.
     */
    private double FeeRate;
    private double Fee;
    private double ReturnFeeRate;
    private double ReturnFee;
    /**
     * Both flags default to false. Their getters put is in front of the full field name, giving
     * isIsPayToStore and isIfPayStore, so those exact method names are what callers see.
     */
    private boolean IsPayToStore;
    private boolean IfPayStore;
    /**
     * PayToStoreTime and the Add and Update time fields are plain strings with no parsing or
     * format check. The text read back is exactly the text that was set.
     */
    private String PayToStoreTime;
    private String CheckCode;
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpdateUser;
    private String OrderCode;  //订单编号
    private String OrderMemo;  //订单备注
    private int PaySource;      //支付源

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getGroupID() {
        return GroupID;
    }

    /**
     * This assignment needs no this. because Java names are case-sensitive: the parameter groupID
     * differs from the field GroupID. Renaming the parameter to GroupID would turn the line into a
     * self-assignment and leave the field at 0. Every setter below follows this pattern.
     */
    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getChannelID() {
        return ChannelID;
    }

    public void setChannelID(int channelID) {
        ChannelID = channelID;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int payMethod) {
        PayMethod = payMethod;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        TotalMoney = totalMoney;
    }

    public double getUndiscountMoney() {
        return UndiscountMoney;
    }

    public void setUndiscountMoney(double undiscountMoney) {
        UndiscountMoney = undiscountMoney;
    }

    public double getShiShouMoney() {
        return ShiShouMoney;
    }

    public void setShiShouMoney(double shiShouMoney) {
        ShiShouMoney = shiShouMoney;
    }

    public double getYouHuiMoney() {
        return YouHuiMoney;
    }

    public void setYouHuiMoney(double youHuiMoney) {
        YouHuiMoney = youHuiMoney;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderSN() {
        return OrderSN;
    }

    public void setOrderSN(String orderSN) {
        OrderSN = orderSN;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public double getFeeRate() {
        return FeeRate;
    }

    public void setFeeRate(double feeRate) {
        FeeRate = feeRate;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    public double getReturnFeeRate() {
        return ReturnFeeRate;
    }

    public void setReturnFeeRate(double returnFeeRate) {
        ReturnFeeRate = returnFeeRate;
    }

    public double getReturnFee() {
        return ReturnFee;
    }

    public void setReturnFee(double returnFee) {
        ReturnFee = returnFee;
    }

    public boolean isIsPayToStore() {
        return IsPayToStore;
    }

    public void setIsPayToStore(boolean isPayToStore) {
        IsPayToStore = isPayToStore;
    }

    public boolean isIfPayStore() {
        return IfPayStore;
    }

    public void setIfPayStore(boolean ifPayStore) {
        IfPayStore = ifPayStore;
    }

    public String getPayToStoreTime() {
        return PayToStoreTime;
    }

    public void setPayToStoreTime(String payToStoreTime) {
        PayToStoreTime = payToStoreTime;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getOrderMemo() {
        return OrderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        OrderMemo = orderMemo;
    }

    public int getPaySource() {
        return PaySource;
    }

    public void setPaySource(int paySource) {
        PaySource = paySource;
    }

    /**
     * Wraps String fields in single quotes and prints numbers and flags bare. Doubles use Java's
     * default form, so a TotalMoney of 10 shows as TotalMoney=10.0. A null string prints as
     * 'null', the same as the text null. A fresh instance with only UID set to a begins
     * GetPayModel{UID='a', GroupID=0, StoreID=0, and shows OrderID='null'.
     */
    @Override
    public String toString() {
        return "GetPayModel{" +
                "UID='" + UID + '\'' +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", ChannelID=" + ChannelID +
                ", PayType=" + PayType +
                ", PayMethod=" + PayMethod +
                ", TotalMoney=" + TotalMoney +
                ", UndiscountMoney=" + UndiscountMoney +
                ", ShiShouMoney=" + ShiShouMoney +
                ", YouHuiMoney=" + YouHuiMoney +
                ", Status=" + Status +
                ", OrderID='" + OrderID + '\'' +
                ", OrderSN='" + OrderSN + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", FeeRate=" + FeeRate +
                ", Fee=" + Fee +
                ", ReturnFeeRate=" + ReturnFeeRate +
                ", ReturnFee=" + ReturnFee +
                ", IsPayToStore=" + IsPayToStore +
                ", IfPayStore=" + IfPayStore +
                ", PayToStoreTime='" + PayToStoreTime + '\'' +
                ", CheckCode='" + CheckCode + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", OrderCode='" + OrderCode + '\'' +
                ", OrderMemo='" + OrderMemo + '\'' +
                ", PaySource=" + PaySource +
                '}';
    }
}
