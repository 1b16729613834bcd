/*
 * Holds the fields of one login account as a mutable bean, with a getter and a setter for every
 * field and no other behaviour. Values are stored exactly as given, with no validation, trimming
 * or conversion. The class has no toString, equals or hashCode of its own, so two instances with
 * equal field values still compare unequal under equals.
 */
package com.pellatra.mobile.model;

/**
 * 登陆model
 */
public class LoginModel {

    private String UID;
    private int GroupID;
    private int StoreID;
    private String UserID;
    private String TrueName;
    /**
     * Password, PasswordBak and OtherPassWord are independent String fields. Setting one never
     * changes another.
     */
    private String Password;
    private String CurrentToken;
    /**
     * AllStore and StoreList are set separately. StoreList is a single String that this class
     * never splits or parses, and setting AllStore neither clears nor fills it.
     */
    private boolean AllStore;
    private String StoreList;
    private String MACBind;
    private String Telephone;
    private String QQ;
    private String WXID;
    private String ShouQuanCode;
    /**
     * CheckCode is an int here, defaulting to 0, whereas GetPayModel keeps its CheckCode as a
     * String. Values cannot pass between the two without conversion.
     */
    private int CheckCode;
    /**
     * LastCheckTime, like the Add and Update time fields, is plain text with no parsing. Its
     * format is whatever the caller stored.
     */
    private String LastCheckTime;
    /**
     * Boolean flags default to false. Their getters add is before names that already start with
     * Is, giving isIsManager, isIsEnable and isIsGuestManager; only AllStore gets the plain form
     * isAllStore.
     */
    private boolean IsManager;
    private boolean IsEnable;
    private double YouMian;
    private String PasswordBak;
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpdateUser;
    private String OtherAccountType;
    private String OtherUserName;
    private String OtherPassWord;
    private boolean IsGuestManager;
    /**
     * YouMian, YouMianBiLi and ZheKouBiLi are separate doubles that start at 0.0. No getter or
     * setter scales, bounds or relates them.
     */
    private double YouMianBiLi;
    private double ZheKouBiLi;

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
     * Every setter in this class uses this. because each parameter has exactly the field's name,
     * including the leading capital. Dropping this. would assign the parameter to itself and leave
     * the field unchanged.
     */
    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getCurrentToken() {
        return CurrentToken;
    }

    public void setCurrentToken(String CurrentToken) {
        this.CurrentToken = CurrentToken;
    }

    public boolean isAllStore() {
        return AllStore;
    }

    public void setAllStore(boolean AllStore) {
        this.AllStore = AllStore;
    }

    public String getStoreList() {
        return StoreList;
    }

    public void setStoreList(String StoreList) {
        this.StoreList = StoreList;
    }

    public String getMACBind() {
        return MACBind;
    }

    public void setMACBind(String MACBind) {
        this.MACBind = MACBind;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWXID() {
        return WXID;
    }

    public void setWXID(String WXID) {
        this.WXID = WXID;
    }

    public String getShouQuanCode() {
        return ShouQuanCode;
    }

    public void setShouQuanCode(String ShouQuanCode) {
        this.ShouQuanCode = ShouQuanCode;
    }

    public int getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(int CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getLastCheckTime() {
        return LastCheckTime;
    }

    public void setLastCheckTime(String LastCheckTime) {
        this.LastCheckTime = LastCheckTime;
    }

    public boolean isIsManager() {
        return IsManager;
    }

    public void setIsManager(boolean IsManager) {
        this.IsManager = IsManager;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    public double getYouMian() {
        return YouMian;
    }

    public void setYouMian(double YouMian) {
        this.YouMian = YouMian;
    }

    public String getPasswordBak() {
        return PasswordBak;
    }

    public void setPasswordBak(String PasswordBak) {
        this.PasswordBak = PasswordBak;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getOtherAccountType() {
        return OtherAccountType;
    }

    public void setOtherAccountType(String OtherAccountType) {
        this.OtherAccountType = OtherAccountType;
    }

    public String getOtherUserName() {
        return OtherUserName;
    }

    public void setOtherUserName(String OtherUserName) {
        this.OtherUserName = OtherUserName;
    }

    public String getOtherPassWord() {
        return OtherPassWord;
    }

    public void setOtherPassWord(String OtherPassWord) {
        this.OtherPassWord = OtherPassWord;
    }

    public boolean isIsGuestManager() {
        return IsGuestManager;
    }

    public void setIsGuestManager(boolean IsGuestManager) {
        this.IsGuestManager = IsGuestManager;
    }

    public double getYouMianBiLi() {
        return YouMianBiLi;
    }

    public void setYouMianBiLi(double YouMianBiLi) {
        this.YouMianBiLi = YouMianBiLi;
    }

    public double getZheKouBiLi() {
        return ZheKouBiLi;
    }

    public void setZheKouBiLi(double ZheKouBiLi) {
        this.ZheKouBiLi = ZheKouBiLi;
    }
}
