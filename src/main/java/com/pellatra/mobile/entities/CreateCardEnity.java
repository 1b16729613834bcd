/*
 * Carries the inputs for creating a card as public fields with no defaults: strings stay null,
 * cardLevel and sex start at 0, and the three flags start false.
 */
package com.pellatra.mobile.entities;

public class CreateCardEnity {

    public String memo;// 备注
    public String OpenCardPeople;
    public String cardNo;
    public String mobilePhone;
    public String ValidityDate;
    public int cardLevel;
    public String trueName;
    public String password;
    public String birthday;
    public int sex;
    public String idcardnumber;
    public String address;
    public String bmpbuffer;

    public boolean isJifen;
    public boolean isChongzhi;
    public boolean isSendMsg;
    public String memuid;
    public String anotherJifenCardNo;
}
