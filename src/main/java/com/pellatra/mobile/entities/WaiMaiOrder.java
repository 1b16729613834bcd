/*
 * Public-field record of one delivery order: IDs, platform and store codes, money totals, customer
 * and delivery details, invoice data, five status ints, audit fields, cancellation data and spare
 * Bak and Push strings. There is no constructor, so strings start null, numbers zero and flags
 * false.
 */
package com.pellatra.mobile.entities;

public class WaiMaiOrder {

    public String UID;
    public String OrderID;
    public String OrderID2;
    public String OrderID3;
    public int DaySeq;
    public int SendType;
    public int PlatCode;
    public int GroupID;
    public int StoreID;
    public int PeopleNum;
    /**
     * Money values are doubles, and nothing in this class keeps TotalMoney, PaidMoney,
     * ShiShouMoney and the discount fields consistent with each other.
     */
    public double Money1;
    public double Money2;
    public double Money3;
    public double Money4;
    public double Money5;
    public double TotalMoney;
    public double PaidMoney;
    public double ShiShouMoney;
    public double YouHuiMoney;
    public double PlatYouHuiMoney;
    public double StoreYouHuiMoney;
    public double OrderShareMoney;
    public double DishTotalMoney;
    public double PackageMoney;
    public String OrderMemo;
    public String Address;
    public String Latitude;
    public String Longitude;
    public String MobilePhone;
    public int Sex;
    public String Customer;
    /**
     * Times such as DownTime, DeliverTime, AddTime and PayTime are kept as Strings, not Dates, so
     * no parsing or format check happens here.
     */
    public String DownTime;
    public String DeliverTime;
    public int InvoiceType;
    public String InvoiceTitle;
    public String InvoiceTaxNum;
    public boolean IsPre;
    public int Status1;
    public int Status2;
    public int Status3;
    public int Status4;
    public int Status5;
    public String AddUser;
    public String AddTime;
    public String UpdateUser;
    public String UpdateTime;
    public String Bak1;
    public String Bak2;
    public String Bak3;
    public String Bak4;
    public String Bak5;
    public String Bak6;
    public String Bak7;
    public String Bak8;
    public String Bak9;
    public String Bak10;
    public String Bak11;
    public String Bak12;
    public String Bak13;
    public String Bak14;
    public String Bak15;
    public String SenderPhone;
    public String CancelCode;
    public String CancelReason;
    public String CancelRole;
    public String PayTime;
    public String CancelBak1;
    public String CancelBak2;
    public String CancelBak3;
    public double DeliverMoney;
    public boolean IsNeedInvoice;
    public boolean IsPayed;
    public String SenderName;
    public String PushContent1;
    public String PushContent2;
    public String PushContent3;
    public String ActiveTime;
}
