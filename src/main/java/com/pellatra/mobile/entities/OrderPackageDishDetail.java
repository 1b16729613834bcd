/*
 * Line record for one dish inside a package on an order, holding prices, quantities, status,
 * preparation choices and audit data. Each instance gets a fresh UID from Tools.getGuid(); StoreID
 * and the waiter, adder, updater and SongDan user fields come from Common, and every Date comes
 * from its own Common.getDate() call at construction.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * 排队点菜  order_packagedishdetail
 */

public class OrderPackageDishDetail {
    /**
     * 主键
     */
    public String UID = Tools.getGuid();

    public String OrderID = "";
    public int StoreID = Common.getStoreID();
    public String OrderZhuoTaiDishID = "";//  开台品项主键
    public String PackageID = "";//  组合套餐主键

    public String OrderZhuoTaiID = "";//  点菜台主键
    public String DishID = "";
    public String DishName = "";
    public String DishTypeID = "";//  品项类别主键
    public String DishTypeName = "";//  品项类别名称
    public String UnitID = "";
    public String UnitName = "";

    /**
     * No amount is derived here. With DishTotalMoney 30 and DishZheKouMoney 5, the relation in the
     * DishPaidMoney comment gives 25, and code that changes one of these must set the others.
     */
    public double DishPrice = 0.00;
    public double DishNum = 0.00; //  品项数量
    public double DishTotalMoney = 0.00;//  计算金额
    public double DishZheKouMoney = 0.00;//  优免、折扣金额（等于优免金额+折扣金额。）
    public double DishPaidMoney = 0.00;//  实收金额=（原始金额-优免、折扣金额）
    public double DishCostMoney = 0.00;//  成本金额
    public double DishVIPPrice = 0.00;//  会员价
    public double DishWebPrice = 0.00;//  网络价

    public double FenTanDishPrice = 0.00;
    public double FenTanDishPaidMoney = 0.00;
    public double DishTiChengMoney = 0.00;

    public double DishZengSongNum = 0.00;
    public double DishTuiCaiNum = 0.00;
    public double DishTZS = 0.00;

    public boolean IsSelect = false;//  是否有效的品项（优惠订单，为false不计算金额）
    public boolean DishNumOK = false;//  下单后，标志已经按数量处理好了

    public String DishStatusDesc = "";//  状态描述
    public int DishStatusID = 0;//  状态主键，同步表order_itemstatus，关联表order_packagedishdetail
    /**
     * WaiterID, WaiterName, SongDanUserName and the time stamps hold the current values when the
     * object is built, so a detail built on behalf of another staff member keeps the builder's
     * values unless they are overwritten.
     */
    public String WaiterID = Common.getUserID();//  服务员主键（等同点菜用户id）
    public String WaiterName = Common.getUserName();//  服务员名称（等同点菜用户名称）
    /**
     * No initializer, so it is 0 on every new instance; callers that order lines within a package
     * must assign it, or all lines tie.
     */
    public int DishDisplayOrder;//  套餐内的顺序

    public Date ShangCaiShiJian = Common.getDate();
    public boolean IfHuaCai = false;
    public String HuaCaiNum = "";

    public boolean IsTemp = false;// 是否为临时品项
    public boolean IsTeJia = false;//  是否特价品项
    public String ZuoFaIDs = "";//  品项作法编号表，记录对应的品项作法编号号（用;号隔开）
    public String ZuoFaNames = "";//  品项作法名称表，记录对应的品项作法名字
    public String KouWeiIDS = "";//  品项口味编号表，记录对应品项口味编号号（用；号隔开
    public String KouWeiNames = "";//  品项口味名字，记录对应的品项口味名字

    public String Memo1 = "";//  关联品项为数量品项时，显示品项数量时的备注
    public String Memo2 = "";//  品项备注，下单或来至队列品项保存下来的
    public String Memo3 = "";//  主要保存赠送品项时的台主键记录，赠送后自动下单用
    public String Memo4 = "";
    public String Memo5 = "";
    public String Memo6 = "";

    //  添加用户ID
    public String AddUser = Common.getUserID();
    public Date AddTime = Common.getDate();
    //  更新用户ID
    public String UpdateUser = Common.getUserID();
    public Date UpdateTime = Common.getDate();

    public String SongDanUserName = Common.getUserName();
    public Date SongDanTime = Common.getDate();
}
