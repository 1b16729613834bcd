/*
 * Holds one record keyed by a dish id, with a quantity, start and end time strings, a type code, a
 * CanBieID and audit fields; it extends DBFlow's BaseModel. The no-arg constructor fills the
 * identity and audit fields from Tools, Common and TimeUtils. A new instance therefore already has
 * a fresh UID, the current store and user, and the current time before any setter runs.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.TimeUtils;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 估清模型
 */

public class OrderGuQingModel extends BaseModel {
    private String UID;
    private int StoreID;//门店编号
    private String DishID;
    /**
     * A double, so fractional quantities such as 0.5 are kept.
     */
    private double DishNumber;//估清数量
    private String GQStartTime;//估清开始时间
    private String GQEndTime;//估清结束时间
    private int GQType;//估清类型
    private String CanBieID;//供餐档期


    /**
     * DishName is declared apart from the other fields and is left out of toString.
     */
    private String DishName;

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private String Memo;

    /**
     * Calls getNowTimeString twice, so AddTime and UpdateTime can differ if the clock moves
     * between the calls; Common.getUserID is also read twice. Setters called afterwards replace
     * these values; for example, setUID overwrites the generated id.
     */
    public OrderGuQingModel() {
        this.UID = Tools.getGuid();
        this.StoreID = Common.getStoreID();
        this.AddUser = Common.getUserID();
        this.AddTime = TimeUtils.getNowTimeString();
        this.UpdateUser = Common.getUserID();
        this.UpdateTime = TimeUtils.getNowTimeString();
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
     * Lists every field except DishName. Strings are quoted and numbers are not, so the output
     * reads StoreID=3 but DishID='x'.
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
