/*
 * Holds a server reply about a member profile: an integer result code, a message and a nested
 * DataBean with the profile's fields. Field names and types follow the sample in DataBean's
 * comment key for key, so a mapper that pairs JSON keys with field names can fill the object
 * directly. Nothing is computed or validated. Each getter returns the stored value, and absent
 * keys leave the Java defaults of 0, false or null.
 */
package com.pellatra.mobile.model;

/**
 * Has the same envelope shape as MemberDetails, but Data is this file's own DataBean. That is a
 * separate type with the same simple name, so the two cannot be used in place of each other.
 */
public class OpenCardModel {

    private int ResultCode;
    private String Message;
    private DataBean Data;

    /**
     * Reads 0 both for an explicit ResultCode 0 and for a missing key.
     */
    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Flat member profile record. The booleans IsEnable and WXState default to false and the ints
     * default to 0 when a key is absent, so a missing key reads the same as an explicit false or
     * 0.
     */
    public static class DataBean {
        /**
         * UID : string
         * MobilePhone : string
         * TrueName : string
         * HYCode : string
         * ChengHu : string
         * QuickCode : string
         * Sex : 0
         * BirthDay : string
         * IDCardNumber : string
         * CarNumber : string
         * Marrage : 0
         * Manager : string
         * HYDesc : string
         * OtherTel : string
         * Address : string
         * ZipCode : string
         * Fax : string
         * Email : string
         * MustGoods : string
         * NotLikeGoods : string
         * Flavor : string
         * LikeDishType : string
         * Custom : string
         * IsEnable : true
         * GroupID : 0
         * StoreID : 0
         * Memo : string
         * WeiXinID : string
         * QQ : string
         * MemberLevel : string
         * AddUser : string
         * AddTime : string
         * UpdateUser : string
         * UpdateTime : string
         * MemberFrom : 0
         * WXState : true
         * Belong : 0
         * ActiveCount : string
         * LastActiveTime : string
         * IsAllowSend : 0
         * ChannelRuleUID : string
         * Bak1 : string
         * Bak2 : string
         * Bak3 : string
         * Bak4 : string
         * Bak5 : string
         * FirstDestStoreID : string
         */

        private String UID;
        /**
         * Kept as text, so leading zeros and a plus sign survive. No format check is made.
         */
        private String MobilePhone;
        private String TrueName;
        private String HYCode;
        private String ChengHu;
        private String QuickCode;
        /**
         * Sex, Marrage, MemberFrom, Belong and IsAllowSend are ints whose values are not defined
         * in this class; the sample shows 0 for each.
         */
        private int Sex;
        /**
         * Kept as text. No date parsing or validation happens here.
         */
        private String BirthDay;
        private String IDCardNumber;
        private String CarNumber;
        private int Marrage;
        private String Manager;
        private String HYDesc;
        private String OtherTel;
        private String Address;
        private String ZipCode;
        private String Fax;
        private String Email;
        private String MustGoods;
        private String NotLikeGoods;
        private String Flavor;
        private String LikeDishType;
        private String Custom;
        /**
         * Defaults to false on a new DataBean even though the sample shows true, so an absent key
         * reads as false.
         */
        private boolean IsEnable;
        private int GroupID;
        /**
         * StoreID is an int, while FirstDestStoreID at the end is a String, so comparing them
         * needs a conversion; for example, Integer.parseInt("12") equals 12.
         */
        private int StoreID;
        private String Memo;
        private String WeiXinID;
        private String QQ;
        private String MemberLevel;
        private String AddUser;
        private String AddTime;
        private String UpdateUser;
        private String UpdateTime;
        private int MemberFrom;
        private boolean WXState;
        private int Belong;
        /**
         * ActiveCount is text, not a number, so counting or ordering needs parsing first. As
         * strings, "10" sorts before "9".
         */
        private String ActiveCount;
        private String LastActiveTime;
        private int IsAllowSend;
        private String ChannelRuleUID;
        /**
         * Bak1 to Bak5 are five free String slots. No rules are attached to them in this class.
         */
        private String Bak1;
        private String Bak2;
        private String Bak3;
        private String Bak4;
        private String Bak5;
        private String FirstDestStoreID;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String MobilePhone) {
            this.MobilePhone = MobilePhone;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getHYCode() {
            return HYCode;
        }

        public void setHYCode(String HYCode) {
            this.HYCode = HYCode;
        }

        public String getChengHu() {
            return ChengHu;
        }

        public void setChengHu(String ChengHu) {
            this.ChengHu = ChengHu;
        }

        public String getQuickCode() {
            return QuickCode;
        }

        public void setQuickCode(String QuickCode) {
            this.QuickCode = QuickCode;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getBirthDay() {
            return BirthDay;
        }

        public void setBirthDay(String BirthDay) {
            this.BirthDay = BirthDay;
        }

        public String getIDCardNumber() {
            return IDCardNumber;
        }

        public void setIDCardNumber(String IDCardNumber) {
            this.IDCardNumber = IDCardNumber;
        }

        public String getCarNumber() {
            return CarNumber;
        }

        public void setCarNumber(String CarNumber) {
            this.CarNumber = CarNumber;
        }

        public int getMarrage() {
            return Marrage;
        }

        public void setMarrage(int Marrage) {
            this.Marrage = Marrage;
        }

        public String getManager() {
            return Manager;
        }

        public void setManager(String Manager) {
            this.Manager = Manager;
        }

        public String getHYDesc() {
            return HYDesc;
        }

        public void setHYDesc(String HYDesc) {
            this.HYDesc = HYDesc;
        }

        public String getOtherTel() {
            return OtherTel;
        }

        public void setOtherTel(String OtherTel) {
            this.OtherTel = OtherTel;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public String getFax() {
            return Fax;
        }

        public void setFax(String Fax) {
            this.Fax = Fax;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getMustGoods() {
            return MustGoods;
        }

        public void setMustGoods(String MustGoods) {
            this.MustGoods = MustGoods;
        }

        public String getNotLikeGoods() {
            return NotLikeGoods;
        }

        public void setNotLikeGoods(String NotLikeGoods) {
            this.NotLikeGoods = NotLikeGoods;
        }

        public String getFlavor() {
            return Flavor;
        }

        public void setFlavor(String Flavor) {
            this.Flavor = Flavor;
        }

        public String getLikeDishType() {
            return LikeDishType;
        }

        public void setLikeDishType(String LikeDishType) {
            this.LikeDishType = LikeDishType;
        }

        public String getCustom() {
            return Custom;
        }

        public void setCustom(String Custom) {
            this.Custom = Custom;
        }

        /**
         * Named isIsEnable because the bean convention for a boolean getter is "is" plus the
         * capitalised field name, and the field itself is IsEnable.
         */
        public boolean isIsEnable() {
            return IsEnable;
        }

        public void setIsEnable(boolean IsEnable) {
            this.IsEnable = IsEnable;
        }

        public int getGroupID() {
            return GroupID;
        }

        public void setGroupID(int GroupID) {
            this.GroupID = GroupID;
        }

        public int getStoreID() {
            return StoreID;
        }

        public void setStoreID(int StoreID) {
            this.StoreID = StoreID;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getWeiXinID() {
            return WeiXinID;
        }

        public void setWeiXinID(String WeiXinID) {
            this.WeiXinID = WeiXinID;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public String getMemberLevel() {
            return MemberLevel;
        }

        public void setMemberLevel(String MemberLevel) {
            this.MemberLevel = MemberLevel;
        }

        public String getAddUser() {
            return AddUser;
        }

        public void setAddUser(String AddUser) {
            this.AddUser = AddUser;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(String UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getMemberFrom() {
            return MemberFrom;
        }

        public void setMemberFrom(int MemberFrom) {
            this.MemberFrom = MemberFrom;
        }

        /**
         * Returns false both for an explicit false and when WXState was never set.
         */
        public boolean isWXState() {
            return WXState;
        }

        public void setWXState(boolean WXState) {
            this.WXState = WXState;
        }

        public int getBelong() {
            return Belong;
        }

        public void setBelong(int Belong) {
            this.Belong = Belong;
        }

        public String getActiveCount() {
            return ActiveCount;
        }

        public void setActiveCount(String ActiveCount) {
            this.ActiveCount = ActiveCount;
        }

        public String getLastActiveTime() {
            return LastActiveTime;
        }

        public void setLastActiveTime(String LastActiveTime) {
            this.LastActiveTime = LastActiveTime;
        }

        public int getIsAllowSend() {
            return IsAllowSend;
        }

        public void setIsAllowSend(int IsAllowSend) {
            this.IsAllowSend = IsAllowSend;
        }

        public String getChannelRuleUID() {
            return ChannelRuleUID;
        }

        public void setChannelRuleUID(String ChannelRuleUID) {
            this.ChannelRuleUID = ChannelRuleUID;
        }

        public String getBak1() {
            return Bak1;
        }

        public void setBak1(String Bak1) {
            this.Bak1 = Bak1;
        }

        public String getBak2() {
            return Bak2;
        }

        public void setBak2(String Bak2) {
            this.Bak2 = Bak2;
        }

        public String getBak3() {
            return Bak3;
        }

        public void setBak3(String Bak3) {
            this.Bak3 = Bak3;
        }

        public String getBak4() {
            return Bak4;
        }

        public void setBak4(String Bak4) {
            this.Bak4 = Bak4;
        }

        public String getBak5() {
            return Bak5;
        }

        public void setBak5(String Bak5) {
            this.Bak5 = Bak5;
        }

        /**
         * Returns the value as text; see StoreID for comparing it with the int store id.
         */
        public String getFirstDestStoreID() {
            return FirstDestStoreID;
        }

        public void setFirstDestStoreID(String FirstDestStoreID) {
            this.FirstDestStoreID = FirstDestStoreID;
        }
    }
}
