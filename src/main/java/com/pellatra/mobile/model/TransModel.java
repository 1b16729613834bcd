/*
 * Carries the inputs of one transaction request as a mutable set of string fields, each with a
 * plain getter and setter and no validation, so values stay exactly as the caller set them and
 * every field reads null until set.
 */
package com.pellatra.mobile.model;

/**
 * 参数集合
 */

public class TransModel {

    /**
     * Every field, including amt and the print flag below, is a String, so formats such as decimal
     * places or date layout are fixed only by whoever fills and reads this object.
     */
    private String data;

    private String authNo;

    private String cardNo;
    private String cardValidDate;
    private String useScan;

    private String orgTraceNo;
    private String amt;
    private String refNo;
    /**
     * tradeYear is kept as text as well; nothing here checks it against any other field.
     */
    private String tradeYear;
    private String appId;
    private String extOrderNo;
    private String extBillNo;
    private String isNeedPrintReceipt; //是否需要打印签购单

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getTradeYear() {
        return tradeYear;
    }


    public void setTradeYear(String tradeYear) {
        this.tradeYear = tradeYear;
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getData() {
        return data;
    }


    public void setData(String data) {
        this.data = data;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardValidDate() {
        return cardValidDate;
    }

    public void setCardValidDate(String cardValidDate) {
        this.cardValidDate = cardValidDate;
    }

    public String getUseScan() {
        return useScan;
    }

    public void setUseScan(String useScan) {
        this.useScan = useScan;
    }

    public String getOrgTraceNo() {
        return orgTraceNo;
    }

    public void setOrgTraceNo(String orgTraceNo) {
        this.orgTraceNo = orgTraceNo;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }


    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getExtBillNo() {
        return extBillNo;
    }

    public void setExtBillNo(String extBillNo) {
        this.extBillNo = extBillNo;
    }

    /**
     * JavaBeans rules derive the property name isNeedPrintReceipt from this getter, which matches
     * the field name exactly.
     */
    public String getIsNeedPrintReceipt() {
        return isNeedPrintReceipt;
    }

    public void setIsNeedPrintReceipt(String isNeedPrintReceipt) {
        this.isNeedPrintReceipt = isNeedPrintReceipt;
    }
}
