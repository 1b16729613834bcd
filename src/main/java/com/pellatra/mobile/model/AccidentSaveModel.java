/*
 * Holds one set of checkout data as a DBFlow row: seven text fields with order content as strings
 * and two flags, keyed by the text guid. Because it extends BaseModel, save, update and delete
 * calls go through AccidentSaveModel_Table. That adapter reads and writes every field through the
 * getters and setters here, so renaming an accessor or adding a field needs matching changes
 * there.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 用来存储结账程序出现意外时的相关数据
 */
public class AccidentSaveModel extends BaseModel{
    /**
     * Each new instance calls Tools.getGuid() for its key. Loading from the database overwrites it
     * through setGuid, and the adapter uses this value as the row's primary key in every WHERE
     * clause.
     */
    private String guid = Tools.getGuid();
    /**
     * String fields start as empty text rather than null, so a fresh model binds empty strings to
     * its columns instead of SQL NULL.
     */
    private String curOrderStr = "";
    private String curOrderZTStr = "";
    private String curOrderZKStr = "";
    private String orderDishesStr = "";
    private String orderPDStr = "";
    private String orderJSListStr = "";
    private String yidianDish = ""; //一点添加的 菜品
    private boolean hasConsumeMember = false;   //是否消费会员
    private boolean isFanJieSuan = false;       //是否反结账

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
}
