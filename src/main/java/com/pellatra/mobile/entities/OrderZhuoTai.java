/*
 * Links an order to one table with head count, waiter and audit data; each new instance gets a
 * fresh UID from Tools.getGuid(), store and user fields from Common, and Dates from
 * Common.getDate() at construction.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

public class OrderZhuoTai {
    //  主键
    public String UID = Tools.getGuid();
    public int StoreID = Common.getStoreID();

    public String OrderID = "";
    public String ZhuoTaiID = "";
    public String ZhuoTaiName = "";
    /**
     * Starts at 1, matching the default head count on OrderInfo, though nothing here keeps the two
     * in step.
     */
    public int ZTPeopleNum = 1;//  开台人数

    /**
     * Starts at 0, and no code here assigns a sequence, so every new entry shares position 0 until
     * a caller numbers it.
     */
    public int ZhuoTaiDishOrder = 0; // 点菜台号所在点菜台序号
    public String WaiterID = Common.getUserID();//  服务员主键
    public String WaiterName = Common.getUserName();//  服务员名称

    public String Memo = "";

    //  添加用户ID
    public String AddUser = Common.getUserID();
    public Date AddTime = Common.getDate();
    //  更新用户ID
    public String UpdateUser = Common.getUserID();
    public Date UpdateTime = Common.getDate();

    public String BAK1 = "";//记录合作shopID，同步用到
    public String BAK2 = "";


    @Override
    public String toString() {
        return "OrderZhuoTai{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", ZhuoTaiID='" + ZhuoTaiID + '\'' +
                ", ZhuoTaiName='" + ZhuoTaiName + '\'' +
                ", ZTPeopleNum=" + ZTPeopleNum +
                ", ZhuoTaiDishOrder=" + ZhuoTaiDishOrder +
                ", WaiterID='" + WaiterID + '\'' +
                ", WaiterName='" + WaiterName + '\'' +
                ", Memo='" + Memo + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                '}';
    }
}
