/*
 * Holds the text a signature covers and the signature itself, as parseSign fills them. toString
 * prints both. The fixed serialVersionUID keeps serialized copies compatible across rebuilds.
 */
package com.lormenex.wzgathering.utils;

import java.io.Serializable;

/**
 * 签名
 */

public class SignItem implements Serializable {
    private static final long serialVersionUID = 2548883912986643414L;

    private String signSourceDate;
    private String sign;

    public String getSignSourceDate() {
        return signSourceDate;
    }

    public void setSignSourceDate(String signSourceDate) {
        this.signSourceDate = signSourceDate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "SignItem{" +
                "signSourceDate='" + signSourceDate + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
