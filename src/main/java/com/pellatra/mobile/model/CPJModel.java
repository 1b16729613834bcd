/*
 * Holds two lists: cwkm entries, each with an ID, a name and a ShiShouMoney amount, and dish
 * entries, each with a DishID, a DishNum quantity and a Money amount. Values are only stored and
 * returned through plain getters and setters, with no checks. Both lists stay null until they are
 * set. The nested classes are static, so they can be created without a CPJModel instance.
 */
package com.pellatra.mobile.model;

import java.util.List;

public class CPJModel {


    private List<ContentcwkmBean> contentcwkm;
    private List<ContentdishBean> contentdish;

    public List<ContentcwkmBean> getContentcwkm() {
        return contentcwkm;
    }

    public void setContentcwkm(List<ContentcwkmBean> contentcwkm) {
        this.contentcwkm = contentcwkm;
    }

    public List<ContentdishBean> getContentdish() {
        return contentdish;
    }

    public void setContentdish(List<ContentdishBean> contentdish) {
        this.contentdish = contentdish;
    }

    public static class ContentcwkmBean {

        private String CWKMID;
        private String CWKMName;
        /**
         * Held as a double, so amounts use binary floating point and can show rounding error when
         * summed.
         */
        private double ShiShouMoney;

        public String getCWKMID() {
            return CWKMID;
        }

        public void setCWKMID(String CWKMID) {
            this.CWKMID = CWKMID;
        }

        public String getCWKMName() {
            return CWKMName;
        }

        public void setCWKMName(String CWKMName) {
            this.CWKMName = CWKMName;
        }

        public double getShiShouMoney() {
            return ShiShouMoney;
        }

        public void setShiShouMoney(double ShiShouMoney) {
            this.ShiShouMoney = ShiShouMoney;
        }
    }

    public static class ContentdishBean {

        private String DishID;
        /**
         * DishNum is a double, so fractional quantities such as 1.5 are kept as given.
         */
        private double DishNum;

        private double Money;

        public double getMoney() {
            return Money;
        }

        public void setMoney(double money) {
            // The parameter is lower-case money, so the assignment reaches the field Money without
            // this.
            Money = money;
        }

        public String getDishID() {
            return DishID;
        }

        public void setDishID(String DishID) {
            this.DishID = DishID;
        }

        public double getDishNum() {
            return DishNum;
        }

        public void setDishNum(double DishNum) {
            this.DishNum = DishNum;
        }
    }
}
