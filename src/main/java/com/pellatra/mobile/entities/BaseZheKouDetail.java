/*
 * Record of one discount detail line; text fields start empty, while AddTime and UpdateTime each
 * take a Common.getDate() value when the object is created.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;

import java.util.Date;

public class BaseZheKouDetail {

    // 优惠详细信息
    public String UID = "";
    public String TemplateID = "";
    public String XXID = "";
    public int XXType;
    public double DiscountPrice;
    public double Parameters;
    public boolean IsRefParameters;
    public String AddUser = "";
    public Date AddTime = Common.getDate();
    public String UpdateUser = "";
    public Date UpdateTime = Common.getDate();
    public String Memo = "";
    public int StoreID;
}
