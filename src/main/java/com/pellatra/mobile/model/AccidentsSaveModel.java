/*
 * Carries a fuller checkout record as a DBFlow model. It has the same order strings and two flags
 * as AccidentSaveModel, plus ztName, cwkm, order code and time, store id, money, pay status, card
 * number and trade number fields, all with plain getters and setters. Unlike AccidentSaveModel,
 * the value from Tools.getGuid() goes into UID, while guid starts empty and is set by the caller.
 * toString renders most fields as name=value pairs.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 用来存储结账程序出现意外时的相关数据
 */
public class AccidentsSaveModel extends BaseModel{
    /**
     * Each new instance gets its UID from Tools.getGuid(). Nothing in this class ties UID to guid,
     * so the two can differ.
     */
    private String UID = Tools.getGuid();
    /**
     * guid starts as empty text, so until setGuid is called every new instance carries the same
     * guid value.
     */
    private String guid = "";
    private String curOrderStr = "";
    private String curOrderZTStr = "";
    private String curOrderZKStr = "";
    private String orderDishesStr = "";
    private String orderPDStr = "";
    private String orderJSListStr = "";
    private String yidianDish = "";             //一点添加的 菜品
    private boolean hasConsumeMember = false;   //是否消费会员
    private boolean isFanJieSuan = false;       //是否反结账
    /**
     * The fields from ztName onward exist only in this class, not in AccidentSaveModel.
     */
    private String ztName = "";
    private String cwkmID = "";
    private String cwkmName = "";
    private String orderCode = "";
    private String orderTime = "";
    /**
     * storeID and money have no initializer and start at 0 and 0.0, and payStatus is set to 0
     * explicitly. An unset record therefore looks the same as one deliberately given these values.
     */
    private int storeID;
    private double money;
    private int payStatus = 0;
    /**
     * cardNo and outTradeNo start as empty text and are left out of toString.
     */
    private String cardNo = "";
    private String outTradeNo = "";

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getZtName() {
        return ztName;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setZtName(String ztName) {
        this.ztName = ztName;
    }

    public String getCwkmID() {
        return cwkmID;
    }

    public void setCwkmID(String cwkmID) {
        this.cwkmID = cwkmID;
    }

    public String getCwkmName() {
        return cwkmName;
    }

    public void setCwkmName(String cwkmName) {
        this.cwkmName = cwkmName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCurOrderStr() {
        return curOrderStr;
    }

    public void setCurOrderStr(String curOrderStr) {
        this.curOrderStr = curOrderStr;
    }

    public String getCurOrderZTStr() {
        return curOrderZTStr;
    }

    public void setCurOrderZTStr(String curOrderZTStr) {
        this.curOrderZTStr = curOrderZTStr;
    }

    public String getCurOrderZKStr() {
        return curOrderZKStr;
    }

    public void setCurOrderZKStr(String curOrderZKStr) {
        this.curOrderZKStr = curOrderZKStr;
    }

    public String getOrderDishesStr() {
        return orderDishesStr;
    }

    public void setOrderDishesStr(String orderDishesStr) {
        this.orderDishesStr = orderDishesStr;
    }

    public String getOrderPDStr() {
        return orderPDStr;
    }

    public void setOrderPDStr(String orderPDStr) {
        this.orderPDStr = orderPDStr;
    }

    public String getOrderJSListStr() {
        return orderJSListStr;
    }

    public void setOrderJSListStr(String orderJSListStr) {
        this.orderJSListStr = orderJSListStr;
    }

    public boolean isHasConsumeMember() {
        return hasConsumeMember;
    }

    public void setHasConsumeMember(boolean hasConsumeMember) {
        this.hasConsumeMember = hasConsumeMember;
    }

    public boolean isFanJieSuan() {
        return isFanJieSuan;
    }

    public void setFanJieSuan(boolean fanJieSuan) {
        isFanJieSuan = fanJieSuan;
    }

    public String getYidianDish() {
        return yidianDish;
    }

    public void setYidianDish(String yidianDish) {
        this.yidianDish = yidianDish;
    }

    @Override
    public String toString() {
        // Fields are joined in declaration order from guid to payStatus. Strings are wrapped in
        // single quotes, while the flags and numbers are printed bare. UID, cardNo and outTradeNo
        // do not appear.
        return "AccidentsSaveModel{" +
                "guid='" + guid + '\'' +
                ", curOrderStr='" + curOrderStr + '\'' +
                ", curOrderZTStr='" + curOrderZTStr + '\'' +
                ", curOrderZKStr='" + curOrderZKStr + '\'' +
                ", orderDishesStr='" + orderDishesStr + '\'' +
                ", orderPDStr='" + orderPDStr + '\'' +
                ", orderJSListStr='" + orderJSListStr + '\'' +
                ", yidianDish='" + yidianDish + '\'' +
                ", hasConsumeMember=" + hasConsumeMember +
                ", isFanJieSuan=" + isFanJieSuan +
                ", ztName='" + ztName + '\'' +
                ", cwkmID='" + cwkmID + '\'' +
                ", cwkmName='" + cwkmName + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", storeID=" + storeID +
                ", money=" + money +
                ", payStatus=" + payStatus +
                '}';
    }
}
