/*
 * Write-only bean: it has setters and no getters, since Gson reads the private fields directly
 * when it builds the body. Fields left unset are null, and Gson by default leaves null fields out.
 */
package com.pellatra.mobile.model;

/**
 * Body of the CardPayJiFen call that awards a member points for an order; Gson writes it under
 * these field names, and it is sent RSA-encrypted.
 */
public class CardPayJiFenModel {

    private String cardNo;
    private String fpMoney;
    private String memberid;
    /**
     * Written as a nested JSON object under jfcon, not as text.
     */
    private CPJModel jfcon;
    private String userId;
    private String isFanJieSuan;
    private String orderId;
    /**
     * Money values and the isFanJieSuan flag are strings, so they go out exactly as set.
     */
    private String payMoney;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFpMoney(String fpMoney) {
        this.fpMoney = fpMoney;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setJfcon(CPJModel jfcon) {
        this.jfcon = jfcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsFanJieSuan(String isFanJieSuan) {
        this.isFanJieSuan = isFanJieSuan;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
