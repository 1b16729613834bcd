/*
 * Public-field holder for the outcome of a payment request: identifiers, status code, message,
 * amounts and a success flag.
 */
package com.pellatra.mobile.entities;

public class PayResult {
    public String orderID;
    public String orderSN;
    public String outTradeNo;
    public int status;
    public String message;
    public double requestMoney;
    public String cwkmID;
    public String backPayType;
    //是否支付成功
    public boolean result;
    //使用实收
    public double shiShouMoney;
    //使用优免
    public double youMianMoney;
}
