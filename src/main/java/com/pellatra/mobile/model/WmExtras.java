/*
 * Plain mutable holder for order extras: eight fields, each with one getter and one setter, no
 * validation and no logic linking one field to another.
 */
package com.pellatra.mobile.model;

public class WmExtras {

    private boolean IsPre;

    private int DaySeq;

    private double DeliverFee;

    private int SendType;

    private double PaidMoney;

    /**
     * Defaults to -1 instead of Java's 0, so an instance whose setter was never called reports -1.
     */
    private int IsPreConfirm=-1;
    private double Tip=0;
    private double ZBDeliveryFee=0;

    /**
     * The boolean accessors drop the Is prefix, as isPre and setPre, the JavaBeans style for a
     * boolean property named pre.
     */
    public boolean isPre() {
        return IsPre;
    }

    public void setPre(boolean pre) {
        IsPre = pre;
    }

    public int getDaySeq() {
        return DaySeq;
    }

    public void setDaySeq(int daySeq) {
        DaySeq = daySeq;
    }

    public double getDeliverFee() {
        return DeliverFee;
    }

    public void setDeliverFee(double deliverFee) {
        DeliverFee = deliverFee;
    }

    public int getSendType() {
        return SendType;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public double getPaidMoney() {
        return PaidMoney;
    }

    public void setPaidMoney(double paidMoney) {
        PaidMoney = paidMoney;
    }

    public int getIsPreConfirm() {
        return IsPreConfirm;
    }

    public void setIsPreConfirm(int isPreConfirm) {
        IsPreConfirm = isPreConfirm;
    }

    public double getTip() {
        return Tip;
    }

    public void setTip(double tip) {
        Tip = tip;
    }

    public double getZBDeliveryFee() {
        return ZBDeliveryFee;
    }

    /**
     * Parameter and field share a name here, so this is needed for the assignment to reach the
     * field.
     */
    public void setZBDeliveryFee(double ZBDeliveryFee) {
        this.ZBDeliveryFee = ZBDeliveryFee;
    }
}
