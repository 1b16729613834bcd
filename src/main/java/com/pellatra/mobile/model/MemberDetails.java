/*
 * Holds one server reply about a member card entry: an integer result code, a message string and a
 * nested DataBean that carries the entry's fields. Each field is named after a key in the sample
 * payload in the class comment, with the same case, so a mapper that pairs JSON keys with field
 * names can fill the object without annotations. Values pass through plain getters and setters. No
 * method checks, converts or derives anything, so a key absent from the input leaves its field at
 * the Java default: 0 for int, 0.0 for double and null for String.
 */
package com.pellatra.mobile.model;

/**
 * Data is null until setData is called or a mapper fills it, so any chain such as
 * getData().getCardNo() must allow for a null Data.
 */
public class MemberDetails {

    /**
     * ResultCode : 0
     * Message : string
     * Data : {"UID":"string","GroupID":0,"SourceStoreID":0,"DestStoreID":0,"CardUID":"string","CardNo":"string","HisType":1,"MemberID":"string","MemeberName":"string","CWKMGuid":"string","CWKMName":"string","HisMoney":0,"HisMoneyEnc":"string","OldMoney":0,"NewMoney":0,"ChongZhiMoney":0,"ChongZhiOldMoney":0,"ChongZhiNewMoney":0,"ZengSongMoney":0,"ZengSongOldMoney":0,"ZengSongNewMoney":0,"FaPiaoMoney":0,"OrderGuid":"string","BeforeJiFen":0,"AfterJiFen":0,"AddUser":"string","AddTime":"string","UpdateUser":"string","UpdateTime":"string","BanciID":"string","BeforeFPMoney":0,"AfterFPMoney":0,"Memo":"string","SalePeople":"string","RelatedHisUID":"string","Original":"string","ThirdPayStatue":null,"AvoidRepeatNumber":"string","NormalType":"string","OpenCardPeople":"string","ClientIP":"string","HasStatistics":"string","IsBaWangCan":null,"CurrentTotalMoney":"string","CurrentChongZhiMoney":"string","CurrentZengSongMoney":"string"}
     */

    private int ResultCode;
    private String Message;
    /**
     * DataBean is a static nested class, so it can be created on its own, as in new
     * MemberDetails.DataBean(), without an outer MemberDetails instance.
     */
    private DataBean Data;

    /**
     * Returns 0 both when the reply carried ResultCode 0 and when the key was missing, because an
     * int field cannot be null; the sample itself shows 0.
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
     * Flat record for the reply's Data object: ids, card and member keys, old and new amounts in
     * pairs, audit users and times, and several amounts held as text. Field types follow the inner
     * sample case by case: values written with a decimal point became double, whole numbers became
     * int, and both "string" and null entries became String.
     */
    public static class DataBean {
        /**
         * UID : string
         * GroupID : 0
         * SourceStoreID : 0
         * DestStoreID : 0
         * CardUID : string
         * CardNo : string
         * HisType : 1
         * MemberID : string
         * MemeberName : string
         * CWKMGuid : string
         * CWKMName : string
         * HisMoney : 0.0
         * HisMoneyEnc : string
         * OldMoney : 0.0
         * NewMoney : 0.0
         * ChongZhiMoney : 0.0
         * ChongZhiOldMoney : 0.0
         * ChongZhiNewMoney : 0.0
         * ZengSongMoney : 0.0
         * ZengSongOldMoney : 0.0
         * ZengSongNewMoney : 0.0
         * FaPiaoMoney : 0.0
         * OrderGuid : string
         * BeforeJiFen : 0.0
         * AfterJiFen : 0.0
         * AddUser : string
         * AddTime : string
         * UpdateUser : string
         * UpdateTime : string
         * BanciID : string
         * BeforeFPMoney : 0
         * AfterFPMoney : 0.0
         * Memo : string
         * SalePeople : string
         * RelatedHisUID : string
         * Original : string
         * ThirdPayStatue : null
         * AvoidRepeatNumber : string
         * NormalType : string
         * OpenCardPeople : string
         * ClientIP : string
         * HasStatistics : string
         * IsBaWangCan : null
         * CurrentTotalMoney : string
         * CurrentChongZhiMoney : string
         * CurrentZengSongMoney : string
         */

        private String UID;
        /**
         * GroupID, SourceStoreID and DestStoreID are int, so a missing key reads as 0 and cannot
         * be told apart from a real 0.
         */
        private int GroupID;
        private int SourceStoreID;
        private int DestStoreID;
        private String CardUID;
        private String CardNo;
        /**
         * The sample value is 1. The class attaches no meaning to it and accepts any int.
         */
        private int HisType;
        private String MemberID;
        /**
         * Spelled exactly as the sample key MemeberName. Renaming the field or its accessors to
         * another spelling breaks the match with that key under name-based mapping.
         */
        private String MemeberName;
        private String CWKMGuid;
        private String CWKMName;
        /**
         * HisMoney is a double, while HisMoneyEnc beside it is text. Nothing in this class links
         * the two or checks that they agree.
         */
        private double HisMoney;
        private String HisMoneyEnc;
        /**
         * OldMoney and NewMoney are stored as given. Nothing here checks them against HisMoney, so
         * values such as 100.0, 30.0 and 70.0 are accepted, and so is any other combination.
         */
        private double OldMoney;
        private double NewMoney;
        /**
         * ChongZhiMoney and ZengSongMoney each come with an Old and a New value, in the same
         * pattern as OldMoney and NewMoney. As doubles, sums such as 0.1 + 0.2 give
         * 0.30000000000000004, so exact equality tests on totals built from these fields can fail.
         */
        private double ChongZhiMoney;
        private double ChongZhiOldMoney;
        private double ChongZhiNewMoney;
        private double ZengSongMoney;
        private double ZengSongOldMoney;
        private double ZengSongNewMoney;
        /**
         * A double, like the other money fields, matching 0.0 in the sample.
         */
        private double FaPiaoMoney;
        private String OrderGuid;
        /**
         * BeforeJiFen and AfterJiFen are double, matching 0.0 in the sample, so fractional values
         * such as 12.5 are kept rather than cut to whole numbers.
         */
        private double BeforeJiFen;
        private double AfterJiFen;
        private String AddUser;
        /**
         * AddTime and UpdateTime are plain strings. No parsing or format check happens here, so
         * whatever date text the sender uses passes through unchanged, and comparing two times
         * compares text, not instants.
         */
        private String AddTime;
        private String UpdateUser;
        private String UpdateTime;
        private String BanciID;
        /**
         * Unlike AfterFPMoney, this field is an int because its sample value is 0 rather than 0.0.
         * A fractional amount such as 12.5 cannot be held in it.
         */
        private int BeforeFPMoney;
        private double AfterFPMoney;
        private String Memo;
        private String SalePeople;
        private String RelatedHisUID;
        private String Original;
        /**
         * Null in the sample and typed String, so it holds null both when the sender sends null
         * and when the key is absent.
         */
        private String ThirdPayStatue;
        private String AvoidRepeatNumber;
        private String NormalType;
        private String OpenCardPeople;
        private String ClientIP;
        private String HasStatistics;
        /**
         * Also null in the sample and kept as a String. Any interpretation of its value is left to
         * the code that reads it.
         */
        private String IsBaWangCan;
        /**
         * The three Current...Money amounts are Strings, unlike the double money fields above, so
         * arithmetic needs parsing first. For example, Double.parseDouble("12.50") gives 12.5, a
         * non-numeric value throws NumberFormatException and a null value throws
         * NullPointerException.
         */
        private String CurrentTotalMoney;
        private String CurrentChongZhiMoney;
        private String CurrentZengSongMoney;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public int getGroupID() {
            return GroupID;
        }

        public void setGroupID(int GroupID) {
            this.GroupID = GroupID;
        }

        public int getSourceStoreID() {
            return SourceStoreID;
        }

        public void setSourceStoreID(int SourceStoreID) {
            this.SourceStoreID = SourceStoreID;
        }

        public int getDestStoreID() {
            return DestStoreID;
        }

        public void setDestStoreID(int DestStoreID) {
            this.DestStoreID = DestStoreID;
        }

        public String getCardUID() {
            return CardUID;
        }

        public void setCardUID(String CardUID) {
            this.CardUID = CardUID;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public int getHisType() {
            return HisType;
        }

        public void setHisType(int HisType) {
            this.HisType = HisType;
        }

        public String getMemberID() {
            return MemberID;
        }

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public String getMemeberName() {
            return MemeberName;
        }

        public void setMemeberName(String MemeberName) {
            this.MemeberName = MemeberName;
        }

        public String getCWKMGuid() {
            return CWKMGuid;
        }

        public void setCWKMGuid(String CWKMGuid) {
            this.CWKMGuid = CWKMGuid;
        }

        public String getCWKMName() {
            return CWKMName;
        }

        public void setCWKMName(String CWKMName) {
            this.CWKMName = CWKMName;
        }

        public double getHisMoney() {
            return HisMoney;
        }

        public void setHisMoney(double HisMoney) {
            this.HisMoney = HisMoney;
        }

        public String getHisMoneyEnc() {
            return HisMoneyEnc;
        }

        public void setHisMoneyEnc(String HisMoneyEnc) {
            this.HisMoneyEnc = HisMoneyEnc;
        }

        public double getOldMoney() {
            return OldMoney;
        }

        public void setOldMoney(double OldMoney) {
            this.OldMoney = OldMoney;
        }

        public double getNewMoney() {
            return NewMoney;
        }

        public void setNewMoney(double NewMoney) {
            this.NewMoney = NewMoney;
        }

        public double getChongZhiMoney() {
            return ChongZhiMoney;
        }

        public void setChongZhiMoney(double ChongZhiMoney) {
            this.ChongZhiMoney = ChongZhiMoney;
        }

        public double getChongZhiOldMoney() {
            return ChongZhiOldMoney;
        }

        public void setChongZhiOldMoney(double ChongZhiOldMoney) {
            this.ChongZhiOldMoney = ChongZhiOldMoney;
        }

        public double getChongZhiNewMoney() {
            return ChongZhiNewMoney;
        }

        public void setChongZhiNewMoney(double ChongZhiNewMoney) {
            this.ChongZhiNewMoney = ChongZhiNewMoney;
        }

        public double getZengSongMoney() {
            return ZengSongMoney;
        }

        public void setZengSongMoney(double ZengSongMoney) {
            this.ZengSongMoney = ZengSongMoney;
        }

        public double getZengSongOldMoney() {
            return ZengSongOldMoney;
        }

        public void setZengSongOldMoney(double ZengSongOldMoney) {
            this.ZengSongOldMoney = ZengSongOldMoney;
        }

        public double getZengSongNewMoney() {
            return ZengSongNewMoney;
        }

        public void setZengSongNewMoney(double ZengSongNewMoney) {
            this.ZengSongNewMoney = ZengSongNewMoney;
        }

        public double getFaPiaoMoney() {
            return FaPiaoMoney;
        }

        public void setFaPiaoMoney(double FaPiaoMoney) {
            this.FaPiaoMoney = FaPiaoMoney;
        }

        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String OrderGuid) {
            this.OrderGuid = OrderGuid;
        }

        public double getBeforeJiFen() {
            return BeforeJiFen;
        }

        public void setBeforeJiFen(double BeforeJiFen) {
            this.BeforeJiFen = BeforeJiFen;
        }

        public double getAfterJiFen() {
            return AfterJiFen;
        }

        public void setAfterJiFen(double AfterJiFen) {
            this.AfterJiFen = AfterJiFen;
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

        public String getBanciID() {
            return BanciID;
        }

        public void setBanciID(String BanciID) {
            this.BanciID = BanciID;
        }

        /**
         * Returns an int. Mixing it with getAfterFPMoney in arithmetic widens it to double, so 5 -
         * 2.5 gives 2.5.
         */
        public int getBeforeFPMoney() {
            return BeforeFPMoney;
        }

        public void setBeforeFPMoney(int BeforeFPMoney) {
            this.BeforeFPMoney = BeforeFPMoney;
        }

        public double getAfterFPMoney() {
            return AfterFPMoney;
        }

        public void setAfterFPMoney(double AfterFPMoney) {
            this.AfterFPMoney = AfterFPMoney;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getSalePeople() {
            return SalePeople;
        }

        public void setSalePeople(String SalePeople) {
            this.SalePeople = SalePeople;
        }

        public String getRelatedHisUID() {
            return RelatedHisUID;
        }

        public void setRelatedHisUID(String RelatedHisUID) {
            this.RelatedHisUID = RelatedHisUID;
        }

        public String getOriginal() {
            return Original;
        }

        public void setOriginal(String Original) {
            this.Original = Original;
        }

        public String getThirdPayStatue() {
            return ThirdPayStatue;
        }

        public void setThirdPayStatue(String ThirdPayStatue) {
            this.ThirdPayStatue = ThirdPayStatue;
        }

        public String getAvoidRepeatNumber() {
            return AvoidRepeatNumber;
        }

        public void setAvoidRepeatNumber(String AvoidRepeatNumber) {
            this.AvoidRepeatNumber = AvoidRepeatNumber;
        }

        public String getNormalType() {
            return NormalType;
        }

        public void setNormalType(String NormalType) {
            this.NormalType = NormalType;
        }

        public String getOpenCardPeople() {
            return OpenCardPeople;
        }

        public void setOpenCardPeople(String OpenCardPeople) {
            this.OpenCardPeople = OpenCardPeople;
        }

        public String getClientIP() {
            return ClientIP;
        }

        public void setClientIP(String ClientIP) {
            this.ClientIP = ClientIP;
        }

        public String getHasStatistics() {
            return HasStatistics;
        }

        public void setHasStatistics(String HasStatistics) {
            this.HasStatistics = HasStatistics;
        }

        public String getIsBaWangCan() {
            return IsBaWangCan;
        }

        public void setIsBaWangCan(String IsBaWangCan) {
            this.IsBaWangCan = IsBaWangCan;
        }

        public String getCurrentTotalMoney() {
            return CurrentTotalMoney;
        }

        public void setCurrentTotalMoney(String CurrentTotalMoney) {
            this.CurrentTotalMoney = CurrentTotalMoney;
        }

        public String getCurrentChongZhiMoney() {
            return CurrentChongZhiMoney;
        }

        public void setCurrentChongZhiMoney(String CurrentChongZhiMoney) {
            this.CurrentChongZhiMoney = CurrentChongZhiMoney;
        }

        public String getCurrentZengSongMoney() {
            return CurrentZengSongMoney;
        }

        /**
         * Like every setter in this class, it stores the reference as passed, with no null or
         * format check.
         */
        public void setCurrentZengSongMoney(String CurrentZengSongMoney) {
            this.CurrentZengSongMoney = CurrentZengSongMoney;
        }
    }
}
