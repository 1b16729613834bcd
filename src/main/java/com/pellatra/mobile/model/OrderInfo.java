/*
 * Holds one order as a mutable record: public fields with starting values, a getter and setter
 * pair for each, and a hand-built toString. StoreID and the creator and updater user IDs and name
 * are read from Common once, when the object is constructed. All other fields start as empty
 * strings, zero, false, or the fixed defaults of TotalPeopleNum and Source. Nothing here checks or
 * links values to each other. Because the fields are public, direct access and the accessors read
 * and write the same storage, so code may use either.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;

/**
 * The boolean fields carry an Is prefix, but their accessors drop it (isMember and setMember for
 * IsMember), so JavaBeans-style property names come out as member, fromWeb, merge, waiMai and
 * enterPayQueue rather than the field names.
 */
public class OrderInfo {
    /**
     * Starts empty and nothing in this class generates it, unlike OrderJieSuan, whose UID gets a
     * GUID at construction, so an order has no identifier until setUID or a direct write supplies
     * one.
     */
    public String UID ="";//GUID
    /**
     * Runs once per new instance, so the value is whatever Common returns at that moment; later
     * changes there do not reach existing orders, and only setStoreID changes it afterwards.
     */
    public int StoreID = Common.getStoreID(); //门店ID
    public String OrderCode="";//订单编号
    public String TMLCID="";//台面
    public boolean IsMember = false;//是否会员
    public boolean IsFromWeb=false;//是否来自网络订单
    public int PriceType=0 ;//价格类型
    /**
     * Starts at 1, not 0, so a fresh order already counts one person unless a caller sets another
     * number.
     */
    public int TotalPeopleNum=1 ;//该订单人数
    public String MemberID ="";//GUID
    public String MemberName="";//会员姓名
    public int MemberLevel=0;//会员卡级别
    public int OrderStatus=0 ;//订单状态
    public String PreordainTypeID="";//预订类型
    public String PreordainID="";//预订GUID
    /**
     * The amounts from here to OrderFenTanShiShouMoney are independent doubles starting at 0; none
     * is derived from another in this class, so any totals they must agree with are set by
     * callers.
     */
    public double OrderYuanShiMoney=0 ;//订单原始价格
    public double OrderCostMoney=0 ;//订单成本价格
    public double OrderShiJiMoney=0 ;//订单实际价格
    public double OrderZheKouMoney=0 ;//折扣金额
    public double OrderYouMianMoney=0 ;//免单金额
    public double OrderMoLingMoney=0 ;//抹零金额
    public double OrderMemberMoney=0 ;//会员金额
    public double FaPiaoMoney=0 ;//发票金额
    public double OrderFenTanShiShouMoney=0 ;//订单分摊实收
    public String OrderDesc="";//订单描述
    /**
     * IsMerge and MergeTag are stored separately and nothing ties them together here, so setting
     * one leaves the other as it was.
     */
    public boolean IsMerge=false;//是否合单
    public String MergeTag="";//合单标记
    /**
     * Times are kept as plain strings with no format enforced or parsed in this class; the time
     * fields all stay empty until a caller fills them.
     */
    public String BeginTime="";//开始时间
    public String EndTime="";//结束时间
    /**
     * A counter starting at 0 that this class never increments; callers must raise it themselves
     * through the setter.
     */
    public int FanJieSuanNum=0;//反结算次数
    /**
     * AddUser and UpdateUser both take Common.getUserID() at construction, so a new order names
     * the same user as creator and updater until setUpdateUser records someone else.
     */
    public String AddUser=Common.getUserID();//添加人id
    /**
     * Unlike the user fields around it, AddTime and UpdateTime get no automatic value and stay
     * empty until set.
     */
    public String AddTime="";//添加时间
    /**
     * AddName is also read from Common at construction, separately from AddUser; if either is
     * later changed through its setter the two may no longer describe the same user.
     */
    public String AddName=Common.getUserName();//添加人姓名
    public String UpdateUser=Common.getUserID();//更新人id
    public String UpdateTime="";//更新时间
    public String Memo="";//备注
    public String TaiKaHao="";//台卡号
    public String JieSuanUserID="";//结算员ID
    public String JieSuanUserName="";//结算员名称
    public String JieSuanTime="";//结算时间
    public String LianTaiMark="";//连台标记
    public String BanCiHaoID="";//班次ID
    public boolean IsWaiMai=false;//是否外卖
    public String ManagerID="";//签领人ID
    public String ManagerName="";//签领人名称
    public boolean IsEnterPayQueue=false;//是否进入排队
    /**
     * BAK1 to BAK6 carry no meaning inside this class; they are only stored, returned and printed
     * by toString.
     */
    public String BAK1="";//备用字段1
    public String BAK2="";//备用字段2
    public String BAK3="";//备用字段3
    public String BAK4="";//备用字段4
    public String BAK5="";//备用字段5
    public String BAK6="";//备用字段6
    /**
     * Source and TotalPeopleNum are the only int fields here with a fixed non-zero default.
     */
    public int Source=5;//来源，默认为5

    /**
     * Every getter returns its field and every setter assigns it without checks, so a null string
     * is accepted, and toString will then print the word null for it.
     */
    public int getSource() {
        return Source;
    }
    public void setSource(int source) {
        Source = source;
    }
    public String getUID() {
        return UID;
    }
    public void setUID(String uID) {
        UID = uID;
    }
    public int getStoreID() {
        return StoreID;
    }
    public void setStoreID(int storeID) {
        StoreID = storeID;
    }
    public String getOrderCode() {
        return OrderCode;
    }
    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }
    public String getTMLCID() {
        return TMLCID;
    }
    public void setTMLCID(String tMLCID) {
        TMLCID = tMLCID;
    }
    /**
     * Boolean accessors use the is/set form without the field's Is prefix; keep this pattern when
     * adding boolean fields so callers find them the same way.
     */
    public boolean isMember() {
        return IsMember;
    }
    public void setMember(boolean isMember) {
        IsMember = isMember;
    }
    public boolean isFromWeb() {
        return IsFromWeb;
    }
    public void setFromWeb(boolean isFromWeb) {
        IsFromWeb = isFromWeb;
    }
    public int getPriceType() {
        return PriceType;
    }
    public void setPriceType(int priceType) {
        PriceType = priceType;
    }
    public int getTotalPeopleNum() {
        return TotalPeopleNum;
    }
    public void setTotalPeopleNum(int totalPeopleNum) {
        TotalPeopleNum = totalPeopleNum;
    }
    public String getMemberID() {
        return MemberID;
    }
    public void setMemberID(String memberID) {
        MemberID = memberID;
    }
    public String getMemberName() {
        return MemberName;
    }
    public void setMemberName(String memberName) {
        MemberName = memberName;
    }
    public int getMemberLevel() {
        return MemberLevel;
    }
    public void setMemberLevel(int memberLevel) {
        MemberLevel = memberLevel;
    }
    public int getOrderStatus() {
        return OrderStatus;
    }
    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }
    public String getPreordainTypeID() {
        return PreordainTypeID;
    }
    public void setPreordainTypeID(String preordainTypeID) {
        PreordainTypeID = preordainTypeID;
    }
    public String getPreordainID() {
        return PreordainID;
    }
    public void setPreordainID(String preordainID) {
        PreordainID = preordainID;
    }
    public double getOrderYuanShiMoney() {
        return OrderYuanShiMoney;
    }
    public void setOrderYuanShiMoney(double orderYuanShiMoney) {
        OrderYuanShiMoney = orderYuanShiMoney;
    }
    public double getOrderCostMoney() {
        return OrderCostMoney;
    }
    public void setOrderCostMoney(double orderCostMoney) {
        OrderCostMoney = orderCostMoney;
    }
    public double getOrderShiJiMoney() {
        return OrderShiJiMoney;
    }
    public void setOrderShiJiMoney(double orderShiJiMoney) {
        OrderShiJiMoney = orderShiJiMoney;
    }
    public double getOrderZheKouMoney() {
        return OrderZheKouMoney;
    }
    public void setOrderZheKouMoney(double orderZheKouMoney) {
        OrderZheKouMoney = orderZheKouMoney;
    }
    public double getOrderYouMianMoney() {
        return OrderYouMianMoney;
    }
    public void setOrderYouMianMoney(double orderYouMianMoney) {
        OrderYouMianMoney = orderYouMianMoney;
    }
    public double getOrderMoLingMoney() {
        return OrderMoLingMoney;
    }
    public void setOrderMoLingMoney(double orderMoLingMoney) {
        OrderMoLingMoney = orderMoLingMoney;
    }
    public double getOrderMemberMoney() {
        return OrderMemberMoney;
    }
    public void setOrderMemberMoney(double orderMemberMoney) {
        OrderMemberMoney = orderMemberMoney;
    }
    public double getFaPiaoMoney() {
        return FaPiaoMoney;
    }
    public void setFaPiaoMoney(double faPiaoMoney) {
        FaPiaoMoney = faPiaoMoney;
    }
    public double getOrderFenTanShiShouMoney() {
        return OrderFenTanShiShouMoney;
    }
    public void setOrderFenTanShiShouMoney(double orderFenTanShiShouMoney) {
        OrderFenTanShiShouMoney = orderFenTanShiShouMoney;
    }
    public String getOrderDesc() {
        return OrderDesc;
    }
    public void setOrderDesc(String orderDesc) {
        OrderDesc = orderDesc;
    }
    public boolean isMerge() {
        return IsMerge;
    }
    public void setMerge(boolean isMerge) {
        IsMerge = isMerge;
    }
    public String getMergeTag() {
        return MergeTag;
    }
    public void setMergeTag(String mergeTag) {
        MergeTag = mergeTag;
    }
    public String getBeginTime() {
        return BeginTime;
    }
    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public int getFanJieSuanNum() {
        return FanJieSuanNum;
    }
    public void setFanJieSuanNum(int fanJieSuanNum) {
        FanJieSuanNum = fanJieSuanNum;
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
    public String getAddName() {
        return AddName;
    }
    public void setAddName(String addName) {
        AddName = addName;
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
    public String getTaiKaHao() {
        return TaiKaHao;
    }
    public void setTaiKaHao(String taiKaHao) {
        TaiKaHao = taiKaHao;
    }
    public String getJieSuanUserID() {
        return JieSuanUserID;
    }
    public void setJieSuanUserID(String jieSuanUserID) {
        JieSuanUserID = jieSuanUserID;
    }
    public String getJieSuanUserName() {
        return JieSuanUserName;
    }
    public void setJieSuanUserName(String jieSuanUserName) {
        JieSuanUserName = jieSuanUserName;
    }
    public String getJieSuanTime() {
        return JieSuanTime;
    }
    public void setJieSuanTime(String jieSuanTime) {
        JieSuanTime = jieSuanTime;
    }
    public String getLianTaiMark() {
        return LianTaiMark;
    }
    public void setLianTaiMark(String lianTaiMark) {
        LianTaiMark = lianTaiMark;
    }
    public String getBanCiHaoID() {
        return BanCiHaoID;
    }
    public void setBanCiHaoID(String banCiHaoID) {
        BanCiHaoID = banCiHaoID;
    }
    public boolean isWaiMai() {
        return IsWaiMai;
    }
    public void setWaiMai(boolean isWaiMai) {
        IsWaiMai = isWaiMai;
    }
    public String getManagerID() {
        return ManagerID;
    }
    public void setManagerID(String managerID) {
        ManagerID = managerID;
    }
    public String getManagerName() {
        return ManagerName;
    }
    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }
    public boolean isEnterPayQueue() {
        return IsEnterPayQueue;
    }
    public void setEnterPayQueue(boolean isEnterPayQueue) {
        IsEnterPayQueue = isEnterPayQueue;
    }
    public String getBAK1() {
        return BAK1;
    }
    public void setBAK1(String bAK1) {
        BAK1 = bAK1;
    }
    public String getBAK2() {
        return BAK2;
    }
    public void setBAK2(String bAK2) {
        BAK2 = bAK2;
    }
    public String getBAK3() {
        return BAK3;
    }
    public void setBAK3(String bAK3) {
        BAK3 = bAK3;
    }
    public String getBAK4() {
        return BAK4;
    }
    public void setBAK4(String bAK4) {
        BAK4 = bAK4;
    }
    public String getBAK5() {
        return BAK5;
    }
    public void setBAK5(String bAK5) {
        BAK5 = bAK5;
    }
    public String getBAK6() {
        return BAK6;
    }
    public void setBAK6(String bAK6) {
        BAK6 = bAK6;
    }

    /**
     * Every field is listed, in declaration order; a new field has to be added here by hand or it
     * will be left out of the text.
     */
    @Override
    public String toString() {
        // String values are wrapped in single quotes without escaping, so a quote inside a value
        // makes the output ambiguous; numbers and booleans appear bare, and doubles use Java's
        // default text, so an untouched amount prints as 0.0 and 12.5 as 12.5.
        return "OrderInfo{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderCode='" + OrderCode + '\'' +
                ", TMLCID='" + TMLCID + '\'' +
                ", IsMember=" + IsMember +
                ", IsFromWeb=" + IsFromWeb +
                ", PriceType=" + PriceType +
                ", TotalPeopleNum=" + TotalPeopleNum +
                ", MemberID='" + MemberID + '\'' +
                ", MemberName='" + MemberName + '\'' +
                ", MemberLevel=" + MemberLevel +
                ", OrderStatus=" + OrderStatus +
                ", PreordainTypeID='" + PreordainTypeID + '\'' +
                ", PreordainID='" + PreordainID + '\'' +
                ", OrderYuanShiMoney=" + OrderYuanShiMoney +
                ", OrderCostMoney=" + OrderCostMoney +
                ", OrderShiJiMoney=" + OrderShiJiMoney +
                ", OrderZheKouMoney=" + OrderZheKouMoney +
                ", OrderYouMianMoney=" + OrderYouMianMoney +
                ", OrderMoLingMoney=" + OrderMoLingMoney +
                ", OrderMemberMoney=" + OrderMemberMoney +
                ", FaPiaoMoney=" + FaPiaoMoney +
                ", OrderFenTanShiShouMoney=" + OrderFenTanShiShouMoney +
                ", OrderDesc='" + OrderDesc + '\'' +
                ", IsMerge=" + IsMerge +
                ", MergeTag='" + MergeTag + '\'' +
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", FanJieSuanNum=" + FanJieSuanNum +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", AddName='" + AddName + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", Memo='" + Memo + '\'' +
                ", TaiKaHao='" + TaiKaHao + '\'' +
                ", JieSuanUserID='" + JieSuanUserID + '\'' +
                ", JieSuanUserName='" + JieSuanUserName + '\'' +
                ", JieSuanTime='" + JieSuanTime + '\'' +
                ", LianTaiMark='" + LianTaiMark + '\'' +
                ", BanCiHaoID='" + BanCiHaoID + '\'' +
                ", IsWaiMai=" + IsWaiMai +
                ", ManagerID='" + ManagerID + '\'' +
                ", ManagerName='" + ManagerName + '\'' +
                ", IsEnterPayQueue=" + IsEnterPayQueue +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                ", BAK3='" + BAK3 + '\'' +
                ", BAK4='" + BAK4 + '\'' +
                ", BAK5='" + BAK5 + '\'' +
                ", BAK6='" + BAK6 + '\'' +
                ", Source=" + Source +
                '}';
    }
}
