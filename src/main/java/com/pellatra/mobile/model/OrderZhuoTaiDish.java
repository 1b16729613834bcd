/*
 * Holds one dish line of a table order as a mutable record whose fields are all public and are
 * also read and written through matching getters and setters that touch the same field with no
 * checks. Identity and user defaults are filled when an instance is constructed: UID comes from
 * Tools.getGuid(), and the store and user fields come from Common, read once at that moment. A
 * list of these records can be sorted by OrderZhuoTaiID through compareTo, logged through
 * toString, and copied through clone, which copies field values without running those initializers
 * again.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/**
 * Both interfaces matter to callers: Comparable lets a list of dishes be sorted with
 * Collections.sort, and Cloneable is what lets the clone method below call super.clone without an
 * exception.
 */
public class OrderZhuoTaiDish implements Comparable<OrderZhuoTaiDish>, Cloneable {
    /**
     * Runs once for each new instance, so two dishes built with new get separate calls to
     * Tools.getGuid(); a copy made by clone keeps the source's UID instead, and setUID overwrites
     * it.
     */
    public String UID = Tools.getGuid();//订单菜品记录唯一标识

    /**
     * Read from Common at construction and never refreshed, so a dish created before the store
     * changes in Common keeps the old value until setStoreID is called.
     */
    public int StoreID = Common.getStoreID();//店铺ID

    public String OrderID = "";//订单ID

    public String OrderZhuoTaiID = "";//订单桌台ID

    public String DishID = "";//菜品ID

    public String DishName = "";//菜品名称

    public String DishTypeID = "";//菜品类别ID

    public String DishTypeName = "";//菜品类别名称

    public String UnitID = "";//计量单位ID

    public String UnitName = "";//计量单位名称

    /**
     * The quantity fields are doubles, so fractional amounts such as 0.5 can be stored; nothing
     * here stops DishTuiCaiNum or DishZengSongNum from exceeding DishNum.
     */
    public double DishNum = 0.0;//点菜数量

    public double DishTuiCaiNum = 0.0;//退菜数量

    public double DishZengSongNum = 0.0;//赠送数量
    /**
     * Starts true, so a new dish allows quantity changes until a caller sets it false.
     */
    public boolean DishNumOK = true;//点菜操作是否允许操作

    public double DishTZS = 0.0;//打包数量

    public double DishPrice = 0.0;//菜品价格

    /**
     * Starts at 0.0 like every money field here; no method in this class derives it from DishPrice
     * or any other field.
     */
    public double DishVIPPrice = 0.0;

    public double DishWebPrice = 0.0;

    public double DishZuoFaMoney = 0.0;//做法费用

    /**
     * Stored as given, not computed: no method in this class multiplies price by quantity or adds
     * DishZuoFaMoney, so callers that change quantities or prices must update this and the paid
     * and discount amounts themselves.
     */
    public double DishTotalMoney = 0.0;//菜品总金额

    public double DishZheKouMoney = 0.0;//折扣金额

    public double DishPaidMoney = 0.0;//客人实付

    public double DishCostMoney = 0.0;//菜品成本

    public double DishTiChengMoney = 0.0;//提成

    /**
     * The two FenTan values also start at 0.0 and change only when a caller assigns them; nothing
     * here links them to DishPrice or DishPaidMoney.
     */
    public double FenTanDishPrice = 0.0;//分摊售价

    public double FenTanDishPaidMoney = 0.0;//分摊客人实付

    public String DishStatusDesc = "";//菜品状态描述，比如：撤菜，退菜等

    /**
     * Defaults to 0 while the description defaults to an empty string; the class does not keep
     * DishStatusID and DishStatusDesc in step.
     */
    public int DishStatusID = 0;//菜品状态ID

    /**
     * WaiterID and WaiterName are read from Common once per new instance, so they name whichever
     * user Common reports when the dish is created.
     */
    public String WaiterID = Common.getUserID();//点菜经办人ID

    public String WaiterName = Common.getUserName();//点菜经办人

    public boolean IsPackage = false;//是否是打包

    /**
     * BatchID and DishDisplayOrder default to 0 and play no part in compareTo, which looks only at
     * OrderZhuoTaiID.
     */
    public int BatchID = 0;//批次参数

    public int DishDisplayOrder = 0;//菜品批次内显示顺序

    public String ShangCaiShiJian = "";//菜品上菜时间

    public boolean IsHuaCai = false;//是否划菜

    public String HuaCaiNum = "";//划菜编号

    public boolean IsTemp = false;//是否是临时菜

    public boolean IsTeJia = false;//是否是特价菜

    /**
     * The ID and name lists are single strings; this class does not split them or check that the
     * IDs and the names line up.
     */
    public String ZuoFaIDs = "";//做法ID集合

    public String ZuoFaNames = "";//做法名称集合

    public String KouWeiIDS = "";//口味IDS集合

    public String KouWeiNames = "";// 口味名称集合

    public String Memo1 = "";//备注

    public String Memo2 = "";//预留字段2

    public String Memo3 = "";//预留字段3

    public String Memo4 = "";//预留字段4

    public String Memo5 = "";//预留字段5

    public String Memo6 = "";//预留字段6

    public String Memo7 = "";//预留字段7

    public String Memo8 = "";//预留字段8

    /**
     * AddUser and UpdateUser both start as the same Common user ID; no setter here refreshes
     * UpdateUser or UpdateTime when other fields change.
     */
    public String AddUser = Common.getUserID();//创建人

    /**
     * Times in this class are plain strings that start empty; no format is checked when they are
     * set.
     */
    public String AddTime = "";//创建时间

    public String UpdateUser = Common.getUserID();//修改人

    public String UpdateTime = "";//修改时间

    public String SongDanUserName = Common.getUserName();//送单人

    public String SongDanTime = "";//送单时间


    /**
     * Has accessors like the other fields but is left out of toString, as are Memo7 and Memo8.
     */
    public String ParentID = "";//父菜品ID


    /**
     * Orders dishes only by OrderZhuoTaiID using String.compareTo, which compares character codes,
     * so for example "T10" sorts before "T9" because '1' is below '9'. Dishes with the same
     * OrderZhuoTaiID compare as 0, so a stable sort such as Collections.sort keeps their prior
     * order, while a TreeSet or TreeMap using this ordering treats them as one key.
     */
    @Override
    public int compareTo(OrderZhuoTaiDish obj) {

        // A null OrderZhuoTaiID on either side, which the setter allows, makes this call throw
        // NullPointerException.
        return this.getOrderZhuoTaiID().compareTo(obj.getOrderZhuoTaiID());
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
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
     * The boolean accessors for IsPackage, IsHuaCai, IsTemp and IsTeJia drop the Is prefix from
     * the field name, giving isPackage and setPackage here.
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

    public String getShangCaiShiJian() {
        return ShangCaiShiJian;
    }

    public void setShangCaiShiJian(String shangCaiShiJian) {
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

    public String getSongDanUserName() {
        return SongDanUserName;
    }

    public void setSongDanUserName(String songDanUserName) {
        SongDanUserName = songDanUserName;
    }

    public String getSongDanTime() {
        return SongDanTime;
    }

    public void setSongDanTime(String songDanTime) {
        SongDanTime = songDanTime;
    }

    public String getMemo7() {
        return Memo7;
    }

    public void setMemo7(String memo7) {
        Memo7 = memo7;
    }

    public String getMemo8() {
        return Memo8;
    }

    public void setMemo8(String memo8) {
        Memo8 = memo8;
    }

    /**
     * Builds a single line for logging by string concatenation; most string fields are shown in
     * single quotes, but ShangCaiShiJian and the time fields are printed bare, and a null string
     * field prints as the text null.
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

    /**
     * Makes a field-by-field copy through Object.clone without running constructors or
     * initializers, so the copy has the same UID, StoreID and user fields as the source. Every
     * field is a primitive or an immutable String, so later changes to either object do not show
     * in the other.
     */
    @Override
    public Object clone() {

        OrderZhuoTaiDish o = null;
        try {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable; this class does, so the catch below is not reached and the cast
            // always succeeds.
            o = (OrderZhuoTaiDish) super.clone();
        } catch (CloneNotSupportedException e) {
            // Only prints the stack trace; execution continues and returns the still-null o.
            e.printStackTrace();
        }
        // Callers receive an Object and must cast it back to OrderZhuoTaiDish.
        return o;
    }
}
