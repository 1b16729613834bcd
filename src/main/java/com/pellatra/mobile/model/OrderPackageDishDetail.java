/*
 * Holds one dish row inside a package on an order as a mutable record: public fields with matching
 * getters and setters, and no logic of its own. Construction fills the identity and user fields by
 * calling Tools.getGuid() and Common's getStoreID(), getUserID() and getUserName(), so an instance
 * records the store and user current at the moment it is created. Every other String starts as "",
 * every number at 0 and every flag at false. Because the fields are public, code may write them
 * directly or through the setters with the same effect, and no setter checks or rejects its input.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/**
 * 套餐菜品详情类
 */
public class OrderPackageDishDetail {
    /**
     * Filled from Tools.getGuid() while the object is built; setUID replaces it outright.
     */
    public String UID = Tools.getGuid();
    public String OrderID = "";
    /**
     * Read from Common.getStoreID() at construction, so a later change of store in Common does not
     * reach instances created before it.
     */
    public int StoreID = Common.getStoreID();
    /**
     * The ID fields from here on start as "" and nothing in this class fills them, so a row made
     * with new carries no links to order, package or dish until the caller sets them.
     */
    public String OrderZhuoTaiDishID = "";
    public String PackageID = "";
    public String OrderZhuoTaiID = "";
    public String DishID = "";
    public String DishName = "";
    public String DishTypeID = "";
    public String DishTypeName = "";
    public String UnitName = "";
    public String UnitID = "";
    /**
     * Quantity as a double with default 0.0, so fractional amounts such as 0.5 can be held;
     * setDishNum stores whatever it is given, including negatives or NaN.
     */
    public double DishNum;

    /**
     * The accessors for IsSelect, IsTemp and IsTeJia drop the Is prefix (isSelect/setSelect), so
     * under JavaBeans naming they appear as properties select, temp and teJia, not as the field
     * names.
     */
    public boolean IsSelect = false;

    /**
     * DishTuiCaiNum and DishZengSongNum are separate doubles beside DishNum; this class enforces
     * no relation between them and DishNum, so any of the three may be set to any value.
     */
    public double DishTuiCaiNum;

    public double DishZengSongNum;

    /**
     * A stored flag only: it is not computed from DishNum or any other field, so it stays false
     * until set.
     */
    public boolean DishNumOK = false;

    public double DishTZS;

    /**
     * The price and money fields through FenTanDishPaidMoney are plain doubles with no derived
     * totals; DishTotalMoney is not recomputed from DishPrice times DishNum, and binary rounding
     * applies, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double DishPrice;

    public double DishVIPPrice;

    public double DishWebPrice;

    public double DishTotalMoney;

    public double DishZheKouMoney;

    public double DishPaidMoney;

    public double DishCostMoney;

    public double DishTiChengMoney;

    public double FenTanDishPrice;

    public double FenTanDishPaidMoney;

    /**
     * DishStatusDesc and DishStatusID are set independently; changing one does not update the
     * other.
     */
    public String DishStatusDesc = "";

    public int DishStatusID = 0;

    /**
     * WaiterID and WaiterName are taken from Common at construction, so a row keeps the user who
     * created it until the setters change them.
     */
    public String WaiterID = Common.getUserID();

    public String WaiterName = Common.getUserName();

    /**
     * Defaults to 0, so rows built without setting it all share the same display order.
     */
    public int DishDisplayOrder;

    public String ShangCaiShiJian = "";

    public boolean IfHuaCai = false;

    /**
     * Kept as text, unlike the double counts above, so any numeric use has to parse it first.
     */
    public String HuaCaiNum = "";

    public boolean IsTemp = false;

    public boolean IsTeJia = false;

    /**
     * The ZuoFa and KouWei ID and name values are each stored as a single string; this class does
     * no splitting and no check that IDs and names line up.
     */
    public String ZuoFaIDs = "";

    public String ZuoFaNames = "";

    public String KouWeiIDS = "";

    public String KouWeiNames = "";

    /**
     * Memo1 to Memo6 are free text slots that start as "" and are only changed by their setters or
     * direct writes.
     */
    public String Memo1 = "";

    public String Memo2 = "";

    public String Memo3 = "";

    public String Memo4 = "";

    public String Memo5 = "";

    public String Memo6 = "";

    /**
     * AddUser and UpdateUser both start as the current user from Common, while AddTime and
     * UpdateTime stay "" until set.
     */
    public String AddUser = Common.getUserID();

    public String AddTime = "";

    public String UpdateUser = Common.getUserID();

    public String UpdateTime = "";



    /**
     * 送单人名字
     */
    public String SongDanUserName = Common.getUserName();

    /**
     * 送单时间
     */
    public String SongDanTime = "";

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getOrderZhuoTaiDishID() {
        return OrderZhuoTaiDishID;
    }

    public void setOrderZhuoTaiDishID(String orderZhuoTaiDishID) {
        OrderZhuoTaiDishID = orderZhuoTaiDishID;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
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

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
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

    /**
     * This pair keeps the If prefix, so the JavaBeans property here is ifHuaCai.
     */
    public boolean isIfHuaCai() {
        return IfHuaCai;
    }

    public void setIfHuaCai(boolean ifHuaCai) {
        IfHuaCai = ifHuaCai;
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

    /**
     * The getter keeps the upper-case IDS spelling, so this property is kouWeiIDS while its
     * sibling is zuoFaIDs; anything mapping by name has to match each spelling exactly.
     */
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

    /**
     * Returns the value taken from Common.getUserName() at construction unless it was replaced; it
     * starts equal to WaiterName, but the two are separate fields and change independently.
     */
    public String getSongDanUserName() {
        return SongDanUserName;
    }

    public void setSongDanUserName(String songDanUserName) {
        SongDanUserName = songDanUserName;
    }

    public String getSongDanTime() {
        return SongDanTime;
    }

    /**
     * Stores the text as given with no format check; the field stays "" until this setter or a
     * direct write sets it.
     */
    public void setSongDanTime(String songDanTime) {
        SongDanTime = songDanTime;
    }
}
