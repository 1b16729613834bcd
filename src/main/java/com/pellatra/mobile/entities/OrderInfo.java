/*
 * Order record carrying identity, member, status, money, timing and audit fields. Each new
 * instance gets a fresh UID from Tools.getGuid(), the store and current user from Common, and
 * every Date from its own Common.getDate() call. It performs no calculations, so the money fields
 * and the status are only as consistent as the code that sets them, and toString prints all of it
 * for logs.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * 订单 表对应的实体类
 */
public class OrderInfo {

    // 主键
    public String UID = Tools.getGuid();

    /**
     * StoreID, AddUser, AddName and UpdateUser are read from Common when the object is built, not
     * when it is saved, so an instance made before a login or store change keeps the older values.
     */
    public int StoreID  = Common.getStoreID();
    public String OrderCode = "";
    public String TMLCID = "";
    public boolean IsMember = false;
    public boolean IsFromWeb  = false;

    /**
     * PriceType, OrderStatus and Source are plain ints with no check, so any number can be stored;
     * the codes listed in the comments are the only meanings given here.
     */
    public int PriceType    = 0;//原价，1-会员价，2-厨房统计价格

    /**
     * Defaults to 1 rather than 0, so an order built without a head count still counts one person.
     */
    public int TotalPeopleNum = 1;   //消费人数，默认1
    public String MemberID = ""; //会员主键
    public String MemberName = ""; //会员名称
    public int MemberLevel    = 0;   //会员等级

    /*
       状态：0预点单，1已下单，2等待上菜，3下单中，4等待送单，5已送菜，6厨房统计
       注意：订单状态扩展,在订单消费下，不用预点单状态	4:预点单,5:已确定（生成订单状态，等于是已下单状态）
    */
    public int OrderStatus    = 0;   // 状态：0预点单，1已下单，2等待上菜，3下单中，4等待送单……
    public String PreordainTypeID = "";  // 预定分类id
    public String PreordainID   = ""; //预定id

    /**
     * None of these amounts is computed here. With OrderYuanShiMoney 100 and OrderZheKouMoney 8.5,
     * the rule beside OrderShiJiMoney gives 91.5, so changing a discount part means updating
     * OrderZheKouMoney and OrderShiJiMoney together.
     */
    public double OrderYuanShiMoney    =   0;  //原始金额。
    public double OrderCostMoney   =   0;  //成本金额。
    public double OrderShiJiMoney  =   0;  //实际价格，=原始金额-折扣金额
    public double OrderZheKouMoney = 0;    //折扣金额，=优免金额+抹零金额+
    public double OrderYouMianMoney    =   0; //优免金额。
    public double OrderMoLingMoney =   0; //抹零金额。
    public double OrderMemberMoney =   0;  //会员优惠
    public double FaPiaoMoney =   0;    //发票金额
    public double OrderFenTanShiShouMoney =   0;   //分摊费实收
    public String OrderDesc =   ""; //订单备注信息
    public boolean IsMerge  = false;  //是否合并订单
    public String MergeTag  = "";   //合并标志id，如：1-2
    /**
     * BeginTime, EndTime and JieSuanTime each start from their own Common.getDate() call like the
     * audit dates, so an unfinished order shows end and settlement times equal to its creation
     * time until they are set.
     */
    public Date BeginTime = Common.getDate();
    public Date EndTime   = Common.getDate();   //最终订单结束时间
    public int FanJieSuanNum   = 0; //反结算次数。(只记录最后一次的，如果要查询，可以查询操作日志)
    public String AddUser  = Common.getUserID();   //添加用户ID
    public Date AddTime   = Common.getDate();   //添加时间
    public String AddName  = Common.getUserName();     //添加用户名称
    public String UpdateUser   = Common.getUserID();     //更新用户ID
    public Date UpdateTime    = Common.getDate();      //更新时间
    public String Memo = "";
    public String TaiKaHao = "";
    public String JieSuanUserID = "";
    public String JieSuanUserName = "";
    public Date JieSuanTime = Common.getDate();
    public String LianTaiMark = "";  //连台消费标识，如2-3-4,
    public String BanCiHaoID = "";
    public boolean IsWaiMai = false;
    public String ManagerID = "";  //授权台单人
    public String ManagerName = "";
    public boolean IsEnterPayQueue = false;
    public String BAK1 = "";
    public String BAK2 = "";
    public String BAK3 = "";
    public String BAK4 = "";
    public String BAK5 = "";
    /**
     * Defaults to 5 for every new order unless a caller overrides it.
     */
    public int Source=5;//订单来源

    @Override
    public String toString() {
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
                ", BeginTime=" + BeginTime +
                ", EndTime=" + EndTime +
                ", FanJieSuanNum=" + FanJieSuanNum +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", AddName='" + AddName + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", Memo='" + Memo + '\'' +
                ", TaiKaHao='" + TaiKaHao + '\'' +
                ", JieSuanUserID='" + JieSuanUserID + '\'' +
                ", JieSuanUserName='" + JieSuanUserName + '\'' +
                ", JieSuanTime=" + JieSuanTime +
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
                ", Source=" + Source +
                '}';
    }
}
