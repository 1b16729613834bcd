/*
 * Request data for a member refund, held in private fields with plain accessors. payMoney is a
 * boxed Double, so it is null until set, and unboxing it into a double before then throws
 * NullPointerException.
 */
package com.pellatra.mobile.entities;

public class MemberRefund {

    private String cardNo;
    private Double payMoney;
    private String orderId;
    private String avoideRepeatNum;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAvoideRepeatNum() {
        return avoideRepeatNum;
    }

    public void setAvoideRepeatNum(String avoideRepeatNum) {
        this.avoideRepeatNum = avoideRepeatNum;
    }
}
