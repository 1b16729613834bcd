/*
 * Carries a payment result as four private values, a boolean Result, an int Status, a trade number
 * and a returned pay type, each exposed through an unchecked getter and setter. Nothing ties
 * Result to Status; a new instance holds false, 0 and null strings until set.
 */
package com.pellatra.mobile.model;

public class PhonePayModel {
    private boolean Result;
    private int Status;
    private String OutTradeNo;
    private String  BackPayType;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getBackPayType() {
        return BackPayType;
    }

    public void setBackPayType(String backPayType) {
        BackPayType = backPayType;
    }

    /**
     * Null strings print as the text null.
     */
    @Override
    public String toString() {
        return "PhonePayModel{" +
                "Result=" + Result +
                ", Status=" + Status +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", BackPayType='" + BackPayType + '\'' +
                '}';
    }
}
