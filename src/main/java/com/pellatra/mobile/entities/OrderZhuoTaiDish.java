/*
 * Holds one dish line of a table's order as public fields, with matching getters and setters. The
 * constructor gives each new instance its session defaults: a fresh UID from Tools.getGuid, the
 * store ID and current user from Common, Common.getDate() for every timestamp, empty strings and
 * zero amounts. getOrderZhuoTaiDish builds an instance from a YiDianDish by copying its identity,
 * quantity, price, cooking-method and flavour data and money totals. It leaves the order and table
 * IDs empty for the caller to set. compareTo sorts lines by status and then by add time and name,
 * and clone returns a shallow copy.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * 订单桌台菜品
 */

public class OrderZhuoTaiDish implements Comparable<OrderZhuoTaiDish>, Cloneable {
    /**
     * Orders by DishStatusID ascending, then by the string of AddTime formatted to whole seconds
     * followed by DishName. With the zero-padded yyyy-MM-dd HH:mm:ss pattern, comparing these
     * strings follows time order, and two dishes added in the same second fall back to name order.
     * Example: status 1 against status 3 returns -2, so status 1 sorts first; with equal status
     * and both added at 12:00:05, 'Beef' sorts before 'Fish'. Differences below one second are
     * ignored.
     */
    @Override
    public int compareTo(OrderZhuoTaiDish o) {
        // Subtracting the IDs gives the negative, zero or positive int that Comparable expects.
        if (this.DishStatusID != o.DishStatusID)
            return this.DishStatusID - o.DishStatusID;
        else
            return
                    (Tools.dateFormat(this.AddTime, "yyyy-MM-dd HH:mm:ss") + this.DishName)
                            .compareTo
                                    (Tools.dateFormat(o.AddTime, "yyyy-MM-dd HH:mm:ss") + o.DishName);//加DishName按名称正序
    }

    /**
     * Starts from the no-arg constructor, so UID, StoreID, waiter, audit users and timestamps come
     * from the current session; it then overwrites the dish fields from the source. OrderID and
     * OrderZhuoTaiID stay empty, and DishVIPPrice, DishWebPrice and DishZheKouMoney stay 0.
     * dish.HuaCaiNum must not be null, because trim() is called on it.
     */
    public static OrderZhuoTaiDish getOrderZhuoTaiDish(YiDianDish dish) {
        OrderZhuoTaiDish orderDish = new OrderZhuoTaiDish();
        orderDish.DishID = dish.DishID;
        orderDish.DishName = dish.DishName;
        orderDish.DishTypeID = dish.DishTypeID;
        orderDish.DishTypeName = dish.DishTypeName;
        orderDish.UnitID = dish.UnitID;
        orderDish.UnitName = dish.UnitName;
        orderDish.IsPackage = dish.IsPackage;

        orderDish.DishNum = dish.DishNum;

        // The unit price is the source's SalePrice. The line total is not recomputed from it here;
        // it is taken from getSumMoney() below.
        orderDish.DishPrice = dish.SalePrice;
        // Cooking methods and flavours are copied as single Strings from the source's getters,
        // both the IDs and the names.
        orderDish.ZuoFaIDs = dish.getZuoFaIDs();
        orderDish.ZuoFaNames = dish.getZuoFaNames();
        orderDish.KouWeiIDS = dish.getKouWeiIDs();
        orderDish.KouWeiNames = dish.getKouWeiNames();
        orderDish.DishZuoFaMoney = dish.getZuoFaMoney();
        orderDish.DishTotalMoney = dish.getSumMoney();
        // Paid starts equal to total because no discount has been applied yet. For a total of 58.0
        // the paid amount is also 58.0, and DishZheKouMoney remains 0.
        orderDish.DishPaidMoney = orderDish.DishTotalMoney;
        // A blank or whitespace-only batch number is replaced by a new one from
        // QianTai.generateHuaCaiNum(). Otherwise the trimmed value is kept, so ' 3 ' becomes '3'.
        orderDish.HuaCaiNum = dish.HuaCaiNum.trim().isEmpty()?
                QianTai.generateHuaCaiNum():dish.HuaCaiNum.trim();
    // Replaces the construction time with the source's add time, which is the secondary key in
    // compareTo.
    orderDish.AddTime = dish.AddTime;
        return orderDish;
    }

    /**
     * Set to a new GUID on construction and copied unchanged by clone, so a clone shares its
     * original's UID.
     */
    public String UID;
    public int StoreID;
    public String OrderID;// 订单主表UID 外键
    public String OrderZhuoTaiID;// 订单桌台ID  外键
    public String DishID;//菜品
    public String DishName;
    public String DishTypeID;

    public String DishTypeName;

    public String UnitID;

    public String UnitName;

    /**
     * Quantities are doubles, so fractional amounts such as 0.5 can be held.
     */
    public double DishNum;//菜品数量

    public double DishTuiCaiNum;//退菜数量

    public double DishZengSongNum;//赠送数量

    /**
     * Defaults to true in the constructor; nothing in this class sets it otherwise except the
     * setter.
     */
    public boolean DishNumOK;

    public double DishTZS;//菜品杀菜调整数

    public double DishPrice;//菜品价格

    public double DishVIPPrice;//菜品会员价

    public double DishWebPrice;//菜品微信价

    public double DishZuoFaMoney;//菜品做法价格

    /**
     * getOrderZhuoTaiDish fills this from the source's getSumMoney() rather than from price times
     * quantity.
     */
    public double DishTotalMoney;//菜品应收金额

    public double DishZheKouMoney;//菜品折扣金额

    public double DishPaidMoney;//菜品实收金额

    public double DishCostMoney;//菜品申请预估成本

    public double DishTiChengMoney;

    public double FenTanDishPrice;//分单菜品实收额

    public double FenTanDishPaidMoney;//分单的实收包含下面做法

    public String DishStatusDesc;//菜品状态描述

    /**
     * Primary sort key in compareTo; defaults to 0.
     */
    public int DishStatusID;//菜品状态ID

    public String WaiterID;

    public String WaiterName;

    public boolean IsPackage;//是否为套餐

    public int BatchID;//批次号

    public int DishDisplayOrder;//顺序

    public Date ShangCaiShiJian;//上菜时间

    public boolean IsHuaCai;//上菜

    /**
     * The constructor leaves this empty. getOrderZhuoTaiDish trims it and generates one if it is
     * blank.
     */
    public String HuaCaiNum;//上菜批次

    public boolean IsTemp;//是否为临时菜

    public boolean IsTeJia;//是否是特价菜

    public String ZuoFaIDs;//做法ID

    public String ZuoFaNames;//做法名称

    public String KouWeiIDS;//口味ID

    public String KouWeiNames;//口味名称

    public String Memo1;//给厨房的口味
    public String Memo2;//备注（厨房看不见）
    public String Memo3;
    public String Memo4;
    public String Memo5;
    public String Memo6;

    public String AddUser;//添加人

    /**
     * Secondary sort key in compareTo, compared at one-second precision.
     */
    public Date AddTime;//添加时间

    public String UpdateUser;//最后一次修改人

    public Date UpdateTime;//最后一次修改时间

    public String SongDanUserName;//送单人

    public Date SongDanTime;//送单时间

    /**
     * Makes a shallow copy through Object.clone. Primitives are duplicated, while Strings and the
     * Date fields are shared, so changing a Date through setTime on the copy also changes the
     * original. The catch cannot normally run because the class implements Cloneable; if it did,
     * null would be returned.
     */
    @Override
    public Object clone() {
        OrderZhuoTaiDish o = null;
        try {
            o = (OrderZhuoTaiDish) super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return o;
    }

    /**
     * Sets every field explicitly, so no String is left null and no Date unset. Each timestamp
     * comes from its own call to Common.getDate(). The waiter, add, update and send-user fields
     * all take the logged-in user from Common.
     */
    public OrderZhuoTaiDish() {
        // Each construction draws a new GUID; to keep an existing identity, a caller must call
        // setUID afterwards.
        UID = Tools.getGuid();
        StoreID = Common.getStoreID();
        OrderID = "";
        OrderZhuoTaiID = "";
        DishID = "";
        DishName = "";
        DishTypeID = "";
        DishTypeName = "";
        UnitID = "";
        UnitName = "";
        DishNum = 0.00;
        DishTuiCaiNum = 0.00;
        DishZengSongNum = 0.00;
        DishNumOK = true;
        DishTZS = 0.00;
        DishPrice = 0.00;
        DishVIPPrice = 0.00;
        DishWebPrice = 0.00;
        DishZuoFaMoney = 0.00;
        DishTotalMoney = 0.00;
        DishZheKouMoney = 0.00;
        DishPaidMoney = 0.00;
        DishCostMoney = 0.00;
        DishTiChengMoney = 0.00;
        FenTanDishPrice = 0.00;
        FenTanDishPaidMoney = 0.00;
        DishStatusDesc = "";
        DishStatusID = 0;
        WaiterID = Common.getUserID();
        WaiterName = Common.getUserName();
        IsPackage = false;
        BatchID = 0;
        DishDisplayOrder = 0;
        // The serving time starts at creation time, even though IsHuaCai starts false.
        ShangCaiShiJian = Common.getDate();
        IsHuaCai = false;
        HuaCaiNum = "";
        IsTemp = false;
        IsTeJia = false;
        ZuoFaIDs = "";
        ZuoFaNames = "";
        KouWeiIDS = "";
        KouWeiNames = "";
        Memo1 = "";
        Memo2 = "";
        Memo3 = "";
        Memo4 = "";
        Memo5 = "";
        Memo6 = "";
        AddUser = Common.getUserID();
        AddTime = Common.getDate();
        UpdateUser = Common.getUserID();
        UpdateTime = Common.getDate();
        SongDanUserName = Common.getUserName();
        SongDanTime = Common.getDate();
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

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public String getDishTypeID() {
        return DishTypeID;
    }

    public void setDishTypeID(String dishTypeID) {
        DishTypeID = dishTypeID;
    }

    public String getDishTypeName() {
        return DishTypeName;
    }

    public void setDishTypeName(String dishTypeName) {
        DishTypeName = dishTypeName;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public double getDishNum() {
        return DishNum;
    }

    public void setDishNum(double dishNum) {
        DishNum = dishNum;
    }

    public double getDishTuiCaiNum() {
        return DishTuiCaiNum;
    }

    public void setDishTuiCaiNum(double dishTuiCaiNum) {
        DishTuiCaiNum = dishTuiCaiNum;
    }

    public double getDishZengSongNum() {
        return DishZengSongNum;
    }

    public void setDishZengSongNum(double dishZengSongNum) {
        DishZengSongNum = dishZengSongNum;
    }

    public boolean isDishNumOK() {
        return DishNumOK;
    }

    public void setDishNumOK(boolean dishNumOK) {
        DishNumOK = dishNumOK;
    }

    public double getDishTZS() {
        return DishTZS;
    }

    public void setDishTZS(double dishTZS) {
        DishTZS = dishTZS;
    }

    public double getDishPrice() {
        return DishPrice;
    }

    public void setDishPrice(double dishPrice) {
        DishPrice = dishPrice;
    }

    public double getDishVIPPrice() {
        return DishVIPPrice;
    }

    public void setDishVIPPrice(double dishVIPPrice) {
        DishVIPPrice = dishVIPPrice;
    }

    public double getDishWebPrice() {
        return DishWebPrice;
    }

    public void setDishWebPrice(double dishWebPrice) {
        DishWebPrice = dishWebPrice;
    }

    public double getDishZuoFaMoney() {
        return DishZuoFaMoney;
    }

    public void setDishZuoFaMoney(double dishZuoFaMoney) {
        DishZuoFaMoney = dishZuoFaMoney;
    }

    public double getDishTotalMoney() {
        return DishTotalMoney;
    }

    public void setDishTotalMoney(double dishTotalMoney) {
        DishTotalMoney = dishTotalMoney;
    }

    public double getDishZheKouMoney() {
        return DishZheKouMoney;
    }

    public void setDishZheKouMoney(double dishZheKouMoney) {
        DishZheKouMoney = dishZheKouMoney;
    }

    public double getDishPaidMoney() {
        return DishPaidMoney;
    }

    public void setDishPaidMoney(double dishPaidMoney) {
        DishPaidMoney = dishPaidMoney;
    }

    public double getDishCostMoney() {
        return DishCostMoney;
    }

    public void setDishCostMoney(double dishCostMoney) {
        DishCostMoney = dishCostMoney;
    }

    public double getDishTiChengMoney() {
        return DishTiChengMoney;
    }

    public void setDishTiChengMoney(double dishTiChengMoney) {
        DishTiChengMoney = dishTiChengMoney;
    }

    public double getFenTanDishPrice() {
        return FenTanDishPrice;
    }

    public void setFenTanDishPrice(double fenTanDishPrice) {
        FenTanDishPrice = fenTanDishPrice;
    }

    public double getFenTanDishPaidMoney() {
        return FenTanDishPaidMoney;
    }

    public void setFenTanDishPaidMoney(double fenTanDishPaidMoney) {
        FenTanDishPaidMoney = fenTanDishPaidMoney;
    }

    public String getDishStatusDesc() {
        return DishStatusDesc;
    }

    public void setDishStatusDesc(String dishStatusDesc) {
        DishStatusDesc = dishStatusDesc;
    }

    public int getDishStatusID() {
        return DishStatusID;
    }

    public void setDishStatusID(int dishStatusID) {
        DishStatusID = dishStatusID;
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

    /**
     * Boolean accessors drop the field's Is prefix, so IsPackage, IsHuaCai, IsTemp and IsTeJia
     * appear as the package, huaCai, temp and teJia bean properties.
     */
    public boolean isPackage() {
        return IsPackage;
    }

    public void setPackage(boolean aPackage) {
        IsPackage = aPackage;
    }

    public int getBatchID() {
        return BatchID;
    }

    public void setBatchID(int batchID) {
        BatchID = batchID;
    }

    public int getDishDisplayOrder() {
        return DishDisplayOrder;
    }

    public void setDishDisplayOrder(int dishDisplayOrder) {
        DishDisplayOrder = dishDisplayOrder;
    }

    public Date getShangCaiShiJian() {
        return ShangCaiShiJian;
    }

    public void setShangCaiShiJian(Date shangCaiShiJian) {
        ShangCaiShiJian = shangCaiShiJian;
    }

    public boolean isHuaCai() {
        return IsHuaCai;
    }

    public void setHuaCai(boolean huaCai) {
        IsHuaCai = huaCai;
    }

    public String getHuaCaiNum() {
        return HuaCaiNum;
    }

    public void setHuaCaiNum(String huaCaiNum) {
        HuaCaiNum = huaCaiNum;
    }

    public boolean isTemp() {
        return IsTemp;
    }

    public void setTemp(boolean temp) {
        IsTemp = temp;
    }

    public boolean isTeJia() {
        return IsTeJia;
    }

    public void setTeJia(boolean teJia) {
        IsTeJia = teJia;
    }

    public String getZuoFaIDs() {
        return ZuoFaIDs;
    }

    public void setZuoFaIDs(String zuoFaIDs) {
        ZuoFaIDs = zuoFaIDs;
    }

    public String getZuoFaNames() {
        return ZuoFaNames;
    }

    public void setZuoFaNames(String zuoFaNames) {
        ZuoFaNames = zuoFaNames;
    }

    public String getKouWeiIDS() {
        return KouWeiIDS;
    }

    public void setKouWeiIDS(String kouWeiIDS) {
        KouWeiIDS = kouWeiIDS;
    }

    public String getKouWeiNames() {
        return KouWeiNames;
    }

    public void setKouWeiNames(String kouWeiNames) {
        KouWeiNames = kouWeiNames;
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

    public String getMemo4() {
        return Memo4;
    }

    public void setMemo4(String memo4) {
        Memo4 = memo4;
    }

    public String getMemo5() {
        return Memo5;
    }

    public void setMemo5(String memo5) {
        Memo5 = memo5;
    }

    public String getMemo6() {
        return Memo6;
    }

    public void setMemo6(String memo6) {
        Memo6 = memo6;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public Date getAddTime() {
        return AddTime;
    }

    public void setAddTime(Date addTime) {
        AddTime = addTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Date updateTime) {
        UpdateTime = updateTime;
    }

    public String getSongDanUserName() {
        return SongDanUserName;
    }

    public void setSongDanUserName(String songDanUserName) {
        SongDanUserName = songDanUserName;
    }

    public Date getSongDanTime() {
        return SongDanTime;
    }

    public void setSongDanTime(Date songDanTime) {
        SongDanTime = songDanTime;
    }

    /**
     * Lists every field in declaration order. Null Strings print as null, and Dates use
     * Date.toString(), not the seconds format that compareTo uses.
     */
    @Override
    public String toString() {
        return "OrderZhuoTaiDish{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderZhuoTaiID='" + OrderZhuoTaiID + '\'' +
                ", DishID='" + DishID + '\'' +
                ", DishName='" + DishName + '\'' +
                ", DishTypeID='" + DishTypeID + '\'' +
                ", DishTypeName='" + DishTypeName + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", DishNum=" + DishNum +
                ", DishTuiCaiNum=" + DishTuiCaiNum +
                ", DishZengSongNum=" + DishZengSongNum +
                ", DishNumOK=" + DishNumOK +
                ", DishTZS=" + DishTZS +
                ", DishPrice=" + DishPrice +
                ", DishVIPPrice=" + DishVIPPrice +
                ", DishWebPrice=" + DishWebPrice +
                ", DishZuoFaMoney=" + DishZuoFaMoney +
                ", DishTotalMoney=" + DishTotalMoney +
                ", DishZheKouMoney=" + DishZheKouMoney +
                ", DishPaidMoney=" + DishPaidMoney +
                ", DishCostMoney=" + DishCostMoney +
                ", DishTiChengMoney=" + DishTiChengMoney +
                ", FenTanDishPrice=" + FenTanDishPrice +
                ", FenTanDishPaidMoney=" + FenTanDishPaidMoney +
                ", DishStatusDesc='" + DishStatusDesc + '\'' +
                ", DishStatusID=" + DishStatusID +
                ", WaiterID='" + WaiterID + '\'' +
                ", WaiterName='" + WaiterName + '\'' +
                ", IsPackage=" + IsPackage +
                ", BatchID=" + BatchID +
                ", DishDisplayOrder=" + DishDisplayOrder +
                ", ShangCaiShiJian=" + ShangCaiShiJian +
                ", IsHuaCai=" + IsHuaCai +
                ", HuaCaiNum='" + HuaCaiNum + '\'' +
                ", IsTemp=" + IsTemp +
                ", IsTeJia=" + IsTeJia +
                ", ZuoFaIDs='" + ZuoFaIDs + '\'' +
                ", ZuoFaNames='" + ZuoFaNames + '\'' +
                ", KouWeiIDS='" + KouWeiIDS + '\'' +
                ", KouWeiNames='" + KouWeiNames + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Memo2='" + Memo2 + '\'' +
                ", Memo3='" + Memo3 + '\'' +
                ", Memo4='" + Memo4 + '\'' +
                ", Memo5='" + Memo5 + '\'' +
                ", Memo6='" + Memo6 + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", SongDanUserName='" + SongDanUserName + '\'' +
                ", SongDanTime=" + SongDanTime +
                '}';
    }
}
