/*
 * Write-only bean: setters only, with Gson reading the private fields directly. Unset fields stay
 * null and are left out by Gson's default, while payMoney goes out as the text it was given.
 */
package com.pellatra.mobile.model;

/**
 * Body of the FanJieSuanReturn call that takes back a member's points when an order is settled
 * again; Gson writes it under these field names, and it is sent RSA-encrypted.
 */
public class FJSModel {

    private String cardNoParm;
    private String memberId;
    private String orderId;
    private String payMoney;

    public void setCardNoParm(String cardNoParm) {
        this.cardNoParm = cardNoParm;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
