/*
 * Shift record whose defaults come from the environment at construction: UID from Tools.getGuid(),
 * StoreID and AddUser from Common, and StartTime, EndTime and AddTime each from its own
 * Common.getDate() call, so EndTime holds the creation time until a caller sets it.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * 班次 表对应的实体类
 */
public class OrderBanCi {

    // 主键
    public String UID = Tools.getGuid();

    public String UserID = "";
    public String UserName = "";
    public Date StartTime = Common.getDate();
    public Date EndTime = Common.getDate();

    public boolean IfJieBan = false;
    public boolean IfJiaoZhang = false;
    public boolean IfJiuShui = false;
    public String BanCiHao= "";
    public int StoreID  = Common.getStoreID();

    public float JiaoZhangMoney = 0;
    public String Memo1 = "";
    public String Memo2 = "";
    public Date AddTime = Common.getDate();
    public String AddUser = Common.getUserID();
}
