/*
 * Discount applied to an order, kept as public fields with no logic. Unlike OrderZhuoTai, UID
 * starts empty rather than generated, and AddUser, UpdateUser and StoreID are not taken from
 * Common, so a caller must fill them; only AddTime and UpdateTime get construction-time values.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;

import java.util.Date;

public class OrderZheKou {
    public String UID = "";
    public String OrderID = "";
    //  当前订单编号id。
    public String OrderCode = "";
    public String ZKID = "";
    public String ZKName = "";//  优惠类名称
    //  注意：1：不限金额
    public double ZKZiDingYi = 0;
    public int ZheKouType = 0;//  优惠类别。用于识别是折扣金额，还是优免金额，还是消费赠送，还是抹零。
    public String AddUser = "";
    public String AddUserName = "";//  操作授权人
    public String ShouQuanRenID = ""; // 为权限金额的表示，值为授权人ID
    public Date AddTime = Common.getDate();
    public String UpdateUser = "";
    public Date UpdateTime = Common.getDate();

    //  数据来源
    public int ZheKouSource; // 支持界面折扣信息列表的显示
    /**
     * No initializer, so it stays 0 until assigned, as does ZheKouSource.
     */
    public int StoreID;

    public String BAK1 = "";//记录合作shopID 用于同步
    public String BAK2 = "";

    @Override
    public String toString() {
        return "OrderZheKou{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderCode='" + OrderCode + '\'' +
                ", ZKID='" + ZKID + '\'' +
                ", ZKName='" + ZKName + '\'' +
                ", ZKZiDingYi=" + ZKZiDingYi +
                ", ZheKouType=" + ZheKouType +
                ", AddUser='" + AddUser + '\'' +
                ", AddUserName='" + AddUserName + '\'' +
                ", ShouQuanRenID='" + ShouQuanRenID + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", ZheKouSource=" + ZheKouSource +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                '}';
    }
}
