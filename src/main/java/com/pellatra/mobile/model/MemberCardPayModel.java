/*
 * Holds one member card payment as a mutable bean: every field has a getter and a setter, and
 * toString prints them all in declaration order. Balances are stored, not computed, so afterMoney
 * is whatever the caller sets and is never derived from beforeMoney and payMoney here.
 */
package com.pellatra.mobile.model;

/**会员卡支出model
 *
 */


public class MemberCardPayModel {
    private String cardNo;
    /**
     * The field and its accessors keep the spelling memeberName, so getMemeberName and
     * setMemeberName are the method names callers must use.
     */
    private String memeberName;
    private double payMoney;
    private double beforeMoney;
    private double afterMoney;
    private double cardprice;
    private String payManner;
    private String addUser;
    /**
     * zsHisMoney, czHisMoney, zsMoney and czMoney are four separate doubles that start at 0.0.
     * Setting one never adjusts another.
     */
    private double zsHisMoney;
    private double czHisMoney;
    private double zsMoney;
    private double czMoney;
    private String cardLevelName;
    /**
     * avoideRepeatNum is a String stored without any check here. Like the other text fields, it is
     * null until set.
     */
    private String avoideRepeatNum;
    private String memberUid;
    /**
     * cardLevel is an int kept alongside the cardLevelName String. The two are set separately, and
     * nothing here keeps them matched.
     */
    private int cardLevel;
    private String hisUid;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMemeberName() {
        return memeberName;
    }

    public void setMemeberName(String memeberName) {
        this.memeberName = memeberName;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getBeforeMoney() {
        return beforeMoney;
    }

    public void setBeforeMoney(double beforeMoney) {
        this.beforeMoney = beforeMoney;
    }

    public double getAfterMoney() {
        return afterMoney;
    }

    public void setAfterMoney(double afterMoney) {
        this.afterMoney = afterMoney;
    }

    public double getCardprice() {
        return cardprice;
    }

    public void setCardprice(double cardprice) {
        this.cardprice = cardprice;
    }

    public String getPayManner() {
        return payManner;
    }

    public void setPayManner(String payManner) {
        this.payManner = payManner;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public double getZsHisMoney() {
        return zsHisMoney;
    }

    public void setZsHisMoney(double zsHisMoney) {
        this.zsHisMoney = zsHisMoney;
    }

    public double getCzHisMoney() {
        return czHisMoney;
    }

    public void setCzHisMoney(double czHisMoney) {
        this.czHisMoney = czHisMoney;
    }

    public double getZsMoney() {
        return zsMoney;
    }

    public void setZsMoney(double zsMoney) {
        this.zsMoney = zsMoney;
    }

    public double getCzMoney() {
        return czMoney;
    }

    public void setCzMoney(double czMoney) {
        this.czMoney = czMoney;
    }

    public String getCardLevelName() {
        return cardLevelName;
    }

    public void setCardLevelName(String cardLevelName) {
        this.cardLevelName = cardLevelName;
    }

    public String getAvoideRepeatNum() {
        return avoideRepeatNum;
    }

    public void setAvoideRepeatNum(String avoideRepeatNum) {
        this.avoideRepeatNum = avoideRepeatNum;
    }

    public String getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(String memberUid) {
        this.memberUid = memberUid;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getHisUid() {
        return hisUid;
    }

    public void setHisUid(String hisUid) {
        this.hisUid = hisUid;
    }

    /**
     * Strings appear in single quotes and numbers bare. A fresh instance with only cardNo set to
     * 123 and payMoney set to 5 prints MemberCardPayModel{cardNo='123', memeberName='null',
     * payMoney=5.0, and ends with cardLevel=0, hisUid='null'}. A null string and the text null
     * print alike.
     */
    @Override
    public String toString() {
        return "MemberCardPayModel{" +
                "cardNo='" + cardNo + '\'' +
                ", memeberName='" + memeberName + '\'' +
                ", payMoney=" + payMoney +
                ", beforeMoney=" + beforeMoney +
                ", afterMoney=" + afterMoney +
                ", cardprice=" + cardprice +
                ", payManner='" + payManner + '\'' +
                ", addUser='" + addUser + '\'' +
                ", zsHisMoney=" + zsHisMoney +
                ", czHisMoney=" + czHisMoney +
                ", zsMoney=" + zsMoney +
                ", czMoney=" + czMoney +
                ", cardLevelName='" + cardLevelName + '\'' +
                ", avoideRepeatNum='" + avoideRepeatNum + '\'' +
                ", memberUid='" + memberUid + '\'' +
                ", cardLevel=" + cardLevel +
                ", hisUid='" + hisUid + '\'' +
                '}';
    }
}
