/*
 * Carries four setting values, two int flags and two strings, with getters and setters only.
 * Fields start at Java defaults, 0 and null, until set.
 */
package com.pellatra.mobile.entities;

public class Params {

    /**
     * Stored as an int rather than a boolean, so nothing here limits it to 0 or 1.
     */
    private int UseKouBeiPay;
    private int IfChangeCard;
    private String KouBeiParam;
    private String IsBrandFranchise;

    public int getUseKouBeiPay() {
        return UseKouBeiPay;
    }

    public void setUseKouBeiPay(int UseKouBeiPay) {
        this.UseKouBeiPay = UseKouBeiPay;
    }

    public int getIfChangeCard() {
        return IfChangeCard;
    }

    public void setIfChangeCard(int IfChangeCard) {
        this.IfChangeCard = IfChangeCard;
    }

    public String getKouBeiParam() {
        return KouBeiParam;
    }

    public void setKouBeiParam(String KouBeiParam) {
        this.KouBeiParam = KouBeiParam;
    }

    public String getIsBrandFranchise() {
        return IsBrandFranchise;
    }

    public void setIsBrandFranchise(String IsBrandFranchise) {
        this.IsBrandFranchise = IsBrandFranchise;
    }
}
