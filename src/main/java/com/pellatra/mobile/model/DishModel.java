/*
 * Holds one dish record that DBFlow persists as a row of a table in AppDatabase. Each @Column
 * field becomes a column and UID is the primary key. BaseModel supplies the save, update and
 * delete calls that route through DBFlow. IndexNum is the one field without @Column, so it lives
 * only in memory. Most flags are plain ints rather than booleans, and the setters store whatever
 * they are given with no checks. toString lists the fields for logging.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Table(database = AppDatabase.class)
public class DishModel extends BaseModel implements Serializable {

    /**
     * UID is the sole primary key, so DBFlow finds, updates and deletes the row by this value
     * alone.
     */
    @Column
    @PrimaryKey
    private String UID;
    @Column
    private String TypeID;
    @Column
    private String DishCode;
    @Column
    private String DishName;
    @Column
    private String UnitID;
    @Column
    private String UnitName;
    @Column
    private String QuickCode1;
    @Column
    private String QuickCode2;
    /**
     * The money fields are primitive doubles, so a new object or a value never set reads as 0.0,
     * not null.
     */
    @Column
    private double CostMoney;
    @Column
    private double SalePrice;
    @Column
    private double MemberPrice;
    @Column
    private double WebPrice;
    /**
     * A flag kept as an int, unlike the boolean IsEnable of DepositModel. Any int can be stored,
     * since nothing limits it to 0 or 1.
     */
    @Column
    private int IsEnable;
    @Column
    private int IsPackage;
    @Column
    private int DisplayOrder;
    @Column
    private int StoreID;
    @Column
    private String Memo;

    private int IndexNum;

    @Column
    private int MinZheKou;

    @Column
    private int IsCommodity;
    @Column
    private double ChangePrice;
    @Column
    private int IsPerPerson;
    @Column
    private int ChangeWeight;
    @Column
    private int ChangeZuofa;
    @Column
    private int IsTemp;
    @Column
    private String AddUser;
    @Column
    private String AddTime;
    @Column
    private String UpdateUser;
    @Column
    private String UpdateTime;
    @Column
    private String BarCode;
    @Column
    private String StatisticsTypeID;
    @Column
    private String BAK1;
    @Column
    private String BAK2;
    @Column
    private String BAK3;
    @Column
    private String ZongBuUID;
    @Column
    private double TiChengPrice;

    @Column
    private int IsPeiCai;

    @Column
    private String TypeName;

    @Column
    private String dishPicFile;

    @Column
    private String dishGifFile;

    /**
     * The three self-help fields are stored like the other columns. No code here links IsSelfHelp,
     * SelfHelpNum and SelfHelpDishUID, so callers must keep them consistent.
     */
    @Column
    private int IsSelfHelp;
    @Column
    private int SelfHelpNum;
    @Column
    private String SelfHelpDishUID;

    /**
     * Starts as an empty string rather than null. It is the only String column with a starting
     * value, so a new object prints '' here in toString while the other unset strings print null.
     */
    @Column
    private String SpecsDishUID="";

    @Column
    private String SpecsUID;

    @Column
    private String SpecsName;

    /**
     * Returns the in-memory index only. Nothing stored in the database sets it.
     */
    public int getIndexNum() {
        return IndexNum;
    }

    public void setIndexNum(int indexNum) {
        IndexNum = indexNum;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Changing UID points later saves and deletes at a different row, because the primary key is
     * how DBFlow finds the row.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getDishCode() {
        return DishCode;
    }

    public void setDishCode(String dishCode) {
        DishCode = dishCode;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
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

    public String getQuickCode1() {
        return QuickCode1;
    }

    public void setQuickCode1(String quickCode1) {
        QuickCode1 = quickCode1;
    }

    public String getQuickCode2() {
        return QuickCode2;
    }

    public void setQuickCode2(String quickCode2) {
        QuickCode2 = quickCode2;
    }

    public double getCostMoney() {
        return CostMoney;
    }

    public void setCostMoney(double costMoney) {
        CostMoney = costMoney;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    public double getMemberPrice() {
        return MemberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        MemberPrice = memberPrice;
    }

    public double getWebPrice() {
        return WebPrice;
    }

    public void setWebPrice(double webPrice) {
        WebPrice = webPrice;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    /**
     * Stores the value as given. A value like 2 is kept and persisted unchanged.
     */
    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public int getIsPackage() {
        return IsPackage;
    }

    public void setIsPackage(int isPackage) {
        IsPackage = isPackage;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public int getMinZheKou() {
        return MinZheKou;
    }

    /**
     * MinZheKou is an int, so any fraction must be scaled by the caller before it is stored.
     */
    public void setMinZheKou(int minZheKou) {
        MinZheKou = minZheKou;
    }

    public int getIsCommodity() {
        return IsCommodity;
    }

    public void setIsCommodity(int isCommodity) {
        IsCommodity = isCommodity;
    }

    public double getChangePrice() {
        return ChangePrice;
    }

    public void setChangePrice(double changePrice) {
        ChangePrice = changePrice;
    }

    public int getIsPerPerson() {
        return IsPerPerson;
    }

    public void setIsPerPerson(int isPerPerson) {
        IsPerPerson = isPerPerson;
    }

    public int getChangeWeight() {
        return ChangeWeight;
    }

    public void setChangeWeight(int changeWeight) {
        ChangeWeight = changeWeight;
    }

    public int getChangeZuofa() {
        return ChangeZuofa;
    }

    public void setChangeZuofa(int changeZuofa) {
        ChangeZuofa = changeZuofa;
    }

    public int getIsTemp() {
        return IsTemp;
    }

    public void setIsTemp(int isTemp) {
        IsTemp = isTemp;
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

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getStatisticsTypeID() {
        return StatisticsTypeID;
    }

    public void setStatisticsTypeID(String statisticsTypeID) {
        StatisticsTypeID = statisticsTypeID;
    }

    public String getBAK1() {
        return BAK1;
    }

    public void setBAK1(String BAK1) {
        this.BAK1 = BAK1;
    }

    public String getBAK2() {
        return BAK2;
    }

    public void setBAK2(String BAK2) {
        this.BAK2 = BAK2;
    }

    public String getBAK3() {
        return BAK3;
    }

    public void setBAK3(String BAK3) {
        this.BAK3 = BAK3;
    }

    public String getZongBuUID() {
        return ZongBuUID;
    }

    public void setZongBuUID(String zongBuUID) {
        ZongBuUID = zongBuUID;
    }

    public double getTiChengPrice() {
        return TiChengPrice;
    }

    public void setTiChengPrice(double tiChengPrice) {
        TiChengPrice = tiChengPrice;
    }

    public int getIsPeiCai() {
        return IsPeiCai;
    }

    /**
     * The parameter has the same name as the field, so this. is needed, or the assignment would
     * only change the parameter.
     */
    public void setIsPeiCai(int IsPeiCai) {
        this.IsPeiCai = IsPeiCai;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getDishPicFile() {
        return dishPicFile;
    }

    public void setDishPicFile(String dishPicFile) {
        this.dishPicFile = dishPicFile;
    }

    public String getDishGifFile() {
        return dishGifFile;
    }

    public void setDishGifFile(String dishGifFile) {
        this.dishGifFile = dishGifFile;
    }

    public int getIsSelfHelp() {
        return IsSelfHelp;
    }

    public void setIsSelfHelp(int isSelfHelp) {
        IsSelfHelp = isSelfHelp;
    }

    public int getSelfHelpNum() {
        return SelfHelpNum;
    }

    public void setSelfHelpNum(int selfHelpNum) {
        SelfHelpNum = selfHelpNum;
    }

    public String getSelfHelpDishUID() {
        return SelfHelpDishUID;
    }

    public void setSelfHelpDishUID(String selfHelpDishUID) {
        SelfHelpDishUID = selfHelpDishUID;
    }

    public String getSpecsDishUID() {
        return SpecsDishUID;
    }

    /**
     * Accepts null, which replaces the empty-string starting value.
     */
    public void setSpecsDishUID(String specsDishUID) {
        SpecsDishUID = specsDishUID;
    }

    public String getSpecsUID() {
        return SpecsUID;
    }

    public void setSpecsUID(String specsUID) {
        SpecsUID = specsUID;
    }

    public String getSpecsName() {
        return SpecsName;
    }

    public void setSpecsName(String specsName) {
        SpecsName = specsName;
    }

    /**
     * Starts with Dish{ rather than the class name and leaves out IndexNum. String fields are
     * wrapped in quotes except dishPicFile and dishGifFile, and a null field prints as null
     * without quotes.
     */
    @Override
    public String toString() {
        return "Dish{" +
                "UID='" + UID + '\'' +
                ", TypeID='" + TypeID + '\'' +
                ", DishCode='" + DishCode + '\'' +
                ", DishName='" + DishName + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", QuickCode1='" + QuickCode1 + '\'' +
                ", QuickCode2='" + QuickCode2 + '\'' +
                ", CostMoney=" + CostMoney +
                ", SalePrice=" + SalePrice +
                ", MemberPrice=" + MemberPrice +
                ", WebPrice=" + WebPrice +
                ", IsEnable=" + IsEnable +
                ", IsPackage=" + IsPackage +
                ", DisplayOrder=" + DisplayOrder +
                ", StoreID=" + StoreID +
                ", Memo='" + Memo + '\'' +
                ", MinZheKou=" + MinZheKou +
                ", IsCommodity=" + IsCommodity +
                ", ChangePrice=" + ChangePrice +
                ", IsPerPerson=" + IsPerPerson +
                ", ChangeWeight=" + ChangeWeight +
                ", ChangeZuofa=" + ChangeZuofa +
                ", IsTemp=" + IsTemp +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", BarCode='" + BarCode + '\'' +
                ", StatisticsTypeID='" + StatisticsTypeID + '\'' +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                ", BAK3='" + BAK3 + '\'' +
                ", ZongBuUID='" + ZongBuUID + '\'' +
                ", TiChengPrice=" + TiChengPrice +
                ", IsPeiCai=" + IsPeiCai +
                ", TypeName='" + TypeName + '\'' +
                ", dishPicFile=" + dishPicFile +
                ", dishGifFile=" + dishGifFile +
                ", IsSelfHelp=" + IsSelfHelp +
                ", SelfHelpNum=" + SelfHelpNum +
                ", SelfHelpDishUID='" + SelfHelpDishUID + '\'' +
                ", SpecsDishUID='" + SpecsDishUID + '\'' +
                ", SpecsUID='" + SpecsUID + '\'' +
                ", SpecsName='" + SpecsName + '\'' +
                '}';
    }
}
